/*
 * Shows a paged list of scenery items followed by one footer row, which shows either a loading
 * spinner or a "no more" message. Positions are split into ranges: [0, headerSize) for headers,
 * then one per scenery bean, then footerSize footer rows. Since headerSize is 0, the list starts
 * directly with items. Paging works in two steps: the caller sets setNoMoreData(true), then calls
 * notifyNoMoreData so the footer is redrawn. Images load through Glide with a default image as
 * placeholder and fallback. Taps on a row, its star or its location are reported with the item
 * index, and the listener tells them apart by the view it receives.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.city.CitySceneryModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 景点列表适配器
 */
public class SceneryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SceneryListAdapter";

    /**
     * Codes for the three position ranges worked out in getItemViewType.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    private WeakReference<OnItemClickListener> clickListener;
    private ArrayList<CitySceneryModel.SceneryBean> sceneryList;
    /**
     * The sizes are set only in the constructor, to 0 headers and 1 footer, and all position
     * arithmetic relies on them.
     */
    private int headerSize;
    private int footerSize;
    private boolean noMoreData;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public SceneryListAdapter(ArrayList<CitySceneryModel.SceneryBean> sceneryList) {
        this.sceneryList = sceneryList;

        headerSize = 0;
        footerSize = 1;
        noMoreData = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than the footer, including the header type, gets the scenery item
        // layout.
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.author_opus_item_footer, parent, false);
            return new AuthorWorksFooterViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_scenery_list_item, parent, false);
        return new SceneryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same ranges as getItemViewType. With 5 beans, positions 0–4 are items and
        // position 5 is the footer.
        if (position < headerSize) {
            Log.i(TAG, "Header");
        } else if (position >= (headerSize + getSceneryListSize())) {
            Log.i(TAG, "Footer");

            AuthorWorksFooterViewHolder footerViewHolder = (AuthorWorksFooterViewHolder) holder;
            if (noMoreData) {
                footerViewHolder.loadingPb.setVisibility(View.GONE);
                footerViewHolder.noMoreTv.setText(R.string.author_opus_no_more);
            } else {
                footerViewHolder.loadingPb.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreTv.setText(R.string.app_loading);
            }
        } else {
            SceneryViewHolder sceneryItemViewHolder = (SceneryViewHolder) holder;
            // The raw position is used as the list index, which matches the item index while
            // headerSize is 0.
            CitySceneryModel.SceneryBean bean = sceneryList.get(position);
            String imageUrl = bean.getImageUrl();
            // Clearing the Glide request on a recycled view stops an earlier, slower load from
            // replacing the default image set next.
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(sceneryItemViewHolder.image).clear(sceneryItemViewHolder.image);
                sceneryItemViewHolder.image.setImageResource(R.mipmap.app_image_default);
            } else {
                Glide.with(sceneryItemViewHolder.image)
                        .load(imageUrl)
                        .placeholder(R.mipmap.app_image_default)
                        .error(R.mipmap.app_image_default)
                        .into(sceneryItemViewHolder.image);
            }
            sceneryItemViewHolder.topic.setText(bean.getSiteName());
            sceneryItemViewHolder.content.setText(bean.getSiteDescription());
            sceneryItemViewHolder.location.setText(bean.getLocation());
            sceneryItemViewHolder.star.setSelected(bean.isCollected());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerSize) {
            return VIEW_TYPE_HEADER;
        } else if (position < (headerSize + getSceneryListSize())) {
            return VIEW_TYPE_NORMAL;
        } else if (position < (headerSize + getSceneryListSize() + footerSize)) {
            return VIEW_TYPE_FOOTER;
        }

        // Reached only for positions at or beyond the footer range, which lie outside
        // getItemCount.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, even for a null list. A null list gives 0 + 1 = 1 row
        // (footer only), and 5 beans give 6 rows.
        return (sceneryList == null ? headerSize :  (headerSize + sceneryList.size())) + footerSize;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This only changes the flag; the footer shows the new state after notifyNoMoreData or its
     * next rebind.
     */
    public void setNoMoreData(boolean b) {
        noMoreData = b;
    }

    public void notifyNoMoreData() {
        // The footer sits right after the last item. With 5 beans and no header it is at position
        // 5, so only that row is rebound.
        notifyItemChanged(headerSize + getSceneryListSize());
    }

    private int getSceneryListSize() {
        return sceneryList == null ? 0 : sceneryList.size();
    }

    private class AuthorWorksFooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loadingPb;
        private TextView noMoreTv;

        private AuthorWorksFooterViewHolder(View view) {
            super(view);
            loadingPb = view.findViewById(R.id.author_opus_item_loading);
            noMoreTv = view.findViewById(R.id.author_opus_item_end);
        }
    }

    private class SceneryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private TextView topic;
        private TextView content;
        private ImageView image;
        private TextView location;
        private ImageView star;

        private SceneryViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.scenery_list_item_layout);
            topic = view.findViewById(R.id.scenery_list_item_topic);
            content = view.findViewById(R.id.scenery_list_item_content);
            image = view.findViewById(R.id.scenery_list_item_image);
            location = view.findViewById(R.id.scenery_list_item_location);
            star = view.findViewById(R.id.scenery_list_item_star);

            itemLayout.setOnClickListener(this);
            star.setOnClickListener(this);
            location.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null && clickListener.get() != null) {
                // Subtracting headerSize turns the adapter position into an index in sceneryList.
                // If the holder has no position (-1), the listener gets -1 - headerSize.
                int position = getAdapterPosition() - headerSize;
                clickListener.get().onItemClick(view, position);
            }
        }
    }
}
