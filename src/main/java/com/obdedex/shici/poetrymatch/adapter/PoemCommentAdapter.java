/*
 * Backs an expandable list of comments on a poem: each group is a top-level comment and its
 * children are the replies returned by getChildList. Group and child rows reuse recycled views
 * through holders stored as view tags, and each bind sets click handlers that report the current
 * positions to the ClickListener registered by setClickListener. Reply rows are built by
 * setSpanned, which colors the author prefix so it stands out from the reply text.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.poetrymatch.model.CommentListModel;
import com.obdedex.shici.poetrymatch.model.SubCommentListModel;

import java.util.List;

public class PoemCommentAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CommentListModel.ListOfManuscriptBean> mGroupList;
    private ClickListener mClickListener;

    /**
     * Receives taps from the group's reply icon and from a child row, identified by their list
     * positions.
     */
    public interface ClickListener {
        void onGroupClick(int groupPosition);

        void onChildClick(int groupPosition, int childPosition);
    }
    public void setClickListener(ClickListener listener) {
        this.mClickListener = listener;
    }
    public PoemCommentAdapter(Context mContext, List<CommentListModel.ListOfManuscriptBean> mGroupList) {
        this.mContext = mContext;
        this.mGroupList = mGroupList;
    }
    @Override
    public int getGroupCount() {
        // A null group list is treated as having no groups.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose child list is null reports zero children instead of failing.
        return mGroupList.get(i).getChildList() == null ? 0 : mGroupList.get(i).getChildList().size();
    }

    @Override
    public Object getGroup(int i) {
        return mGroupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mGroupList.get(i).getChildList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Returns the index inside the group only, so child ids repeat across groups; hasStableIds
        // says ids are not stable.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder = null;
        // Inflates and stores a holder only for a new row; a recycled row gets its holder back
        // from the tag.
        if (view == null) {
            view = ((LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).
                    inflate(R.layout.poem_match_comment_item, null);
            groupHolder = new GroupHolder(view);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }
        groupHolder.tv_authorName.setText(mGroupList.get(groupPosition).getNickName());
        groupHolder.tv_comment.setText(mGroupList.get(groupPosition).getComment());
        // The reply count shows only when a child list exists, so an empty list shows "0" and a
        // null list hides the count.
        if(mGroupList.get(groupPosition).getChildList()!=null) {
            groupHolder.tv_pinglunNum.setVisibility(View.VISIBLE);
            groupHolder.tv_pinglunNum.setText(mGroupList.get(groupPosition).getChildList().size() + "");
        }else {
            groupHolder.tv_pinglunNum.setVisibility(View.GONE);
        }
        // The set-top label appears when the role string is contained in "1", as for role "1", and
        // is hidden otherwise.
        if("1".contains(mGroupList.get(groupPosition).getUserRole())){
            groupHolder.tv_setTop.setVisibility(View.VISIBLE);
        }else {
            groupHolder.tv_setTop.setVisibility(View.GONE);
        }
        groupHolder.tv_commentTime.setText(mGroupList.get(groupPosition).getCreationTime());
        // The listener is set again on every bind, so a recycled row reports its current
        // groupPosition rather than an old one.
        groupHolder.iv_gopinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onGroupClick(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder childHolder = null;
        if (view == null) {
            view = ((LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).
                    inflate(R.layout.poem_match_sub_comment_item, null);
            childHolder = new ChildHolder(view);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) view.getTag();
        }
        // Reads the child row only when the group and its reply list exist and are not empty.
        if (mGroupList.size() > 0 && mGroupList.get(groupPosition) != null &&
                mGroupList.get(groupPosition).getChildList() != null && mGroupList.get(groupPosition).getChildList().size() > 0) {
            SubCommentListModel.ListOfManuscriptBean child = mGroupList.get(groupPosition).getChildList().get(childPosition);
            // Matching names give "name :comment"; otherwise "name 回复:target" comes before the
            // comment. For nickname "A", target "B" and comment "hi", the text is "A 回复:Bhi" and
            // the span length is 6, so "A 回复:B" is colored.
            if (child.getToCommentNickName().equals(child.getNickName())) {
                childHolder.tv_message.setText(setSpanned((child.getNickName() + " :" + child.getComment()), (child.getNickName() + " :").length()));
            } else {
                childHolder.tv_message.setText(setSpanned((child.getNickName() + " 回复:" +
                        child.getToCommentNickName()+ child.getComment()), (child.getNickName() + " 回复:" + child.getToCommentNickName()).length()));
            }
            // Rebound on each call so the callback gets this row's current group and child
            // positions.
            childHolder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) mClickListener.onChildClick(groupPosition, childPosition);
                }
            });
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class GroupHolder {
        private ImageView iv_headicon;
        private TextView tv_authorName;
        private TextView tv_commentTime;
        private ImageView iv_gopinglun;
        private TextView tv_comment;
        private TextView tv_pinglunNum;
        private TextView tv_setTop;

        private GroupHolder(View v) {
            iv_headicon = (ImageView) v.findViewById(R.id.iv_headicon);
            tv_authorName = (TextView) v.findViewById(R.id.tv_authorName);
            tv_comment = (TextView) v.findViewById(R.id.tv_comment);
            tv_commentTime = (TextView) v.findViewById(R.id.tv_commentTime);
            tv_setTop = (TextView) v.findViewById(R.id.tv_setTop);
            iv_gopinglun = (ImageView) v.findViewById(R.id.iv_gopinglun);
            tv_pinglunNum=(TextView)v.findViewById(R.id.tv_pinglunNum);
        }
    }

    private class ChildHolder {
        private LinearLayout ll_child;
        private TextView tv_name;
        private TextView tv_message;

        private ChildHolder(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_message = (TextView) v.findViewById(R.id.tv_message);
            ll_child = (LinearLayout) v.findViewById(R.id.ll_child);
        }
    }

    /**
     * Colors characters 0 up to span with poetry_bule; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
     * inserted at either edge of that range uncolored.
     */
    private SpannableStringBuilder setSpanned(String msg, int span) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.poetry_bule)), 0, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
