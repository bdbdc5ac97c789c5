/*
 * Shows one author's profile page: a header with avatar, nickname, counts and a follow or message
 * area, and a paged list of that author's works. The author id from the launching intent goes into
 * AuthorHomepageViewModel, whose LiveData streams drive every header view and the list adapter.
 * The adapter and the view model share a single list of works, so the view model changes it and
 * the activity only sends change notices. onResume refreshes the author and works and replays
 * saved collect and praise states into that list. Sharing first checks the avatar URL on a worker
 * thread, then a Handler opens the share dialog on the main thread.
 */
package com.obdedex.shici.ui.author;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.obdedex.shici.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorOpusAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.repository.AuthorRepository;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.city.MapShowActivity;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.ConfirmDialog;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.viewmodel.AuthorHomepageViewModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 描述：用户首页
 */
public class AuthorHomepageActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Used as the log tag and as the fragment tag for the unfollow confirm dialog.
     */
    private static final String TAG = "AuthorHomepageActivity";
    /**
     * Intent extra key, written by start and read by initData and onNewIntent.
     */
    private static final String KEY_AUTHOR_ID = "AuthorId";
    private ImageView mShareIv;
    private RoundImageView mIconIv;
    private TextView mNickNameTv;
    private TextView mOpusesCountTv;
    private TextView mFollowBtn;
    private TextView mFollowingCountTv;
    private TextView mFansCountTv;
    private RecyclerView mOpusRv;
    /**
     * Author id from the intent; a value of 0 or less makes the activity finish.
     */
    private int mAuthorId;
    private AuthorHomepageViewModel mViewModel;
    private AuthorOpusAdapter mAuthorOpusAdapter;
    private LinearLayout mOperatorGroup;
    private TextView mMessageBtn;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private TextView toolbarNickname;
    /**
     * True when the shown author is the signed-in user; set once in initView and used to choose
     * the owner or visitor layout and click rules.
     */
    private boolean isOwner;
    private ImageView mAddOpusBtn;
    /**
     * Made while the activity is being built on the main thread, so its messages are handled on
     * that thread even when sent from the share worker thread.
     */
    private AuthorHomePageHandler mAuthorHomePageHandler = new AuthorHomePageHandler(this);
    /**
     * Message sent when the avatar URL answered 200, so the share uses the author's own avatar.
     */
    private static final int MESSAGE_SHOW_SHARE_DIALOG = 1001;
    /**
     * Message sent when the probe failed or returned another status, so the share uses a fixed
     * default image.
     */
    private static final int MESSAGE_SHOW_SHARE_DIALOG_DEFAULT_ICON = 1002;
    /**
     * Belongs to this activity instance. The handler reads it when the share dialog opens. It is
     * cleared when the author has no avatar.
     */
    private String mIconURL;

    /**
     * Launches this page for authorId; callers should pass a positive id, since initData finishes
     * the page otherwise.
     */
    public static void start(Context context, int authorId) {
        Intent intent = new Intent(context, AuthorHomepageActivity.class);
        intent.putExtra(KEY_AUTHOR_ID, authorId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_homepage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles a new intent delivered to this existing instance: a non-null intent with a bad id
     * closes the page, and a good id is passed to the current view model.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null) {
            return;
        }
        mAuthorId = intent.getIntExtra(KEY_AUTHOR_ID, 0);
        if (mAuthorId <= 0) {
            finish();
        } else {
            mViewModel.setAuthorId(mAuthorId);
        }
    }

    /**
     * Gets the view model and reads the author id; only a positive id stamps a fresh avatar
     * signature and loads the view model, and any other id finishes the page.
     */
    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(AuthorHomepageViewModel.class);
        mAuthorId = getIntent().getIntExtra(KEY_AUTHOR_ID, 0);
        if (mAuthorId <= 0) {
            finish();
        } else {
            // Stores the current time as this author's avatar signature, which the icon observer
            // passes to Glide as its cache key, so each open of the page fetches the avatar again.
            AuthorRepository.getInstance(this)
                    .updateAvatarSignature(mAuthorId, System.currentTimeMillis());
            mViewModel.setAuthorId(mAuthorId);
        }

    }

    @Override
    protected void initView() {
        // Compares with the signed-in user's id; this must run after initData so that mAuthorId is
        // already set.
        isOwner = mAuthorId == UserInfoRepository.getInstance(this).getUserId();
        mShareIv = findViewById(R.id.author_homepage_share_iv);
        mIconIv = findViewById(R.id.author_homepage_icon_iv);
        mNickNameTv = findViewById(R.id.author_homepage_nickname_tv);
        mFollowingCountTv = findViewById(R.id.author_homepage_follow_count);
        mFansCountTv = findViewById(R.id.author_homepage_fans_count);
        mOpusesCountTv = findViewById(R.id.author_homepage_opus_count);
        mFollowBtn = findViewById(R.id.author_homepage_follow_btn);
        mMessageBtn = findViewById(R.id.author_homepage_message_btn);
        mOperatorGroup = findViewById(R.id.author_homepage_operator_layout);
        appBar = findViewById(R.id.author_homepage_app_bar);
        collapsingToolbarLayout = findViewById(R.id.author_homepage_collapsing_toolbar);
        toolbar = findViewById(R.id.author_homepage_toolbar);
        toolbarNickname = findViewById(R.id.author_homepage_toolbar_nickname);
        mAddOpusBtn = findViewById(R.id.author_homepage_add_iv);
        mOpusRv = findViewById(R.id.author_homepage_opus_rv);
        mOpusRv.setLayoutManager(new LinearLayoutManager(this));
        // Hands the view model's own list to the adapter, so the notify calls elsewhere show
        // changes the view model makes to that list.
        mAuthorOpusAdapter = new AuthorOpusAdapter(this, mViewModel.getOpusesList());
        mAuthorOpusAdapter.setOnItemClickListener(this);
        mOpusRv.setAdapter(mAuthorOpusAdapter);
        // Requests the next page once scrolling stops at the bottom; canScrollVertically(1) is
        // false only when the list cannot move down any further.
        mOpusRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!mOpusRv.canScrollVertically(1)) {
                        mViewModel.loadMore(getApplicationContext());
                    }
                }
            }
        });

        // The owner sees the add button and no follow or message buttons; a visitor sees the
        // opposite.
        if (isOwner) {
            mOperatorGroup.setVisibility(View.GONE);
            mAddOpusBtn.setVisibility(View.VISIBLE);
        } else {
            mOperatorGroup.setVisibility(View.VISIBLE);
            mAddOpusBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets click listeners and scroll behaviour, then binds every view model stream to its views;
     * it relies on initView having found the views and set isOwner.
     */
    @Override
    protected void initEvent() {
        findViewById(R.id.author_homepage_back).setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        if (isOwner) {
            // Count labels get the content colour on the owner's page, where they open lists, and
            // the gray colour for visitors, where tapping them does nothing.
            mFollowingCountTv.setTextColor(getResources().getColor(R.color.app_text_color_content));
            mFansCountTv.setTextColor(getResources().getColor(R.color.app_text_color_content));
        } else {
            mFollowingCountTv.setTextColor(getResources().getColor(R.color.app_text_color_gray));
            mFansCountTv.setTextColor(getResources().getColor(R.color.app_text_color_gray));
        }
        mFollowingCountTv.setOnClickListener(this);
        mFansCountTv.setOnClickListener(this);
        mOpusesCountTv.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mAddOpusBtn.setOnClickListener(this);
        // The offset is 0 when fully expanded and becomes more negative as the bar collapses.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int height = getResources().getDimensionPixelSize(R.dimen.app_status_bar_height);
                // Exact equality holds only at full collapse; for example, an app bar of 600 px,
                // status bar of 60 and toolbar of 150 collapse at |i| = 390, which shows the
                // toolbar nickname and the solid scrim.
                if(Math.abs(i) == appBar.getHeight() - height - toolbar.getHeight()) {
                    //Collapsed
                    toolbarNickname.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setContentScrimResource(R.color.app_title_bg);
                } else {
                    //Expand
                    toolbarNickname.setVisibility(View.INVISIBLE);
                    collapsingToolbarLayout.setContentScrimResource(R.color.transparent);
                }
            }
        });
        // Owner only: hides the add button while the list scrolls toward later items and shows it
        // again on scrolling back; dy == 0 events change nothing.
        mOpusRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy != 0 && isOwner) {
                    if(dy > 0) {
                       //向上滑动
                        if(mAddOpusBtn.getVisibility() != View.INVISIBLE) {
                            mAddOpusBtn.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        //向下滑动
                        if(mAddOpusBtn.getVisibility() != View.VISIBLE) {
                            mAddOpusBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // An empty URL clears mIconURL, so sharing falls back to the default image, and shows the
        // built-in icon.
        mViewModel.getIconUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                if(TextUtils.isEmpty(url)) {
                    mIconURL = null;
                    mIconIv.setImageResource(R.mipmap.me_user_default_icon);
                } else {
                    mIconURL = url;
                    // The signature stored in initData becomes Glide's cache key, so the avatar is
                    // fetched again instead of taken from an old cache entry.
                    String signature = AuthorRepository.getInstance(getBaseContext()).getAvatarSignature(mAuthorId);
                    Glide.with(mIconIv).load(url).signature(new ObjectKey(signature)).
                            placeholder(R.mipmap.me_user_default_icon).into(mIconIv);
                }

            }
        });

        mViewModel.getAuthorStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(@Nullable ResponseStatus status) {
                // Only a network error is reported; every other author status is ignored here.
                if(status == ResponseStatus.NETWORK_ERROR) {
                    showToast(R.string.app_error_network);
                }
            }
        });

        mViewModel.getNickName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String nickName) {
                mNickNameTv.setText(nickName);
                toolbarNickname.setText(nickName);
            }
        });

        mViewModel.getOpusesCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // The count is put into a format string resource; the same pattern is used for the
                // following and fans counts below.
                String text = String.format(getString(R.string.author_opus_count), integer.toString());
                mOpusesCountTv.setText(text);
            }
        });

        mViewModel.getFollowingCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                String text = String.format(getString(R.string.author_following_count), integer.toString());
                mFollowingCountTv.setText(text);
            }
        });

        mViewModel.getFansCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                String text = String.format(getString(R.string.author_fans_count), integer.toString());
                mFansCountTv.setText(text);
            }
        });

        // Each follow result closes the progress dialog; a status of 1 marks the button as
        // selected and labels it as following, and any other value shows the follow label.
        mViewModel.getFollowStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                dismissExecutingDialog();
                mFollowBtn.setSelected(status == 1);
                if(status == 1) {
                    mFollowBtn.setText(R.string.author_following);
                } else {
                    mFollowBtn.setText(R.string.author_follow);
                }
            }
        });

        // A null bean means the collect request failed; otherwise the view model applies the new
        // status and returns the row position, or a negative value when the work is not in the
        // list.
        mViewModel.getCollectLiveData().observe(this, new Observer<SetCollectionModel.CollectionResultBean>() {
            @Override
            public void onChanged(@Nullable SetCollectionModel.CollectionResultBean bean) {
                dismissExecutingDialog();
                if (bean != null) {
                    int pos = mViewModel.updateCollection(bean.getArticleId(), bean.getCollectionStatus());
                    if (pos >= 0) {
                        mAuthorOpusAdapter.notifyItemChanged(pos);
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });

        // Return code "105" shows the already-praised toast, but a body that is present is still
        // applied to the list row.
        mViewModel.getPraiseLiveData().observe(this, new Observer<SetPraiseModel>() {
            @Override
            public void onChanged(@Nullable SetPraiseModel model) {
                dismissExecutingDialog();
                if (model != null) {
                    if ("105".equals(model.getReturnCode())) {
                        showToast(R.string.opus_already_praise);
                    }
                    if (model.getBody() != null) {
                        int pos = mViewModel.updatePraise(model.getBody().getArticleId(), model.getBody().getPraiseStatus());
                        if (pos >= 0) {
                            mAuthorOpusAdapter.notifyItemChanged(pos);
                        }
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });

        // SUCCESS redraws the whole list after a page load; NONE marks the adapter as having no
        // more data, so paging stops.
        mViewModel.getOpusStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(@Nullable ResponseStatus responseStatus) {
                if (responseStatus == ResponseStatus.SUCCESS) {
                    if (mAuthorOpusAdapter != null) {
                        mAuthorOpusAdapter.notifyDataSetChanged();
                    }
                }
                if (responseStatus == ResponseStatus.NONE) {
                    if (mAuthorOpusAdapter != null) {
                        mAuthorOpusAdapter.setNoMoreData(true);
                        mAuthorOpusAdapter.notifyNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Runs on every return to the page, so the header and works are reloaded and changes made on
     * other pages appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the repository reports that works changed, the shared list is cleared and the
        // no-more flag is reset, so the refresh below starts again from an empty list.
        if (OpusRepository.getInstance(this).isOpusChanged()) {
            if (!ListUtils.isEmpty(mViewModel.getOpusesList())) {
                mViewModel.getOpusesList().clear();
                if (mAuthorOpusAdapter != null) {
                    mAuthorOpusAdapter.setNoMoreData(false);
                    mAuthorOpusAdapter.notifyDataSetChanged();
                }
            }
        }
        // Both refreshes are sent before the sync loops; the loops change only rows already in the
        // list.
        mViewModel.refreshAuthorInfo(this);
        mViewModel.refreshAuthorOpuses(this);
        // Each stored collection state is applied to the matching row; a null status or a negative
        // position skips that key.
        Set<String> collectionSync = OpusRepository.getInstance(this).getCollectionSyncKeys();
        Iterator<String> collectionKeys = collectionSync.iterator();
        String articleId;
        while (collectionKeys.hasNext()) {
            articleId = collectionKeys.next();
            Integer status = OpusRepository.getInstance(this).getCollectionStatus(articleId);
            if (status != null) {
                int pos = mViewModel.updateCollection(articleId, status);
                if (pos >= 0) {
                    mAuthorOpusAdapter.notifyItemChanged(pos);
                }
            }
        }

        // Same replay for praise states, reusing the articleId variable from the collection loop.
        Set<String> praiseSync = OpusRepository.getInstance(this).getPraiseSyncKeys();
        Iterator<String> praiseKeys = praiseSync.iterator();
        while (praiseKeys.hasNext()) {
            articleId = praiseKeys.next();
            Integer status = OpusRepository.getInstance(this).getPraiseStatus(articleId);
            if (status != null) {
                int pos = mViewModel.updatePraise(articleId, status);
                if (pos >= 0) {
                    mAuthorOpusAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * Add, message and follow actions require a login; the count labels open lists only on the
     * owner's page, and the works count only logs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_homepage_back:
                finishWithAnim();
                break;
            case R.id.author_homepage_share_iv:
                goShare();
                break;
            case R.id.author_homepage_add_iv:
                if(isLogin()) {
                    OpusEditActivity.start(this, "");
                }
                break;
            case R.id.author_homepage_message_btn:
                if(isLogin()) {
                    showToast(R.string.app_function_not_available);
                }
                break;
            case R.id.author_homepage_opus_count:
                Log.i(TAG, "opus count:" + mOpusesCountTv.getText());
                break;
            case R.id.author_homepage_fans_count:
                // The list type is 3 when sent from the fans count and 2 when sent from the
                // following count.
                if(mAuthorId == UserInfoRepository.getInstance(this).getUserId()) {
                    //自己主页才需要点击此按钮
                    Intent intent = new Intent(this, AuthorListActivity.class);
                    intent.putExtra("AuthorType", 3);
                    startActivityWithAnim(intent);
                }
                break;
            case R.id.author_homepage_follow_count:
                if(mAuthorId == UserInfoRepository.getInstance(this).getUserId()) {
                    //自己主页才需要点击此按钮
                    Intent intent = new Intent(this, AuthorListActivity.class);
                    intent.putExtra("AuthorType", 2);
                    startActivityWithAnim(intent);
                }
                break;
            case R.id.author_homepage_follow_btn:
                if(isLogin()) {
                    // A current status of 1 asks for confirmation before unfollowing; a null or
                    // any other status sends the follow request at once, with the progress dialog
                    // shown.
                    if (mViewModel.getFollowStatus().getValue() != null && mViewModel.getFollowStatus().getValue() == 1) {
                        removeFollowingDialog();
                    } else {
                        showExecutingDialog();
                        mViewModel.setFollow(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the nickname in the confirm message; only the positive button sends the unfollow
     * request, and every button closes the dialog.
     */
    private void removeFollowingDialog() {
        String msg = String.format(getString(R.string.author_remove_following_confirm), mNickNameTv.getText());
        ConfirmDialog dialog = new ConfirmDialog(msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showExecutingDialog();
                            mViewModel.setFollow(AuthorHomepageActivity.this);
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Handles taps inside a list row; a position with no work is logged and ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        AuthorOpusBean opusBean = mViewModel.getOpusByPos(position);
        if (opusBean == null) {
            Log.w(TAG, "Unknown error, opusBean is null");
            return;
        }
        ArrayList<String> imgUrls = new ArrayList<>();
        // The image URLs are collected before the switch, so each image case can pass them with
        // its 1-based index.
        addImageUrls(opusBean, imgUrls);
        switch (view.getId()) {
            case R.id.opus_item_reply:
                Log.i(TAG, "onReplyClick:" + position);
                break;
            case R.id.opus_item_star:
                if (isLogin()) {
                    showExecutingDialog();
                    // Sends the inverted current status; the reply comes back through the collect
                    // observer, which closes the progress dialog.
                    int status = CommonUtils.getInverseStatus(opusBean.getCollectionStatus());
                    mViewModel.setCollectionOpus(this, opusBean.getArticleId(), status);
                }
                break;
            case R.id.opus_item_favorite:
                if (isLogin()) {
                    showExecutingDialog();
                    int status = CommonUtils.getInverseStatus(opusBean.getPraiseStatus());
                    mViewModel.setPraiseOpus(this, opusBean.getArticleId(), status);
                }
                break;
            case R.id.opus_item_layout:
                OpusDetailActivity.start(this, mViewModel.getOpusIdByPos(position));
                break;
            case R.id.opus_item_image1:
                showOpusPhotoList(view, imgUrls, 1);
                break;
            case R.id.opus_item_image2:
                showOpusPhotoList(view, imgUrls, 2);
                break;
            case R.id.opus_item_image3:
                showOpusPhotoList(view, imgUrls, 3);
                break;
            case R.id.opus_item_image4:
                showOpusPhotoList(view, imgUrls, 4);
                break;
            case R.id.opus_item_location:
                // Opens the map only when both latitude and longitude are strictly positive; zero
                // or negative coordinates do nothing.
                if (opusBean.getLatitude() > 0 &&
                        opusBean.getLongtitude() > 0) {
                    LatLng latLng = new LatLng(opusBean.getLatitude(), opusBean.getLongtitude());
                    MapShowActivity.start(this, opusBean.getLocationName(), latLng);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the loading dialog and probes the avatar on a new thread, because the network call
     * cannot run on the main thread.
     */
    private void goShare() {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null mIconURL makes new URL throw MalformedURLException, which lands in
                    // the catch below and picks the default image.
                    canGetPicture(mIconURL);
                } catch (Exception e) {
                    Log.d(TAG, "Exception,showShareDefaultIcon");
                    // Every path waits 600 ms before the dialog, and the handler closes the
                    // loading dialog when the message arrives.
                    mAuthorHomePageHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_SHARE_DIALOG_DEFAULT_ICON, 600);
                }

            }
        }).start();
    }

    /**
     * Builds the share with the nickname as the title, the author's page as both title URL and
     * URL, and iconUrl as the image.
     */
    private void showShareWeb(String iconUrl) {
        // The author id is added to the end of the page address.
        String titleUrl = "http://www.poem-site.example/PoemServer/page/userArticleList?userId=" + mAuthorId;
        final String webTitle = mNickNameTv.getText().toString();
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间和QQ使用
        oks.setTitle(webTitle);
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl(titleUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(titleUrl);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        // 在启用QQ空间分享时，如果要分享网络图片，则设置imageUrl参数代替imagePath参数
        oks.setImageUrl(iconUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // Sets empty body text for all platforms; the callback below replaces it for one platform
        // only.
        oks.setText("");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only for the platform with this exact name is the body set to the nickname plus
                // a fixed suffix.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(webTitle + "\u8bd7\u8f91");
                }
            }
        });
        // 将快捷分享的操作结果将通过OneKeyShareCallback回调
        oks.setCallback(new PlatformActionListener() {
            // Logs each completed share, and only the same named platform also shows a success
            // toast.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("ShareApp", "Share opus, platform:" + platform.getName());
                if ("SinaWeibo".equals(platform.getName())) {
                    showLongToast(R.string.share_success);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Throws IOException on connect failure or timeout. The 3000 ms limit covers both connecting
     * and reading. The connection is disconnected when the probe ends.
     */
    public void canGetPicture(final String imgUrl) throws IOException {
        // Called on the share worker thread; every result, including a non-200 reply, ends in
        // exactly one delayed message to the handler.
        URL url = new URL(imgUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            con.setRequestMethod("GET");
            // Only HTTP 200 counts as a usable avatar; redirects and errors fall back to the
            // default image.
            if (con.getResponseCode() == 200) {
                mAuthorHomePageHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_SHARE_DIALOG, 600);
                Log.d(TAG, "showShareIconIv");
            } else {
                Log.d(TAG, "showShareDefaultIcon");
                mAuthorHomePageHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_SHARE_DIALOG_DEFAULT_ICON, 600);
            }
        } finally {
            con.disconnect();
        }
    }

    /**
     * Static, with a weak reference, so a delayed share message does not keep a closed activity
     * alive.
     */
    private static class AuthorHomePageHandler extends Handler {
        private WeakReference<AuthorHomepageActivity> mActivity;

        AuthorHomePageHandler(AuthorHomepageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthorHomepageActivity activity = mActivity.get();
            // Drops the message when the activity has been collected or is finishing, so no dialog
            // is shown for a page that is closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            // Both message types close the loading dialog first, then open the share with the
            // avatar or with the fixed default image.
            if (msg.what == MESSAGE_SHOW_SHARE_DIALOG) {
                activity.dismissLoadingDialog();
                // Reads this activity's URL at delivery time, not the value that was probed.
                activity.showShareWeb(activity.mIconURL);
            } else if (msg.what == MESSAGE_SHOW_SHARE_DIALOG_DEFAULT_ICON) {
                activity.dismissLoadingDialog();
                activity.showShareWeb("https://cdn.poem-site.example/avatar/profile_photo.jpg");
            }
        }
    }

}
