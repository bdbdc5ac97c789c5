/*
 * Lists the special items of one city, chosen by the RegionId extra, under a title and description
 * taken from the KEY_TITLE_STRING and KEY_DESCRIPTION_STRING extras. CitySpecialViewModel holds
 * the list and the adapter renders that same list. The first load starts in onResume only while
 * the list is empty, and a status observer repaints the adapter. Tapping an item opens
 * CitySpecialDetailActivity with the item's fields as extras, and tapping its location opens the
 * map.
 */
package com.obdedex.shici.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.CitySpecialAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.city.CitySpecialModel;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.RecyclerViewDivider;
import com.obdedex.shici.viewmodel.CitySpecialViewModel;

public class CitySpecialActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private static final String TAG = "CitySpecialActivity";

    /**
     * Extra keys the caller uses for the title bar text and for the description handed to the
     * adapter.
     */
    public static final String KEY_TITLE_STRING = "title";
    public static final String KEY_DESCRIPTION_STRING = "description";

    private CitySpecialViewModel mViewModel;

    // Title's TextView.
    private TextView titleTv;
    // RecyclerView to show special info of city.
    private RecyclerView specialRv;
    // Adapter of RecyclerView
    private CitySpecialAdapter specialAdapter;

    private String titleText;
    private String descriptionText;
    /**
     * Kept so the map screen can show the city name next to the location.
     */
    private String mCityName;
    private int mCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(CitySpecialViewModel.class);

        // Defaults to 0 when absent, and the check below rejects that.
        mCityId = getIntent().getIntExtra("RegionId", 0);
        mCityName = getIntent().getStringExtra("RegionName");
        titleText = getIntent().getStringExtra(KEY_TITLE_STRING);
        descriptionText = getIntent().getStringExtra(KEY_DESCRIPTION_STRING);

        // Only a positive id reaches the view model; finish() closes the screen but does not stop
        // initView and initEvent from running.
        if (mCityId > 0)
            mViewModel.setRegionId(mCityId);
        else
            // No id avaliable, input will be abnormal!
            finish();
    }

    @Override
    protected void initView() {
        // Title's back button.
        View btnBack = findViewById(R.id.city_special_activity_back);
        btnBack.setOnClickListener(this);

        // TextView presents title.
        titleTv = findViewById(R.id.city_special_activity_title);
        titleTv.setText(titleText);

        specialRv = findViewById(R.id.city_special_activity_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        specialRv.setLayoutManager(linearLayoutManager);
        // The description goes to the adapter together with the view model's list, so later loads
        // show up once the adapter is notified.
        specialAdapter = new CitySpecialAdapter(this, descriptionText, mViewModel.getSpecialList());
        specialAdapter.setOnItemClickListener(this);
        specialRv.setAdapter(specialAdapter);
        // Adds a 5dp gap in the body background colour between rows.
        specialRv.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL,
                getResources().getDimensionPixelSize(R.dimen.dp_5), getResources().getColor(R.color.app_body_bg)));
    }

    @Override
    protected void initEvent() {
        // SUCCESS repaints the full list. NONE always sets the adapter's no-more-data flag to
        // true, because this screen never reads a flag from the view model.
        mViewModel.getDataStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                if (status == ResponseStatus.SUCCESS) {
                    if (specialAdapter != null) {
                        // notify data of city special info has been changed.
                        Log.i(TAG, "City Special size:" + specialAdapter.getItemCount());
                        specialAdapter.notifyDataSetChanged();
                    }
                }

                if (status == ResponseStatus.NONE) {
                    if (specialAdapter != null) {
                        specialAdapter.setNoMoreData(true);
                        specialAdapter.notifyNoMoreData();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initialize list shown in RecyclerView.
        if (ListUtils.isEmpty(mViewModel.getSpecialList())) {
            mViewModel.loadMoreData(mCityId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_special;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_special_activity_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked position is used directly as an index into the view model's list, which is
        // the same list the adapter renders.
        CitySpecialModel.CelebrityResidence residenceInfo =
                mViewModel.getSpecialList().get(position);

        switch (view.getId()) {
            case R.id.city_special_item_layout:
                // jump to special detail activity with current item information.
                Intent intent = new Intent(this, CitySpecialDetailActivity.class);

                // get name member of this item, set title as it.
                String subject =
                        "民国名人故居".equals(residenceInfo.getSubjectGroup()) ?
                                String.format(getString(R.string.city_special_celebrity_residence), residenceInfo.getCelebrity())
                                : residenceInfo.getCelebrity();
                // These literal keys match CitySpecialDetailActivity's KEY_ constants; the images
                // value is the item's "##"-joined image id string.
                intent.putExtra("title", subject);
                intent.putExtra("celebrity", residenceInfo.getCelebrity());
                intent.putExtra("description", residenceInfo.getCelebrityDescription());
                intent.putExtra("images", residenceInfo.getImageId());
                // jump to target activity.
                startActivity(intent);

                break;
            case R.id.city_special_item_location:
                // show location on map info.
                MapShowActivity.start(this, residenceInfo.getCelebrity(), residenceInfo.getLocation(), mCityName, null);

                break;
        }
    }
}
