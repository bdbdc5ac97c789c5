/*
 * Binds a list of ListOfManuscriptBean items to shoucang_poetry_item rows, filling the title, name
 * and match-name text views for each position. A null list is shown as empty. The list reference
 * is held as given, so callers change the data through that same list and then refresh.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.model.GetShoucangPoetryModel;

import java.util.List;

/**
 * 用户收藏的大赛作品列表：每行显示作品名、作者和所属大赛
 */
public class GetShoucangPoetryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GetShoucangPoetryModel.ListOfManuscriptBean> mList;

    public GetShoucangPoetryAdapter(Context context, List<GetShoucangPoetryModel.ListOfManuscriptBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the framework does not call getView or getItem for
        // it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shoucang_poetry_item, parent, false);
        }
        // All three texts are rewritten on each bind, so a recycled row never keeps another item's
        // values.
        GetShoucangPoetryModel.ListOfManuscriptBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.shoucang_poetry_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.shoucang_poetry_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.shoucang_poetry_match)).setText(bean.getMatchName());
        return convertView;
    }
}
