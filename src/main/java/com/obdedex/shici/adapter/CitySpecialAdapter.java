/*
 * Shows a city's celebrity-residence entries as a RecyclerView list: one header row with a
 * description, then one row per entry, then optional footer rows. Positions are split by
 * headerSize and footerSize. getItemViewType and onBindViewHolder use the same ranges, so the
 * holder built by onCreateViewHolder is the one the binder later casts to. Item clicks go to a
 * weakly held listener with the header offset removed. The footer text follows the noMoreData
 * flag, which setNoMoreData sets and notifyNoMoreData redraws.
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
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.city.CitySpecialModel;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CitySpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CitySpecialAdapter";
    /**
     * Held weakly so the adapter does not keep the listener alive; once it has been collected,
     * clicks are silently dropped.
     */
    private WeakReference<OnItemClickListener>  clickListener;
    private Context mContext;
    private ArrayList<CitySpecialModel.CelebrityResidence> specialList;
    private String headerDescription;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    /**
     * Number of rows before the list entries; the constructor sets it to 1, and it is subtracted
     * from adapter positions to get list indexes.
     */
    private int headerSize;
    /**
     * Number of rows after the list entries; footer view types and footer binding only occur for
     * positions inside this count.
     */
    private int footerSize;
    private boolean noMoreData;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public CitySpecialAdapter(Context context, String description, ArrayList<CitySpecialModel.CelebrityResidence> specialList) {
       // Only the application context is kept, so the adapter holds no activity; it is used for
       // Glide loads and string lookups.
       this.mContext = context.getApplicationContext();
       this.headerDescription = description;
       this.specialList = specialList;
       headerSize = 1;
       footerSize = 0;
       noMoreData = false;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_special_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_opus_item_footer, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_special_item, parent, false);
            return new CitySpecialItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // Position ranges, e.g. with headerSize 1 and 3 entries: 0 is the header, 1 to 3 are
        // entries, and 4 and up are footer. The casts below rely on getItemViewType using the same
        // split.
        if (position < headerSize) {
            Log.i(TAG,"Header");
            ((HeaderViewHolder)holder).descriptionTv.setText(headerDescription);
        } else if (position >= headerSize + specialList.size()) {
            Log.i(TAG,"Footer");
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
            if (noMoreData) {
                footerHolder.loadingPb.setVisibility(View.GONE);
                footerHolder.noMoreTv.setText(R.string.author_opus_no_more);
            } else {
                footerHolder.loadingPb.setVisibility(View.VISIBLE);
                footerHolder.noMoreTv.setText(R.string.app_loading);
            }
        } else {
            CitySpecialItemViewHolder itemHolder = (CitySpecialItemViewHolder)holder;
            // Adapter position minus headerSize gives the list index, so position 1 binds entry 0.
            CitySpecialModel.CelebrityResidence celebrityResidence = specialList.get(position - headerSize);
            String imageUrl = null;
            // The URL is only built for a non-null image id, so the isEmpty check below shows the
            // default picture when the id is null.
            if (celebrityResidence.getImageId() != null) {
                imageUrl = "https://assets.example/cityOrProvincePicture/mingrenguju/" + celebrityResidence.getImageId() + ".jpg";
            }
            if (TextUtils.isEmpty(imageUrl)) {
                itemHolder.iconIv.setImageResource(R.mipmap.app_image_default);
            } else {
                // Glide shows the default picture while loading and again if the load fails.
                Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(itemHolder.iconIv);
            }
            // Entries whose subject group equals this fixed string get the celebrity name inserted
            // into a string-resource template; all others show the bare name.
            if ("\u6c11\u56fd\u540d\u4eba\u6545\u5c45".equals(celebrityResidence.getSubjectGroup())) {
                itemHolder.topic.setText(String.format(mContext.getString(R.string.city_special_celebrity_residence), celebrityResidence.getCelebrity()));
            } else {
                itemHolder.topic.setText(celebrityResidence.getCelebrity());
            }
            itemHolder.content.setText(celebrityResidence.getCelebrityDescription());
            itemHolder.location.setText(celebrityResidence.getLocation());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, every position gets the base class's default type, which matches none of
        // the three constants, so onCreateViewHolder falls through to an item holder.
        if (specialList == null) {
            return super.getItemViewType(position);
        } else {
            if (position < headerSize) {
                return VIEW_TYPE_HEADER;
            } else if (position < headerSize + specialList.size()) {
                return VIEW_TYPE_NORMAL;
            } else if (position < headerSize + specialList.size() + footerSize) {
                return VIEW_TYPE_FOOTER;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list still counts the header row, so in that case the count is headerSize plus
        // footerSize.
        int totalSize = specialList == null ? headerSize : specialList.size() + headerSize;
        return totalSize + footerSize;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Redraws the slot right after the last entry, where a footer row sits: with 5 entries and
     * headerSize 1 that is position 6. Call setNoMoreData first so the rebind reads the new flag.
     */
    public void notifyNoMoreData() {
        notifyItemChanged(getItemListSize() + headerSize);
    }

    private int getItemListSize() {
        return specialList == null ? 0 :  specialList.size();
    }

    private class CitySpecialItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView iconIv;
        private TextView topic;
        private TextView content;
        private TextView location;

        private CitySpecialItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.city_special_item_layout);
            iconIv = itemView.findViewById(R.id.city_special_item_image);
            topic = itemView.findViewById(R.id.city_special_item_topic);
            content = itemView.findViewById(R.id.city_special_item_content);
            location = itemView.findViewById(R.id.city_special_item_location);
            // Both the location text and the whole row report clicks to the same handler; the
            // listener tells them apart by the clicked view.
            location.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                // The header offset is removed so the listener receives an index into specialList,
                // e.g. adapter position 3 becomes 2.
                int position = getAdapterPosition() - headerSize;
                clickListener.get().onItemClick(v, position);
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView descriptionTv;
        private ImageView expandIv;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            descriptionTv = itemView.findViewById(R.id.city_special_header_description);
            expandIv = itemView.findViewById(R.id.city_special_header_expand);
            expandIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.city_special_header_expand) {
                // Toggles between 4 and 20 lines. Any current limit other than 4 counts as
                // expanded, so that tap collapses to 4, and the arrow icon is swapped to match.
                if (descriptionTv.getMaxLines() == 4) {
                    descriptionTv.setMaxLines(20);
                    expandIv.setImageResource(R.mipmap.app_expand_up);
                } else {
                    descriptionTv.setMaxLines(4);
                    expandIv.setImageResource(R.mipmap.app_expand_down);
                }
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loadingPb;
        private TextView noMoreTv;

        private FooterViewHolder(View footerView) {
            super(footerView);
            loadingPb = footerView.findViewById(R.id.author_opus_item_loading);
            noMoreTv = footerView.findViewById(R.id.author_opus_item_end);
        }
    }
}
