/*
 * Runs a keyword search over poets, poems, cities and scenic sites and shows the results in two
 * stages. A keyboard search posts the keyword to AppContent.url and shows only city and site names
 * in the first-result scroll view. Tapping one of those names searches again with type 2, which
 * shows the full scroll view: city cards, site cards, a three-label city strip, and the poem and
 * poet lists. Each response clears every backing list and card adapter before refilling them, and
 * list positions index straight into the matching model lists. initView must run before initEvent,
 * because the listeners are attached to adapters that initView creates.
 */
package com.obdedex.shici.homepage;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.PoemDetailActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.SceneDetailActivity;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.adapter.PoetrySearchActivity2Adapter;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.homepage.adapter.ScenicSpotAdapter;
import com.obdedex.shici.homepage.adapter.SearchCitysAdapter;
import com.obdedex.shici.homepage.adapter.SearchMarksAdapter;
import com.obdedex.shici.homepage.model.SearchDataModel;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetrySearchFirstActivity extends BaseActivity2 {

    private static final String TAG = "PoetrySearchActivity";
    @BindView(R.id.ey_recyclerview2)
    MyListview2 eyMyListview2;
    @BindView(R.id.poetry_recyclerview)
    MyListview2 poetryMyListview2;
    @BindView(R.id.poet_recyclerview)
    MyListview2 poetMyListview2;
    @BindView(R.id.ey_recyclerview5)
    MyListview2 eyMyListview5;
    @BindView(R.id.ey_recyclerview3)
    MyListview2 eyMyListview3;
    @BindView(R.id.ey_recyclerview4)
    MyListview2 eyMyListview4;
    @BindView(R.id.ll_city)
    LinearLayout ll_city;
    @BindView(R.id.ll_jingdain)
    LinearLayout llJingdain;
    @BindView(R.id.ll_poetry)
    LinearLayout llPoetry;
    @BindView(R.id.ll_poetor)
    LinearLayout llPoetor;
    /**
     * searchData fills the String lists passed to these four adapters in initView and then only
     * calls notifyDataSetChanged on them.
     */
    private SearchMarksAdapter searchMarksAdapter;
    private SearchMarksAdapter searchshiAdapter;
    private SearchMarksAdapter searchshirensAdapter;
    private SearchMarksAdapter searchshiAdapter_jindian;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * City names for the first-result list; filled only by type 1 searches, in the same order as
     * citys.
     */
    private ArrayList<String> marks = new ArrayList<>();
    /**
     * Site names for the first-result list; filled only by type 1 searches, in the same order as
     * ScenicSpot.
     */
    private ArrayList<String> marksz_jindian = new ArrayList<>();

    /**
     * Poem titles in the same order as poetrys, so a tap at position i opens poetrys.get(i).
     */
    private ArrayList<String> shi = new ArrayList<>();
    /**
     * Author names in the same order as poets; a tap at position i reads poets.get(i).
     */
    private ArrayList<String> shiren = new ArrayList<>();

    /**
     * Full model lists from the last response, kept so click listeners can look up IDs by
     * position; citys.get(0) also feeds the three-label strip.
     */
    private ArrayList<SearchDataModel.CityBean.ListOfCityBean> citys = new ArrayList<>();
    private ArrayList<SearchDataModel.SiteBean.ListBean> ScenicSpot = new ArrayList<>();
    private ArrayList<SearchDataModel.PoemBean.ListofPoemBean> poetrys = new ArrayList<>();
    private ArrayList<SearchDataModel.AuthorBean.ListOfAuthorBean> poets = new ArrayList<>();
    /**
     * The three labels of the horizontal strip: the first city's name followed by a sites, poems
     * or poets suffix, in the order the strip's click switch expects.
     */
    private ArrayList<String> mList=new ArrayList<>();
    @BindView(R.id.ey_scenic_three_button)
    EasyRecyclerView eyScenicThreeButton;
    @BindView(R.id.citys_recyclerview)
    EasyRecyclerView citysRecyclerview;
    @BindView(R.id.jindian_recyclerview)
    EasyRecyclerView jindianRecyclerview;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.scroview_first_result)
    ScrollView scroview_first_result;
    private PoetrySearchActivity2Adapter activity2Adapter;
    private SearchDataModel searchDataModel;
    private SearchCitysAdapter  searchCitysAdapter;
    private ScenicSpotAdapter scenicSpotAdapter;
    /**
     * Created anew by each searchData call and dismissed in either callback.
     */
    CustomProgress dialog;
    /**
     * Trimmed text of the search box, kept current by the TextWatcher and read when the keyboard
     * search action fires.
     */
    private String searchStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_search_firstactivity_layout;
    }


    @Override
    protected void getIntentData() {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // Each String list gets its own SearchMarksAdapter, so filling a list and notifying its
        // adapter is enough to refresh the rows.
        searchMarksAdapter = new SearchMarksAdapter(marks, mactivity);
        searchshiAdapter_jindian = new SearchMarksAdapter(marksz_jindian, mactivity);
        searchshiAdapter = new SearchMarksAdapter(shi, mactivity);
        searchshirensAdapter = new SearchMarksAdapter(shiren, mactivity);
        eyMyListview2.setAdapter(searchMarksAdapter);
        eyMyListview3.setAdapter(searchshiAdapter_jindian);
        eyMyListview4.setAdapter(searchshiAdapter);
        eyMyListview5.setAdapter(searchshirensAdapter);



        // The strip, city cards and site cards all use horizontal LinearLayoutManagers.
        activity2Adapter = new PoetrySearchActivity2Adapter(this);
        eyScenicThreeButton.setAdapter(activity2Adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eyScenicThreeButton.setLayoutManager(layoutManager);

        searchCitysAdapter = new SearchCitysAdapter(this);
        scenicSpotAdapter = new ScenicSpotAdapter(this);
        citysRecyclerview.setAdapter(searchCitysAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        citysRecyclerview.setLayoutManager(layoutManager1);

        jindianRecyclerview.setAdapter(scenicSpotAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        jindianRecyclerview.setLayoutManager(layoutManager2);

        // These two lists reuse the poem and poet adapters of eyMyListview4 and eyMyListview5, so
        // one notify refreshes both views of shi or shiren.
        poetryMyListview2.setAdapter(searchshiAdapter);
        poetMyListview2.setAdapter(searchshirensAdapter);

    }

    /**
     * Every handler here indexes the model list whose order matches its adapter's backing list, so
     * those lists must stay parallel when searchData fills them.
     */
    @Override
    protected void initEvent() {

        eyMyListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Tapping a city name from a type 1 result runs a second search on that name with
                // type 2, which switches to the full result view.
                searchData(marks.get(i).trim(),2,i);
            }
        });

        eyMyListview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same second-stage search as the city list, for a site name taken from
                // marksz_jindian.
                searchData(marksz_jindian.get(i).trim(),2,i);
            }
        });

        eyMyListview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(mactivity, PoemDetailActivity.class);
                intent.putExtra("poemid",poetrys.get(i).getId());
                startActivityWithAnim(intent);
            }
        });

        eyMyListview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the poet screen with the poet's name and author ID, looked up by the
                // tapped position in poets.
                Intent intent=new Intent(mactivity, PoetrySearchActivity2.class);
                intent.putExtra("which_type","poet");
                Log.e("position","position=="+i+"|"+poets.size());
                intent.putExtra("poet_name",poets.get(i).getName());
                intent.putExtra("periodId",poets.get(i).getAuthorId());
                startActivityWithAnim(intent);
            }
        });

        activity2Adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
            // Position 0 opens the first city's sites and position 1 its poems, both keyed by
            // citys.get(0); position 2, the poets label, only shows a no-data toast.
            switch (i){
                case 0:
                    Intent intent=new Intent(mactivity, PoetrySearSecoAttractionsActivity.class);
                    intent.putExtra("cityId",citys.get(0).getID());
                    intent.putExtra("cityName",citys.get(0).getName());
                    startActivityWithAnim(intent);
                    break;
                case 1:
                    Intent intent1=new Intent(mactivity, PoetrySearchCityPoetry.class);
                    intent1.putExtra("cityId",citys.get(0).getID());
                    intent1.putExtra("cityName",citys.get(0).getName());
                    startActivityWithAnim(intent1);
                    break;
                case 2:
                    showToast("暂无数据");
                    break;
            }
            }
        });

        searchCitysAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A city card opens the map screen with that city's ID and name.
                Intent intent = new Intent(mactivity, SearchForMapActivity.class);
                intent.putExtra("cityId", citys.get(position).getID());
                intent.putExtra("Name", citys.get(position).getName());
                startActivityWithAnim(intent);
            }
        });

        scenicSpotAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A site card opens the scene detail screen for that site's SiteID.
                Intent intent=new Intent(mactivity, SceneDetailActivity.class);
                intent.putExtra("SiteID",ScenicSpot.get(position).getSiteID());
                startActivityWithAnim(intent);
            }
        });

        poetryMyListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(mactivity, PoemDetailActivity.class);
                intent.putExtra("poemid",poetrys.get(i).getId());
                startActivityWithAnim(intent);
            }
        });

        poetMyListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(mactivity, PoetrySearchActivity2.class);
                intent.putExtra("which_type","poet");
                intent.putExtra("poet_name",poets.get(i).getName());
                intent.putExtra("periodId",poets.get(i).getAuthorId());
                startActivityWithAnim(intent);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("afterTextChanged",""+editable);
                // Trimmed on every change, so a box holding only spaces counts as empty.
                searchStr=editable.toString().trim();

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; any other action returns false so default
                // handling still runs.
                if (i==EditorInfo.IME_ACTION_SEARCH){
                    if (TextUtils.isEmpty(searchStr)){
                        showToast("输入内容为空！");
                    }else if (searchStr.length()==1 && isPunctuation(searchStr)){
                        showToast("输入内容不符合规则！");
                        return true;
                    }else  if (containsEmoji(searchStr)){
                        showToast("不可包含Emoji表情！");
                    }else {
                        // A keyboard search always uses type 1, the first-result view, with
                        // position 0.
                        searchData(searchStr,1,0);
                    }
                    return true;
                }
                return false;
            }
        });
    }



    /**
     * The pattern is a single character class anchored with $, and find() is used, so this is true
     * when the last character is one of the listed ASCII or full-width marks; with the
     * one-character input it receives, that is the whole string.
     */
    private boolean isPunctuation(String s) {
        String regex="[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$";

        Pattern p = Pattern.compile(regex);

        Matcher m =  p.matcher(s);

        return m.find();
    }

    /**
     * Returns true as soon as any char falls outside the ranges isEmojiCharacter accepts. An emoji
     * above U+FFFF is stored as a surrogate pair whose halves lie in 0xD800 to 0xDFFF, a gap
     * between the accepted ranges, so it is reported. Control chars other than tab, LF and CR are
     * reported too. An empty string gives false.
     */
    private boolean containsEmoji(String str){
        int len = str.length();
        for (int i = 0;i<len;i++){
            char codePoint = str.charAt(i);
            if (!isEmojiCharacter(codePoint)){
                return true;
            }
        }
        return false;
    }

    // true for ordinary characters; anything outside these ranges is treated as emoji
    private boolean isEmojiCharacter(char codePoint){
        return (codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * True for chars in U+4E00 to U+9FA5, the main CJK Unified Ideographs range.
     */
    public boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字节码判断
    }

    // 判断一个字符串是否都为汉字
    public boolean isChinese(String str) {
        // Null gives false, while an empty string gives true because the loop finds no char to
        // reject.
        if (str == null)
            return false;
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (!isChinese(c))
                return false;
        }
        return true;
    }



    //查询一条数据
    private void searchData(String keyword,int type,int position) {
        // Type 1 comes from the keyboard and fills the name lists for the first-result view. Type
        // 2 comes from tapping one of those names; it fills the city and site card adapters and
        // shows the poet and poem sections. The request carries form fields CTAG and SCOBJ, the
        // latter a JSON object with the request type and queryContent.
        dialog = CustomProgress.show(this, "正在获取数据", true, null);
        JSONObject params=new JSONObject();
        try {
            params.put("type","GetSearchContent");
            params.put("queryContent",keyword);
            // The post is asynchronous and tagged with this activity, so the scroll view switch at
            // the end of this method runs before any response arrives.
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Content")
                    .params("SCOBJ", params.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
            Gson gson=new Gson();
            // The body is trimmed before parsing, and a null model is handled like a failed
            // request.
            searchDataModel=gson.fromJson(s.trim(),SearchDataModel.class);
                            if (searchDataModel!=null){
                                dialog.dismiss();
                                // Every list and card adapter is cleared first, so nothing from
                                // the previous search remains, even in sections this response
                                // leaves empty.
                                marks.clear();
                                mList.clear();
                                citys.clear();
                                searchCitysAdapter.clear();
                                activity2Adapter.clear();
                                poets.clear();
                                shiren.clear();
                                marksz_jindian.clear();
                                ScenicSpot.clear();
                                scenicSpotAdapter.clear();
                                poetrys.clear();
                                shi.clear();
                                // Poets and their names are stored for both types, but the poet
                                // section is shown only for type 2.
                                if (searchDataModel.getAuthor().getListOfAuthor()!=null &&searchDataModel.getAuthor().getListOfAuthor().size()>0){
                                    poets.addAll(searchDataModel.getAuthor().getListOfAuthor());
                                    for (int i = 0; i <searchDataModel.getAuthor().getListOfAuthor().size() ; i++) {
                                        shiren.add(searchDataModel.getAuthor().getListOfAuthor().get(i).getName());
                                    }
                                    if (type==2){
                                        searchshirensAdapter.notifyDataSetChanged();
                                        llPoetor.setVisibility(View.VISIBLE);
                                    }else {
                                        llPoetor.setVisibility(View.GONE);
                                    }
                                }else {
                                    llPoetor.setVisibility(View.GONE);
                                }

                                // With at least one city, the strip labels and hint image come
                                // from the first city alone. For example, a first city named X
                                // gives X plus each of the three suffixes. Type 2 shows all the
                                // city cards; type 1 instead lists every city name in marks.
                                if (searchDataModel.getCity().getListOfCity()!=null &&searchDataModel.getCity().getListOfCity().size()>0){
                                    citys.addAll(searchDataModel.getCity().getListOfCity());
                                    mList.add(citys.get(0).getName()+"景点");
                                    mList.add(citys.get(0).getName()+"诗词");
                                    mList.add(citys.get(0).getName()+"诗人");
                                    activity2Adapter.addAll(mList);
                                    activity2Adapter.setTishitu(citys.get(0).getAttributeImage());
                                    activity2Adapter.notifyDataSetChanged();
                                    if (type==2){
                                        ll_city.setVisibility(View.VISIBLE);
                                        searchCitysAdapter.addAll(searchDataModel.getCity().getListOfCity());
                                        searchCitysAdapter.notifyDataSetChanged();
                                    }else {
                                        ll_city.setVisibility(View.GONE);
                                        for (int i = 0; i < searchDataModel.getCity().getListOfCity().size(); i++) {
                                            marks.add(searchDataModel.getCity().getListOfCity().get(i).getName());
                                        }
                                    }
                                }else {
                                    ll_city.setVisibility(View.GONE);
                                }

                                // Sites follow the same split: cards for type 2, names copied into
                                // marksz_jindian for type 1.
                                if (searchDataModel.getSite().getList()!=null &&searchDataModel.getSite().getList().size()>0){
                                    ScenicSpot.addAll(searchDataModel.getSite().getList());
                                    if (type==2){
                                        llJingdain.setVisibility(View.VISIBLE);
                                        scenicSpotAdapter.addAll(searchDataModel.getSite().getList());
                                        scenicSpotAdapter.notifyDataSetChanged();
                                    }else {
                                        llJingdain.setVisibility(View.GONE);
                                        for (int i = 0; i < searchDataModel.getSite().getList().size(); i++) {
                                            marksz_jindian.add(searchDataModel.getSite().getList().get(i).getSite());
                                        }
                                    }
                                }else {
                                    llJingdain.setVisibility(View.GONE);
                                }

                                // Poem titles are copied into shi for both types, in the same
                                // order as poetrys; the section is shown only for type 2.
                                if (searchDataModel.getPoem().getListofPoem()!=null &&searchDataModel.getPoem().getListofPoem().size()>0){
                                    poetrys.addAll(searchDataModel.getPoem().getListofPoem());
                                    for (int i = 0; i <searchDataModel.getPoem().getListofPoem().size() ; i++) {
                                        shi.add(searchDataModel.getPoem().getListofPoem().get(i).getTitle());
                                    }
                                    if (type==2){
                                        llPoetry.setVisibility(View.VISIBLE);
                                        searchshiAdapter.notifyDataSetChanged();
                                    }else {
                                        llPoetry.setVisibility(View.GONE);
                                    }
                                }else {
                                    llPoetry.setVisibility(View.GONE);
                                }
                                // The no-result toast checks poets, poems and sites only; cities
                                // are not counted.
                                if (poets.isEmpty() && poetrys.isEmpty() && ScenicSpot.isEmpty()){
                                    showToast("未搜索到相关内容！");
                                }
                                // The String-list adapters are refreshed here for both types,
                                // because the type 1 paths fill marks and marksz_jindian without
                                // their own notify.
                                searchMarksAdapter.notifyDataSetChanged();
                                searchshiAdapter.notifyDataSetChanged();
                                searchshirensAdapter.notifyDataSetChanged();
                                searchshiAdapter_jindian.notifyDataSetChanged();
                            }else {
                                dialog.dismiss();
                                showToast("网络不佳，请重新搜索！");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On failure the lists keep the previous search's results, and only
                            // the dialog and a toast react.
                            dialog.dismiss();
                            showToast("网络不佳，请重新搜索！");
                        }
                    });



        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "type--" + type);
        // Chooses the visible scroll view from type alone, right after the request is queued.
        if (type==2){
            scrollView.setVisibility(View.VISIBLE);
            scroview_first_result.setVisibility(View.GONE);
        }else {
            scrollView.setVisibility(View.GONE);
            scroview_first_result.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.toolbar_back, R.id.btn_sure})
    public void onViewClicked(View view) {
        // The back arrow falls back to the normal back behaviour.
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.btn_sure:
                break;
        }
    }


}
