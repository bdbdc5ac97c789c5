/*
 * Binds each SceneryPoemBean to one row showing its title, period, author and poem text, and hides
 * the period when it has no text. Taps on the row layout pass the row's current position to a
 * weakly held OnItemClickListener. If no listener is set, or it has been collected, the tap does
 * nothing.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 景点详情，景点关联诗词列表适配器
 */
public class SceneryDetailPoemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SceneryListAdapter";

    private WeakReference<OnItemClickListener> clickListener;
    private ArrayList<SceneryPoemBean> poemList;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public SceneryDetailPoemAdapter(ArrayList<SceneryPoemBean> poemList) {
        this.poemList = poemList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scenery_poem_detail_item, parent, false);
        return new SceneryPoemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SceneryPoemViewHolder itemHolder = (SceneryPoemViewHolder) holder;
        SceneryPoemBean bean = poemList.get(position);

        itemHolder.title.setText(bean.getTitle());
        itemHolder.period.setText(bean.getPeriod());
        // TextUtils.isEmpty is true for both null and zero-length text. Visibility is set in both
        // branches because a recycled row may carry GONE from an earlier bean.
        if (TextUtils.isEmpty(bean.getPeriod())) {
            itemHolder.period.setVisibility(View.GONE);
        } else {
            itemHolder.period.setVisibility(View.VISIBLE);
        }
        itemHolder.author.setText(bean.getAuthor());
        itemHolder.content.setText(bean.getPoem());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return poemList == null ? 0 : poemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; they only take effect when stable ids are turned on.
        return position;
    }

    private class SceneryPoemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ViewGroup itemLayout;
        private TextView title;
        private TextView period;
        private TextView author;
        private TextView content;

        public SceneryPoemViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.scenery_detail_poem_item_layout);
            title = view.findViewById(R.id.scenery_detail_poem_item_title);
            period = view.findViewById(R.id.scenery_detail_poem_item_period);
            author = view.findViewById(R.id.scenery_detail_poem_item_author);
            content = view.findViewById(R.id.scenery_detail_poem_item_content);

            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unlike the region adapters, a lost listener is ignored without logging.
            if (clickListener != null && clickListener.get() != null) {
                // This can be RecyclerView.NO_POSITION (-1) while the row is being removed or the
                // data is changing, and it is passed on as is.
                int position = getAdapterPosition();
                clickListener.get().onItemClick(v, position);
            }
        }
    }
}
