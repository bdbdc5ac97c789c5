/*
 * Lists place search results as PoiItem rows, each a title with an optional address line, and
 * forwards taps on a row to a weakly held OnItemClickListener together with that row's adapter
 * position. The adapter reads the list it was given directly. Later changes the caller makes to
 * that list therefore show after RecyclerView is notified.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.SearchItemViewHolder> {

    private ArrayList<PoiItem> resultList;
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        clickListener = new WeakReference<>(onItemClickListener);
    }

    public SelectLocationAdapter(ArrayList<PoiItem> list) {
        resultList = list;
    }

    @NonNull
    @Override
    public SearchItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_opus_location_item, parent, false);
        return new SearchItemViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchItemViewHolder holder, int position) {
        PoiItem bean = resultList.get(position);
        holder.titleTv.setText(bean.getTitle());
        // Without a snippet the address line is GONE and takes no space. With one, it shows the
        // city name, the getAdName value and the snippet run together with no separator, so "A",
        // "B" and "C" become "ABC".
        if (TextUtils.isEmpty(bean.getSnippet())) {
            holder.addressTv.setVisibility(View.GONE);
        } else  {
            holder.addressTv.setVisibility(View.VISIBLE);
            String snippet = bean.getCityName() + bean.getAdName() + bean.getSnippet();
            holder.addressTv.setText(snippet);
        }
    }

    @Override
    public int getItemCount() {
        return resultList == null? 0 : resultList.size();
    }

    class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private TextView titleTv;
        private TextView addressTv;

        private SearchItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.opus_location_item_layout);
            titleTv = itemView.findViewById(R.id.opus_location_item_title);
            addressTv = itemView.findViewById(R.id.opus_location_item_address);
            // Only taps on the row layout are forwarded; the listener is attached once per holder,
            // not per bind.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped row layout and the holder's current adapter position. Nothing
            // happens if the listener was never set or has been collected.
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
