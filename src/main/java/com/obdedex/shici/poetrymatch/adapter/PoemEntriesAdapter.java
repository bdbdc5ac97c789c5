/*
 * Shows one row per dated group of numbered entries, each row holding a date header and a
 * four-column grid of tags such as "3号" built from that group's nested manuscript list. Tags whose
 * passCount is "0" are coloured as rejected and only show a toast when tapped. A tag with
 * passCount "1" triggers a POST that fetches details and opens PoemCommentActivity for the
 * manuscript whose lable equals the adapter's current label. Any other passCount opens
 * ZJiaPoetryActivity directly. The label field is shared state: setLabel changes it, and click
 * handlers and network callbacks read it only when they run.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.R;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.PoemCommentActivity;
import com.obdedex.shici.poetrymatch.ZJiaPoetryActivity;
import com.obdedex.shici.poetrymatch.model.ContributorAddressIdModel;
import com.obdedex.shici.poetrymatch.model.TagsAdapterModel;
import com.obdedex.shici.poetrymatch.model.ZJiaPoetryDetailModel;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoemEntriesAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Outer list held by reference; getCount and getItem read it directly, so it must be non-null
     * and every row must return a non-null nested list from getListOfManuscript.
     */
    private List<ContributorAddressIdModel.ListOfManuscriptBeanX> contributorAddressIdModelList;
    /**
     * Replaced on every getView call, so after binding it refers only to the adapter of the row
     * bound last.
     */
    private TagsAdapter tagsAdapter;
    /**
     * Scratch list shared by all rows; each getView clears and refills it before handing it to
     * that row's TagsAdapter.
     */
    private ArrayList<TagsAdapterModel> modelList = new ArrayList<>();
    private String poetryName, label;

    public PoemEntriesAdapter(Context context, String poetryName, String label,
                              List<ContributorAddressIdModel.ListOfManuscriptBeanX> list) {
        this.contributorAddressIdModelList = list;
        mContext = context;
        this.poetryName = poetryName;

        this.label = label;

    }

    /**
     * Already-bound rows see the new label on their next click, because the handlers and the
     * detail callback read the field instead of a captured copy.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getCount() {
        return contributorAddressIdModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return contributorAddressIdModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and change whenever the outer list is reordered.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder stored in the view's tag, so all per-row state
        // below is rebound on every call.
        ViewHolder holder;
        if (convertView == null) {
            // 获得组件，实例化组件
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 初始化组件
            convertView = inflater.inflate(
                    R.layout.poetrynoticeacty2adap_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh list per call, captured by this row's listeners, so a click index maps to this
        // row's entries even after other rows rebind the shared modelList. Grid index i matches
        // childList index i because models are appended in the same order.
        final ArrayList<ContributorAddressIdModel.ListOfManuscriptBeanX.ListOfManuscriptBean> childList = new ArrayList<>();
        childList.clear();
        childList.addAll(contributorAddressIdModelList.get(position).getListOfManuscript());
        holder.tvTitle.setText(contributorAddressIdModelList.get(position).getDate());
        // A new TagsAdapter and a four-column GridLayoutManager per bind, so a recycled row never
        // shows another row's tags.
        tagsAdapter = new TagsAdapter(mContext);
        holder.recyclerViewTabs.setAdapter(tagsAdapter);
        holder.recyclerViewTabs.setLayoutManager(new GridLayoutManager(mContext, 4));
        tagsAdapter.clear();
        modelList.clear();
        ArrayList<String> tagStrings = new ArrayList<>();
        tagStrings.clear();
        for (int i = 0; i < childList.size(); i++) {
            tagStrings.add(childList.get(i).getInit() + "号");
            // passCount "0" maps to colour code "2" (gray, rejected background in TagsAdapter);
            // every other value maps to "1". For example, init 3 with passCount "0" yields the tag
            // "3号" with code "2". passCount must be non-null.
            if (childList.get(i).getPassCount().equals("0")) {
                modelList.add(new TagsAdapterModel(childList.get(i).getInit() + "号", "2"));
            } else {
                modelList.add(new TagsAdapterModel(childList.get(i).getInit() + "号", "1"));
            }
        }
        tagsAdapter.addAll(modelList);

        tagsAdapter.notifyDataSetChanged();
        // The inner position shadows getView's and is the tapped grid index. "0" shows a toast,
        // "1" fetches details first, and any other value opens ZJiaPoetryActivity with the extras
        // "poetryName", "contributorAddressId" and "mlable".
        tagsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (childList.get(position).getPassCount().equals("0")) {
                    Toast.makeText(mContext, "此号作品审核不通过！", Toast.LENGTH_SHORT).show();
                } else if (childList.get(position).getPassCount().equals("1")) {
                    getPoetryDetail(childList.get(position).getContributorAddressId());
                } else {
                    Intent intent = new Intent(mContext, ZJiaPoetryActivity.class);
                    intent.putExtra("poetryName", poetryName);
                    intent.putExtra("contributorAddressId", childList.get(position).getContributorAddressId());
                    intent.putExtra("mlable", label);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Same three-way dispatch as the grid, applied to the tag cloud's index; -1 means
                // the tap missed every tag.
                if (position == -1)  //-1 表示没有点击到任何tag 只点击到空白区域
                    return;
                if (childList.get(position).getPassCount().equals("0")) {
                    Toast.makeText(mContext, "此号作品审核不通过！", Toast.LENGTH_SHORT).show();
                } else if (childList.get(position).getPassCount().equals("1")) {
                    getPoetryDetail(childList.get(position).getContributorAddressId());
                } else {
                    Intent intent = new Intent(mContext, ZJiaPoetryActivity.class);
                    intent.putExtra("poetryName", poetryName);
                    intent.putExtra("contributorAddressId", childList.get(position).getContributorAddressId());
                    intent.putExtra("mlable", label);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.tagCloudView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Builds a JSON body with type, contributorAddressId and the stored user id (empty if none
     * saved). It sends that body as the SCOBJ form field next to CTAG and tags the request with
     * this adapter.
     */
    private void getPoetryDetail(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "GetManuscriptByContributorAddressId");
            object.put("contributorAddressId", id);
            object.put("userId", ShardPrefUtils.getString(mContext, "m_uId", ""));
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript")
                    .params("SCOBJ", object.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // The trimmed response body is parsed; the null and empty checks below
                            // mean no screen opens when nothing usable comes back.
                            ZJiaPoetryDetailModel mContributorAddressIdModel = new Gson().fromJson(s.trim(), ZJiaPoetryDetailModel.class);
                            if (mContributorAddressIdModel != null && mContributorAddressIdModel.getListOfManuscript() != null &&
                                    mContributorAddressIdModel.getListOfManuscript().size() > 0) {

                                for (int i = 0; i < mContributorAddressIdModel.getListOfManuscript().size(); i++) {
                                    ZJiaPoetryDetailModel.ListOfManuscriptBean bean = mContributorAddressIdModel.getListOfManuscript().get(i);
                                    // Every bean whose lable equals the current label starts its
                                    // own PoemCommentActivity, so two matches open two screens.
                                    // label must be non-null here because equals is called on it.
                                    if (label.equals(bean.getLable())) {

                                        Intent intent = new Intent(mContext, PoemCommentActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        intent.putExtra("userId", bean.getUserId());
                                        intent.putExtra("title", bean.getTitle());
                                        intent.putExtra("name", bean.getName());
                                        intent.putExtra("content", bean.getContent());
                                        intent.putExtra("praiseStatus", bean.getPraiseStatus());
                                        intent.putExtra("collectionStatus", bean.getCollectionStatus());
                                        intent.putExtra("praiseCount", bean.getPraiseCount());
                                        intent.putExtra("poetryName", poetryName);
                                        // lable and matchLable are joined with "#", e.g. lable "1"
                                        // and matchLable "A" give "1#A".
                                        intent.putExtra("lable", bean.getLable() + "#" + bean.getMatchLable());
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Toast.makeText(mContext, "获取作品详情失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the three child views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        private TextView tvTitle;
        private TagCloudView tagCloudView;
        private EasyRecyclerView recyclerViewTabs;

        private ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tagCloudView = (TagCloudView) view.findViewById(R.id.tag_cloud_view);
            recyclerViewTabs = (EasyRecyclerView) view.findViewById(R.id.ecy_tabs);
        }
    }
}
