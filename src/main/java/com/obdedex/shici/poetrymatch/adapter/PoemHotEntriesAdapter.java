/*
 * Backs an expandable list of ranked poems: each group row shows the rank, title and praise count
 * plus a like icon, and each group has exactly one child showing that poem's body. Taps on the
 * like icon go to the registered OnClickListener with the group position. resetListData swaps in a
 * new list and refreshes the view.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.poetrymatch.model.PoetryListModel;

import java.util.List;

public class PoemHotEntriesAdapter
        extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * May be null; only getGroupCount guards against that, so the other getters assume the list is
     * set whenever groups exist.
     */
    private List<PoetryListModel.ListOfManuscriptBean> mPoemHotList;

    private OnClickListener mOnClickListener;

    public PoemHotEntriesAdapter(Context context, List<PoetryListModel.ListOfManuscriptBean> group) {
        mPoemHotList = group;
        mContext = context;
    }


    /**
     * Replaces the reference rather than copying entries, then asks the list to rebind.
     */
    public void resetListData(List<PoetryListModel.ListOfManuscriptBean> listData) {
        mPoemHotList = listData;
        notifyDataSetChanged();
    }

    /**
     * Without a listener, like taps are silently ignored.
     */
    public void setOnclickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getGroupCount() {//组元素的个数
        if (mPoemHotList == null) {
            return 0;
        }
        return mPoemHotList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {//子元素的个数
        // Always one child, which shows the body of the same poem as its group.
        return 1;//组内Item的数量
    }

    @Override
    public Object getGroup(int groupPosition) {//根据组位置获取组元素
        return mPoemHotList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {//根据组和子元素位置获取子元素
        // Returns the group's own bean, since the single child shows that bean's content.
        return mPoemHotList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, because each group has a single child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // 判断是否存在缓存
        ViewHolderGroup mViewHolderGroup = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.poe_notice_exp_adapter_item, null);
            // 得到缓存视图中的控件对象
            mViewHolderGroup = new ViewHolderGroup(convertView);
            // 设置缓存视图
            convertView.setTag(mViewHolderGroup);
        } else {
            // 使用缓存视图
            mViewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // Rank is 1-based; positions 0 to 2 (ranks 1 to 3) are blue, later ones black. For
        // example, position 3 shows "4" in black.
        mViewHolderGroup.tvRanking.setText(String.valueOf(groupPosition + 1));
        if (groupPosition > 2) {
            mViewHolderGroup.tvRanking.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            mViewHolderGroup.tvRanking.setTextColor(mContext.getResources().getColor(R.color.poetry_bule));
        }
        mViewHolderGroup.tvPoemName.setText(mPoemHotList.get(groupPosition).getTitle());
        mViewHolderGroup.tvPriseNum.setText(mPoemHotList.get(groupPosition).getPraiseCount());
        // The listener is reattached on each bind so a recycled row reports its current group
        // position, not the one it was first built for.
        mViewHolderGroup.ivDianZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickLike(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 判断是否存在缓存
        ViewHolderChild mViewHolderChild = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.poe_notice_exp_adapter_child_item, null);
            // 得到缓存视图中的控件对象
            mViewHolderChild = new ViewHolderChild(convertView);
            // 设置缓存视图
            convertView.setTag(mViewHolderChild);
        } else {
            // 使用缓存视图
            mViewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        mViewHolderChild.tvPoemBody.setText(mPoemHotList.get(groupPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //控制子元素是否可以被点击
        return true;
    }

    /**
     * Implemented by the host to handle like taps; receives the group position.
     */
    public interface OnClickListener {
        void onClickLike(int position);
    }

    private class ViewHolderGroup {
        private TextView tvRanking;
        private TextView tvPoemName;
        private ImageView ivDianZan;
        private TextView tvPriseNum;


        private ViewHolderGroup(View view) {
            tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
            tvPoemName = (TextView) view.findViewById(R.id.tv_poetryName);
            tvPriseNum = (TextView) view.findViewById(R.id.priseNum);
            ivDianZan = (ImageView) view.findViewById(R.id.iv_dianzan);
        }
    }

    private class ViewHolderChild {
        private TextView tvPoemBody;

        private ViewHolderChild(View view) {
            tvPoemBody = (TextView) view.findViewById(R.id.tv_poetryBody);
        }
    }
}
