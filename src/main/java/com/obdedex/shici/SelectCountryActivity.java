/*
 * Lets the user pick a dialing area code from a list and hands the choice back to the calling
 * activity. The list starts with four built-in entries, and a POST that returns success replaces
 * them in place while a loading dialog is shown. onCreate must run initData, initView and
 * initEvent in that order: initView attaches the adapter that initData builds, and initEvent needs
 * the views that initView finds. Tapping a row puts the chosen AreaCode in the result intent and
 * finishes.
 */
package com.obdedex.shici;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.Item.AreaCodeResponse;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.adapter.SelectAreaCodeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCountryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectAreaCodeActivity";

    private ImageView mBackBtn;
    private ListView mListView;

    /**
     * Shared by the adapter, the network callback and the click handler; it is only mutated in
     * place, so the adapter keeps seeing the current entries.
     */
    private List<AreaCode> areaCodeList;
    private SelectAreaCodeAdapter selectAreaCodeAdapter;

    private Dialog loadDialog;

    public static final String KEY_AREA_CODE = "area_code";
    /**
     * Declaring this hides Activity.RESULT_OK inside this class, so setResult below sends 16, not
     * -1; a caller must compare the result code with SelectCountryActivity.RESULT_OK.
     */
    public static final int RESULT_OK = 0x10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        areaCodeList = new ArrayList<>();
        // Built-in entries shown until the server answers; they stay if the request fails or
        // returns another code.
        areaCodeList.add(new AreaCode("中国","0086"));
        areaCodeList.add(new AreaCode("香港(中国)","00852"));
        areaCodeList.add(new AreaCode("澳门(中国)","00853"));
        areaCodeList.add(new AreaCode("台湾(中国)","00886"));

        selectAreaCodeAdapter = new SelectAreaCodeAdapter(
                SelectCountryActivity.this, R.layout.author_area_code_item, areaCodeList);
    }

    /**
     * show a progress while the area codes are loading
     */
    private void showLoadingProgress() {
        // Creates the dialog at most once per activity; refreshAreaCodeList, run once from
        // initView, is its only caller.
        if (loadDialog == null) {
            loadDialog = CustomProgress.show(this, "Loading", true, null);
        }
    }

    private void hideLoadingProgress() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.select_area_code_lv);
        mBackBtn = (ImageView) findViewById(R.id.select_area_code_back_iv);
        mListView.setAdapter(selectAreaCodeAdapter);
        // The request starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged reaches a list that displays it.
        refreshAreaCodeList();
    }

    private void refreshAreaCodeList() {
        showLoadingProgress();
        OkHttpUtils
                .post("http://www.poemserver.example/PoemServer/my/getAllAreaNumber")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        final Gson gson = new Gson();
                        // Dismissed before parsing, so the dialog is already gone if Gson throws
                        // on a malformed body.
                        hideLoadingProgress();
                        AreaCodeResponse areaCodeResponse = gson.fromJson(s, AreaCodeResponse.class);
                        Log.i(TAG, "get AreaCode s = " + s);
                        // Replaces the entries only for a non-null response whose return code is
                        // "000"; clear then addAll keeps the same list object the adapter holds.
                        if (areaCodeResponse != null && "000".equals(areaCodeResponse.getReturnCode())) {
                            areaCodeList.clear();
                            areaCodeList.addAll(areaCodeResponse.getBody());
                            selectAreaCodeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideLoadingProgress();
                    }
                });
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the clicked row's root view has one of these three ids; a row
                // view with any other id does nothing.
                switch (view.getId()) {
                    case R.id.select_area_code_item_area:
                    case R.id.select_area_code_item:
                    case R.id.select_area_code_item_code:
                        Intent intent = new Intent();
                        // The cast selects putExtra(String, Serializable), so AreaCode must be
                        // Serializable or this throws ClassCastException.
                        intent.putExtra(KEY_AREA_CODE, (Serializable) areaCodeList.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_area_code_back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
