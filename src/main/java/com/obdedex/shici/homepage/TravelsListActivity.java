/*
 * Shows the places a poet travelled to as a list under a fixed "跟着…去旅游" header, and opens a poem
 * search for the tapped city. getIntentData must run before initView and initData because both
 * build text from poet_name. initData creates activityAdapter, which initEvent needs, then starts
 * the one network call in getPoetZuji. That call's callback parses the city list into mlist and
 * the adapter, or switches the recycler to its empty view. The click handler later reads mlist by
 * position.
 */
package com.obdedex.shici.homepage;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.TravelsListActivityAdapter;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.homepage.model.PoetryZujiModel;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  诗人游记
 */

public class TravelsListActivity extends BaseActivity2{

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    ImageView toolbarRight;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    /**
     * Sent as "authorId" in the request and passed on to the search screen when a city is tapped.
     */
    private String periodId;
    private String poet_name;
    private String cityId;

    /**
     * Filled only from a successful response and added to the adapter in the same order, so a
     * click position indexes the same city in both.
     */
    private List<PoetryZujiModel.ListOfCityBean> mlist=new ArrayList<>();
    private PoetryZujiModel poetryZujiModel;

    private TravelsListActivityAdapter activityAdapter;

    private View headView;

    private ImageView iv_icon;

    private TextView tv_poetryname;

    private LinearLayout ll_name;

    @Override
    protected int getLayoutId() {
        return R.layout.travels_list_activity_layout;
    }

    @Override
    protected void initView() {

        toolbarBack.setVisibility(View.VISIBLE);

        // If the "poet_name" extra is absent, Java string concatenation makes the title "null游迹".
        toolbarTitle.setText(poet_name + "游迹");

    }

    @Override
    protected void initData() {

        // The header is inflated once with no parent and the same view instance is handed back by
        // onCreateView below.
        headView = LayoutInflater.from(this).inflate(R.layout.matchfragmentadapter_item_layout, null);
        iv_icon=(ImageView) headView.findViewById(R.id.iv_icon);
        tv_poetryname=(TextView) headView.findViewById(R.id.tv_poetryname);
        ll_name=(LinearLayout) headView.findViewById(R.id.ll_name);
        tv_poetryname.setVisibility(View.VISIBLE);
        ll_name.setVisibility(View.VISIBLE);
        tv_poetryname.setText("跟着"+poet_name+"去旅游");
        iv_icon.setImageResource(R.mipmap.poet_bg);

        activityAdapter=new TravelsListActivityAdapter(this,poet_name);
        recyclerView.setAdapter(activityAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registers the layout that showEmpty() displays when the request fails or returns no
        // cities.
        recyclerView.setEmptyView(R.layout.view_error);

        // Guards against stacking a second header if this runs again on the same adapter.
        if (activityAdapter.getHeaderCount() == 0) {
            activityAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return headView;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }

        getPoetZuji();

    }

    @Override
    protected void initEvent() {

        activityAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // District extras are sent empty and "isAll" is "All", so the search is scoped
                // only by period, poet and the tapped city's name and ID.
                Intent intent=new Intent(mactivity, PoetrySearchResultActivity.class);
                intent.putExtra("isAll", "All");
                intent.putExtra("districtName","");
                intent.putExtra("districtId","");
                intent.putExtra("periodId",periodId);
                intent.putExtra("poet_name",poet_name);
                intent.putExtra("cityName",mlist.get(position).getName());
                intent.putExtra("cityId",mlist.get(position).getID());
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    protected void getIntentData() {

        periodId=getIntent().getStringExtra("periodId");
        poet_name=getIntent().getStringExtra("poet_name");

    }

    @OnClick({R.id.toolbar_back})
    public void onViewClicked() {onBackPressed();
    }

    //获取游迹
    private void getPoetZuji() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type","GetCityByAuthorId");
            jsonObject.put("authorId",periodId);
            // Posts two form fields to the shared endpoint: "CTAG" selects the settings.City
            // handler and "SCOBJ" carries the JSON built above. The request is tagged with this
            // activity.
            OkHttpUtils.post(AppContent.url).tag(this).params("CTAG","settings.City").params("SCOBJ",jsonObject.toString()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Gson gson=new Gson();
                    // Trimming drops surrounding whitespace. An empty body makes Gson return null,
                    // which the check below treats as "no cities".
                    poetryZujiModel=gson.fromJson(s.trim(),PoetryZujiModel.class);
                    // For example, a response with 3 cities adds 3 rows under the header, while a
                    // missing or empty ListOfCity shows the empty view instead.
                    if (poetryZujiModel != null && poetryZujiModel.getListOfCity() != null && poetryZujiModel.getListOfCity().size() > 0) {
                        mlist.addAll(poetryZujiModel.getListOfCity());
                        activityAdapter.addAll(mlist);
                    } else {
                        recyclerView.showEmpty();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    recyclerView.showEmpty();
                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, no request is sent and the list stays blank without the
            // empty view.
            e.printStackTrace();
        }
    }


}
