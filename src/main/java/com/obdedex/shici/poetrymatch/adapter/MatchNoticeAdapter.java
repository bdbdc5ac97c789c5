/*
 * Adapts a list of match notices for an AdapterView, showing each notice's title in one row.
 * getUpdate swaps in a new list and asks the view to redraw; the adapter keeps a reference to the
 * caller's list rather than making its own copy.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.poetrymatch.model.MatchNoticeModel;

import java.util.List;

public class MatchNoticeAdapter extends BaseAdapter{
    private List<MatchNoticeModel.ListOfMatchBean> mNoticeList;
    private Context mContext;
    public MatchNoticeAdapter(Context context, List<MatchNoticeModel.ListOfMatchBean> noticeList){
        mContext = context;
        mNoticeList = noticeList;
    }
    public void getUpdate(List<MatchNoticeModel.ListOfMatchBean> noticeList){
        mNoticeList = noticeList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // getCount and getItem use the list directly, so a null list passed to the constructor or
        // getUpdate fails on the first call.
        return mNoticeList.size();
    }

    @Override
    public Object getItem(int i) {
        return mNoticeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the id, so ids follow the order of the list rather than the
        // notices.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // holder is kept between calls.
        View itemView = ((LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).
                inflate(R.layout.poetry_notice_adapter_item, null);
        TextView tv_notice = (TextView) itemView.findViewById(R.id.tv_notice);
        tv_notice.setText(mNoticeList.get(i).getTitle());
        return itemView;
    }
}
