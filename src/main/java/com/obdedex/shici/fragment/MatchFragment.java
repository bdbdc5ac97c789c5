/*
 * Shows the poetry match list, fetched from the server each time the fragment resumes, with
 * matches whose rate is "1" placed first. Tapping a match opens PoemMatchWebActivity with the
 * match details as extras. A two-column news grid, built once in initView, can be attached as the
 * list footer, and tapping a news item opens NewsManuscript. importentlistOfMatchBeen is the
 * shared state: it feeds the list adapter and is also where match clicks look up their item, so
 * the two must stay in the same order. ButterKnife binds the view fields in onCreateView and
 * clears them in onDestroyView.
 */
package com.obdedex.shici.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.PoemMatchWebActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.MatchFragmentAdapter;
import com.obdedex.shici.adapter.MatchFragmentFootAdapter;
import com.obdedex.shici.base.BaseFragment2;
import com.obdedex.shici.model.GetPoemMatchModel;
import com.obdedex.shici.model.MatchFraFootViewData;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.NewsManuscript;
import com.obdedex.shici.util.DataUtil;
import com.obdedex.shici.utils.EventUtil;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:诗词赛
 */

public class MatchFragment extends BaseFragment2 implements ViewPagerEx.OnPageChangeListener {

    private static final String TAG = "MatchFragment";
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.title)
    LinearLayout title;
    private Unbinder unbinder;
    private MatchFragmentAdapter adapterforpoetry;
    private GetPoemMatchModel poemMatchModel;
    /**
     * Holds the matches whose rate is not "1" while one response is being sorted; they are then
     * appended after the rate-1 matches in importentlistOfMatchBeen.
     */
    private ArrayList<GetPoemMatchModel.ListOfMatchBean> listOfMatchBeen = new ArrayList<>();
    //重要性 rate=1 的比赛排在前面，其余比赛追加在后面
    private ArrayList<GetPoemMatchModel.ListOfMatchBean> importentlistOfMatchBeen = new ArrayList<>();
    /**
     * Inflated once with no parent and reused as the footer view each time the news footer's
     * onCreateView is called.
     */
    private View footView;
    private MatchFragmentFootAdapter matchFragmentFootAdapter;
    private EasyRecyclerView recyclerViewFootView;
    /**
     * Latest parsed news response; the footer's onCreateView reads it when the adapter builds the
     * footer.
     */
    private MatchFraFootViewData matchFraFootViewData;
    /**
     * Copy of the latest news items, indexed by the news grid's click position.
     */
    private ArrayList<MatchFraFootViewData.ListOfNewsBean> newsBeanList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.match_fragment_layout;
    }


    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        toolbarTitle.setText("诗赛");
        title.setVisibility(View.GONE);
        //底部新闻列表的RecyclerView
        footView = LayoutInflater.from(mContext).inflate(R.layout.match_footview_layout, null);
        recyclerViewFootView = (EasyRecyclerView) footView.findViewById(R.id.recyclerview_footview);
        // News items are laid out two per row.
        recyclerViewFootView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        matchFragmentFootAdapter = new MatchFragmentFootAdapter(getContext());
        recyclerViewFootView.setAdapter(matchFragmentFootAdapter);

        adapterforpoetry = new MatchFragmentAdapter(getContext());
        recyclerView.setAdapter(adapterforpoetry);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The error and empty placeholders get click listeners in initEvent that retry the match
        // request.
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setEmptyView(R.layout.empty_layout);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        Log.d(TAG, "LazyFetchData");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The match list is requested again each time the fragment resumes, not only on first
        // load.
        getMatchData();
    }

    @Override
    protected void initEvent() {
        // The position is looked up in importentlistOfMatchBeen. This works because onSuccess
        // fills the adapter from that same list in the same order.
        adapterforpoetry.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click is handled only when EventUtil.isFastDoubleClick() returns true.
                if (EventUtil.isFastDoubleClick()) {
                    Intent intent = null;
                    GetPoemMatchModel.ListOfMatchBean bean = importentlistOfMatchBeen.get(position);
                    // Labels "1" and "2" both open PoemMatchWebActivity; any other label,
                    // including null, leaves intent null and the click is dropped.
                    if ("1".equals(bean.getLable())) {
                        intent = new Intent(getActivity(), PoemMatchWebActivity.class);
                    } else if ("2".equals(bean.getLable())) {
                        intent = new Intent(getActivity(), PoemMatchWebActivity.class);
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("matchId", bean.getId());
                    // Defaults to "" here, while getMatchData sends "0" as userId when no m_uId is
                    // stored.
                    intent.putExtra("m_uId", ShardPrefUtils.getString(getContext(), "m_uId", ""));
                    //用户登录Id
                    intent.putExtra("loginId", ShardPrefUtils.getString(getContext(), "loginId", ""));

                    intent.putExtra("content", bean.getContent());
                    intent.putExtra("contributeBeginTime", bean.getContributeBeginTime());
                    intent.putExtra("contributeEndTime", bean.getContributeEndTime());

                    //跳转到诗赛详情时，传递比赛名
                    intent.putExtra("poetryName", bean.getTitle());

                    // Word limits and submission statuses are forwarded per prefix (s, c, l); the
                    // l-prefixed values go under keys that start with "dl".
                    intent.putExtra("sminContribute", bean.getSminContribute());
                    intent.putExtra("smaxContribute", bean.getSmaxContribute());
                    intent.putExtra("cminContribute", bean.getCminContribute());
                    intent.putExtra("cmaxContribute", bean.getCmaxContribute());
                    intent.putExtra("ssubmissionStatus", bean.getSsubmissionStatus());
                    intent.putExtra("csubmissionStatus", bean.getCsubmissionStatus());

                    intent.putExtra("dlminContribute", bean.getLminContribute());
                    intent.putExtra("dlmaxContribute", bean.getLmaxContribute());
                    intent.putExtra("dlsubmissionStatus", bean.getLsubmissionStatus());

                    Log.i(TAG, "addString:" + bean.getId());
                    Log.i(TAG, "submissionStatus:" + bean.getSubmissionStatus());
                    startActivityWithAnim(intent, getActivity());
                }
            }
        });
        matchFragmentFootAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (EventUtil.isFastDoubleClick()) {
                    // The article body goes through DataUtil.instance under "content" rather than
                    // as an extra, so NewsManuscript must read it from there; title and imageId
                    // travel in the intent.
                    Intent intent = new Intent(mContext, NewsManuscript.class);
                    intent.putExtra("title", newsBeanList.get(position).getTitle());
                    DataUtil.instance.addString("content", newsBeanList.get(position).getContent());
                    intent.putExtra("imageId", newsBeanList.get(position).getImageId());
                    startActivityWithAnim(intent, getActivity());
                }
            }
        });
        // Tapping the empty placeholder retries the request.
        recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMatchData();
            }
        });
        // Tapping the error placeholder retries the request as well.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMatchData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Pull-to-refresh runs the same request, and onSuccess clears the old items first.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMatchData();
            }
        });
        super.initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bound fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's generated MatchFragment_ViewBinding nulls toolbarTitle, recyclerView and
        // title here; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posts form fields CTAG="settings.Match" and SCOBJ, a JSON string with type and userId;
     * userId is "0" when no m_uId is stored. The request is tagged with this fragment so it can be
     * cancelled by tag.
     */
    private void getMatchData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetPoemMatch");//查询诗赛
            jsonObject.put("userId", ShardPrefUtils.getString(mContext, "m_uId", "0"));
            PostRequest request = OkHttpUtils.post(AppContent.url)//
                    .tag(this).params("CTAG", "settings.Match")//
                    .params("SCOBJ", jsonObject.toString());
            request.execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.i(TAG, "GetPoemMatch on Success:" + s);
                    // Gson returns null for an empty body, including one that is only whitespace
                    // before trim, and that case falls into the empty branch below.
                    poemMatchModel = new Gson().fromJson(s.trim(), GetPoemMatchModel.class);
                    //首先清空当前集合中的数据
                    listOfMatchBeen.clear();
                    // The lists and adapter are cleared before refilling, because this callback
                    // runs on every resume, refresh and retry and would otherwise duplicate items.
                    importentlistOfMatchBeen.clear();
                    adapterforpoetry.clear();
                    if (poemMatchModel != null && poemMatchModel.getListOfMatch() != null
                            && poemMatchModel.getListOfMatch().size() > 0) {
                        for (int i = 0; i < poemMatchModel.getListOfMatch().size(); i++) {
                            // Rate is compared as a string, so only exactly "1" counts. Example:
                            // items A,B,C,D with rates "0","1","2","1" give B,D here and A,C in
                            // listOfMatchBeen, and the final order is B,D,A,C.
                            if ("1".equals(poemMatchModel.getListOfMatch().get(i).getRate())) {
                                //筛选出重要性 rate=1 的item--->插入到importentlistOfMatchBeen
                                importentlistOfMatchBeen.add(poemMatchModel.getListOfMatch().get(i));
                            } else {
                                //其余的item--->插入到listOfMatchBeen
                                listOfMatchBeen.add(poemMatchModel.getListOfMatch().get(i));
                            }

                        }

                        //importentlistOfMatchBeen集合--->先是重要性是1的数据，再追加listOfMatchBeen
                        importentlistOfMatchBeen.addAll(listOfMatchBeen);
                        for (int i = 0; i < importentlistOfMatchBeen.size(); i++) {
                            Log.i(TAG, "importent MatchBeen list:" + importentlistOfMatchBeen.get(i).getRate());
                        }
                    } else {
                        //显示没有要显示的数据的背景图
                        recyclerView.showEmpty();
                    }
                        // In the empty branch the list was just cleared, so this adds nothing and
                        // the adapter stays empty behind the empty view.
                        adapterforpoetry.addAll(importentlistOfMatchBeen);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "onError=" + e.getMessage());
                    // The error view is clickable and reruns getMatchData.
                    recyclerView.showError();
                    showToast("网络信号不好，请求失败！");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests news with CTAG="settings.News" and shows the result as a grid footer under the
     * match list; the grid is hidden when the response is empty or the request fails.
     */
    private void getAllPoetryList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetNews");//查询新闻
            PostRequest request = OkHttpUtils.post(AppContent.url)//
                    .tag(this).params("CTAG", "settings.News")//
                    .params("SCOBJ", jsonObject.toString());
            request.execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.i(TAG, "GetNews onSuccess:" + s);
                    matchFraFootViewData = new Gson().fromJson(s.trim(), MatchFraFootViewData.class);
                    if (matchFraFootViewData != null && matchFraFootViewData.getListOfNews() != null
                            && matchFraFootViewData.getListOfNews().size() > 0) {
                        recyclerViewFootView.setVisibility(View.VISIBLE);
                        // The list is replaced rather than appended to, so click positions match
                        // the latest response.
                        newsBeanList.clear();
                        newsBeanList.addAll(matchFraFootViewData.getListOfNews());
                        // Only one footer is ever added. Grid items are filled inside the footer's
                        // onCreateView, from whatever matchFraFootViewData holds when the adapter
                        // creates that view.
                        if (adapterforpoetry.getFooterCount() == 0) {//未添加底部，才可以添加

                            //添加底部新闻列表的RecyclerView
                            adapterforpoetry.addFooter(new RecyclerArrayAdapter.ItemView() {
                                @Override
                                public View onCreateView(ViewGroup parent) {
                                    //填充新闻数据
                                    matchFragmentFootAdapter.addAll(matchFraFootViewData.getListOfNews());
                                    return footView;
                                }

                                @Override
                                public void onBindView(View headerView) {

                                }
                            });
                        }
                    } else {
                        // An empty or unparseable news response hides the grid.
                        recyclerViewFootView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "GetNews onError=" + e.getMessage());
                    // A failed request also hides the grid, with no toast.
                    recyclerViewFootView.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
