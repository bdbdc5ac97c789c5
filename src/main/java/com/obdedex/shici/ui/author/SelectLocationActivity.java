/*
 * Lets the user pick a point of interest with the AMap search service and returns it to the
 * caller. On start a GPS fix is requested, and each new location restarts the search at page 0;
 * with an empty search box that search is limited to 1000 metres around the fix. Pressing the
 * keyboard's search action validates the typed text and runs a keyword search in the located city.
 * Results come back asynchronously in onPoiSearched, which advances the page counter and posts the
 * page to a LiveData whose observer refills the list. Tapping a row finishes with the chosen
 * PoiItem as the result.
 */
package com.obdedex.shici.ui.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SelectLocationAdapter;
import com.obdedex.shici.base.BaseLocationActivity;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.view.RecyclerViewDivider;

import java.util.ArrayList;

/**
 * Results go back through setResult, so callers read the chosen PoiItem from the result intent
 * under KEY_POI_ITEM.
 */
public class SelectLocationActivity extends BaseLocationActivity implements OnItemClickListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "SelectLocationActivity";
    public static final String KEY_POI_ITEM = "PoiItem";

    private EditText mInputTextEt;
    private TextView mCancelTv;

    private RecyclerView mSearchResultRv;
    private SelectLocationAdapter mSelectLocationAdapter;
    private ArrayList<PoiItem> mLocationList = new ArrayList<>();

    /**
     * A page holding exactly this many items is taken to mean more pages may follow.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The query of the latest search; onPoiSearched compares each response against it to drop
     * answers to an earlier query.
     */
    private PoiSearch.Query poiQuery;
    /**
     * Page index sent with the next query, starting at 0, while noMoreData blocks further queries
     * once a short page arrives; checkInput and onNewLocation reset both.
     */
    private int pageNum;
    private boolean noMoreData;
    /**
     * Last fix from onNewLocation, supplying the city and the centre of the nearby search; it is
     * null before a fix or after a null location.
     */
    private AMapLocation myLocation;

    private MutableLiveData<ArrayList<PoiItem>> searchResult;

    /**
     * Created lazily so the observer in initEvent and the search callback share one LiveData
     * instance.
     */
    private MutableLiveData<ArrayList<PoiItem>> getSearchResult() {
        if (searchResult == null) {
            searchResult = new MutableLiveData<>();
        }
        return searchResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getGpsLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_select_location;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mInputTextEt = findViewById(R.id.select_location_search_input);

        mCancelTv = findViewById(R.id.select_location_search_cancel);

        mSearchResultRv = findViewById(R.id.select_location_result_rv);
        mSearchResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mSearchResultRv.canScrollVertically(1)) {
                    Log.i(TAG, "load more");
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        mInputTextEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action with non-empty text is consumed by returning true; other
                // actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mInputTextEt != null && mInputTextEt.getText().length() > 0) {
                    hideKeyboard(mInputTextEt);
                    checkInput();

                    return true;
                }

                return false;
            }
        });
        mInputTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    String inputText = editable.toString();
                    if (!TextUtils.isEmpty(inputText)) {
                        Log.i(TAG, "可以自动搜索：" + inputText);
                    }
                }
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mCancelTv);
                finishWithAnim();
            }
        });

        mSearchResultRv.setLayoutManager(new LinearLayoutManager(this));
        mSelectLocationAdapter = new SelectLocationAdapter(mLocationList);
        mSearchResultRv.setAdapter(mSelectLocationAdapter);
        mSearchResultRv.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.app_divider_bg)));

        // 设置条目点击事件
        mSelectLocationAdapter.setOnItemClickListener(this);

        getSearchResult().observe(this, new Observer<ArrayList<PoiItem>>() {
            @Override
            public void onChanged(ArrayList<PoiItem> poiItems) {
                // A null value still dismisses the dialog; the matching toast was already shown in
                // onPoiSearched.
                dismissLoadingDialog();
                if (poiItems != null) {
                    if (poiItems.size() > 0) {
                        // The list is replaced rather than appended to, so each delivered page
                        // replaces the rows shown before it.
                        mLocationList.clear();
                        mLocationList.addAll(poiItems);

                        mSelectLocationAdapter.notifyDataSetChanged();
                    } else {
                        showToast(R.string.home_search_result_empty);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // inBounds ignores a click position outside the current list; a valid one returns that
        // PoiItem and closes the page.
        if (ListUtils.inBounds(mLocationList, position)) {
            Intent intent = new Intent();
            intent.putExtra(KEY_POI_ITEM, mLocationList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void checkInput() {
        String content = mInputTextEt.getText().toString();
        Log.i(TAG, "Search:" + content);

        if (TextUtils.isEmpty(content)) {
            showToast(R.string.home_search_error_empty);
        } else if (content.length() == 1 && StringUtils.isPunctuation(content)) {
            showToast(R.string.home_search_error_punctuation);
        } else if (StringUtils.containsEmoji(content)) {
            showToast(R.string.home_search_error_emoji);
        } else {
            showLoadingDialog();
            // A new keyword search starts at page 0 and clears the end-of-data flag, which
            // doSearchQuery would otherwise obey.
            pageNum = 0;
            noMoreData = false;
            doSearchQuery();
        }
    }

    @Override
    protected void onNewLocation(AMapLocation location) {
        myLocation = location;

        // Each new fix restarts the search from page 0; a null fix is stored but starts no search.
        if (location != null) {
            showLoadingDialog();
            pageNum = 0;
            noMoreData = false;
            doSearchQuery();
        }
    }

    @Override
    protected void onLocationError(int code, String errorMessage) {
        // An empty error message falls back to the generic location error text; otherwise the code
        // is logged and the message shown.
        if (TextUtils.isEmpty(errorMessage)) {
            showToast(R.string.gps_location_error);
        } else {
            Log.i(TAG, "error code:" + code + ", " + errorMessage);
            showToast(errorMessage);
        }
    }

    /**
     * 继续查询
     */
    private void loadMore() {
        doSearchQuery();
    }

    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery() {
        // Once a short page has arrived, nothing more is queried until checkInput or onNewLocation
        // resets the flag.
        if (noMoreData) {
            return;
        }

        String content = mInputTextEt.getText().toString();
        String cityCode = "";

        String city = "";
        if (myLocation != null) {
            city = myLocation.getCity();
        }

        poiQuery = new PoiSearch.Query(content, cityCode, city);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poi item
        poiQuery.setPageNum(pageNum);// 设置查询页码

        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以lp点为圆心，其周围1000米范围
        if (TextUtils.isEmpty(content) && myLocation != null) {
            LatLonPoint lp = new LatLonPoint(myLocation.getLatitude(), myLocation.getLongitude());
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000));
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 地点信息查询回调
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiItem数据，页数从数字0开始
                    // For example, a page 0 response with 20 items sets pageNum to 1, while 7
                    // items or a null list set noMoreData.
                    if (poiItems != null && poiItems.size() == PAGE_SIZE) {//判断是否还有更多数据
                        pageNum = poiQuery.getPageNum() + 1;
                    } else {
                        noMoreData = true;
                    }

                    // postValue hands the page to the observer on the main thread, which dismisses
                    // the loading dialog and updates the list.
                    getSearchResult().postValue(poiItems);
                } else {
                    getSearchResult().postValue(null);
                    showToast(R.string.home_search_result_empty);
                }
            } else {
                getSearchResult().postValue(null);
                showToast(R.string.home_search_result_empty);
            }
        } else {
            // Any non-success code posts null so the observer still dismisses the loading dialog,
            // and the toast shows the raw code.
            getSearchResult().postValue(null);
            showToast("PoiSearch Error " + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // poi详情查询回调
        Log.i(TAG, "onPoiItemSearched");
    }
}
