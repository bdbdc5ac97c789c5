/*
 * A search screen for regions. The text typed and confirmed with the keyboard's search action is
 * checked, then sent to SearchViewModel. The view model answers through two observed values: a
 * status used for errors, and a result list shown in a single list. Tapping a result returns its
 * type, id and name to the caller with RESULT_OK, using the same extra keys that
 * SelectRegionActivity reads.
 */
package com.obdedex.shici.ui.city;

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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.RegionListAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.view.RecyclerViewDivider;
import com.obdedex.shici.viewmodel.SearchViewModel;

import java.util.ArrayList;

public class SelectRegionSearchActivity extends BaseActivity implements RegionListAdapter.OnRegionClickListener {

    private static final String TAG = "SelectRegionSearch";

    private EditText mInputTextEt;
    private TextView mCancelTv;

    private RecyclerView mSearchResultRv;
    private RegionListAdapter mCityListAdapter;
    /**
     * The list given to the result adapter at setup. New results are copied into it in place and
     * the field is never reassigned.
     */
    private ArrayList<SelectRegionBean> mSearchRegionList = new ArrayList<>();

    private SearchViewModel mSearchViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mSearchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    @Override
    protected void initView() {
        mInputTextEt = findViewById(R.id.select_region_search_input);
        mCancelTv = findViewById(R.id.select_region_search_cancel);
        mSearchResultRv = findViewById(R.id.select_region_search_result);
    }

    @Override
    protected void initEvent() {
        // IME搜索监听
        mInputTextEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is consumed only for the search action with non-empty text. Any other
                // action, or empty input, returns false and gets the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mInputTextEt != null && mInputTextEt.getText().length() > 0) {
                        hideKeyboard(mInputTextEt);
                        checkInput(mInputTextEt.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        // input监听，准备实时搜索
        mInputTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The live search is not wired up yet, so a non-empty text change is only logged.
                if (s != null) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        Log.i(TAG, "自动搜索：" + str);
                    }
                }
            }
        });

        // 取消按钮
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mCancelTv);
                finishWithAnim();
            }
        });

        // 搜索结果列表
        mSearchResultRv.setLayoutManager(new LinearLayoutManager(this));
        mCityListAdapter = new RegionListAdapter(mSearchRegionList, CityConstants.RegionType.CITY);
        mSearchResultRv.setAdapter(mCityListAdapter);
        // The divider is drawn 2 units thick in the app divider color.
        mSearchResultRv.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL,
                2, getResources().getColor(R.color.app_divider_bg)));
        mCityListAdapter.setOnItemClickListener(this);

        // 搜索状态
        mSearchViewModel.getSearchStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // Null and NONE are ignored. SUCCESS leaves the dialog open, because the result
                // list observer closes it. Any other status closes the dialog and shows a toast:
                // the network message for NETWORK_ERROR and the unknown message for everything
                // else.
                if (status == null || status == ResponseStatus.NONE) {
                    return;
                }
                if (status == ResponseStatus.SUCCESS) {
                    return;
                }

                dismissLoadingDialog();
                if (status == ResponseStatus.NETWORK_ERROR) {
                    showToast(R.string.app_error_network);
                } else {
                    showToast(R.string.app_error_unknown);
                }
            }
        });

        // 搜索结果
        mSearchViewModel.getSearchRegionList().observe(this, new Observer<ArrayList<SelectRegionBean>>() {
            @Override
            public void onChanged(ArrayList<SelectRegionBean> list) {
                // The dialog closes for any update, even a null list. A null list changes nothing
                // on screen; an empty one empties the shown list.
                dismissLoadingDialog();
                if (list != null) {
                    if (list.size() > 0) {
                        mSearchRegionList.clear();
                        mSearchRegionList.addAll(list);
                        mCityListAdapter.notifyDataSetChanged();
                    } else {
                        mSearchRegionList.clear();
                        mCityListAdapter.notifyDataSetChanged();
                        Log.w(TAG, "搜索结果为空");
                        showToast(R.string.home_search_result_empty);
                    }
                }
            }
        });
    }

    @Override
    public void onRegionClick(View view, CityConstants.RegionType type, int position) {
        // Positions outside the list are ignored. The returned RegionId is always the bean's own
        // region id, whatever its type.
        if (ListUtils.inBounds(mSearchRegionList, position)) {
            Intent intent = new Intent();
            SelectRegionBean bean = mSearchRegionList.get(position);
            intent.putExtra("RegionType", bean.getType().toString());
            intent.putExtra("RegionId", bean.getRegionId());
            intent.putExtra("RegionName", bean.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 隐藏软键盘
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 合法性检查
    private void checkInput(String str) {
        Log.i(TAG, "Search:" + str);

        // The checks run in order, and the first failure shows its toast and stops. An empty
        // string stops first. A single-character input that StringUtils.isPunctuation accepts
        // stops next, while a longer input is not checked for punctuation. Any input that
        // StringUtils.containsEmoji flags stops last.
        if (TextUtils.isEmpty(str)) {
            showToast(R.string.home_search_error_empty);
            return;
        }

        if (str.length() == 1 && StringUtils.isPunctuation(str)) {
            showToast(R.string.home_search_error_punctuation);
            return;
        }

        if (StringUtils.containsEmoji(str)) {
            showToast(R.string.home_search_error_emoji);
            return;
        }

        // 具体搜索
        showLoadingDialog();
        mSearchViewModel.searchCity(str);
    }
}
