/*
 * Shows one poem's details, loaded by id through a ViewModel's LiveData. The id arrives in the
 * intent, and onResume asks the ViewModel to query only when the cached value is missing or
 * belongs to a different id. The observer registered in initEvent then fills the image, title,
 * period, author, text, description and location and closes the loading dialog. Tapping the
 * location opens MapShowActivity with no coordinates, so that screen searches for the poem's
 * location and site within its region.
 */
package com.obdedex.shici.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.model.city.PoemDetailModel;
import com.obdedex.shici.viewmodel.PoemDetailViewModel;

public class PoemDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SceneryDetailPoem";
    private static final String KEY_POEM_ID_INT = "PoemId";

    private ImageView mBackBtn, mPoemImageIv, mPlayerBtn;
    private TextView mPoemTitleTv, mPoemNameTv, mPoemPeriodTv, mPoemAuthorTv,
            mPoemContentTv, mDescriptionTv, mLocalTv;

    private PoemDetailViewModel mViewModel;
    private int mPoemId;

    public static void start(Context context, int poemId) {
        Intent intent = new Intent(context, PoemDetailActivity.class);
        intent.putExtra(KEY_POEM_ID_INT, poemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poem_detail;
    }

    @Override
    protected void initData() {
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so its LiveData value
        // survives configuration changes and onResume can reuse it.
        mViewModel = ViewModelProviders.of(this).get(PoemDetailViewModel.class);
        // A missing extra yields 0, which onResume treats as invalid and answers by closing the
        // screen.
        mPoemId = getIntent().getIntExtra(KEY_POEM_ID_INT, 0);
    }

    @Override
    protected void initView() {
        mBackBtn = findViewById(R.id.poem_detail_title_back);
        mPoemTitleTv = findViewById(R.id.poem_detail_title_text);
        mPoemImageIv = findViewById(R.id.poem_detail_image);
        mPoemNameTv = findViewById(R.id.poem_detail_name_tv);
        mPlayerBtn = findViewById(R.id.poem_detail_player_iv);
        mPlayerBtn.setOnClickListener(this);
        mPoemPeriodTv = findViewById(R.id.poem_detail_period_tv);
        mPoemAuthorTv = findViewById(R.id.poem_detail_author_tv);
        mPoemContentTv = findViewById(R.id.poem_detail_poem_content);
        mDescriptionTv = findViewById(R.id.poem_detail_description_tv);
        mLocalTv = findViewById(R.id.poem_detail_location_tv);
        mLocalTv.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBackBtn.setOnClickListener(this);
        mPlayerBtn.setOnClickListener(this);
        mViewModel.getPoemDetailBean().observe(this, new Observer<PoemDetailModel.PoemDetailBean>() {
            @Override
            public void onChanged(PoemDetailModel.PoemDetailBean itemBean) {
                // The loading dialog is dismissed whether or not data arrived, so a failed query
                // does not leave it spinning.
                dismissLoadingDialog();
                if (itemBean != null) {
                    // The image URL is built from the poem's image id, and Glide shows a default
                    // image if the load fails.
                    String imageUrl = "https://poem-images.example" +
                            "/cityOrProvincePicture/cityPoemPic/" + itemBean.getImageId() + ".jpg";
                    Glide.with(mPoemImageIv).load(imageUrl)
                            .error(R.mipmap.app_image_default)
                            .into(mPoemImageIv);
                    // The same title fills both the header and the name field.
                    mPoemTitleTv.setText(itemBean.getTitle());
                    mPoemNameTv.setText(itemBean.getTitle());
                    mPoemPeriodTv.setText(itemBean.getPeriod());
                    // An empty period hides that field entirely with GONE.
                    if (TextUtils.isEmpty(itemBean.getPeriod())) {
                        mPoemPeriodTv.setVisibility(View.GONE);
                    } else {
                        mPoemPeriodTv.setVisibility(View.VISIBLE);
                    }
                    mPoemAuthorTv.setText(itemBean.getAuthor());
                    mPoemContentTv.setText(itemBean.getPoem());
                    // A missing author description falls back to a "no data" string instead of
                    // leaving the field blank.
                    if (TextUtils.isEmpty(itemBean.getAuthorDescription())) {
                        mDescriptionTv.setText(R.string.scenery_detail_poem_no_data);
                    } else {
                        mDescriptionTv.setText(itemBean.getAuthorDescription());
                    }
                    if (TextUtils.isEmpty(itemBean.getLocation())) {
                        // INVISIBLE keeps the location row's space in the layout while hiding it,
                        // and a tap on it then does nothing visible.
                        mLocalTv.setVisibility(View.INVISIBLE);
                    } else {
                        mLocalTv.setVisibility(View.VISIBLE);
                        mLocalTv.setText(itemBean.getLocation());
                    }
                } else {
                    // A null value is treated as a failed load.
                    showToast(R.string.app_error_unknown);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ids of 0 or below are rejected, which covers an id missing from the intent.
        if (mPoemId > 0) {
            Log.i(TAG, "Poem Id:" + mPoemId);
            PoemDetailModel.PoemDetailBean poemDetail = mViewModel.getPoemDetailBean().getValue();
            // Resuming with data already loaded for the same id, for example after returning from
            // the map, skips a new query and dialog.
            if (poemDetail == null || poemDetail.getId() != mPoemId) {
                showLoadingDialog();
                mViewModel.queryPoemDetail(mPoemId);
            }
        } else {
            showToast(R.string.app_error_unknown);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poem_detail_title_back:
                finish();
                break;
            case R.id.poem_detail_player_iv:
                Log.i(TAG, "onClick: 播放");
                break;
            case R.id.poem_detail_location_tv:
                PoemDetailModel.PoemDetailBean poemBean = mViewModel.getPoemDetailBean().getValue();
                // Taps made before the detail has loaded do nothing.
                if (poemBean != null) {
                    // Null coordinates make the map screen search for location plus site within
                    // the poem's region.
                    MapShowActivity.start(this, poemBean.getSite(), poemBean.getLocation(), poemBean.getRegion(), null);
                    Log.i(TAG, "onClick poem address:" + poemBean.getSite());
                }
                break;
        }
    }
}
