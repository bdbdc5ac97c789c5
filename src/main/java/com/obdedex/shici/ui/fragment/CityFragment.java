/*
 * Shows one region, either a city or a province. The fragment binds its views, then observes
 * CityViewModel LiveData to fill the title, weather, visitor count, introduction, advert, scenery
 * list, poem and specialty cards, and a list of cities. When the fragment is created it restores
 * the last region from AppConfigUtils and asks the view model to load it. Later changes come from
 * the region picker's result or from tapping a listed city; both call onRegionChanged and save the
 * region. Views must be bound in onCreateView before onActivityCreated registers the observers,
 * and initList runs only after mViewModel is assigned, because the adapters take the view model's
 * lists.
 */
package com.obdedex.shici.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.CityNearbyCityAdapter;
import com.obdedex.shici.adapter.CitySceneryAdapter;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.AdvertModel;
import com.obdedex.shici.model.city.CityListModel;
import com.obdedex.shici.model.city.CitySceneryModel;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.city.CityBeingVisitorActivity;
import com.obdedex.shici.ui.city.CitySpecialActivity;
import com.obdedex.shici.ui.city.SceneryDetailActivity;
import com.obdedex.shici.ui.city.SceneryListActivity;
import com.obdedex.shici.ui.city.SceneryPoemListActivity;
import com.obdedex.shici.ui.city.SelectRegionActivity;
import com.obdedex.shici.ui.home.SearchActivity;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.viewmodel.CityViewModel;

import java.io.File;

/**
 * 城市
 */
