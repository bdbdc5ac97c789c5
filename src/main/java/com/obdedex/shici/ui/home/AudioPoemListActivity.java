/*
 * Shows a list of recited poems for one carousel entry passed in by Intent, under a collapsing
 * header with the entry's title and image. initData reads the entry, initView builds the list and
 * starts a network request by carousel id, and initEvent ties the toolbar title to the header's
 * collapse state. The reply is parsed with Gson into the list that the adapter holds. The list is
 * then refreshed on the UI thread. Tapping a row's play button either opens the reading screen or,
 * on first use, shows a permission notice and requests audio permissions.
 */
package com.obdedex.shici.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AudioPoemAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.base.CustomDialog;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.AudioPoemModel;
import com.obdedex.shici.remote.CommonRemoteRequest;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.view.carousel.CarouselBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class AudioPoemListActivity extends BaseActivity implements OnItemClickListener {
    private static final String TAG = "AudioPoemListActivity";
    public static final String KEY_CAROUSEL_BEAN = "carousel";
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView tvCityName;
    private ImageView imShowCurrentCity;
    private RecyclerView audioPoemRv;
    private ArrayList<String> mPoemList = new ArrayList<>();
    private ArrayList<AudioPoemModel.AudioPoemItem> audioPoemList = new ArrayList<>();
    private AudioPoemAdapter audioPoemAdapter;
    private CarouselBean carouselBean;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Disposable poemDisposable;

    // 语音录制和播放权限声明
    private static final String[] PERMISSION_SET = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_audio_poem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        if (poemDisposable != null) {
            // Disposing before super.onDestroy stops a late network reply from touching views of a
            // closing activity.
            poemDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        carouselBean = intent.getParcelableExtra(KEY_CAROUSEL_BEAN);
        // finish() does not return from this method, so an empty bean is put in place to give
        // later setup a non-null object to read.
        if (carouselBean == null) {
            carouselBean = new CarouselBean();
            finish();
        }
        mPoemList.clear();
        audioPoemList.clear();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        appBar = (AppBarLayout) findViewById(R.id.audio_poem_app_bar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.audio_poem_collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.audio_poem_toolbar);
        toolbarBack = (ImageView) findViewById(R.id.audio_poem_toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.audio_poem_toolbar_title);

        imShowCurrentCity = (ImageView) findViewById(R.id.audio_poem_city_iv);
        tvCityName = (TextView) findViewById(R.id.audio_poem_title_tv);

        audioPoemRv = (RecyclerView) findViewById(R.id.audio_poem_rv);
        audioPoemRv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps a reference to audioPoemList, which is why the request code changes
        // that list in place and then only calls notifyDataSetChanged.
        audioPoemAdapter = new AudioPoemAdapter(audioPoemList, carouselBean.getLabel());
        audioPoemRv.setAdapter(audioPoemAdapter);
        audioPoemAdapter.setOnItemClickListener(this);

        tvCityName.setText(carouselBean.getTitle());
        toolbarTitle.setText(carouselBean.getTitle());

        // 诗词背景
        Glide.with(imShowCurrentCity)
                .load(carouselBean.getImageUrl())
                .into(imShowCurrentCity);

        // 返回按钮
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取诗词列表数据
        getPoemListByCarouselId(carouselBean.getId());

    }
    private void showPermissionsDialog(String msg) {
        CustomDialog confirmDialog = new CustomDialog(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        // The confirm button only closes the dialog; the permission request itself is made
        // separately by the caller.
        CustomDialog.IOnConfirmListener onConfirmListener = new CustomDialog.IOnConfirmListener() {
            @Override
            public void OnConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        };
        confirmDialog.setDialogMessage(msg)
                .setConfirm(onConfirmListener)
                .show();
    }

    @Override
    protected void initEvent() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The header is fully collapsed when the scrolled distance equals the app bar's
                // height minus the toolbar's; for example, with a 600px bar and a 150px toolbar,
                // an offset of -450 shows the title and the solid scrim, while -449 hides the
                // title and clears the scrim.
                if (Math.abs(verticalOffset) == appBar.getHeight() - toolbar.getHeight()) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setContentScrimResource(R.color.app_title_bg);
                } else {
                    // 累计滑动的距离是负值
                    toolbarTitle.setVisibility(View.INVISIBLE);
                    collapsingToolbarLayout.setContentScrimResource(R.color.transparent);
                }

            }
        });
    }

    /**
     * 根据轮播id获取朗读的诗列表
     * @param carouselId
     */
    private void getPoemListByCarouselId(int carouselId) {
        // The loading dialog is closed only in showPoem, so a null body or an unparsable reply
        // leaves it showing.
        showLoadingDialog();
        CommonRemoteRequest.queryReadingPoem(carouselId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saving the Disposable as soon as the subscription starts lets onDestroy
                        // cancel it at any point.
                        poemDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (null == responseBody) {
                            return;
                        }
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "queryReadingPoem result:" + result);
                            Gson gson = new Gson();
                            AudioPoemModel audioPoemModel = gson.fromJson(
                                    result.trim(), AudioPoemModel.class);
                            if (audioPoemModel != null) {
                                audioPoemList.clear();
                                audioPoemList.addAll(audioPoemModel.getBody());
                                showPoem();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read failure, the list cleared in initData is shown as empty
                            // and the loading dialog is closed.
                            showPoem();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "Network error");
                        showPoem();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showPoem() {
        Log.i(TAG, "Show poem size:" + audioPoemList.size());
        // Posting to the RecyclerView's queue runs the dialog dismissal and the adapter refresh on
        // the main thread, whatever thread the network callbacks arrive on.
        audioPoemRv.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                audioPoemAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onItemClick(View itemView, int position) {
        int vId = itemView.getId();

        switch (vId) {
            case R.id.audio_poem_item_play:
                // 判断语音权限
                if (!AppConfigUtils.isFirstAudioDialog(this)) {
                    Intent intent = new Intent(this, ReadingPoemActivity.class);
                    // The audio id of the tapped row is passed as the "audioId" extra, which the
                    // reading screen is expected to read.
                    String id = audioPoemList.get(position).getAudioId();
                    Log.i(TAG, "audio id:" + id);
                    intent.putExtra("audioId", id);
                    startActivity(intent);
                } else {
                    showPermissionsDialog(getString(R.string.app_permission_audio_first));
                    requestPermissions(this, PERMISSION_SET);
                }
                break;
        }
    }
    /**
     * Writes the id under the key "audioId" in the private "audio" preferences file; commit()
     * writes synchronously on the calling thread.
     */
    private void saveCurrentAudio(String audioId) {
        SharedPreferences preferences = getSharedPreferences("audio", MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = preferences.edit();
        //用putString的方法保存数据
        editor.putString("audioId", audioId);
        //提交当前数据
        editor.commit();
    }

}
