/*
 * Shows one article with its paged comment list and lets the user comment, reply, praise, collect,
 * delete, edit and share it; it also holds code for a patch video ad with a countdown overlay.
 * initData reads the article id and creates the view model, initView binds the adapter to the view
 * model's comment list, and initEvent observes the view model's live data so each network result
 * updates the adapter, dialogs and OpusRepository. mCurrentPosition carries the tapped comment
 * from the reply tap to publishComment. Sharing goes through a delayed message to a weakly held
 * handler that writes a snapshot file and then opens the share sheet.
 */
package com.obdedex.shici.ui.author;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.obdedex.shici.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.amap.api.maps.model.LatLng;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.nativevideo.PatchVideoNative;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.OpusDetailAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AuthorCommentBean;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.DataConstants;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.city.MapShowActivity;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.EventUtil;
import com.obdedex.shici.view.ConfirmDialog;
import com.obdedex.shici.viewmodel.OpusDetailViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class OpusDetailActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener {

    private static final String TAG = "AuthorOpusDetail";

    private TextView mTitleTv;
    private ImageView mShareIv;
    private RecyclerView mCommentsRv;
    private ViewGroup mInputLayout;
    private EditText mInputTextEdt;
    private TextView mInputOkTv;
    private ImageView mBackIv;

    private OpusDetailViewModel mViewModel;
    private OpusDetailAdapter mOpusDetailAdapter;

    /**
     * Index into the view model's comment list that the next published text replies to; -1 means
     * the text is a comment on the article itself.
     */
    private int mCurrentPosition = -1;

    private static final int MESSAGE_SHOW_SHARE_DIALOG = 1001;
    /**
     * Holds the activity only through a WeakReference, so a pending delayed share message does not
     * keep a finished activity reachable.
     */
    private OpusDetailHandler handler = new OpusDetailHandler(this);

    /**
     * Launches the screen with the article id as the "articleId" extra; initData finishes the
     * activity when that extra is missing or empty.
     */
    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, OpusDetailActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mViewModel is assigned in initData, so loading starts here only if that has already run.
        // When it has, the detail request and the first comment page are both issued, and the
        // loading dialog stays up until the detail observer dismisses it.
        if (mViewModel != null) {
            showLoadingDialog();
            mViewModel.refreshOpusDetail(this);
            mViewModel.loadComment();   //加载评论
        }
        // Keeps the screen on while this activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {
        String articleId = getIntent().getStringExtra("articleId");    // 获取交互数据
        mViewModel = ViewModelProviders.of(this).get(OpusDetailViewModel.class);    // 获取ViewModel类
        // An empty id finishes the screen. mViewModel is still created, so later calls on it do
        // not hit null.
        if (!TextUtils.isEmpty(articleId)) mViewModel.setArticleId(articleId);
        else finish();
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.author_opus_back_iv);
        mTitleTv =  findViewById(R.id.author_opus_title_tv);
        mShareIv = findViewById(R.id.author_opus_share_iv);
        mCommentsRv = findViewById(R.id.author_opus_comments_rv);
        mInputLayout = findViewById(R.id.input_layout);
        mInputTextEdt = findViewById(R.id.input_text_edt);
        mInputOkTv = findViewById(R.id.input_ok_tv);

        // 设置适配器
        mOpusDetailAdapter = new OpusDetailAdapter(this, mViewModel.getArticleId(), mViewModel.getCommentList());
        mCommentsRv.setLayoutManager(new LinearLayoutManager(this));
        mCommentsRv.setAdapter(mOpusDetailAdapter);
        mCommentsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list cannot move further down.
                // Together with the idle state, this requests the next page once scrolling stops
                // at the bottom.
                if (newState==RecyclerView.SCROLL_STATE_IDLE && !mCommentsRv.canScrollVertically(1) && mViewModel!=null) {
                    mViewModel.loadComment();   //加载更多评论
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mInputOkTv.setOnClickListener(this);
        mOpusDetailAdapter.setOnItemClickListener(this);

        // 观测文章评论加载状态
        mViewModel.getArticleStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Only SUCCESS and NONE are handled here. SUCCESS pushes the current comment list
                // to the adapter and NONE marks the end of paging; any other status leaves the
                // list as it is.
                if (responseStatus == ResponseStatus.SUCCESS && mOpusDetailAdapter!=null) {
                    // 加载更多（或刷新）评论
                    mOpusDetailAdapter.setCommentList(mViewModel.getCommentList());
                }
                if (responseStatus == ResponseStatus.NONE && mOpusDetailAdapter!=null) {
                    // 没有更多数据
                    mOpusDetailAdapter.setNoMoreData(true);
                }
            }
        });
        // 添加删除自己文章事件
        mViewModel.getDeleteArticleStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Any status other than SUCCESS, including a null value, is reported as a failed
                // delete. In both branches the executing dialog shown by removeArticleDialog is
                // dismissed.
                if (responseStatus==ResponseStatus.SUCCESS) {
                    Log.i(TAG, "删除成功");
                    showToast(R.string.opus_delete_successful);
                    // Flags the opus data as changed so a list elsewhere can refresh before this
                    // screen finishes.
                    OpusRepository.getInstance(OpusDetailActivity.this).setOpusChanged();   //为刷新opus列表
                    dismissExecutingDialog();
                    finishWithAnim();
                }
                else {
                    dismissExecutingDialog();
                    showToast(R.string.opus_delete_fail);
                }
            }
        });
        // 获取文章详情
        mViewModel.getArticleDetailLiveData().observe(this, new Observer<AuthorOpusBean>() {
            @Override
            public void onChanged(AuthorOpusBean articleDetailBean) {
                // Ends the loading dialog started in onCreate or by the share tap, then hands the
                // bean to the adapter.
                dismissLoadingDialog();
                mOpusDetailAdapter.setArticleDetailBean(articleDetailBean);
            }
        });
        // 添加评论评论 回复
        mViewModel.getCommentReplyResult().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                if (responseStatus==ResponseStatus.SUCCESS) {
                    // The no-more-data flag is cleared before forceLoadComment so that paging can
                    // run again after the new comment changes the list.
                    if (mOpusDetailAdapter!=null) mOpusDetailAdapter.setNoMoreData(false);   //让能继续点加载更多
                    if (mViewModel!=null) mViewModel.forceLoadComment();
                    if (mOpusDetailAdapter!=null) mOpusDetailAdapter.notifyDataSetChanged();
                }
            }
        });
        // 添加用户回复评论的评论
        mViewModel.getSubCommentReplyResult().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                if (responseStatus==ResponseStatus.SUCCESS) {
                    // Same refresh sequence as for a top-level comment: re-enable paging, force a
                    // comment reload, then redraw.
                    if (mOpusDetailAdapter!=null) mOpusDetailAdapter.setNoMoreData(false);   //让能继续点加载更多
                    if (mViewModel!=null) mViewModel.forceLoadComment();
                    if (mOpusDetailAdapter!=null) mOpusDetailAdapter.notifyDataSetChanged();
                }
            }
        });
        // 点击赞
        mViewModel.getPraiseLiveData().observe(this, new Observer<SetPraiseModel>() {
            @Override
            public void onChanged(SetPraiseModel praiseModel) {
                // Dismisses the executing dialog started by the praise tap in onItemClick,
                // whatever the result. A null model is shown as a network error.
                dismissExecutingDialog();
                if (praiseModel != null) {
                    // Return code "105" only adds the already-praised toast. If a body is present,
                    // the adapter and repository are still updated from it.
                    if ("105".equals(praiseModel.getReturnCode())) {
                        showToast(R.string.opus_already_praise);
                    }
                    if (praiseModel.getBody() != null) {
                        mOpusDetailAdapter.updatePraise(praiseModel.getBody().getArticleId(), praiseModel.getBody().getPraiseStatus());
                        // Stores the new praise state in the repository as well, so other screens
                        // reading it see the same value.
                        OpusRepository.getInstance(getBaseContext()).putPraiseSync(praiseModel.getBody().getArticleId(), praiseModel.getBody().getPraiseStatus());
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
        // 点击收藏
        mViewModel.getCollectLiveData().observe(this, new Observer<SetCollectionModel.CollectionResultBean>() {
            @Override
            public void onChanged(SetCollectionModel.CollectionResultBean collectionResultBean) {
                // Mirrors the praise observer: dismiss the dialog, then update both the adapter
                // and the repository from the result, or show a network error on null.
                dismissExecutingDialog();
                if (collectionResultBean != null) {
                    mOpusDetailAdapter.updateCollection(collectionResultBean.getArticleId(), collectionResultBean.getCollectionStatus());
                    OpusRepository.getInstance(getBaseContext())
                            .putCollectionSync(collectionResultBean.getArticleId(), collectionResultBean.getCollectionStatus());
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_opus_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_opus_back_iv :                 //返回键
                finish();
                break;
            case R.id.author_opus_share_iv :                //分享键
                // The loading dialog covers the 600 ms delay before OpusDetailHandler builds the
                // snapshot and dismisses the dialog.
                showLoadingDialog();
                handler.sendEmptyMessageDelayed(MESSAGE_SHOW_SHARE_DIALOG, 600);
                break;
            case R.id.input_ok_tv :                         //评论键
                publishComment();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Every tap first needs the loaded detail bean; until the detail arrives, all item taps
        // are ignored.
        final AuthorOpusBean opusDetail = mOpusDetailAdapter.getOpusDetail();
        if (opusDetail == null) {
            return;
        }
        // Image URLs are collected on every tap but are used only by the four image cases below.
        ArrayList<String> images = new ArrayList<>();
        addImageUrls(opusDetail, images);

        switch (v.getId()) {
            case R.id.author_comment_item_icon:
            case R.id.author_comment_item_name:
                 {
                    // 进入个人主页
                    int accountId = UserInfoRepository.getInstance(OpusDetailActivity.this).getUserId();
                    int authorId = mViewModel.getCommentList().get(position).getUserId();
                    // Opens a commenter's homepage only when the commenter is not the logged-in
                    // user and has a positive id.
                    if (accountId != authorId && authorId > 0) {
                        AuthorHomepageActivity.start(OpusDetailActivity.this, authorId);
                    }
                }
                 break;
            case R.id.author_comment_item_sub1:
                Log.i(TAG, "onItemClick: "+ "sub1");
                break;
            case R.id.author_comment_item_sub2:
                Log.i(TAG, "onItemClick: "+ "sub2");
                break;
            case R.id.author_comment_item_sub3:
            case R.id.author_comment_item_layout:
                {
                    // 二级评论界面
                    Intent intent = new Intent(this, OpusCommentDetailActivity.class);
                    // The comment bean goes to the sub-comment screen as an extra.
                    // onActivityResult matches the returned bean back into the list by commentId.
                    intent.putExtra("authorComment", mViewModel.getCommentList().get(position));
                    startActivityForResult(intent, REQUEST_CODE_COMMENT_DETAIL);
                }
                break;
            case R.id.author_comment_item_reply :           // 评论 点击回复
                if (isLogin()) {
                    // Remembers which comment to reply to. It is used and reset to -1 in
                    // publishComment.
                    mCurrentPosition = position;
                    showReplyView();
                }
                break;

            case R.id.opus_detail_icon:
            case R.id.opus_detail_name:
                // 进入作者主页
                AuthorHomepageActivity.start(this, opusDetail.getUserId());
                break;
            case R.id.opus_detail_location :
                // The map opens only when both coordinates are greater than zero; zero or negative
                // values do nothing.
                if (opusDetail.getLatitude()>0d && opusDetail.getLongtitude()>0d) {
                    LatLng latLng = new LatLng(opusDetail.getLatitude(), opusDetail.getLongtitude());
                    MapShowActivity.start(this, opusDetail.getLocationName(), latLng);
                }
                break;
            case R.id.opus_detail_image1 :
                // The third argument is 1 to 4, matching which of the four image views was tapped.
                showOpusPhotoList(v, images, 1);    //显示大图界面
                break;
            case R.id.opus_detail_image2 :
                showOpusPhotoList(v, images, 2);
                break;
            case R.id.opus_detail_image3 :
                showOpusPhotoList(v, images, 3);
                break;
            case R.id.opus_detail_image4 :
                showOpusPhotoList(v, images, 4);
                break;
            case R.id.opus_detail_favorite_user :
                Intent intent = new Intent(this, OpusPraiseDetailActivity.class);
                intent.putExtra("articleId", mViewModel.getArticleId());
                startActivity(intent);
                break;
            case R.id.opus_detail_reply :                   // 正文 点击回复
                if (isLogin()) {
                    // Resets any earlier comment target so the text is posted as a comment on the
                    // article.
                    mCurrentPosition = -1;
                    showReplyView();
                }
                break;
            case R.id.opus_detail_delete :                  // 删除
                removeArticleDialog();
                break;
            case R.id.opus_detail_edit :                    // 编辑
                OpusEditActivity.start(this, mViewModel.getArticleId());
                // This screen closes after starting the editor, so on return the user does not see
                // the old, unedited detail.
                finish();
                break;
            case R.id.opus_detail_star :                    // 文章 点击 收藏
                if (isLogin()) {
                    showExecutingDialog();
                    // Requests the opposite of the current collection state as given by
                    // CommonUtils.getInverseStatus. The dialog is dismissed by the collect
                    // observer.
                    int status = CommonUtils.getInverseStatus(opusDetail.getCollectionStatus());
                    mViewModel.setCollectionOpus(this, status);
                }
                break;
            case R.id.opus_detail_favorite :                // 正文 点击 赞
                if (isLogin()) {
                    showExecutingDialog();
                    int status = CommonUtils.getInverseStatus(opusDetail.getPraiseStatus());
                    mViewModel.setPraiseOpus(this, status);
                }
                break;
        }
    }

    /**
     * Same value as MESSAGE_SHOW_SHARE_DIALOG, but one is a request code and the other a Handler
     * message code, so they never meet.
     */
    private static final int REQUEST_CODE_COMMENT_DETAIL = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_COMMENT_DETAIL && resultCode == RESULT_OK && data != null) {
            // 从二级评论界面返回
            AuthorCommentBean authorCommentBean = (AuthorCommentBean) data.getSerializableExtra("authorComment");
            if (authorCommentBean == null) {
                return;
            }
            // 查找当前条目
            Log.i(TAG, "SubComment onActivityResult");
            // Linear search by commentId; only the first match is updated, and the loop stops
            // there.
            for (int idx = 0; idx < mViewModel.getCommentList().size(); idx++) {
                AuthorCommentBean comment = mViewModel.getCommentList().get(idx);
                if (comment.getCommentId().equals(authorCommentBean.getCommentId())) {
                    // 刷新当前条目
                    comment.setAgainCommentCount(authorCommentBean.getAgainCommentCount());
                    comment.setAgainCommentList(authorCommentBean.getAgainCommentList());
                    Log.i(TAG, "SubComment item "+idx +" new SIZE:"+comment.getAgainCommentCount());
                    mOpusDetailAdapter.notifySubCommentItemChanged(idx);
                    break;
                }
            }
        }
        // The base class receives every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the reply input is shown, Back only hides it; a second Back leaves the screen.
        if (mInputLayout.getVisibility() == View.VISIBLE) {
            mInputLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void publishComment() {
        // The input is hidden and cleared before validation, so empty text still closes the panel
        // and is then reported with a toast.
        mInputLayout.setVisibility(View.GONE);
        EventUtil.closeInputKeyBoard(this, mInputTextEdt);
        String content = mInputTextEdt.getText().toString();
        mInputTextEdt.setText("");
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.app_error_input);
            return;
        }

        // mCurrentPosition == -1 targets the article; any other value indexes the comment list,
        // and the index is reset before the request is sent.
        if (mCurrentPosition == -1) {
            // 给作品添加评论
            mViewModel.addArticleCommentById(this, content);
        } else {
            // 回复作品评论的评论
            AuthorCommentBean bean = mViewModel.getCommentList().get(mCurrentPosition);
            mCurrentPosition = -1;
            // The sub-comment is addressed by the parent comment's id and that comment author's
            // user id.
            mViewModel.addArticleSubComment(this, bean.getCommentId(), bean.getUserId(), content);
        }
    }

    private void showReplyView() {
        mInputLayout.setVisibility(View.VISIBLE);
        EventUtil.openInputKeyBoard(this, mInputTextEdt);
    }

    /**
     * 将作品快照Bitmap保存为图片文件
     * @return 返回生成的路径
     */
    private String createImage() {
        // Always returns this fixed path, even when no bitmap exists or writing fails, so the
        // caller cannot tell from the return value whether a file was written.
        String imagePath = DataConstants.IMAGE_CACHE_SHARE_OPUS;
        Bitmap bitmap = mOpusDetailAdapter.getOpusBitmap();
        if (bitmap != null) {
            try {
                File file = new File(imagePath);
                // An old snapshot is deleted before writing. If no file exists, the parent
                // directories are created instead.
                if (file.exists()) {
                    file.delete();
                } else {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imagePath;
    }

    private void showShareWeb() {
        // The share link is built from the article id, so it points to this article's web page.
        String linkUrl = "http://www.poem-share.example/PoemServer/page/articleDetail?articleId=" + mViewModel.getArticleId();
        String title = mOpusDetailAdapter.getOpusDetail().getTitle();

        OnekeyShare oks = new OnekeyShare();
        // Authorization for sharing does not use single sign-on through installed client apps.
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl 标题跳转链接
        oks.setTitleUrl(linkUrl);
        // 分享链接
        oks.setUrl(linkUrl);
        // 封面图
        oks.setImageUrl(HttpConstants.server("https://images.poem-share.example/ArticleImage/"
                +mOpusDetailAdapter.getOpusDetail().getImageId1() + ".jpg"));
        // 网站名称
        oks.setSite(getString(R.string.app_name));

        // 分享文本
        oks.setText("");

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the platform named SinaWeibo gets the title and body joined by a newline as
                // its share text.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(mOpusDetailAdapter.getOpusDetail().getTitle()
                            + "\n" + mOpusDetailAdapter.getOpusDetail().getContent());
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("ShareApp", "Share opus, platform:" + platform.getName());
                // A success toast is shown only for that same platform. Other platforms just log
                // the completion.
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

    private static class OpusDetailHandler extends Handler {
        private WeakReference<OpusDetailActivity> mActivity;

        OpusDetailHandler(OpusDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns without doing anything when the activity has already been garbage-collected.
            OpusDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_SHOW_SHARE_DIALOG :
                    // Scrolls to the top first so the adapter's snapshot bitmap is taken from the
                    // list's first rows.
                    activity.mCommentsRv.scrollToPosition(0);
                    final String imagePath = activity.createImage();
                    activity.dismissLoadingDialog();
                    // Shows an error toast instead of the share sheet when createImage returns an
                    // empty path.
                    if (TextUtils.isEmpty(imagePath)) {
                        activity.showToast(R.string.app_error_unknown);
                        break;
                    }
                    activity.showShareWeb();
                    break;

                default:
                    break;
            }
        }
    }

    private void removeArticleDialog() {
        String msg = getString(R.string.author_remove_article_confirm);    // 删除文章确认
        ConfirmDialog dialog = new ConfirmDialog(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed for any button, and only the positive button starts the
                // delete. Its result arrives in the delete-status observer, which dismisses the
                // executing dialog.
                if (dialog != null)
                    dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 删除文章
                    showExecutingDialog();
                    mViewModel.deleteArticle(mViewModel.getArticleId());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    //*********************************************
    //       自己文章详情界面广告代码
    //*********************************************
    private final Handler mCountdownHandler = new Handler();
    /**
     * Cleared by ad failure, playback completion or playback error; while false,
     * updateVideoTimerRunnable stops updating and rescheduling.
     */
    private boolean mNeedHandlePlayer = true;        // 是否需要处理播放器倒计时
    private PatchVideoNative mPrerollView;
    /**
     * Video countdown refresh period in milliseconds. The picture countdown ticks every
     * PIC_INTERVAL ms instead.
     */
    private static final int INTERVAL = 500;
    private static final int PIC_INTERVAL = 1000;
    private static final int PIC_MATERIAL_DURATION = 5 * 1000;
    private Timer mTimer = new Timer();
    public RelativeLayout mParentVideoRl;
    private TextView mCountDownView;
    private View mIntervalView;
    private String mMaterialType;
    private View mCloseAdView, mNoAdView;
    private String mAdPlaceId = "7159213";
    /**
     * Seconds left on the picture countdown. It is decremented on the main thread once per timer
     * tick, and updateProTask stops the timer when it leaves the range 1 to 5.
     */
    int adTime = 5;

    private Runnable updateVideoTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPrerollView != null && mCountDownView != null && mNeedHandlePlayer) {
                // Remaining time is rounded to whole seconds. Example: duration 15000 and position
                // 3200 give round(11.8) = 12s; position 14500 gives round(0.5) = 1s.
                int currentPosition = (int) mPrerollView.getCurrentPosition();
                int duration = (int) mPrerollView.getDuration();

                int leftSeconds = 0;
                // An unknown or out-of-range position shows 0s.
                if (duration > 0 && currentPosition <= duration && currentPosition >= 0) {
                    leftSeconds = (int) Math.round((double) (duration - currentPosition) / 1000);
                }
                currentPosition += 1000;

                // The runnable reposts only while position + 1000 is below the duration. Example:
                // position 4200 with duration 15000 continues, 14500 stops because min(15500,
                // 15000) equals the duration, and a duration of 0 stops at once.
                int nextStepTime = Math.min(currentPosition, duration);
                mCountDownView.setText(String.valueOf(leftSeconds) + "s");
                if (nextStepTime < duration) {
                    mCountdownHandler.postDelayed(updateVideoTimerRunnable, INTERVAL);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initBaiduAdVideo() {
        // 没有广告的情况下用这个view代替
        mNoAdView = getLayoutInflater().inflate(R.layout.no_ad_view, null);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The container is sized to a 16:9 box at full screen width. Example: width 1080 gives
        // height 1080*9/16 = 607 (integer division).
        int height = screenWidth * 9 / 16;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, height); // 初始化布局参数
        mParentVideoRl.setLayoutParams(layoutParams);

        // Removes any overlay left from an earlier call, so only one close/skip view is attached.
        if (mCloseAdView != null) {
            mParentVideoRl.removeView(mCloseAdView);
            mCloseAdView = null;
        }

        mCloseAdView = getLayoutInflater().inflate(R.layout.close_skip_ad, null);
        mCountDownView = mCloseAdView.findViewById(R.id.timer);
        mIntervalView = mCloseAdView.findViewById(R.id.interval_view);

        TextView skipView = mCloseAdView.findViewById(R.id.skip_ad);
        // The skip and close buttons use the activity's onClick.
        skipView.setOnClickListener(this);  //点击跳过广告

        ImageView closeView = mCloseAdView.findViewById(R.id.close_ad);
        closeView.setOnClickListener(this);

        final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Top and right margins are converted from dp with dp2px.
        rllp.setMargins(0, dp2px(26), dp2px(15), 0);

        mParentVideoRl.addView(mCloseAdView, rllp);

        // 请求广告素材
        fetchAd();
    }

    private void fetchAd() {
        mPrerollView = new PatchVideoNative(this, mAdPlaceId, mParentVideoRl, new PatchVideoNative.IPatchVideoNativeListener() {
            @Override
            public void onAdLoad(String materialType) {
                Log.i(TAG, "onAdLoad,广告请求成功");
                mMaterialType = materialType;
                // 展示广告同时需要移除无广告的view
                mParentVideoRl.removeView(mNoAdView);
            }

            @Override
            public void onAdFailed(NativeErrorCode nativeErrorCode) {
                // On failure the countdown is disabled and the placeholder is centered in the
                // container.
                mNeedHandlePlayer = false;
                Log.i(TAG, "onAdFailed,广告请求失败");
                final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

                mParentVideoRl.addView(mNoAdView, rllp);
            }

            @Override
            public void playCompletion() {
                // 视频播放完成
                mNeedHandlePlayer = false;
                hideCountDownView();
                stopVideoTimer();
                Log.i(TAG, "playCompletion,视频播放完成");
            }

            @Override
            public void playError() {
                // 视频播放发生错误
                mNeedHandlePlayer = false;
                stopVideoTimer();
                hideCountDownView();
                Log.i(TAG, "playError,视频播放错误");
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow,视频第一帧展示，或者图片渲染成功展示");

                // 视频开启倒计时
                OpusDetailActivity.this.initView();
                // The countdown type follows the material type saved in onAdLoad: "video" uses the
                // playback-position runnable, "normal" uses the 5-second picture timer, and "gif"
                // gets no countdown.
                if ("video".equals(mMaterialType)) {
                    startVideoTimer();
                } else if ("normal".equals(mMaterialType)) {
                    startPicTimer();
                } else if ("gif".equals(mMaterialType)) {
                }
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick,被点击");
            }
        });

        // 以屏幕宽高请求广告
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The ad is requested at the full screen pixel size, unlike the 16:9 container set in
        // initBaiduAdVideo.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .downloadAppConfirmPolicy(1)
                .build();
        mPrerollView.requestAd(requestParameters);
    }

    private void startVideoTimer() {
        if (mCountDownView != null) {
            // Clears everything pending on mCountdownHandler so only one runnable chain runs. This
            // also drops any queued picture-countdown posts, since both countdowns share this
            // handler.
            mCountdownHandler.removeCallbacksAndMessages(null);
            mCountdownHandler.postDelayed(updateVideoTimerRunnable, 0);
        }
    }

    private void stopVideoTimer() {
        if (mCountDownView != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开始播放图片素材
     */
    private void startPicTimer() {
        // Runs only for "normal" material once both the ad view and the countdown view exist.
        if (mPrerollView == null
                || mCountDownView == null || !"normal".equals(mMaterialType)) {
            return;
        }
        // stopPicTimer cancels the Timer and sets it to null, because a cancelled Timer cannot
        // schedule again; a new one is created here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Fires immediately and then every PIC_INTERVAL ms on the Timer's own thread, so UI work
        // inside updateProTask is posted to the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateProTask();
            }
        }, 0, PIC_INTERVAL);
    }

    private void updateProTask() {
        // The range check runs on the timer thread, while the decrement happens later on the main
        // thread. Starting from 5, the overlay shows 5s down to 1s, and the next tick sees 0,
        // hides the overlay and cancels the timer.
        if (adTime < 1 || adTime > 5) {
            mCountdownHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideCountDownView();
                }
            });

            stopPicTimer();
            return;
        }

        mCountdownHandler.post(new Runnable() {
            @Override
            public void run() {
                mCountDownView.setText(String.valueOf(adTime) + "s");
                adTime--;
            }
        });
    }


    public void stopPicTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 尺寸转化
     *
     * @param dp
     * @return
     */
    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so that positive results round to nearest. Example: 26 dp at
        // density 3.0 gives 78.5, which truncates to 78.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 隐藏倒计时和间隔view
     */
    private void hideCountDownView() {
        // Each view is null-checked, since the overlay exists only after initBaiduAdVideo has
        // inflated it.
        if (mCountDownView != null) {
            mCountDownView.setVisibility(View.GONE);
        }
        if (mIntervalView != null) {
            mIntervalView.setVisibility(View.GONE);
        }
    }
}
