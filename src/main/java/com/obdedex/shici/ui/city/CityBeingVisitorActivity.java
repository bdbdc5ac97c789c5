/*
 * Shows the works tied to one region, chosen by the RegionId, RegionName and RegionType intent
 * extras, as a paged list. CityVisitorsViewModel owns the list and the adapter renders that same
 * list. LiveData observers repaint the adapter when a load, praise or collection request finishes.
 * Scrolling to the end asks the view model for the next page. Each resume reloads the region and
 * reapplies praise and collection states kept in OpusRepository, so changes made on other screens
 * show up here.
 */
package com.obdedex.shici.ui.city;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorOpusAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.viewmodel.CityVisitorsViewModel;

import java.util.ArrayList;
import java.util.Set;

public class CityBeingVisitorActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private static final String TAG = "CityVisitorActivity";

    private ImageView mBackBtn;
    private TextView mTitleTv;
    private RecyclerView mOpusRv;

    /**
     * Built in initView over the view model's list, so it only shows changes after one of the
     * notify calls below.
     */
    private AuthorOpusAdapter mOpusAdapter;
    /**
     * Created in initData; initView and initEvent both dereference it, so initData has to run
     * before them.
     */
    private CityVisitorsViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // ViewModelProviders.of(this) scopes the model to this activity, so the list and request
        // results outlive configuration changes.
        mViewModel = ViewModelProviders.of(this).get(CityVisitorsViewModel.class);

        // A missing extra reads as 0, which the check below treats the same as an invalid id.
        int id = getIntent().getIntExtra("RegionId", 0);
        String name = getIntent().getStringExtra("RegionName");
        String type = getIntent().getStringExtra("RegionType");
        // The name is only logged; the type string is converted so the view model can tell what
        // kind of region the id refers to.
        CityConstants.RegionType regionType = StringUtils.toRegionType(type);
        // Only a positive id configures the view model; otherwise the screen closes, but finish()
        // does not return early, so the log line below still runs.
        if (id > 0)
            mViewModel.setRegionId(id, regionType);
        else
            // No id avaliable, input will be abnormal!
            finish();
        Log.i(TAG, "Region id:" + id + ", region name:" + name + ", region type:" + regionType);
    }

    @Override
    protected void initView() {
        mBackBtn = findViewById(R.id.city_visitor_title_back);
        mTitleTv = findViewById(R.id.city_visitor_title_text);

        mOpusRv = findViewById(R.id.city_visitor_opus_rv);
        mOpusRv.setLayoutManager(new LinearLayoutManager(this));

        mOpusAdapter = new AuthorOpusAdapter(this, mViewModel.getOpusList());
        mOpusRv.setAdapter(mOpusAdapter);
    }

    @Override
    protected void initEvent() {
        mBackBtn.setOnClickListener(this);
        mOpusAdapter.setOnItemClickListener(this);

        // SUCCESS repaints the whole list, and NONE passes the view model's no-more-data flag to
        // the adapter so it can show its end-of-list state; any other status is ignored here.
        mViewModel.getVisitorStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                if (status == ResponseStatus.SUCCESS) {
                    if (mOpusAdapter != null) {
                        mOpusAdapter.notifyDataSetChanged();
                    }
                }

                if (status == ResponseStatus.NONE) {
                    if (mOpusAdapter != null) {
                        mOpusAdapter.setNoMoreData(mViewModel.isNoMoreData());
                        mOpusAdapter.notifyNoMoreData();
                    }
                }
            }
        });

        mViewModel.getPraiseResult().observe(this, new Observer<SetPraiseModel>() {
            @Override
            public void onChanged(@Nullable SetPraiseModel setPraiseModel) {
                // Closes the dialog opened in onItemClick, whatever the outcome.
                dismissExecutingDialog();
                if (setPraiseModel != null) {
                    // Return code "105" gets its own toast, but a body sent with it is still
                    // applied below.
                    if ("105".equals(setPraiseModel.getReturnCode())) {
                        showToast(R.string.opus_already_praise);
                    }
                    if (setPraiseModel.getBody() != null) {
                        // updatePraise returns the changed row's index, or a negative value when
                        // the article is not in the current list, so only rows that exist are
                        // redrawn.
                        int postion = mViewModel.updatePraise(
                                setPraiseModel.getBody().getArticleId(), setPraiseModel.getBody().getPraiseStatus());
                        if (postion >= 0) {
                            mOpusAdapter.notifyItemChanged(postion);
                        }
                    }
                } else {
                    // A null result is treated as a failed network request.
                    showToast(R.string.app_error_network);
                }
            }
        });

        // Same flow as the praise observer but with no return code check; updateCollection's index
        // decides which single row to redraw.
        mViewModel.getCollectionResult().observe(this, new Observer<SetCollectionModel.CollectionResultBean>() {
            @Override
            public void onChanged(@Nullable SetCollectionModel.CollectionResultBean resultBean) {
                dismissExecutingDialog();
                if (resultBean != null) {
                    // collection result.
                    int postion = mViewModel.updateCollection(
                            resultBean.getArticleId(), resultBean.getCollectionStatus());
                    if (postion >= 0) {
                        mOpusAdapter.notifyItemChanged(postion);
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });

        mOpusRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Direction 1 means downward, so the next page loads only once scrolling has
                // stopped and the list cannot move further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mOpusRv.canScrollVertically(1)) {
                    // scroll to bottom.
                    mViewModel.loadMore(getApplicationContext());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the first page also
        // comes from here.
        mViewModel.refreshCityVisitors(this);
        // update collection/praise status from local storage.
        Set<String> keyCollectionSet =
                OpusRepository.getInstance(this).getCollectionSyncKeys();
        for (String key: keyCollectionSet) {
            Integer collectionStatus = OpusRepository.getInstance(this).getCollectionStatus(key);
            if (collectionStatus != null) {
                int postion = mViewModel.updateCollection(key, collectionStatus);
                if (postion >= 0) {
                    mOpusAdapter.notifyItemChanged(postion);
                }
            }
        }
        Set<String> keyPraiseSet =
                OpusRepository.getInstance(this).getPraiseSyncKeys();
        for (String key: keyPraiseSet) {
            Integer praiseStatus = OpusRepository.getInstance(this).getPraiseStatus(key);
            if (praiseStatus != null) {
                int postion = mViewModel.updatePraise(key, praiseStatus);
                if (postion >= 0) {
                    mOpusAdapter.notifyItemChanged(postion);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the title back button is wired to this listener.
        switch (view.getId()) {
            case R.id.city_visitor_title_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_being_visitor;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The view model returns null for a position it cannot resolve, so a stale click does
        // nothing.
        AuthorOpusBean opusBean = mViewModel.getOpusByPos(position);
        if (opusBean == null)
            return;

        // The image URL list is built on every click, though only the image cases below use it.
        ArrayList<String> urlList = new ArrayList<>();
        // add all pictures url of one opus.
        addImageUrls(opusBean, urlList);

        switch (view.getId()) {
            case R.id.opus_item_layout:
                OpusDetailActivity.start(this, opusBean.getArticleId());
                break;
            case R.id.opus_item_star:  // set collection for this opus.
                if (isLogin()) {
                    showExecutingDialog();
                    // getInverseStatus flips the current state, so tapping the star toggles the
                    // collection; the request is only sent when the user is logged in, and the
                    // collection observer closes the dialog.
                    int status = CommonUtils.getInverseStatus(opusBean.getCollectionStatus());
                    mViewModel.setCollectionOpus(this, opusBean.getArticleId(), status);
                }
                break;
            case R.id.opus_item_favorite:  // set praise for this opus.
                if (isLogin()) {
                    showExecutingDialog();
                    // Same toggle as the star, applied to the praise state and answered by the
                    // praise observer.
                    int status = CommonUtils.getInverseStatus(opusBean.getPraiseStatus());
                    mViewModel.setPraiseOpus(this, opusBean.getArticleId(), status);
                }
                break;
            case R.id.opus_item_image1:
                // show 1st picture of opus.
                showOpusPhotoList(view, urlList, 1);
                break;
            case R.id.opus_item_image2:
                // show 2nd picture of opus.
                showOpusPhotoList(view, urlList, 2);
                break;
            case R.id.opus_item_image3:
                // show 3rd picture of opus.
                showOpusPhotoList(view, urlList, 3);
                break;
            case R.id.opus_item_image4:
                // show 4th picture of opus.
                showOpusPhotoList(view, urlList, 4);
                break;
            case R.id.opus_item_location:  // show location map of this opus.
                // A latitude or longitude of zero or less counts as no location, so the map is not
                // opened.
                if (opusBean.getLatitude() > 0 && opusBean.getLongtitude() > 0) {
                    LatLng latLng = new LatLng(opusBean.getLatitude(), opusBean.getLongtitude());
                    MapShowActivity.start(this, opusBean.getLocationName(), latLng);
                }
                break;
        }
    }
}
