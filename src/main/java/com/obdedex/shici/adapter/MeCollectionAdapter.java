/*
 * Shows a list of CollectionBean items in a RecyclerView as collection rows, followed by a single
 * footer row that shows either a loading spinner or a no-more-data message. Positions are split
 * into three ranges: header positions, then list items, then the footer. The ranges come from
 * headerSize, the list size and footerSize, and getItemViewType, getItemCount and onBindViewHolder
 * all use the same ranges. Clicks on a row's layout, star or location go to a weakly held listener
 * with a list-relative position. To switch the footer to its end state, call setNoMoreData(true)
 * and then notifyNoMoreData().
 */
package com.obdedex.shici.adapter;

import android.content.Context;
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
import com.obdedex.shici.bean.CollectionBean;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.viewmodel.MeCollectionViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MeCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    private static final String TAG = "MeCollectionAdapter";
    /**
     * Read only when the footer is bound, so changing it has no visible effect until the footer is
     * rebound.
     */
    private boolean noMoreData;
    private int headerSize;
    private int footerSize;
    private Context mContext;
    private ArrayList<CollectionBean> collectionList;
    /**
     * Held weakly, so the adapter does not keep the listener alive; once it is collected, clicks
     * are ignored.
     */
    private WeakReference<OnItemClickListener> clickListener;
    private MeCollectionViewModel.CollectionType collectionType;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public MeCollectionAdapter(Context context, ArrayList<CollectionBean> collectionList) {
        // The application context is used so that Glide loads are tied to the application rather
        // than to an activity's lifecycle.
        this.mContext = context.getApplicationContext();
        this.collectionList = collectionList;
        this.headerSize = 0;
        this.footerSize = 1;
        this.noMoreData = false;
    }

    /**
     * Swaps the list reference and rebinds every row, with no item-level diffing.
     */
    public void setCollectionList(ArrayList<CollectionBean> collectionList) {
        this.collectionList = collectionList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the footer type gets its own layout; every other type inflates the collection row
        // layout.
        if (viewType == VIEW_TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.author_opus_item_footer, parent, false);
            return new AuthorWorksFooterViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.me_collection_item, parent, false);
        return new MyCollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example with headerSize 0 and three items: positions 0 to 2 bind items and position 3
        // binds the footer.
        if (position < headerSize) {
            Log.i(TAG, "Header");
        } else if (position >= headerSize + getOpusListSize()) {
            Log.i(TAG, "Footer");
            AuthorWorksFooterViewHolder footerViewHolder = (AuthorWorksFooterViewHolder) holder;
            if (this.noMoreData) {
                footerViewHolder.loadingPb.setVisibility(View.GONE);
                footerViewHolder.noMoreTv.setText(R.string.author_opus_no_more);
            } else {
                footerViewHolder.loadingPb.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreTv.setText(R.string.app_loading);
            }
        } else {
            MyCollectionViewHolder myCollectionViewHolder = (MyCollectionViewHolder) holder;
            CollectionBean bean = collectionList.get(position);
            String url = bean.getImageUrl();
            int defaultImageId = R.mipmap.app_image_default;
            // MATCH items get their own fallback image, which is used when there is no URL and as
            // Glide's placeholder and error image.
            if (bean.getType() == MeCollectionViewModel.CollectionType.MATCH) {
                defaultImageId = R.mipmap.me_collection_default_bg;
            }
            if (TextUtils.isEmpty(url)) {
                myCollectionViewHolder.image1.setImageResource(defaultImageId);
            } else {
                Glide.with(mContext).load(url)
                        .placeholder(defaultImageId).error(defaultImageId)
                        .into(myCollectionViewHolder.image1);
            }
            myCollectionViewHolder.topic.setText(bean.getTitle());
            myCollectionViewHolder.content.setText(bean.getContent());
            String locationName = bean.getLocationName();
            // INVISIBLE keeps the location view's space in the layout, while GONE would remove it.
            if (TextUtils.isEmpty(locationName)) {
                myCollectionViewHolder.location.setVisibility(View.INVISIBLE);
            } else {
                myCollectionViewHolder.location.setVisibility(View.VISIBLE);
                myCollectionViewHolder.location.setText(locationName);
            }
            // Every bound row shows the star in its selected state.
            myCollectionViewHolder.star.setSelected(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < this.headerSize) {
            return VIEW_TYPE_HEADER;
        } else if (position < this.headerSize + getOpusListSize()) {
            return VIEW_TYPE_NORMAL;
        } else if (position < this.headerSize + getOpusListSize() + this.footerSize) {
            return VIEW_TYPE_FOOTER;
        }
        // Positions past the footer fall back to the default view type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the count is just header plus footer, which is 1 here.
        // With three items it is 0 + 3 + 1 = 4.
        int count = (this.collectionList == null ? this.headerSize
                : this.collectionList.size() + this.headerSize) + this.footerSize;
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setCollectionType(MeCollectionViewModel.CollectionType type) {
        collectionType = type;
    }

    /**
     * Caches the row's views and sends clicks from the row layout, the star and the location to
     * the same onClick.
     */
    private class MyCollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private TextView topic;
        private TextView content;
        private TextView location;
        private ImageView image1;
        private ImageView star;

        private MyCollectionViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.me_collection_item_layout);
            topic = view.findViewById(R.id.me_collection_item_topic);
            content = view.findViewById(R.id.me_collection_item_content);
            image1 = view.findViewById(R.id.me_collection_item_image);
            location = view.findViewById(R.id.me_collection_item_location);
            star = view.findViewById(R.id.me_collection_item_star);

            itemLayout.setOnClickListener(this);
            star.setOnClickListener(this);
            location.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                // Subtracts headerSize to turn the adapter position into a list index. When the
                // holder has no position, getAdapterPosition returns -1, and that value still
                // reaches the listener after the subtraction.
                int position = getAdapterPosition() - headerSize;
                clickListener.get().onItemClick(v, position);
            }
        }
    }

    /**
     * Holds the footer's progress bar and end-of-list text, both of which onBindViewHolder
     * switches according to noMoreData.
     */
    private class AuthorWorksFooterViewHolder extends RecyclerView.ViewHolder {
        private TextView noMoreTv;
        private ProgressBar loadingPb;

        private AuthorWorksFooterViewHolder(View view) {
            super(view);
            loadingPb = view.findViewById(R.id.author_opus_item_loading);
            noMoreTv = view.findViewById(R.id.author_opus_item_end);
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void notifyNoMoreData() {
        // The footer sits just after the items, at headerSize plus the list size; with three items
        // that is position 3.
        notifyItemChanged(getOpusListSize() + this.headerSize);
    }

    /**
     * Null-safe item count that every position calculation relies on.
     */
    private int getOpusListSize() {
        return collectionList == null ? 0 : collectionList.size();
    }
}
