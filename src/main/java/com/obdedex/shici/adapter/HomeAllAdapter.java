/*
 * Feeds one home-screen RecyclerView with five fixed header rows (carousel, events, recommended
 * authors, an advertisement image and opus category tabs), then one row per AuthorOpusBean, then a
 * load-more footer. Header content is read from the HomeViewModel at bind time, while the opus
 * rows come from the list held here and replaced through setOpusList. Taps from every row, and
 * category changes from the tab row, go to a single weakly held OnItemClickListener. The tab row
 * and the footer share the noMoreData flag: the tab row clears it and the footer reads it. Follow
 * and praise changes come in through updateFollow and updatePraise, which reach the last bound
 * author row through a weak reference or refresh the matching opus row.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.repository.AuthorRepository;
import com.obdedex.shici.utils.EventUtil;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.carousel.CarouselBean;
import com.obdedex.shici.view.carousel.CarouselLayoutAdapter;
import com.obdedex.shici.view.carousel.CarouselLayoutManager;
import com.obdedex.shici.view.carousel.CenterSnapHelper;
import com.obdedex.shici.view.carousel.ScrollHelper;
import com.obdedex.shici.viewmodel.HomeViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeAllAdapter";

    /**
     * Five header rows sit at adapter positions 0 to 4, and each one's view type equals its
     * position, so VIEW_TYPE_CAROUSEL through VIEW_TYPE_OPUS_TAB must keep the values 0 to 4 in
     * row order; opus rows start at this offset.
     */
    private static final int HEADER_TYPE_SIZE = 5;
    /**
     * One footer row, the load-more indicator, always follows the opus rows, even when the list is
     * empty.
     */
    private static final int FOOT_TYPE_SIZE = 1;

    public static final int VIEW_TYPE_CAROUSEL = 0;
    public static final int VIEW_TYPE_EVENT = 1;
    public static final int VIEW_TYPE_AUTHOR = 2;
    public static final int VIEW_TYPE_ADVERTISEMENT = 3;
    private static final int VIEW_TYPE_OPUS_TAB = 4;
    private static final int VIEW_TYPE_OPUS = 5;
    private static final int VIEW_TYPE_LOAD_MORE = 6;
    private static final int VIEW_TYPE_UNKNOWN = -1;

    /**
     * Held weakly, so the adapter never keeps the listener alive; the caller must keep its own
     * strong reference to it for callbacks to keep arriving.
     */
    private WeakReference<OnItemClickListener> clickListener;
    /**
     * Application context used for binding work such as the carousel, event and author setup and
     * the avatar signature lookup; layout inflation uses the parent's context instead.
     */
    private Context mContext;

    /**
     * Opus rows map to this list by index = adapter position − HEADER_TYPE_SIZE; null is treated
     * as an empty list.
     */
    private ArrayList<AuthorOpusBean> opusList;

    private HomeViewModel mHomeViewModel;

    private static final int MSG_CAROUSEL_NEXT = 10001;
    private static final int CAROUSEL_INTERVAL_TIME = 4000;

    /**
     * Read by the footer when it binds; set by setNoMoreData and cleared whenever the tab row
     * selects a type.
     */
    private boolean noMoreData;
    /**
     * Last author holder bound with a non-empty author list; weak so a recycled holder is not
     * retained, and the updateFollow calls do nothing once it is gone.
     */
    private WeakReference<AuthorViewHolder> authorHolderWr;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCarouselClick(CarouselBean bean);

        void onShowOpus(OpusType opusType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A later call replaces the previous listener with a new weak reference.
        this.clickListener = new WeakReference<OnItemClickListener>(listener);
    }

    /**
     * noMoreData starts false so the footer first shows the loading state; the list is kept as
     * given, not copied.
     */
    public HomeAllAdapter(Context context, HomeViewModel homeViewModel, ArrayList<AuthorOpusBean> opusList) {
        this.mContext = context.getApplicationContext();
        this.mHomeViewModel = homeViewModel;
        this.opusList = opusList;
        noMoreData = false;
    }

    public void setOpusList(ArrayList<AuthorOpusBean> opusList) {
        // Redraws every row, headers included, not only the opus rows.
        this.opusList = opusList;
        this.notifyDataSetChanged();
    }

    public ArrayList<AuthorOpusBean> getOpusList() {
        return opusList;
    }

    public void setNoMoreData(boolean noMoreData) {
        // Only changes the flag; the footer shows it after notifyNoMoreData or on its next bind.
        this.noMoreData = noMoreData;
    }

    public void notifyNoMoreData() {
        // Refreshes only the footer, whose position is the opus count plus five; with 10 opus
        // items that is position 15.
        notifyItemChanged(getOpusListSize() + HEADER_TYPE_SIZE);
    }

    public enum OpusType {
        FOLLOWING, BEING, RECOMMEND, NEARBY
    }

    public void updateFollow(int position, int followStatus) {
        // Forwarded to the inner author adapter of the last bound author row; position refers to
        // that inner list, not to this adapter.
        if(authorHolderWr != null && authorHolderWr.get() != null) {
            authorHolderWr.get().updateFollow(position, followStatus);
        }
    }

    public void updateFollow() {
        if(authorHolderWr != null && authorHolderWr.get() != null) {
            // Redraws the whole inner author list rather than rebinding this adapter's author row.
            authorHolderWr.get().notifyDataSetChanged();
        }
    }

    /**
     * Sets the status on every opus item whose id matches, but position keeps only the last match,
     * offset by the header count: a match at index 2 refreshes row 7. An empty id or an empty list
     * does nothing.
     */
    public void updatePraise(String articleId, int status) {
        if(!TextUtils.isEmpty(articleId) && !ListUtils.isEmpty(opusList)) {
            int position = -1;
            for (int i = 0; i < opusList.size(); i++) {
                if(articleId.equals(opusList.get(i).getArticleId())) {
                    opusList.get(i).setPraiseStatus(status);
                    position = i + HEADER_TYPE_SIZE;
                }
            }
            // position stays -1 when nothing matched, and any match gives at least 5, so this only
            // checks whether a match was found.
            if(position > 0) {
                notifyItemChanged(position);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Headers return their own position as their type, e.g. position 3 gives
        // VIEW_TYPE_ADVERTISEMENT; with 3 opus items, positions 5 to 7 are opus rows and 8 is the
        // footer, 9 rows in all.
        if(position < HEADER_TYPE_SIZE) {

            return position;
        } else if(position < getOpusListSize() + HEADER_TYPE_SIZE) {
            return VIEW_TYPE_OPUS;
        } else {
            return VIEW_TYPE_LOAD_MORE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the hosting parent's context, while binding uses the stored application
        // context.
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_CAROUSEL:
                View carousel = LayoutInflater.from(context).inflate(R.layout.home_carousel_layout, parent, false);
                return new CarouselViewHolder(carousel);
            case VIEW_TYPE_AUTHOR:
                View author = LayoutInflater.from(context).inflate(R.layout.home_author_layout, parent, false);
                return new AuthorViewHolder(author);
            case VIEW_TYPE_EVENT:
                View event = LayoutInflater.from(context).inflate(R.layout.home_event_layout, parent, false);
                return new EventViewHolder(event);
            case VIEW_TYPE_ADVERTISEMENT:
                View advertisement = LayoutInflater.from(context).inflate(R.layout.home_advertisement_layout, parent, false);
                return new AdvertisementViewHolder(advertisement);
            case VIEW_TYPE_OPUS_TAB:
                View tab = LayoutInflater.from(context).inflate(R.layout.home_opus_tab_layout, parent, false);
                return new OpusTabViewHolder(tab);
            case VIEW_TYPE_OPUS:
                View opus = LayoutInflater.from(context).inflate(R.layout.home_opus_item, parent, false);
                return new OpusItemViewHolder(opus);
            // VIEW_TYPE_LOAD_MORE and any unexpected type both get the footer holder.
            default:
                View loadMore = LayoutInflater.from(context).inflate(R.layout.home_load_more_layout, parent, false);
                return new LoadMoreViewHolder(loadMore);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Every header and the footer span all columns, so only opus rows flow into the grid; the
        // cast requires the list to be laid out by a StaggeredGridLayoutManager.
        if (viewType != VIEW_TYPE_OPUS) {
            StaggeredGridLayoutManager.LayoutParams headerFoot = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            headerFoot.setFullSpan(true);
        }
        switch (viewType) {
            case VIEW_TYPE_CAROUSEL:
                Log.i(TAG, "onBindViewHolder TYPE CAROUSEL");
                onBindCarouselViewHolder(holder);
                break;
            case VIEW_TYPE_EVENT:
                Log.i(TAG, "onBindViewHolder TYPE EVENT");
                onBindEventViewHolder(holder);
                break;
            case VIEW_TYPE_AUTHOR:
                Log.i(TAG, "onBindViewHolder TYPE AUTHOR");
                onBindAuthorViewHolder(holder);
                break;
            case VIEW_TYPE_ADVERTISEMENT:
                Log.i(TAG, "onBindViewHolder TYPE ADVERTISEMENT");
                onBindAdViewHolder(holder);
                break;
            case VIEW_TYPE_OPUS_TAB:
                Log.i(TAG, "onBindViewHolder TYPE OPUS TAB");
                onBindOpusTabViewHolder(holder);
                break;
            case VIEW_TYPE_OPUS:
                // Opus rows bind with their list index, not the adapter position; the instanceof
                // checks keep a holder of another type from being cast here.
                if (holder instanceof OpusItemViewHolder) {
                    onBindOpusViewHolder(holder, position - HEADER_TYPE_SIZE);
                }
                break;
            default:
                Log.d(TAG, "onBindViewHolder TYPE LOAD MORE");
                if (holder instanceof LoadMoreViewHolder) {
                    onBindLoadMoreViewHolder(holder);
                }
        }
    }

    private void onBindCarouselViewHolder(RecyclerView.ViewHolder holder) {
        CarouselViewHolder carouselHolder = (CarouselViewHolder) holder;
        // An empty carousel list or a holder that has already shown skips the work, so a holder
        // fills its carousel only once and later carousel data is not pushed into it.
        if (ListUtils.isEmpty(mHomeViewModel.getCarouselList()) || carouselHolder.isShowing()) {
            Log.i(TAG, "Carousel is showing");
        } else {
            carouselHolder.showCarousel(mContext);
        }
    }

    private void onBindEventViewHolder(RecyclerView.ViewHolder holder) {
        EventViewHolder eventHolder = (EventViewHolder) holder;
        // Nothing is bound while the event list is empty.
        if (ListUtils.isEmpty(mHomeViewModel.getEventList())) {
            Log.i(TAG, "Event is showing");
        } else {
            eventHolder.showEvent(mContext);
        }
    }

    private void onBindAuthorViewHolder(RecyclerView.ViewHolder holder) {
        AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
        if (ListUtils.isEmpty(mHomeViewModel.getAuthorList())) {
            Log.i(TAG, "Author is showing");
        } else {
            authorHolder.showAuthor(mContext);
            // The reference is taken only when there are authors, so the updateFollow methods have
            // no target until the author row binds with data.
            authorHolderWr = new WeakReference<>(authorHolder);

        }
    }

    private void onBindAdViewHolder(RecyclerView.ViewHolder holder) {
        AdvertisementViewHolder adHolder = (AdvertisementViewHolder) holder;
        String adUrl = mHomeViewModel.getAdUrl();
        // Reloaded on every bind; the default image shows while loading and when the load fails.
        Glide.with(adHolder.adImage).load(adUrl).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(adHolder.adImage);
    }

    private void onBindOpusTabViewHolder(RecyclerView.ViewHolder holder) {
        // Nothing to bind: the tab selection lives in the holder's own views, set in its
        // constructor and click handler.
        Log.i(TAG, "onBindOpusTabViewHolder");
    }

    private void onBindOpusViewHolder(RecyclerView.ViewHolder holder, int index) {
        OpusItemViewHolder opusHolder = (OpusItemViewHolder) holder;
        AuthorOpusBean opusItem = opusList.get(index);
        // Items without a first image show the default picture; otherwise the image id becomes a
        // .jpg name under the article image path and is passed through HttpConstants.server.
        if (TextUtils.isEmpty(opusItem.getImageId1())) {
            opusHolder.image.setImageResource(R.mipmap.app_image_default);
        } else {
            String url = HttpConstants.server("https://storage.example/ArticleImage/" + opusItem.getImageId1() + ".jpg");
            Glide.with(opusHolder.image)
                    .load(url)
                    .placeholder(R.mipmap.app_image_default)
                    .error(R.mipmap.app_image_default)
                    .into(opusHolder.image);
        }
        opusHolder.topic.setText(opusItem.getTitle());
        opusHolder.content.setText(opusItem.getContent());

        // A recipient id of 0 loads no avatar and shows the default user icon.
        if (opusItem.getToUserId() == 0) {
            opusHolder.authorIconIv.setImageResource(R.mipmap.me_user_default_icon);
        } else {
            String url = "https://storage.example/avatar/" + opusItem.getToUserId() + ".jpg";
            // Glide makes the signature part of its cache key, so a new signature for the same id
            // fetches the avatar again even though its URL never changes.
            String sign = AuthorRepository.getInstance(mContext).getAvatarSignature(opusItem.getToUserId());
            Glide.with(opusHolder.authorIconIv)
                    .load(url)
                    .signature(new ObjectKey(sign))
                    .placeholder(R.mipmap.me_user_default_icon)
                    .into(opusHolder.authorIconIv);
        }
        opusHolder.authorNameTv.setText(opusItem.getToNickName());
        // Praise status 1 selects the favorite icon; any other value clears it.
        opusHolder.favorite.setSelected(opusItem.getPraiseStatus() == 1);
    }

    private void onBindLoadMoreViewHolder(RecyclerView.ViewHolder holder) {
        LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
        // With no more data the spinner is removed and the end text shown; otherwise the spinner
        // shows with the loading text.
        if (noMoreData) {
            loadMoreHolder.loadingPb.setVisibility(View.GONE);
            loadMoreHolder.noMoreTv.setText(R.string.author_opus_no_more);
        } else {
            loadMoreHolder.loadingPb.setVisibility(View.VISIBLE);
            loadMoreHolder.noMoreTv.setText(R.string.app_loading);
        }
    }

    @Override
    public int getItemCount() {
        // Always five headers plus one footer, so an empty or null list still yields 6 rows.
        return getOpusListSize() + HEADER_TYPE_SIZE + FOOT_TYPE_SIZE;
    }

    private int getOpusListSize() {
        return opusList == null ? 0 : opusList.size();
    }

    public void autoScrollToNext() {
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    private class AdvertisementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView adImage;

        private AdvertisementViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.home_advertisement_iv);
            // Taps on the ad image reach the listener with position 3, the ad row's fixed
            // position.
            adImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_advertisement_iv:
                    if(clickListener != null && clickListener.get() != null) {
                        clickListener.get().onItemClick(view, 3);
                    }
                    break;
            }
        }
    }

    private class OpusTabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;

        private TextView mOpusFollowTv;
        private TextView mOpusBeingTv;
        private TextView mOpusRecommendTv;
        private TextView mOpusNearbyTv;


        private OpusTabViewHolder(View itemView) {
            super(itemView);

            mOpusFollowTv = (TextView) itemView.findViewById(R.id.home_opus_tab_follow);
            mOpusBeingTv = (TextView) itemView.findViewById(R.id.home_opus_tab_being);
            mOpusRecommendTv = (TextView) itemView.findViewById(R.id.home_opus_tab_recommend);
            mOpusNearbyTv = (TextView) itemView.findViewById(R.id.home_opus_tab_nearby);

            mOpusFollowTv.setOnClickListener(this);
            mOpusBeingTv.setOnClickListener(this);
            mOpusRecommendTv.setOnClickListener(this);
            mOpusNearbyTv.setOnClickListener(this);

            // Each new tab holder starts on FOLLOWING, which also clears noMoreData and tells the
            // listener, so creating this row sends an onShowOpus callback when a listener is set.
            onShowOpus(OpusType.FOLLOWING);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_opus_tab_follow :
                    onShowOpus(OpusType.FOLLOWING);
                    break;
                case R.id.home_opus_tab_being:
                    onShowOpus(OpusType.BEING);
                    break;
                case R.id.home_opus_tab_recommend :
                    onShowOpus(OpusType.RECOMMEND);
                    break;
                case R.id.home_opus_tab_nearby:
                    onShowOpus(OpusType.NEARBY);
                    break;
            }
        }

        private void onShowOpus(OpusType opusType) {
            // Exactly one tab ends up selected, the one matching opusType.
            mOpusFollowTv.setSelected(opusType == OpusType.FOLLOWING);
            mOpusBeingTv.setSelected(opusType == OpusType.BEING);
            mOpusRecommendTv.setSelected(opusType == OpusType.RECOMMEND);
            mOpusNearbyTv.setSelected(opusType == OpusType.NEARBY);

            //切换类型后重新显示有更多数据
            noMoreData = false;
            // The listener is told after the tabs update, so the new type already shows as
            // selected.
            if(clickListener != null && clickListener.get() != null) {
                clickListener.get().onShowOpus(opusType);
            }
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemLayout;
        private ProgressBar loadingPb;
        private TextView noMoreTv;

        private LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingPb = itemView.findViewById(R.id.home_load_more_loading);
            noMoreTv = itemView.findViewById(R.id.home_load_more_end);
        }
    }

    private class OpusItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView image;
        private TextView topic;
        private TextView content;
        private ImageView authorIconIv;
        private TextView authorNameTv;
        private ImageView favorite;

        private OpusItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.home_opus_item_image);
            topic = itemView.findViewById(R.id.home_opus_item_topic);
            content = itemView.findViewById(R.id.home_opus_item_content);
            itemLayout = itemView.findViewById(R.id.home_opus_item_layout);
            authorIconIv = itemView.findViewById(R.id.home_opus_item_icon);
            authorNameTv = itemView.findViewById(R.id.home_opus_item_name);
            favorite = itemView.findViewById(R.id.home_opus_item_favorite);
            // The whole card and the favorite icon share one handler; the listener tells them
            // apart by the view it receives.
            itemLayout.setOnClickListener(this);
            favorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null && clickListener.get() != null) {
                int position = getAdapterPosition();
                // Converts to the opus list index, e.g. adapter position 7 gives index 2; if the
                // holder has no adapter position (-1), the listener receives -6.
                clickListener.get().onItemClick(view, position - HEADER_TYPE_SIZE);
            }
        }
    }

    private class CarouselViewHolder extends RecyclerView.ViewHolder implements BaseSliderView.OnSliderClickListener {
        /**
         * Bundle key under which each slide stores its CarouselBean for the click handler.
         */
        private static final String SLIDER_EXTRA_KEY = "extra";

        private ViewGroup itemLayout;
        private SliderLayout mCarouselSlider;
        private RecyclerView mCarouselRecycler;

        /**
         * Set after the first showCarousel and never cleared, so each holder fills its carousel
         * once.
         */
        private boolean mShowing = false;
        private CarouselLayoutAdapter mCarouselLayoutAdapter;
        private CarouselLayoutManager mCarouselLayoutManager;

        private CarouselViewHolder(View itemView) {
            super(itemView);
            mCarouselSlider = (SliderLayout) itemView.findViewById(R.id.home_carousel_slider);
            mCarouselRecycler = (RecyclerView) itemView.findViewById(R.id.home_carousel_recycler);
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {
            // The tap is handled only when EventUtil.isFastDoubleClick returns true; the tapped
            // bean is read back from the slide's bundle.
            if(EventUtil.isFastDoubleClick()) {
                CarouselBean carousel = (CarouselBean) slider.getBundle().get(SLIDER_EXTRA_KEY);
                clickListener.get().onCarouselClick(carousel);
            }
        }

        private boolean isShowing() {
            return mShowing;
        }

        private void showCarousel(Context context) {
            Log.i(TAG, "Show carousel");

            if(mHomeViewModel.getCarouselList() == null) {
                return;
            }
            // Which carousel view gets filled depends on each one's visibility as set in the
            // layout; both are filled when both are visible.
            if(mCarouselSlider.getVisibility() == View.VISIBLE) {
                showCarouselSlider(context);
            }
            if(mCarouselRecycler.getVisibility() == View.VISIBLE) {
                showCarouselRecycler(context);
            }
            mShowing = true;
        }

        private void showCarouselSlider(Context context) {
            // Clearing first keeps a repeated call from adding duplicate slides.
            mCarouselSlider.removeAllSliders();
            for (CarouselBean carousel : mHomeViewModel.getCarouselList()) {
                TextSliderView sliderView = new TextSliderView(context);
                sliderView.description(carousel.getTitle());
                sliderView.image(carousel.getImageUrl());
                sliderView.setOnSliderClickListener(this);

                // Each slide gets its own bundle holding its bean, which is how onSliderClick
                // recovers which carousel item was tapped.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putParcelable(SLIDER_EXTRA_KEY, carousel);
                mCarouselSlider.addSlider(sliderView);
            }

            mCarouselSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mCarouselSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mCarouselSlider.setCustomAnimation(new DescriptionAnimation());
            // Slides advance every CAROUSEL_INTERVAL_TIME, 4000 ms.
            mCarouselSlider.setDuration(CAROUSEL_INTERVAL_TIME);
            mCarouselSlider.setPresetTransformer(SliderLayout.Transformer.Foreground2Background);

        }

        private void showCarouselRecycler(Context context) {
            if(context == null) {
                return;
            }
            mCarouselLayoutAdapter = new CarouselLayoutAdapter(context, mHomeViewModel.getCarouselList());
            // Tapping the item at the layout manager's last visible position reports that carousel
            // item; tapping any other item only scrolls it into place.
            mCarouselLayoutAdapter.setOnItemClickListener(new CarouselLayoutAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if(mCarouselLayoutManager == null) {
                        return;
                    }
                    if(mCarouselLayoutManager.findLastVisibleItemPosition() == pos) {
                        clickListener.get().onCarouselClick(mHomeViewModel.getCarouselList().get(pos));
                    } else {
                        ScrollHelper.smoothScrollToTargetView(mCarouselRecycler, view);
                    }
                }
            });
            // The adapter is attached before the layout manager, and initCarouseLayoutManager must
            // run after the manager is set because it configures it and scrolls the recycler.
            mCarouselRecycler.setAdapter(mCarouselLayoutAdapter);
            mCarouselLayoutManager = new CarouselLayoutManager(context);
            mCarouselRecycler.setLayoutManager(mCarouselLayoutManager);

            initCarouseLayoutManager();
        }

        private void initCarouseLayoutManager() {

            mCarouselLayoutManager.setItemSpace(930);
            mCarouselLayoutManager.setMinScale(0.5f);
            mCarouselLayoutManager.setMoveSpeed(1.0f);

            // Starts the carousel at item 5, before infinite scrolling is switched on.
            mCarouselRecycler.scrollToPosition(5);

            mCarouselLayoutManager.setInfinite(true);

            CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
            // A RecyclerView holds only one fling listener, so any earlier one is cleared before
            // the snap helper attaches its own.
            mCarouselRecycler.setOnFlingListener(null);
            centerSnapHelper.attachToRecyclerView(mCarouselRecycler);
        }

        private void autoScrollToNext() {
            if(mCarouselRecycler.getVisibility() != View.VISIBLE) {
                return;
            }
            if (mCarouselLayoutManager == null)
                return;
            // Wraps to the first item after the last: with 5 items and current position 4, the
            // next is (4 + 1) % 5 = 0.
            int nextPos = (mCarouselLayoutManager.getCurrentPosition() + 1) % mCarouselLayoutManager.getItemCount();
            mCarouselRecycler.smoothScrollToPosition(nextPos);
        }
    }

    private class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, com.obdedex.shici.listener.OnItemClickListener {
        private ViewGroup itemLayout;
        private RecyclerView mEventRv;
        private HomeEventAdapter mEventAdapter;

        private EventViewHolder(View itemView) {
            super(itemView);
            mEventRv = (RecyclerView) itemView.findViewById(R.id.home_poetry_events_rv);
            View moreEventTv = itemView.findViewById(R.id.home_poetry_events_tv);
            moreEventTv.setOnClickListener(this);
        }

        private void showEvent(Context context) {
            // The inner adapter and horizontal layout are created on the first bind only; later
            // binds just redraw the existing adapter.
            if(mEventAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mEventRv.setLayoutManager(layoutManager);
                mEventAdapter = new HomeEventAdapter(mHomeViewModel.getEventList());
                mEventRv.setAdapter(mEventAdapter);
                mEventAdapter.setOnItemClickListener(this);
            } else {
                mEventAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Event items pass their position in the event list, which can equal the values other
            // rows send, so only the view argument tells the sources apart.
            if(clickListener.get() != null) {
                clickListener.get().onItemClick(view, position);
            }
        }

        @Override
        public void onClick(View view) {
            if(clickListener.get() != null) {
                // The more-events view reports VIEW_TYPE_EVENT (1) as its position, the event
                // row's fixed position.
                clickListener.get().onItemClick(view, VIEW_TYPE_EVENT);
            }
        }
    }

    private class AuthorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, com.obdedex.shici.listener.OnItemClickListener {
        private ViewGroup itemLayout;
        private RecyclerView mAuthorRv;
        private HomeAuthorAdapter mAuthorAdapter;

        private AuthorViewHolder(View itemView) {
            super(itemView);
            mAuthorRv = (RecyclerView) itemView.findViewById(R.id.home_author_recommend_rv);
            View moreAuthorTv = itemView.findViewById(R.id.home_author_recommend_tv);
            moreAuthorTv.setOnClickListener(this);
        }

        private void showAuthor(Context context) {
            // Same once-only setup as the event row, using the author list and the application
            // context.
            if(mAuthorAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mAuthorRv.setLayoutManager(layoutManager);
                mAuthorAdapter = new HomeAuthorAdapter(context, mHomeViewModel.getAuthorList());
                mAuthorRv.setAdapter(mAuthorAdapter);
                mAuthorAdapter.setOnItemClickListener(this);
            } else {
                mAuthorAdapter.notifyDataSetChanged();
            }
        }

        private void notifyDataSetChanged() {
            if(mAuthorAdapter != null) {
                mAuthorAdapter.notifyDataSetChanged();
            }
        }

        private void updateFollow(int position, int follow) {
            if(mAuthorAdapter != null) {
                mAuthorAdapter.updateFollow(position, follow);
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Author items pass their position in the inner author list, not an adapter position.
            if(clickListener.get() != null) {
                clickListener.get().onItemClick(view, position);
            }
        }

        @Override
        public void onClick(View view) {
            if(clickListener.get() != null) {
                // The more-authors view reports VIEW_TYPE_AUTHOR (2), the author row's fixed
                // position.
                clickListener.get().onItemClick(view, VIEW_TYPE_AUTHOR);
            }
        }
    }

}
