/*
 * Lists the poem submissions for one contributor address, keeping only those whose label matches
 * the one passed in, and opens a comment screen for a tapped entry. getIntentData reads the poem
 * name, address id and label, and must run before initView, which puts the name in the toolbar and
 * creates the adapter that initEvent then attaches its click listener to. GetPoetryDetail posts a
 * JSON query to the server from both initData and onResume, parses the reply with Gson, filters it
 * into zJiaPoetryDetailModelist and swaps it into the adapter. The click handler reads that same
 * list by position, so list and adapter must stay in the same order.
 */
package com.obdedex.shici.poetrymatch;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.adapter.ZJiaPoetryActivityAdapter;
import com.obdedex.shici.poetrymatch.model.ZJiaPoetryDetailModel;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJiaPoetryActivity extends BaseActivity2 {
    private String poetryName;
    /**
     * Sent as the request's contributorAddressId, so it decides which submissions the server
     * returns.
     */
    private String contributorAddressId;
    private ZJiaPoetryActivityAdapter activityAdapter;
    @BindView(R.id.ey_recyclerview)
    EasyRecyclerView eyRecyclerview;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private ZJiaPoetryDetailModel zJiaPoetryDetailModel;
    /**
     * Filtered copy that is fed to the adapter in the same order, which lets a clicked adapter
     * position index straight into it.
     */
    private List<ZJiaPoetryDetailModel.ListOfManuscriptBean> zJiaPoetryDetailModelist=new ArrayList<>();
    /**
     * Starts at "1" but is replaced by the "mlable" extra in getIntentData, and is then compared
     * with each entry's getLable().
     */
    private String mlable="1";
    @Override
    protected int getLayoutId() {
        return R.layout.zjiapoetryactivity_layout;
    }

    @Override
    protected void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(poetryName);
        // Created here, so initEvent, which sets the click listener on it, has to run after
        // initView.
        activityAdapter=new ZJiaPoetryActivityAdapter(mactivity);
        eyRecyclerview.setAdapter(activityAdapter);
        eyRecyclerview.setLayoutManager(new LinearLayoutManager(mactivity));

    }

    @Override
    protected void initData() {
        GetPoetryDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so changes made on the opened comment screen are reloaded
        // when the user comes back.
        GetPoetryDetail();
    }

    @Override
    protected void initEvent() {
        activityAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(mactivity,PoemCommentActivity.class);
                intent.putExtra("id",zJiaPoetryDetailModelist.get(position).getId());
                intent.putExtra("userId",zJiaPoetryDetailModelist.get(position).getUserId());
                intent.putExtra("title",zJiaPoetryDetailModelist.get(position).getTitle());
                intent.putExtra("name",zJiaPoetryDetailModelist.get(position).getName());
                intent.putExtra("content",zJiaPoetryDetailModelist.get(position).getContent());
                intent.putExtra("praiseStatus",zJiaPoetryDetailModelist.get(position).getPraiseStatus());
                intent.putExtra("collectionStatus",zJiaPoetryDetailModelist.get(position).getCollectionStatus());
                intent.putExtra("praiseCount",zJiaPoetryDetailModelist.get(position).getPraiseCount());
                intent.putExtra("poetryName",poetryName);
                // Joins both labels with "#", so lable "1" and matchLable "2" are sent as "1#2".
                intent.putExtra("lable",zJiaPoetryDetailModelist.get(position).getLable()+"#"+zJiaPoetryDetailModelist.get(position).getMatchLable());
                startActivityWithAnim(intent);
            }
        });


    }
    @Override
    protected void getIntentData() {
        poetryName=this.getIntent().getStringExtra("poetryName");
        contributorAddressId=this.getIntent().getStringExtra("contributorAddressId");
        mlable=this.getIntent().getStringExtra("mlable");
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * 获取诗词的投稿列表
     */
    private void GetPoetryDetail() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "GetManuscriptByContributorAddressId");
            object.put("contributorAddressId", contributorAddressId);
            // The user id is read from shared preferences under "m_uId" and falls back to "" when
            // it is not stored.
            object.put("userId", ShardPrefUtils.getString(mactivity, "m_uId", ""));
            // The JSON query goes out as the SCOBJ form field next to CTAG, and tag(this) tags the
            // request with this activity.
            PostRequest params = OkHttpUtils.post(AppContent.url).tag(this).
                    params("CTAG", "settings.Manuscript").
                    params("SCOBJ", object.toString());
            params.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.e("s","sssss="+s);
                    zJiaPoetryDetailModel=new Gson().fromJson(s.trim(),ZJiaPoetryDetailModel.class);
                    // A null reply or an empty submission list skips the block, so the adapter
                    // keeps whatever it showed before.
                    if(zJiaPoetryDetailModel!=null&&zJiaPoetryDetailModel.getListOfManuscript()!=null&&zJiaPoetryDetailModel.getListOfManuscript().size()>0){
                        zJiaPoetryDetailModelist.clear();
                        for(int i=0;i<zJiaPoetryDetailModel.getListOfManuscript().size();i++){

                            // Only entries whose label equals mlable are kept; if none match, the
                            // adapter is cleared and the screen shows an empty list.
                            if(mlable.equals(zJiaPoetryDetailModel.getListOfManuscript().get(i).getLable())){
                                zJiaPoetryDetailModelist.add(zJiaPoetryDetailModel.getListOfManuscript().get(i));
                            }
                        }
                        // Clearing before addAll replaces the shown items, so repeated fetches
                        // from onResume do not add duplicates.
                        activityAdapter.clear();
                        activityAdapter.addAll(zJiaPoetryDetailModelist);
                    }


                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Failures are only logged, and the list on screen is left unchanged.
                    super.onError(call, response, e);
                    Log.e("s","onError="+e.getMessage());
                }
            });
        } catch (JSONException e) {
            // A failed JSON put ends up here, before any request has been sent.
            e.printStackTrace();
        }
    }
}
