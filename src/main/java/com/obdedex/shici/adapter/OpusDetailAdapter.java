/*
 * Drives the opus detail screen's RecyclerView. It shows three fixed header rows (the opus itself,
 * a banner ad and a comment title bar), then one row per comment, then a footer built by
 * BaseFooterAdapter. The hosting OpusDetailActivity pushes data in through setArticleDetailBean
 * and setCommentList, and pushes praise or collection changes through updatePraise and
 * updateCollection; all but setCommentList refresh only the row they touch. getItemViewType maps
 * positions to types, onCreateViewHolder inflates the matching layout, and onBindViewHolder routes
 * to a binder for each type. Taps in the opus and comment rows go to the base class's click
 * listener, which decides what each tapped view does.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.AuthorCommentBean;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.repository.AuthorRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.baiduad.BannerAdView;
import com.obdedex.shici.utils.BitmapUtils;
import com.obdedex.shici.utils.StringUtils;

import java.util.List;

public class OpusDetailAdapter extends BaseFooterAdapter {
    private static final String TAG = "OpusDetailAdapter";
    /**
     * These constants match the literals used in getItemViewType and onCreateViewHolder: 0 is the
     * opus row, 1 the banner ad and 2 the comment bar. Comment rows use 8 and the footer uses 9.
     */
    private static final int VIEW_TYPE_BAIDU_HENGFU_AD = 1;
    private static final int VIEW_TYPE_BAIDU_VIEDO_AD = 10;
    private static final int VIEW_TYPE_COMMENT_BAR = 2;
    private static final int VIEW_TYPE_HEAD = 0;
    private String articleId;
    private AuthorOpusBean articleDetailBean;
    /**
     * Kept as the concrete activity rather than a plain Context because the ad holders write
     * fields on it and call its methods.
     */
    private OpusDetailActivity context;
    /**
     * Set each time a type-0 row is inflated, so it holds the most recently created opus view;
     * getOpusBitmap draws from it.
     */
    private View opusDetailView;
    private List<AuthorCommentBean> commentList;

    public OpusDetailAdapter(OpusDetailActivity context, String articleId, List<AuthorCommentBean> commentList) {
        this.context =context;
        this.articleId = articleId;
        this.commentList = commentList;
        // With three header rows, comment i sits at adapter position i + 3 and the footer directly
        // follows the last comment.
        this.headerSize = 3;
        this.footerSize = 1;
    }

    /**
     * Replaces the list reference and refreshes every row, since the number of comments, and with it
     * the footer's position, may have changed.
     */
    public void setCommentList(List<AuthorCommentBean> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    public void setArticleDetailBean(AuthorOpusBean articleDetailBean) {
        this.articleDetailBean = articleDetailBean;
        notifyItemChanged(0);
    }

    public AuthorOpusBean getOpusDetail() {
        return this.articleDetailBean;
    }

    /**
     * Ignores empty ids, updates that arrive before the detail bean is set, and updates for
     * another article. The local copy is only used for the null check.
     */
    public void updatePraise(String articleId, int praiseStatus) {
        if (!TextUtils.isEmpty(articleId)) {
            AuthorOpusBean authorOpusBean = this.articleDetailBean;
            if (authorOpusBean != null && articleId.equals(this.articleId)) {
                // The count moves only on a real status change. With status 0 and count 5, an
                // incoming 1 gives count 6, and a repeated 1 leaves it at 6. Any differing status
                // other than 1 subtracts one.
                if (praiseStatus != this.articleDetailBean.getPraiseStatus()) {
                    if (praiseStatus == 1) {
                        this.articleDetailBean.setPraiseCount(this.articleDetailBean.getPraiseCount() + 1);
                    } else {
                        this.articleDetailBean.setPraiseCount(this.articleDetailBean.getPraiseCount() - 1);
                    }
                }
                // The status is stored and row 0 is rebound even when nothing changed, so the
                // praise icon always matches the latest call.
                this.articleDetailBean.setPraiseStatus(praiseStatus);
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Uses the same guards as updatePraise, but there is no count to adjust, only the selected
     * state of the star icon.
     */
    public void updateCollection(String articleId, int collectionStatus) {
        if (!TextUtils.isEmpty(articleId)) {
            AuthorOpusBean authorOpusBean = this.articleDetailBean;
            if (authorOpusBean != null && articleId.equals(this.articleId)) {
                this.articleDetailBean.setCollectionStatus(collectionStatus);
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Takes a comment index, the same index the comment click handler reports, and shifts it past
     * the header rows to the adapter position.
     */
    public void notifySubCommentItemChanged(int position) {
        notifyItemChanged(this.headerSize + position);
    }

    /**
     * Returns null until the opus row has been inflated. Otherwise it renders that view's current
     * content into a bitmap.
     */
    public Bitmap getOpusBitmap() {
        View view = this.opusDetailView;
        if (view != null) {
            return BitmapUtils.viewToBitmap(view);
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0:
                this.opusDetailView = LayoutInflater.from(context).inflate(R.layout.author_opus_detail, parent, false);
                return new OpusDetailViewHolder(this.opusDetailView);
            case 1:
                return new OpusBaiduAdViewHolder(LayoutInflater.from(context).inflate(R.layout.baidu_ad_comment, parent, false));
            case 2:
                return new OpusCommentBarViewHolder(LayoutInflater.from(context).inflate(R.layout.author_comment_title, parent, false));
            case 8:
                return new OpusCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.author_comment_item, parent, false));
            // The footer type 9 and any other unknown type, including 10, get the base class's
            // footer holder.
            default:
                return onCreateFooterViewHolder(parent);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Header positions 0, 1 and 2 are their own view types. With 4 comments, positions 3 to 6
        // are comments (8), position 7 is the footer (9), and anything beyond returns 10.
        if (position < this.headerSize) {
            return position;
        }
        if (position < getListSize() + this.headerSize) {
            return 8;
        }
        if (position == getListSize() + this.headerSize) {
            return 9;
        }
        return VIEW_TYPE_BAIDU_VIEDO_AD;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 has no bind step because the banner is attached when its holder is created. Type
        // 2 is static and only logged.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            onBindOpusViewHolder(holder);
        } else if (itemViewType != 2) {
            if (itemViewType == 8) {
                onBindCommentViewHolder(holder, position - this.headerSize);
            } else if (itemViewType == 9) {
                onBindFooterViewHolder(holder);
            }
        } else {
            Log.i(TAG, "onBindCommentBar");
        }
    }

    private void onBindOpusViewHolder(RecyclerView.ViewHolder holder) {
        OpusDetailViewHolder viewHolder = (OpusDetailViewHolder) holder;
        // Optional views are hidden first because a rebind can reuse a holder that last showed
        // more images or the owner's buttons. The checks below show only what the current bean
        // needs.
        viewHolder.image1.setVisibility(View.GONE);
        viewHolder.image2.setVisibility(View.GONE);
        viewHolder.image3.setVisibility(View.GONE);
        viewHolder.image4.setVisibility(View.GONE);
        viewHolder.editIv.setVisibility(View.GONE);
        viewHolder.deleteIv.setVisibility(View.GONE);
        if (this.articleDetailBean != null) {
            // The avatar URL depends only on the user id, so the repository's signature is used as
            // the Glide cache key. A changed signature forces a fresh download instead of a cached
            // old avatar.
            String url = "https://assets.example/avatar/" + this.articleDetailBean.getUserId() + ".jpg";
            String avatarSignature = AuthorRepository.getInstance(this.context).getAvatarSignature(this.articleDetailBean.getUserId());
            Glide.with(this.context).load(url).signature(new ObjectKey(avatarSignature)).placeholder(R.mipmap.me_user_default_icon).into(viewHolder.iconIv);
            viewHolder.nickNameTv.setText(this.articleDetailBean.getNickName());
            viewHolder.timestampTv.setText(this.articleDetailBean.getCreationTime());
            viewHolder.content.setText(this.articleDetailBean.getContent());
            viewHolder.topic.setText(this.articleDetailBean.getTitle());
            // The owner of the opus gets edit and delete but no collect star; anyone else gets the
            // star only.
            if (UserInfoRepository.getInstance(this.context).isCurrentUser(this.articleDetailBean.getUserId())) {
                viewHolder.editIv.setVisibility(View.VISIBLE);
                viewHolder.deleteIv.setVisibility(View.VISIBLE);
                viewHolder.star.setVisibility(View.GONE);
            } else {
                viewHolder.editIv.setVisibility(View.GONE);
                viewHolder.deleteIv.setVisibility(View.GONE);
                viewHolder.star.setVisibility(View.VISIBLE);
            }
            // The text is set even when the location view is hidden, which keeps a reused view
            // from showing an earlier location.
            if (TextUtils.isEmpty(this.articleDetailBean.getLocationName())) {
                viewHolder.location.setVisibility(View.GONE);
            } else {
                viewHolder.location.setVisibility(View.VISIBLE);
            }
            viewHolder.location.setText(this.articleDetailBean.getLocationName());
            viewHolder.favorite.setSelected(this.articleDetailBean.getPraiseStatus() == 1);
            viewHolder.favoriteCount.setText(StringUtils.getCountDisplay(this.articleDetailBean.getPraiseCount()));
            // The praise line appears only when the count is positive and a user name is present.
            // Otherwise it is made INVISIBLE and given empty text, so its space stays in the
            // layout but shows nothing.
            String praiseUser = "";
            if (this.articleDetailBean.getPraiseCount() <= 0 || TextUtils.isEmpty(this.articleDetailBean.getPraiseUser())) {
                viewHolder.favoriteUser.setVisibility(View.INVISIBLE);
            } else {
                praiseUser = String.format(this.context.getString(R.string.author_opus_praise), this.articleDetailBean.getPraiseUser());
                viewHolder.favoriteUser.setVisibility(View.VISIBLE);
            }
            viewHolder.favoriteUser.setText(praiseUser);
            viewHolder.star.setSelected(this.articleDetailBean.getCollectionStatus() == 1);
            // When only the first image exists, image2 is INVISIBLE rather than GONE, so it still
            // takes its space and image1 keeps its half-width position. A present second image
            // then overrides that with VISIBLE.
            if (!TextUtils.isEmpty(this.articleDetailBean.getImageId1())) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.image2.setVisibility(View.INVISIBLE);
                Glide.with(this.context).load(HttpConstants.server("https://assets.example/ArticleImage/" + this.articleDetailBean.getImageId1() + ".jpg")).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(viewHolder.image1);
            }
            if (!TextUtils.isEmpty(this.articleDetailBean.getImageId2())) {
                viewHolder.image2.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(HttpConstants.server("https://assets.example/ArticleImage/" + this.articleDetailBean.getImageId2() + ".jpg")).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(viewHolder.image2);
            }
            // Each slot shows only when its id is non-empty. Failed loads fall back to the default
            // image, the same one used as the placeholder.
            if (!TextUtils.isEmpty(this.articleDetailBean.getImageId3())) {
                if (TextUtils.isEmpty(this.articleDetailBean.getImageId4())) {
                    viewHolder.image4.setVisibility(View.GONE);
                }
                viewHolder.image3.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(HttpConstants.server("https://assets.example/ArticleImage/" + this.articleDetailBean.getImageId3() + ".jpg")).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(viewHolder.image3);
            }
            if (!TextUtils.isEmpty(this.articleDetailBean.getImageId4())) {
                viewHolder.image4.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(HttpConstants.server("https://assets.example/ArticleImage/" + this.articleDetailBean.getImageId4() + ".jpg")).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(viewHolder.image4);
            }
        }
    }

    private void onBindCommentViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpusCommentViewHolder viewHolder = (OpusCommentViewHolder) holder;
        AuthorCommentBean bean = this.commentList.get(position);
        // The avatar is loaded only for a positive user id; otherwise the icon's visibility and
        // image are left as they were.
        if (bean.getUserId() > 0) {
            viewHolder.iconIv.setVisibility(View.VISIBLE);
            String url = "https://assets.example/avatar/" + bean.getUserId() + ".jpg";
            String avatarSignature = AuthorRepository.getInstance(this.context).getAvatarSignature(bean.getUserId());
            Glide.with(this.context).load(url).signature(new ObjectKey(avatarSignature)).placeholder(R.mipmap.me_user_default_icon).into(viewHolder.iconIv);
        }
        viewHolder.nameTv.setText(bean.getNickName());
        viewHolder.timestampTv.setText(bean.getCreationTime());
        viewHolder.contentTv.setText(bean.getComment());
        // The reply count drives three slots. With 0, the whole sub-reply block is gone. With 1,
        // only the first reply shows. With 2, the first two show. With 3 or more, for example 5,
        // two replies show plus a third line with the total 5.
        int count = bean.getAgainCommentCount();
        if (count == 0) {
            viewHolder.subReplyLayout.setVisibility(View.GONE);
        } else {
            viewHolder.subReplyLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.subReply2Tv.setVisibility(count < 2 ? View.GONE : View.VISIBLE);
        viewHolder.subReply3Tv.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            // Assumes the nested list holds at least as many entries as the count says, up to two.
            // The nickname is passed separately so StringUtils can colour that prefix.
            String subName1 = bean.getAgainCommentList().get(0).getNickName();
            String subReply1 = subName1 + ": " + bean.getAgainCommentList().get(0).getComment();
            viewHolder.subReply1Tv.setText(StringUtils.formatToSpannableString(this.context, subReply1, subName1, R.color.app_text_color_name));
        }
        if (count > 1) {
            String subName2 = bean.getAgainCommentList().get(1).getNickName();
            String subReply2 = subName2 + ": " + bean.getAgainCommentList().get(1).getComment();
            viewHolder.subReply2Tv.setText(StringUtils.formatToSpannableString(this.context, subReply2, subName2, R.color.app_text_color_name));
        }
        if (count > 2) {
            viewHolder.subReply3Tv.setText(String.format(this.context.getString(R.string.author_opus_reply_count), Integer.valueOf(count)));
        }
    }

    @Override // com.obdedex.shici.adapter.BaseFooterAdapter
    protected int getListSize() {
        List<AuthorCommentBean> list = this.commentList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Holds every view of the opus row. The constructor looks up all views once and registers this
     * holder as the click handler for each tappable one.
     */
    private class OpusDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconIv;
        private TextView nickNameTv;
        private TextView timestampTv;
        private ImageView editIv;
        private ImageView deleteIv;
        private TextView topic;
        private TextView content;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;
        private TextView location;
        private ImageView favorite;
        private TextView favoriteCount;
        private TextView favoriteUser;
        private ImageView oPusReply;
        private ImageView star;

        OpusDetailViewHolder(View view) {
            super(view);
            this.iconIv = (ImageView) view.findViewById(R.id.opus_detail_icon);
            this.nickNameTv = (TextView) view.findViewById(R.id.opus_detail_name);
            this.timestampTv = (TextView) view.findViewById(R.id.opus_detail_timestamp);
            this.editIv = (ImageView) view.findViewById(R.id.opus_detail_edit);
            this.deleteIv = (ImageView) view.findViewById(R.id.opus_detail_delete);
            this.topic = (TextView) view.findViewById(R.id.opus_detail_topic);
            this.content = (TextView) view.findViewById(R.id.opus_detail_content);
            this.image1 = (ImageView) view.findViewById(R.id.opus_detail_image1);
            this.image2 = (ImageView) view.findViewById(R.id.opus_detail_image2);
            this.image3 = (ImageView) view.findViewById(R.id.opus_detail_image3);
            this.image4 = (ImageView) view.findViewById(R.id.opus_detail_image4);
            this.location = (TextView) view.findViewById(R.id.opus_detail_location);
            this.favorite = (ImageView) view.findViewById(R.id.opus_detail_favorite);
            this.favoriteCount = (TextView) view.findViewById(R.id.opus_detail_favorite_count);
            this.favoriteUser = (TextView) view.findViewById(R.id.opus_detail_favorite_user);
            this.oPusReply = (ImageView) view.findViewById(R.id.opus_detail_reply);
            this.star = (ImageView) view.findViewById(R.id.opus_detail_star);
            this.iconIv.setOnClickListener(this);
            this.nickNameTv.setOnClickListener(this);
            this.editIv.setOnClickListener(this);
            this.deleteIv.setOnClickListener(this);
            this.location.setOnClickListener(this);
            this.favorite.setOnClickListener(this);
            this.favoriteUser.setOnClickListener(this);
            this.oPusReply.setOnClickListener(this);
            this.star.setOnClickListener(this);
            this.image1.setOnClickListener(this);
            this.image2.setOnClickListener(this);
            this.image3.setOnClickListener(this);
            this.image4.setOnClickListener(this);
        }

        /**
         * Reports the raw adapter position (0 for this row) and the tapped view, so the listener
         * tells actions apart by view id. A missing or cleared listener drops the tap.
         */
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (OpusDetailAdapter.this.clickListener != null && OpusDetailAdapter.this.clickListener.get() != null) {
                OpusDetailAdapter.this.clickListener.get().onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Its constructor hands the root view to the activity as the video ad container, then asks the
     * activity to set up the video ad inside it.
     */
    private class OpusBaiduViedoAdViewHolder extends RecyclerView.ViewHolder {
        OpusBaiduViedoAdViewHolder(View view) {
            super(view);
            context.mParentVideoRl = (RelativeLayout) view;
            context.initBaiduAdVideo();
        }
    }

    /**
     * The banner is attached when the holder is created, not on bind, so each newly created holder
     * requests its own banner.
     */
    private class OpusBaiduAdViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlhengfu;

        OpusBaiduAdViewHolder(View view) {
            super(view);
            rlhengfu = (RelativeLayout) view.findViewById(R.id.rl_hengfu);
            BannerAdView.bindBannerView(rlhengfu, "YOUR_BAIDU_AD_PLACE_ID", 20, 3, context);
        }
    }

    /**
     * Holds the views of one comment row, including up to two inline sub-replies and the "more
     * replies" line. Every tappable view reports through the same handler.
     */
    private class OpusCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView iconIv;
        private TextView nameTv;
        private TextView timestampTv;
        private TextView replyTv;
        private TextView contentTv;
        private LinearLayout subReplyLayout;
        private TextView subReply1Tv;
        private TextView subReply2Tv;
        private TextView subReply3Tv;

        OpusCommentViewHolder(View view) {
            super(view);
            this.itemLayout = (ViewGroup) view.findViewById(R.id.author_comment_item_layout);
            this.iconIv = (ImageView) view.findViewById(R.id.author_comment_item_icon);
            this.nameTv = (TextView) view.findViewById(R.id.author_comment_item_name);
            this.timestampTv = (TextView) view.findViewById(R.id.author_comment_item_timestamp);
            this.replyTv = (TextView) view.findViewById(R.id.author_comment_item_reply);
            this.contentTv = (TextView) view.findViewById(R.id.author_comment_item_content);
            this.subReplyLayout = (LinearLayout) view.findViewById(R.id.author_comment_sub_layout);
            this.subReply1Tv = (TextView) view.findViewById(R.id.author_comment_item_sub1);
            this.subReply2Tv = (TextView) view.findViewById(R.id.author_comment_item_sub2);
            this.subReply3Tv = (TextView) view.findViewById(R.id.author_comment_item_sub3);
            this.iconIv.setOnClickListener(this);
            this.nameTv.setOnClickListener(this);
            this.itemLayout.setOnClickListener(this);
            this.replyTv.setOnClickListener(this);
            this.subReply1Tv.setOnClickListener(this);
            this.subReply2Tv.setOnClickListener(this);
            this.subReply3Tv.setOnClickListener(this);
        }

        /**
         * Subtracts headerSize so the listener gets the comment's index in commentList. That index
         * is also what notifySubCommentItemChanged expects.
         */
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (OpusDetailAdapter.this.clickListener != null && OpusDetailAdapter.this.clickListener.get() != null) {
                OpusDetailAdapter.this.clickListener.get().onItemClick(view, getAdapterPosition() - OpusDetailAdapter.this.headerSize);
            }
        }
    }

    /**
     * The comment title bar is static layout with no views to bind.
     */
    private class OpusCommentBarViewHolder extends RecyclerView.ViewHolder {
        OpusCommentBarViewHolder(View view) {
            super(view);
        }
    }
}
