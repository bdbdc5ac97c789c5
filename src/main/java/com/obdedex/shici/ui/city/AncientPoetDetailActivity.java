/*
 * Shows one poet's name, portrait and introduction, loaded through an activity-scoped
 * AncientPoetViewModel from the id in the launch Intent. initData stores the id, and onCreate
 * queries the detail or closes the screen if the id is not positive. LiveData observers set up in
 * initEvent fill the views as values arrive. The trail button opens AncientPoetTrailActivity with
 * the same id and the loaded name.
 */
package com.obdedex.shici.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.viewmodel.AncientPoetViewModel;

public class AncientPoetDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AncientPoetDetail";
    /**
     * The same key string is read by AncientPoetTrailActivity and AncientPoetCityActivity, so it
     * must not change on its own.
     */
    private static final String KEY_POET_ID_INT = "PoetId";

    private AncientPoetViewModel mViewModel;
    private int poetId;
    private TextView mTitle;
    private ImageView mImage;
    private TextView mName;
    private TextView mIntroduction;

    /**
     * Preferred entry point, since it puts the poet id under the key that initData reads.
     */
    public static void start(Context context, int poetId) {
        Intent intent = new Intent(context, AncientPoetDetailActivity.class);
        intent.putExtra(KEY_POET_ID_INT, poetId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_ancient_poet_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // poetId is still 0 unless initData read a positive extra, so a bad or missing id finishes
        // the activity before any query.
        if (poetId <= 0) {
            finish();
        } else {
            mViewModel.queryPoetDetail();
        }
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(AncientPoetViewModel.class);
        Intent intent = getIntent();
        poetId = intent.getIntExtra(KEY_POET_ID_INT, 0);
        if (poetId > 0) {
            mViewModel.setPoetId(poetId);
        }
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.ancient_poet_detail_title);
        mImage = findViewById(R.id.ancient_poet_detail_image);
        mName = findViewById(R.id.ancient_poet_detail_name);
        mIntroduction = findViewById(R.id.ancient_poet_detail_introduction);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ancient_poet_detail_back).setOnClickListener(this);
        findViewById(R.id.ancient_poet_detail_trail).setOnClickListener(this);
        mViewModel.getPoetName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                // One name value feeds both the toolbar title and the name field.
                mTitle.setText(name);
                mName.setText(name);
            }
        });
        mViewModel.getPoetStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // SUCCESS shows no toast, because the name, introduction and image observers fill
                // the views.
                if (status == ResponseStatus.DATA_ERROR) {
                    showToast(R.string.app_error_unknown);
                } else if (status == ResponseStatus.NETWORK_ERROR) {
                    showToast(R.string.app_error_network);
                }
            }
        });
        mViewModel.getPoetIntroduction().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String introduction) {
                mIntroduction.setText(introduction);
            }
        });
        mViewModel.getPoetImageUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String imageUrl) {
                RequestBuilder builder = Glide.with(mImage)
                    .load(imageUrl)
                    .error(R.mipmap.poet_default_icon);
                builder.into(mImage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ancient_poet_detail_back) {
            finish();
        } else if (viewId == R.id.ancient_poet_detail_trail) {
            Intent intent = new Intent(this, AncientPoetTrailActivity.class);
            intent.putExtra("PoetId", poetId);
            // getValue() is null until the name LiveData has received a value. A tap before
            // loading ends sends a null name, so the next screen's title is formatted with it.
            intent.putExtra("PoetName", mViewModel.getPoetName().getValue());
            startActivity(intent);
        }
    }
}
