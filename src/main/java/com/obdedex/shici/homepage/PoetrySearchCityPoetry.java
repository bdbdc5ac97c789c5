/*
 * Lists the poems of one city fetched from the server, with a toggle that requests the list again
 * in the other sort order. getIntentData supplies cityId and the city name. initData builds the
 * adapter and sends the first request, and initEvent hooks up item clicks and the sort toggle.
 * Each response replaces both the adapter contents and the parallel ListofPoemBean list. Item
 * clicks read the poem id from that list by position, so the two lists must be filled in the same
 * order.
 */
package com.obdedex.shici.homepage;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.PoemDetailActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.homepage.adapter.PoetrySearchCityPoetryAdapter;
import com.obdedex.shici.homepage.model.PoetryListForCityModel;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetrySearchCityPoetry extends BaseActivity2 {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    /**
     * Bound to the toolbar title despite its name; the city string itself is held in city.
     */
    @BindView(R.id.toolbar_title)
    TextView cityName;
    @BindView(R.id.toolbar_right)
    ImageView toolbarRight;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.poetry_earecyclerview)
    EasyRecyclerView poetryEarecyclerview;

    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    private PoetrySearchCityPoetryAdapter adapter;
    private String cityId = "";
    private String city = "";
    /**
     * Sort mode sent with every request. It starts at "ATP" and flips together with zhen.
     */
    private String queryType = "ATP";
    /**
     * True while queryType is "ATP"; the toggle reads it to pick the next mode.
     */
    private boolean zhen = true;

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_search_city_poet_layout;
    }

    @Override
    protected void initView() {
        this.toolbarBack.setVisibility(View.VISIBLE);
        this.cityName.setText(city + "诗词");
    }

    @Override
    protected void initData() {
        adapter = new PoetrySearchCityPoetryAdapter(mactivity);
        poetryEarecyclerview.setAdapter(adapter);
        poetryEarecyclerview.setLayoutManager(new LinearLayoutManager(mactivity));
        // EasyRecyclerView shows this layout in place of the list whenever the adapter is empty,
        // for example after an empty response or an error.
        poetryEarecyclerview.setEmptyView(R.layout.empty_layout);
        getPoetryListForCity();
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    protected void initEvent() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mactivity, PoemDetailActivity.class);
                // The position indexes ListofPoemBean, which holds the same items in the same
                // order as the adapter.
                intent.putExtra("poemid", ListofPoemBean.get(position).getId());
                startActivity(intent);
            }

        });
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example starting from zhen true: the first tap sets "PTA" and the label "从今到古",
                // and the second tap restores "ATP" and "从古到今". Every tap sends a new request.
                if (zhen) {
                    queryType = "PTA";
                    tvText.setText("从今到古");
                    zhen = false;
                } else {
                    queryType = "ATP";
                    zhen = true;
                    tvText.setText("从古到今");
                }
                getPoetryListForCity();

            }
        });
    }

    @Override
    protected void getIntentData() {
        cityId = getIntent().getStringExtra("cityId");
        city = getIntent().getStringExtra("cityName");
    }

    private PoetryListForCityModel poetryListForCityModel;
    /**
     * Mirror of the adapter contents, used to resolve item clicks; it is replaced on every
     * response.
     */
    private List<PoetryListForCityModel.ListofPoemBean> ListofPoemBean = new ArrayList<>();


    /**
     * Builds a JSON query from cityId and queryType and posts it as the SCOBJ form field together
     * with a fixed CTAG, tagging the request with this activity. If building the JSON throws, only
     * the stack trace is printed and no request is sent.
     */
    private void getPoetryListForCity() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetPoemByCityIdSort");
            jsonObject.put("cityId", cityId);
            jsonObject.put("queryType",queryType);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Poem", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            // The body is trimmed before Gson parses it. A null model, or one
                            // without a list, leaves both lists empty, so the empty view appears.
                            poetryListForCityModel = gson.fromJson(s.trim(), PoetryListForCityModel.class);
                            // Old rows are cleared before the new result is checked, so a re-sort
                            // never shows stale entries.
                            ListofPoemBean.clear();
                            adapter.clear();
                            if (poetryListForCityModel != null && poetryListForCityModel.getListofPoem() != null) {
                                if (poetryListForCityModel.getListofPoem().size() > 0) {
                                    ListofPoemBean.addAll(poetryListForCityModel.getListofPoem());
                                    adapter.addAll(ListofPoemBean);
                                }
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On failure both lists are emptied and a short "加载失败" toast is shown.
                            ListofPoemBean.clear();
                            adapter.clear();
                            Toast.makeText(mactivity, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
