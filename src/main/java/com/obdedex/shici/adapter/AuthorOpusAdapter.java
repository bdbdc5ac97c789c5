/*
 * Lays out an author's works as cards followed by one footer row that shows either a loading
 * spinner or a no-more message. Positions run as headerSize header slots, then one slot per item
 * in opusList, then footerSize footer slots. With headerSize 0, footerSize 1 and three works,
 * getItemCount is 4: positions 0 to 2 are cards and position 3 is the footer. To end paging,
 * callers call setNoMoreData and then notifyNoMoreData so the footer is rebound. Clicks on any
 * part of a card reach the listener with an index into opusList.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.repository.AuthorRepository;
import com.obdedex.shici.repository.UserInfoRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *  AuthorOpus #### [Adapter]
 *
 *  多种条目的 RecyclerView
 */
public class AuthorOpusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AuthorOpusAdapter.class.getSimpleName();
    /**
     * The listener is held weakly so the adapter does not keep it alive; once it is collected,
     * clicks are dropped.
     */
    private WeakReference<OnItemClickListener> clickListener;

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    private Context mContext;
    private ArrayList<AuthorOpusBean> opusList;
    /**
     * This is read once in the constructor, so a later change of signed-in user is not reflected
     * in this adapter.
     */
    private int userId;
    /**
     * The constructor sets 0 and 1 and nothing in this class changes them, so there are no header
     * rows and exactly one footer.
     */
    private int headerSize;
    private int footerSize;
    private boolean noMoreData;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public AuthorOpusAdapter(Context context, ArrayList<AuthorOpusBean> opusList) {
        this.mContext = context.getApplicationContext();
        this.opusList = opusList;
        this.userId = UserInfoRepository.getInstance(mContext).getUserId();
        headerSize = 0;
        footerSize = 1;
        noMoreData = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer has its own layout; the header and normal types both get a card holder.
        if (viewType == VIEW_TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_opus_item_footer, parent, false);
            return new AuthorWorksFooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_opus_item, parent, false);
            return new AuthorWorksViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With headerSize 0 this branch is never reached.
        if (position < headerSize) {
            Log.i(TAG, "Header");
        } else if (position < headerSize + getOpusListSize()) {
            AuthorWorksViewHolder viewHolder = (AuthorWorksViewHolder) holder;
            // opusList is indexed with the raw position, which equals the list index only while
            // headerSize is 0.
            AuthorOpusBean bean = opusList.get(position);
            // 设置作者图标
            String authorAvatarUrl = null;
            // A user id of 0 means there is no avatar: a pending Glide load is cleared and the
            // default icon is set directly.
            if (bean.getToUserId() != 0) {
                authorAvatarUrl = "https://media.example/avatar/" + bean.getToUserId() + ".jpg";
            }
            if (TextUtils.isEmpty(authorAvatarUrl)) {
                Glide.with(mContext).clear(viewHolder.authorIconIv);
                viewHolder.authorIconIv.setImageResource(R.mipmap.me_user_default_icon);
            } else {
                // The signature joins Glide's cache key, so a changed signature for this user
                // forces a fresh load instead of the cached image.
                String signature = AuthorRepository.getInstance(mContext)
                        .getAvatarSignature(bean.getToUserId());
                Glide.with(mContext)
                        .load(authorAvatarUrl)
                        .signature(new ObjectKey(signature))
                        .placeholder(R.mipmap.me_user_default_icon)
                        .into(viewHolder.authorIconIv);
            }
            // 设置图片显示
            viewHolder.image1.setVisibility(View.GONE);
            viewHolder.image2.setVisibility(View.GONE);
            viewHolder.image3.setVisibility(View.GONE);
            viewHolder.image4.setVisibility(View.GONE);
            viewHolder.authorNameTv.setText(bean.getToNickName());
            viewHolder.timestamp.setText(bean.getCreationTime());
            viewHolder.topic.setText(bean.getTitle());
            viewHolder.content.setText(bean.getContent());
            String distance = bean.getDis();
            // A location name takes precedence, and the distance is used only when there is no
            // name.
            if (!TextUtils.isEmpty(bean.getLocationName())) {
                viewHolder.location.setVisibility(View.VISIBLE);
                viewHolder.location.setText(bean.getLocationName());
            } else if (!TextUtils.isEmpty(distance)) {
                viewHolder.location.setVisibility(View.VISIBLE);
                // The value stays -1 if parsing fails, so an unparsable string takes the first
                // branch below.
                double value = -1.0;
                try {
                    value = Double.parseDouble(distance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Zero, negative and unparsable values are all shown as the raw string followed by
                // km.
                if (value <= 0) {
                    viewHolder.location.setText("距离 " + distance + " km");
                } else if (value < 1.0) {
                    // 转换成 m
                    value = 1000 * value;
                    viewHolder.location.setText("距离 " + value + " m");
                } else {
                    // Values of 1 or more keep the original text, so "3.2" shows "距离 3.2 km".
                    viewHolder.location.setText("距离 " + distance + " km");
                }
            } else {
                viewHolder.location.setText("");
                // INVISIBLE keeps the location's space in the layout while showing nothing.
                viewHolder.location.setVisibility(View.INVISIBLE);
            }
            // A praise status of 1 and a collection status of 1 select their icons, and any other
            // value clears them.
            viewHolder.favorite.setSelected(bean.getPraiseStatus() == 1);
            viewHolder.star.setSelected(bean.getCollectionStatus() == 1);
            // The star is hidden on the user's own works, compared against the id read at
            // construction.
            if (userId == bean.getToUserId()) {
                viewHolder.star.setVisibility(View.GONE);
            } else {
                viewHolder.star.setVisibility(View.VISIBLE);
            }
            // The reply icon is always hidden here, even though a click handler is attached to it.
            viewHolder.reply.setVisibility(View.GONE);
            // 设置图片显示
            if (!TextUtils.isEmpty(bean.getImageId1())) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                // With only one image, image2 is made INVISIBLE so the first picture keeps its
                // place in the row. It becomes VISIBLE below if a second image exists.
                viewHolder.image2.setVisibility(View.INVISIBLE);
                // Image URLs are built from the id: id "abc" gives ".../ArticleImage/abc.jpg". A
                // failed load shows the default picture.
                String imageUrl = HttpConstants.server("https://media.example/ArticleImage/" + bean.getImageId1() + ".jpg");
                Glide.with(viewHolder.image1)
                        .load(imageUrl)
                        .placeholder(R.mipmap.app_image_default)
                        .error(R.mipmap.app_image_default)
                        .into(viewHolder.image1);
            }
            if (!TextUtils.isEmpty(bean.getImageId2())) {
                viewHolder.image2.setVisibility(View.VISIBLE);
                String imageUrl = HttpConstants.server("https://media.example/ArticleImage/" + bean.getImageId2() + ".jpg");
                Glide.with(viewHolder.image2)
                        .load(imageUrl)
                        .placeholder(R.mipmap.app_image_default)
                        .error(R.mipmap.app_image_default)
                        .into(viewHolder.image2);
            }
            if (!TextUtils.isEmpty(bean.getImageId3())) {
                // image4 is already GONE from the reset above, so this only repeats that state.
                if (TextUtils.isEmpty(bean.getImageId4())) {
                    viewHolder.image4.setVisibility(View.GONE);
                }
                viewHolder.image3.setVisibility(View.VISIBLE);
                String imageUrl = HttpConstants.server("https://media.example/ArticleImage/" + bean.getImageId3() + ".jpg");
                Glide.with(viewHolder.image3)
                        .load(imageUrl)
                        .placeholder(R.mipmap.app_image_default)
                        .error(R.mipmap.app_image_default)
                        .into(viewHolder.image3);
            }
            if (!TextUtils.isEmpty(bean.getImageId4())) {
                viewHolder.image4.setVisibility(View.VISIBLE);
                String imageUrl = HttpConstants.server("https://media.example/ArticleImage/" + bean.getImageId4() + ".jpg");
                Glide.with(viewHolder.image4)
                        .load(imageUrl)
                        .placeholder(R.mipmap.app_image_default)
                        .error(R.mipmap.app_image_default)
                        .into(viewHolder.image4);
            }
        } else {
            Log.i(TAG, "Footer");
            // The footer's text follows noMoreData, but a new value takes effect only when this
            // row is rebound.
            AuthorWorksFooterViewHolder viewHolder2 = (AuthorWorksFooterViewHolder) holder;
            if (noMoreData) {
                viewHolder2.loadingPb.setVisibility(View.GONE);
                viewHolder2.noMoreTv.setText(R.string.author_opus_no_more);
            } else {
                viewHolder2.loadingPb.setVisibility(View.VISIBLE);
                viewHolder2.noMoreTv.setText(R.string.app_loading);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, RecyclerView's default type 0 is returned, and onCreateViewHolder treats
        // that as a card.
        if (opusList == null) {
            return super.getItemViewType(position);
        } else {
            if (position < headerSize) {
                return VIEW_TYPE_HEADER;
            } else if (position < headerSize + opusList.size() ) {
                return VIEW_TYPE_NORMAL;
            } else if (position < headerSize + opusList.size() + footerSize) {
                return VIEW_TYPE_FOOTER;
            } else {
                // Positions past the last footer slot fall back to the default type.
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (opusList == null) {
            // A null list counts as empty, but the header and footer slots are still counted,
            // giving 1 with the current sizes.
            return headerSize + footerSize;
        } else {
            return headerSize + opusList.size() + footerSize;
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        // This only stores the flag; the footer keeps its old text until notifyNoMoreData or
        // another rebind.
        this.noMoreData = noMoreData;
    }

    public void notifyNoMoreData() {
        // The footer's position is headerSize plus the list size, so with three works position 3
        // is rebound.
        notifyItemChanged(headerSize + getOpusListSize());
    }

    private int getOpusListSize() {
        return opusList == null ? 0 : opusList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    private class AuthorWorksViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView authorIconIv;
        private TextView authorNameTv;
        private TextView timestamp;
        private TextView topic;
        private TextView content;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;
        private TextView location;
        private ImageView favorite;
        private ImageView reply;
        private ImageView star;

        private AuthorWorksViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.opus_item_layout);
            authorIconIv = itemView.findViewById(R.id.opus_item_icon);
            authorNameTv = itemView.findViewById(R.id.opus_item_name);
            timestamp = itemView.findViewById(R.id.opus_item_timestamp);
            topic = itemView.findViewById(R.id.opus_item_topic);
            content = itemView.findViewById(R.id.opus_item_content);
            image1 = itemView.findViewById(R.id.opus_item_image1);
            image2 = itemView.findViewById(R.id.opus_item_image2);
            image3 = itemView.findViewById(R.id.opus_item_image3);
            image4 = itemView.findViewById(R.id.opus_item_image4);
            location = itemView.findViewById(R.id.opus_item_location);
            favorite = itemView.findViewById(R.id.opus_item_favorite);
            reply = itemView.findViewById(R.id.opus_item_reply);
            star = itemView.findViewById(R.id.opus_item_star);
            // Every clickable part of a card goes to one handler. The receiver tells them apart by
            // the id of the clicked view.
            itemLayout.setOnClickListener(this);
            location.setOnClickListener(this);
            favorite.setOnClickListener(this);
            reply.setOnClickListener(this);
            star.setOnClickListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                // Subtracting headerSize turns the adapter position into an index into opusList.
                // With headerSize 0 the two are equal, and NO_POSITION gives -1.
                int index = getAdapterPosition() - headerSize;
                clickListener.get().onItemClick(v, index);
            }
        }
    }

    /**
     * Holds the footer's spinner and message text, and has no click handling.
     */
    private class AuthorWorksFooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loadingPb;
        private TextView noMoreTv;

        private AuthorWorksFooterViewHolder(View itemView) {
            super(itemView);
            loadingPb = itemView.findViewById(R.id.author_opus_item_loading);
            noMoreTv = itemView.findViewById(R.id.author_opus_item_end);
        }
    }

}