public class CityFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Tag for every log call here, including the raw saved region string and the values parsed
     * from a picker result.
     */
    private static final String TAG = "CityFragment";

    //请求码
    private static final int REQUEST_CODE_CHANGE_REGION = 1001;

    //视图相关
    private TextView mTitleNameTv, mTemperatureTv, mVisitorCountTv, mIntroductionTv,
            mSceneryTitleTv, mPoemTitleTv, mPoemDescriptionTv, mSpecialTitleTv, mSpecialDescriptionTv, mCityTitleTv;
    private ImageView mWeatherIcon, mExpandIv, mAdvertIv, mPoemCoverIv, mSpecialCoverIv;
    private EditText mSearchEt;
    private RecyclerView mSceneryListRv, mCityListRv;
    /**
     * mPoemLayout and mSpecialLayout are shown or hidden by the region-type observer and by their
     * own content observers, so whichever of those ran last decides their visibility.
     */
    private View mAdvertLayout, mPoemLayout, mSpecialLayout;

    //列表相关
    private CitySceneryAdapter mCitySceneryAdapter;
    /**
     * Holds the view model's city list from initList on, and is redrawn whenever the city list
     * status changes.
     */
    private CityNearbyCityAdapter mCityCityAdapter;

    //ViewModel
    private CityViewModel mViewModel;
    
    /**
     * Takes no arguments; the region comes from saved config or from user actions, not from the
     * fragment's arguments.
     */
    public static CityFragment newInstance(){
        return new CityFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_city, container, false);
        // Fields are assigned here so the observers and click handlers registered later in
        // onActivityCreated can use them.
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView(View view){
        //顶部标题
        mTitleNameTv = view.findViewById(R.id.city_title_name);
        // Tapping the region name opens the region picker, whose result arrives in
        // onActivityResult.
        mTitleNameTv.setOnClickListener(this);
        //搜索框
        mSearchEt = view.findViewById(R.id.city_search_input_et);
        mSearchEt.setOnClickListener(this);
        //天气图标和温度
        mWeatherIcon = view.findViewById(R.id.city_weather_iv);
        mTemperatureTv = view.findViewById(R.id.city_temperature_tv);
        //目前访客数量
        mVisitorCountTv = view.findViewById(R.id.city_being_visitor_count);
        mVisitorCountTv.setOnClickListener(this);
        //城市简介
        mIntroductionTv = view.findViewById(R.id.city_introduction_tv);
        //展开按钮图标
        mExpandIv = view.findViewById(R.id.city_introduction_expand_iv);
        mExpandIv.setOnClickListener(this);
        //广告层
        mAdvertLayout = view.findViewById(R.id.home_advertisement_layout);
        //广告图片
        mAdvertIv = view.findViewById(R.id.home_advertisement_iv);
        mAdvertIv.setOnClickListener(this);
        //景点标题
        mSceneryTitleTv = view.findViewById(R.id.city_scenery_title_tv);
        mSceneryTitleTv.setOnClickListener(this);
        //景点列表
        mSceneryListRv = view.findViewById(R.id.city_scenery_list_rv);
        //诗词曲专区
        mPoemLayout = view.findViewById(R.id.city_poem_layout);
        // The whole poem card is clickable, not only its title.
        mPoemLayout.setOnClickListener(this);
        mPoemTitleTv = view.findViewById(R.id.city_poem_title_tv);
        mPoemDescriptionTv = view.findViewById(R.id.city_poem_description_tv);
        mPoemCoverIv = view.findViewById(R.id.city_poem_cover_iv);
        //名城特产
        mSpecialLayout = view.findViewById(R.id.city_special_layout);
        mSpecialLayout.setOnClickListener(this);
        mSpecialTitleTv = view.findViewById(R.id.city_special_title_tv);
        mSpecialDescriptionTv = view.findViewById(R.id.city_special_description_tv);
        mSpecialCoverIv = view.findViewById(R.id.city_special_cover_iv);
        //城市列表
        mCityTitleTv = view.findViewById(R.id.city_city_title_tv);
        mCityTitleTv.setOnClickListener(this);
        mCityListRv = view.findViewById(R.id.city_city_list_rv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment, so the same instance and its LiveData values
        // are returned while the fragment stays alive.
        mViewModel = ViewModelProviders.of(this).get(CityViewModel.class);
        //城市详情与网络相关
        mViewModel.getCityDetailStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Errors are only logged; the detail values reach the screen through the separate
                // field observers below.
                if(responseStatus == ResponseStatus.NETWORK_ERROR){
                    Log.w(TAG, "获取城市/省份详情网络错误");
                }else if(responseStatus == ResponseStatus.DATA_ERROR){
                    Log.w(TAG, "获取城市/省份详情数据错误");
                }
            }
        });
        //城市/省份类型
        mViewModel.getRegionType().observe(this, new Observer<CityConstants.RegionType>() {
            @Override
            public void onChanged(CityConstants.RegionType regionType) {
                // Only CITY shows the poem and specialty cards; a province, or any other value
                // including null, hides both.
                if(regionType == CityConstants.RegionType.CITY){
                    //城市
                    mPoemLayout.setVisibility(View.VISIBLE);
                    mSpecialLayout.setVisibility(View.VISIBLE);
                }else{
                    //省份
                    mPoemLayout.setVisibility(View.GONE);
                    mSpecialLayout.setVisibility(View.GONE);
                }
            }
        });
        //城市/省份名称
        mViewModel.getRegionName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String regionName) {
                mTitleNameTv.setText(regionName);
                // Reads the type's current value instead of observing it, so the titles follow
                // whatever type the view model holds when the name changes; e.g. a city named X
                // gets city_scenery_title and city_poem_title formatted with X.
                if(mViewModel.getRegionType().getValue() == CityConstants.RegionType.CITY){
                    //城市
                    //更换名称时，更改标题显示
                    mSceneryTitleTv.setText(String.format(getString(R.string.city_scenery_title),regionName));
                    mPoemTitleTv.setText(String.format(getString(R.string.city_poem_title),regionName));
                    // Copies the poem description again because the poem card title and text are
                    // refreshed together when the region name changes.
                    mPoemDescriptionTv.setText(mViewModel.getPoemDescription().getValue());
                    // A city shows a fixed nearby-city heading, while a province formats its own
                    // name into the city_city_of_province heading.
                    mCityTitleTv.setText(R.string.city_nearby_city_title);
                }else{
                    //省份
                    //更换名称时，更改标题显示
                    mSceneryTitleTv.setText(String.format(getString(R.string.city_scenery_title),regionName));
                    mCityTitleTv.setText(String.format(getString(R.string.city_city_of_province),regionName));
                }
            }
        });
        //天气图标
        mViewModel.getWeatherUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String weatherUrl) {
                // INVISIBLE keeps the icon's space in the layout, so the temperature next to it
                // does not shift; an empty or null URL counts as empty.
                if(TextUtils.isEmpty(weatherUrl)){
                    //天气图标为空时，隐藏图标
                    mWeatherIcon.setVisibility(View.INVISIBLE);
                }else {
                    mWeatherIcon.setVisibility(View.VISIBLE);
                    Glide.with(mWeatherIcon)
                            .load(weatherUrl)
                            .into(mWeatherIcon);
                }
            }
        });
        //温度
        mViewModel.getTemperature().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String temperature) {
                if(TextUtils.isEmpty(temperature)){
                    //温度为空时，隐藏温度
                    mTemperatureTv.setVisibility(View.INVISIBLE);
                }else{
                    mTemperatureTv.setVisibility(View.VISIBLE);
                    mTemperatureTv.setText(temperature);
                }
            }
        });
        //访客数量
        mViewModel.getVisitorCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer visitorCount) {
                // A null count is shown as 0, e.g. null becomes "0" before being formatted into
                // city_being_visitor.
                String visitor = String.valueOf(visitorCount == null ? 0 : visitorCount);
                mVisitorCountTv.setText(String.format(getString(R.string.city_being_visitor),visitor));
            }
        });
        //城市简介
        mViewModel.getCityIntroduction().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String cityIntroduction) {
                mIntroductionTv.setText(getString(R.string.app_indentation) + cityIntroduction);
            }
        });
        //广告地址
        mViewModel.getAdvertUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String advertUrl) {
                // GONE removes the whole advert block and its space when there is no image URL.
                if(TextUtils.isEmpty(advertUrl)){
                    //图片为空时，隐藏图层
                    mAdvertLayout.setVisibility(View.GONE);
                }else{
                    mAdvertLayout.setVisibility(View.VISIBLE);
                    Glide.with(mAdvertIv)
                            .load(advertUrl)
                            .placeholder(R.mipmap.app_image_default)
                            .error(R.mipmap.app_image_default)
                            .into(mAdvertIv);
                }
            }
        });
        //景点列表
        mViewModel.getSceneryStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Only SUCCESS redraws; the adapter shares the view model's list, so notifying it
                // is enough to show the new items.
                if(responseStatus == ResponseStatus.SUCCESS){
                    Log.i(TAG, "SCENERY LIST:" + mCitySceneryAdapter.getItemCount());
                    if(mCitySceneryAdapter != null){
                        mCitySceneryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //诗词曲专区简介
        mViewModel.getPoemDescription().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String poemDescription) {
                // An empty description hides the poem card even for a city, and a non-empty one
                // shows it again.
                if(TextUtils.isEmpty(poemDescription)){
                    mPoemLayout.setVisibility(View.GONE);
                }else{
                    mPoemLayout.setVisibility(View.VISIBLE);
                }
                mPoemDescriptionTv.setText(poemDescription);
            }
        });
        //诗词曲专区封面
        mViewModel.getPoemCoverUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String poemCoverUrl) {
                Glide.with(mPoemCoverIv)
                        .load(poemCoverUrl)
                        .into(mPoemCoverIv);
            }
        });
        //名城特产标题
        mViewModel.getSpecialTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String specialTitle) {
                // The specialty card is hidden whenever its title is empty, regardless of region
                // type.
                if(TextUtils.isEmpty(specialTitle)){
                    mSpecialLayout.setVisibility(View.GONE);
                }else{
                    mSpecialLayout.setVisibility(View.VISIBLE);
                }
                mSpecialTitleTv.setText(specialTitle);
            }
        });
        //名城特产简介
        mViewModel.getSpecialDescription().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mSpecialDescriptionTv.setText(s);
            }
        });
        //名城特产封面
        mViewModel.getSpecialCoverUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String coverUrl) {
                Glide.with(mSpecialCoverIv)
                        .load(coverUrl)
                        .into(mSpecialCoverIv);
            }
        });
        //城市列表
        mViewModel.getCityListStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Unlike the scenery list, any status redraws the city list, including error
                // states.
                if(mCityCityAdapter != null){
                    mCityCityAdapter.notifyDataSetChanged();
                }
            }
        });
        //初始化列表
        initList();
        //获取用户id
        int userId = UserInfoRepository.getInstance(getContext()).getUserId();
        //获取已选择的地区，类型,id,名称。eg：Province/54/北京市
        String savedRegion = AppConfigUtils.getCurrentRegion(getContext());
        // The saved value is expected to be type, id and name joined by File.separator.
        Log.i(TAG, "current region in SP:" + savedRegion);
        if(!TextUtils.isEmpty(savedRegion)){
            // On Android File.separator is "/", so a value shaped like type/id/name splits into
            // three parts; a name that itself contains "/" gives more than three parts, and the
            // saved region is then skipped.
            String[] strings = savedRegion.split(File.separator);
            //只用strings的长度为3 才是正确的地区信息
            if(strings.length == 3){
                // Integer.valueOf throws NumberFormatException if the middle part is not a number,
                // and StringUtils.toRegionType decides how the first part maps to a type.
                mViewModel.onRegionChanged(StringUtils.toRegionType(strings[0]), Integer.valueOf(strings[1]), strings[2], userId);
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initList(){
        //推荐景点
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Both lists scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSceneryListRv.setLayoutManager(linearLayoutManager);
        // The adapter receives the view model's list object, so later updates only need
        // notifyDataSetChanged rather than a new adapter.
        mCitySceneryAdapter = new CitySceneryAdapter(mViewModel.getSceneryList());
        mSceneryListRv.setAdapter(mCitySceneryAdapter);
        mCitySceneryAdapter.setOnItemClickListener(this);
        //周边城市
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCityListRv.setLayoutManager(linearLayoutManager2);
        // The same fragment is the item listener for both adapters; onItemClick tells them apart
        // by item view id.
        mCityCityAdapter = new CityNearbyCityAdapter(mViewModel.getCityList());
        mCityListRv.setAdapter(mCityCityAdapter);
        mCityCityAdapter.setOnItemClickListener(this);
    }

    /**
     * 该方法用于更新“页面显示状态”，在页面从“不显示”到“显示”，或“显示”到“不显示”的时候会回调
     * @param isVisibleToUser isVisibleToUser为true表示当前用户可见，为false表示不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the advert is requested again, so a new advert can
        // replace the old one.
        if(isVisibleToUser){
            //显示操作
            mViewModel.getAdUrl();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击标题文本，则选择城市
            case R.id.city_title_name:
                startActivityForResult(new Intent(getContext(), SelectRegionActivity.class), REQUEST_CODE_CHANGE_REGION);
                break;
            //点击输入框，跳转搜索界面
            case R.id.city_search_input_et:
                startActivityWithAnim(new Intent(getContext(), SearchActivity.class), getActivity());
                break;
            //点击展开按钮，切换展开状态
            case R.id.city_introduction_expand_iv:
                // Toggles between 4 and 20 lines; any max-lines value other than 4 goes to the
                // else branch and is reset to 4, e.g. 4 becomes 20 with an up arrow, then 20
                // returns to 4 with a down arrow.
                if(mIntroductionTv.getMaxLines() == 4){
                    //正常状态
                    mIntroductionTv.setMaxLines(20);
                    mExpandIv.setImageResource(R.mipmap.app_expand_up);
                }else {
                    //展开状态
                    mIntroductionTv.setMaxLines(4);
                    mExpandIv.setImageResource(R.mipmap.app_expand_down);
                }
                break;
            //点击广告图标
            case R.id.home_advertisement_iv:
                showAdvertisement();
                break;
            //点击景点
            case R.id.city_scenery_title_tv:
                Intent intent3 = new Intent(getContext(), SceneryListActivity.class);
                // The region type is passed as the enum's string form, alongside the id and
                // current name.
                intent3.putExtra("RegionType", mViewModel.getRegionType().getValue().toString());
                intent3.putExtra("RegionId", mViewModel.getRegionId());
                intent3.putExtra("RegionName", mViewModel.getRegionName().getValue());
                startActivity(intent3);
                break;
            //点击诗词专区
            case R.id.city_poem_layout:
                Intent intent4 = new Intent(getContext(), SceneryPoemListActivity.class);
                intent4.putExtra("RegionId", mViewModel.getRegionId());
                intent4.putExtra("RegionName", mViewModel.getRegionName().getValue());
                startActivity(intent4);
                break;
            //点击名城特产
            case R.id.city_special_layout:
                // The specialty page opens only when both title and description are non-empty;
                // otherwise the tap does nothing.
                if(!TextUtils.isEmpty(mViewModel.getCitySpecialTitle()) && !TextUtils.isEmpty(mViewModel.getCitySpecialDescription())){
                    Intent intent5 = new Intent(getContext(), CitySpecialActivity.class);
                    intent5.putExtra("RegionId", mViewModel.getRegionId());
                    intent5.putExtra("RegionName", mViewModel.getRegionName().getValue());
                    intent5.putExtra("title", mViewModel.getCitySpecialTitle());
                    intent5.putExtra("description", mViewModel.getCitySpecialDescription());
                    startActivity(intent5);
                }
                break;
            //点击访客数量
            case R.id.city_being_visitor_count:
                Intent intent2 = new Intent(getContext(), CityBeingVisitorActivity.class);
                //省份/城市Id
                intent2.putExtra("RegionId", mViewModel.getRegionId());
                //省份/城市名称
                intent2.putExtra("RegionName", mViewModel.getRegionName().getValue());
                //省份/城市type
                if(mViewModel.getRegionType().getValue() != null){
                    intent2.putExtra("RegionType", mViewModel.getRegionType().getValue().toString());
                }
                startActivityWithAnim(intent2, getActivity());
                break;
            //城市列表
            case R.id.city_city_title_tv:
                // Tapping the city list title only logs.
                Log.i(TAG, "click city nearby city title");
                break;
        }
    }

    /**
     * 显示广告图片
     */
    private void showAdvertisement() {
        Log.i(TAG, "show Advertisement");
        // Nothing happens when no advert item has been loaded.
        AdvertModel.AdvertItem advertItem = mViewModel.getAdvertItem();
        if (advertItem != null) {
            //跳转浏览器
            Intent intent2 = new Intent();
            // An ACTION_VIEW intent on the advert's image URL lets the system open whatever app
            // handles that URI, such as a browser.
            intent2.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(advertItem.getImageUrl());
            intent2.setData(uri);
            startActivity(intent2);
        }
    }

    /**
     * 点击Item回调
     */
    @Override
    public void onItemClick(View view, int position) {
        // Both adapters report here, and the item layout id decides which list was tapped.
        switch (view.getId()){
            //推荐景点
            case R.id.city_scenery_item_layout:
                // Position maps to an item in the view model's scenery list; a null result is
                // skipped.
                CitySceneryModel.SceneryBean sceneryItem = mViewModel.getSceneryByPosition(position);
                if(sceneryItem != null){
                    SceneryDetailActivity.start(getContext(), sceneryItem.getSiteId(), mViewModel.getRegionName().getValue());
                }
                break;
            //周边城市
            case R.id.city_item_layout:
                Log.i(TAG, "click city:" + position);
                //获取用户id
                int userId = UserInfoRepository.getInstance(getContext()).getUserId();
                CityListModel.CityItem cityItem = mViewModel.getCityByPosition(position);
                if(cityItem != null){
                    // A tapped list city always becomes a CITY region, even when the list is
                    // showing the cities of a province.
                    mViewModel.onRegionChanged(CityConstants.RegionType.CITY, cityItem.getRegionId(), cityItem.getRegionName(), userId);
                    //保存最后一次操作的地区到SharePreferences
                    AppConfigUtils.setCurrentRegion(getContext(), CityConstants.RegionType.CITY.toString(), cityItem.getRegionId(), cityItem.getRegionName());
                }
                break;
        }
    }

    /**
     * 回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored.
        if (requestCode == REQUEST_CODE_CHANGE_REGION && resultCode == Activity.RESULT_OK) {
            String regionTypeString = data.getStringExtra("RegionType");
            CityConstants.RegionType regionType = StringUtils.toRegionType(regionTypeString);
            // Type, id and name are each checked; if any is missing (the id defaults to 0 when
            // absent), the current region stays and nothing is saved.
            if(regionType == null){
                return;
            }
            int regionId = data.getIntExtra("RegionId", 0);
            if(regionId == 0){
                return;
            }
            String regionName = data.getStringExtra("RegionName");
            if(TextUtils.isEmpty(regionName)){
                return;
            }
            //获取用户id
            int userId = UserInfoRepository.getInstance(getContext()).getUserId();
            // The view model loads the new region first, then the raw type string from the result
            // is saved as given, not re-derived from the enum.
            mViewModel.onRegionChanged(regionType, regionId, regionName, userId);
            //保存最后一次操作的地区到SharePreferences
            AppConfigUtils.setCurrentRegion(getContext(), regionTypeString, regionId, regionName);
            // Logged only after a region passed all checks and was applied.
            Log.i(TAG, "on change region, type:" + regionType + ", id:" + regionId + ", name:" + regionName);
        }
    }
}
