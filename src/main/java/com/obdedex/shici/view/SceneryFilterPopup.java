/*
 * Full-screen transparent popup that lists filter options as text views built from a list of
 * strings. A tap on an item reports that item's index and closes the popup. A tap on the outside
 * area, or any other dismissal before a pick, reports -1 through the dismiss listener. mPicked is
 * what keeps a pick from also reporting -1.
 */
package com.obdedex.shici.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdedex.shici.R;

import java.util.ArrayList;

/**
 * 景点列表的筛选弹框：在筛选栏下方列出可选项，当前选中项为蓝色
 * 选中一项后回调 onFilterItemClick(type, 位置) 并关闭；未选择就关闭时回调的位置为 -1
 */
public class SceneryFilterPopup extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    // 筛选类型，原样回传给监听者
    private final int mType;
    private final ArrayList<String> mDataList;
    private final LinearLayout mListLayout;
    /**
     * -1 means no item is highlighted.
     */
    private int mSelectedPos = -1;
    // 是否已回调过选择结果
    private boolean mPicked;
    private OnFilterClickListener mListener;

    public interface OnFilterClickListener {
        void onFilterItemClick(int type, int position);
    }

    public SceneryFilterPopup(Context context, int type, ArrayList<String> dataList) {
        // Both sizes MATCH_PARENT plus focusable: the popup fills the space below the anchor, and
        // the outside view in the layout catches taps on the empty area.
        super(LayoutInflater.from(context).inflate(R.layout.scenery_filter_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mContext = context;
        mType = type;
        mDataList = dataList;
        View contentView = getContentView();
        mListLayout = contentView.findViewById(R.id.scenery_filter_popup_list);
        contentView.findViewById(R.id.scenery_filter_popup_outside).setOnClickListener(this);
        // A fully transparent background keeps the screen behind visible around the list.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 未选择任何一项就关闭
                if (!mPicked && mListener != null) {
                    mListener.onFilterItemClick(mType, -1);
                }
            }
        });
        initList();
    }

    /**
     * Rebuilds every item so only the new position looks selected; a position outside the list
     * selects none.
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        initList();
    }

    public void setOnItemClickListener(OnFilterClickListener listener) {
        mListener = listener;
    }

    /**
     * 显示在anchor的下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private void initList() {
        // Each call starts from an empty layout; a null list leaves it empty.
        mListLayout.removeAllViews();
        if (mDataList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mDataList.size(); i++) {
            TextView itemTv = (TextView) inflater.inflate(R.layout.scenery_filter_popup_item, mListLayout, false);
            itemTv.setText(mDataList.get(i));
            itemTv.setSelected(i == mSelectedPos);
            itemTv.setTextColor(mContext.getResources().getColor(i == mSelectedPos
                    ? R.color.app_text_color_blue : R.color.app_text_color_content));
            // The index stored in the tag is what onClick reports back.
            itemTv.setTag(i);
            itemTv.setOnClickListener(this);
            mListLayout.addView(itemTv);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views with the item id and an Integer tag count as a pick; the outside view falls
        // through to dismiss alone.
        if (v.getId() == R.id.scenery_filter_popup_item && v.getTag() instanceof Integer) {
            // Set before dismiss so the dismiss listener does not also report -1.
            mPicked = true;
            if (mListener != null) {
                mListener.onFilterItemClick(mType, (Integer) v.getTag());
            }
        }
        dismiss();
    }
}
