/*
 * Shows a list of area codes loaded from UserInfoRepository and returns the tapped one to its
 * caller. initData creates the list and passes it to the adapter, and initView attaches the
 * adapter. initEvent sets the click handlers and starts observing the load status. Every onResume
 * shows a loading dialog and requests the codes again. The observer refills the shared list on
 * success. A tap puts the chosen AreaCode into the result intent under KEY_AREA_CODE with result
 * code 16, then finishes.
 */
package com.obdedex.shici.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SelectAreaCodeAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择区号界面
 *
 */
public class SelectAreaCodeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SelectAreaCodeActivity";
    /**
     * Extra key that ResetPwdActivity reads in onActivityResult to get the chosen AreaCode.
     */
    public static final String KEY_AREA_CODE = "area_code";

    private ListView mListView;
    private ImageView mBackBtn;

    /**
     * The same list instance is handed to the adapter, so it is filled in place rather than
     * replaced.
     */
    private List<AreaCode> areaCodeList;

    private SelectAreaCodeAdapter selectAreaCodeAdapter;

    private UserInfoRepository mUserInfoRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area_code;
    }

    @Override
    protected void initData() {
        areaCodeList = new ArrayList<>();
        mUserInfoRepository = UserInfoRepository.getInstance(this);
        selectAreaCodeAdapter = new SelectAreaCodeAdapter(this, R.layout.author_area_code_item, areaCodeList);
    }

    @Override
    protected void initView() {
        mListView = findViewById(R.id.select_area_code_lv);
        mBackBtn = findViewById(R.id.select_area_code_back_iv);
        mListView.setAdapter(selectAreaCodeAdapter);
    }

    @Override
    protected void initEvent() {
        mBackBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view is the clicked row. A result is returned only when the row's root id is one
                // of these three item ids.
                switch (view.getId()) {
                    case R.id.select_area_code_item:
                    case R.id.select_area_code_item_area:
                    case R.id.select_area_code_item_code:
                        Intent intent = new Intent();
                        intent.putExtra(KEY_AREA_CODE, (Serializable) areaCodeList.get(position));
                        // Result code 16 is the value ResetPwdActivity checks for.
                        setResult(16, intent);
                        finish();
                        break;
                }
            }
        });
        // 监听事件
        mUserInfoRepository.getAllAreaCodeStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // The dialog is closed before the null check, so even a reset null value dismisses
                // the dialog shown in onResume.
                dismissLoadingDialog();
                if (responseStatus == null) {
                    return;
                }
                // The old entries are cleared on every non-null status, so a reload never appends
                // duplicates.
                areaCodeList.clear();
                selectAreaCodeAdapter.notifyDataSetChanged();
                if (ResponseStatus.SUCCESS == responseStatus) {
                    List<AreaCode> allAreaCode = mUserInfoRepository.getAreaCodeList();
                    for (AreaCode areaCode : allAreaCode) {
                        Log.i(TAG, "onChanged: area = " + areaCode.getCountry() + ", code = " + areaCode.getAreaNumber());
                    }
                    areaCodeList.addAll(allAreaCode);
                    // The adapter shares areaCodeList, so notifying after addAll is what makes the
                    // new rows appear.
                    selectAreaCodeAdapter.notifyDataSetChanged();
                } else if (ResponseStatus.UNKNOWN_ERROR == responseStatus || ResponseStatus.DATA_ERROR == responseStatus) {
                    Log.e(TAG, "onChanged: 区号数据获取错误");
                    showToast(R.string.app_error_unknown);
                } else {
                    Log.e(TAG, "onChanged: 未知错误");
                    showToast(R.string.app_error_unknown);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载区号信息
        if (mUserInfoRepository != null) {
            showLoadingDialog();
            mUserInfoRepository.getAllAreaCode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_area_code_back_iv:
                finish();
                break;
        }
    }
}
