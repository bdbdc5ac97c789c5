/*
 * Shows a list of the current user's manuscript submissions and opens a detail screen for a tapped
 * entry. Each time the screen resumes, getdataList posts a request keyed by the stored user id.
 * The JSON reply is parsed with Gson, and any non-empty list replaces tougaolist, the one shared
 * list behind both the adapter and the item-click handler. The adapter renders each row's title, a
 * section-and-number tag and a review status. Item clicks copy that row's fields into an Intent
 * for PoemCommentActivity.
 */
package com.obdedex.shici.poetrymatch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.GApp;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.model.TouGaoModel;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TouGaoActivity extends BaseActivity2 {


    @BindView(R.id.lv_tougao)
    ListView lvTougao;
    ImageView ivBack;
    private TouGaoModel touGaoModel;
    /**
     * Holds the caller tag from the Intent. The empty default is what initView sees if
     * getIntentData has not run first.
     */
    private String witchClass = "";
    /**
     * This list is the single source for the adapter and the click handler. It is updated in place
     * (clear plus addAll), so the adapter keeps pointing at the same object.
     */
    private List<TouGaoModel.ListOfManuscriptBean> tougaolist = new ArrayList<>();
    TougaoActivityAdapter activityAdapter;

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.im_back);
        // When opened from the submission screen, both notice activities are closed, so going back
        // skips them.
        if (witchClass.equals("SubmissionActivity")) {
            GApp.getAppInstance().finishActivity(PoetryNoticeAmateurActivity.class);
            GApp.getAppInstance().finishActivity(PoetryNoticeExpertActivity.class);
        }

    }

    @Override
    protected void initData() {
        activityAdapter = new TougaoActivityAdapter();
        lvTougao.setAdapter(activityAdapter);

    }

    @Override
    protected void onResume() {
        // Reloading here rather than once in initData means the list is refreshed each time the
        // user returns from the detail screen.
        super.onResume();
        getdataList();
    }

    @Override
    protected void initEvent() {
        lvTougao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TouGaoActivity.this, PoemCommentActivity.class);
                intent.putExtra("id", tougaolist.get(i).getId());
                intent.putExtra("userId", tougaolist.get(i).getUserId());
                intent.putExtra("title", tougaolist.get(i).getTitle());
                intent.putExtra("name", tougaolist.get(i).getName());
                intent.putExtra("content", tougaolist.get(i).getContent());
                intent.putExtra("praiseStatus", tougaolist.get(i).getPraiseStatus());
                intent.putExtra("collectionStatus", tougaolist.get(i).getCollectionStatus());
                intent.putExtra("praiseCount", tougaolist.get(i).getPraiseCount());
                intent.putExtra("poetryName", tougaolist.get(i).getMatchaName());
                // The two labels are joined with '#', so lable 1 and matchLable 3 are sent as
                // "1#3".
                intent.putExtra("lable", tougaolist.get(i).getLable() + "#"
                        + tougaolist.get(i).getMatchLable());
                TouGaoActivity.this.startActivityWithAnim(intent);
            }
        });
    }

    @Override
    protected void getIntentData() {
        witchClass = getIntent().getStringExtra("witchClass");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tougao_activity;
    }


    @OnClick(R.id.im_back)
    public void onViewClicked() {
        onBackPressed();
    }

    //获取列表
    private void getdataList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetManuscriptByUserID");
            // The user id comes from shared preferences under m_uId. If that key is absent, an
            // empty string is sent.
            jsonObject.put("userId", ShardPrefUtils.getString(mactivity, "m_uId", ""));


            // The action is chosen by CTAG, and the JSON body travels as the SCOBJ form field. The
            // request is tagged with this activity.
            PostRequest request = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    touGaoModel = new Gson().fromJson(s.trim(), TouGaoModel.class);
                    if (touGaoModel != null) {
                        if (touGaoModel.getListOfManuscript() != null) {
                            // Only a non-empty list replaces the rows. A null model, a null list
                            // or an empty list leaves the previously shown rows on screen.
                            if (touGaoModel.getListOfManuscript().size() > 0) {
                                tougaolist.clear();
                                tougaolist.addAll(touGaoModel.getListOfManuscript());
                                activityAdapter.notifyDataSetChanged();
                            }
                        }

                    }


                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Failures change nothing on screen, and the last loaded list stays visible.
                    super.onError(call, response, e);
                }
            });
        } catch (JSONException e) {
            // Only the JSONObject.put calls can raise this. If one does, no request is sent.
            e.printStackTrace();
        }
    }


    class TougaoActivityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tougaolist.size();
        }

        @Override
        public Object getItem(int i) {
            return tougaolist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Rows are recycled. The ViewHolder stored in the tag avoids repeated findViewById
            // calls on reused rows.
            if (view == null) {
                view = ((LayoutInflater) mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tougao_activity_adapter_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_title.setText("《" + tougaolist.get(i).getTitle() + "》");
            // The label is converted to a string for the switch. Values 1, 2 and 3 pick the poetry
            // (诗部), ci (词部) or couplet (联部) section. For example, match name "A", label 2 and
            // number 15 give "A词部15号". Any other label leaves whatever text the recycled row last
            // held.
            switch (tougaolist.get(i).getLable() + "") {
                case "1":
                    viewHolder.tv_tag.setText(tougaolist.get(i).getMatchaName() + "诗部" + tougaolist.get(i).getAddressNumber() + "号");
                    break;
                case "2":
                    viewHolder.tv_tag.setText(tougaolist.get(i).getMatchaName() + "词部" + tougaolist.get(i).getAddressNumber() + "号");
                    break;
                case "3":
                    viewHolder.tv_tag.setText(tougaolist.get(i).getMatchaName() + "联部" + tougaolist.get(i).getAddressNumber() + "号");
                    break;
            }
            // Status 0, 1 and 2 show pending, approved and rejected review. Other values likewise
            // keep the recycled row's earlier text.
            switch (tougaolist.get(i).getVerifyStatus() + "") {
                case "0":
                    viewHolder.tv_toExamine.setText("待审核");
                    break;
                case "1":
                    viewHolder.tv_toExamine.setText("已审核");
                    break;
                case "2":
                    viewHolder.tv_toExamine.setText("审核不通过");
                    break;
            }
            return view;
        }

        class ViewHolder {

            TextView tv_title, tv_toExamine, tv_tag;

            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_toExamine = (TextView) view.findViewById(R.id.tv_toExamine);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);


            }
        }

    }
}
