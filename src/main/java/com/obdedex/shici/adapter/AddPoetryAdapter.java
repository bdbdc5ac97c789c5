/*
 * Shows a list of JSON objects, one row each, with a bracketed type mark, the title in book-title
 * marks and the content. Tapping a row passes its position to the listener set through
 * getAddPoetryAdapterClickListener. The adapter keeps the caller's list reference, so rows show
 * whatever that list holds when the view refreshes.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.shici.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 投稿页中已添加的作品列表：每行显示类型、标题和内容，点击一行回调其位置
 */
public class AddPoetryAdapter extends BaseAdapter {

    /**
     * Callback for row taps; the position it receives indexes the same list that was passed to the
     * constructor.
     */
    public interface AddPoetryAdapterClickListener {
        void onClickPoetry(int position);
    }

    private Context mContext;
    private List<JSONObject> mList;
    private AddPoetryAdapterClickListener mListener;

    public AddPoetryAdapter(Context context, List<JSONObject> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 设置行的点击回调
     */
    public void getAddPoetryAdapterClickListener(AddPoetryAdapterClickListener listener) {
        // Replaces any earlier listener; a null listener turns row taps into no-ops.
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; a reused view keeps its old
            // text until the setText calls below overwrite it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_poetry_item, parent, false);
        }
        JSONObject json = mList.get(position);
        String lable = json.optString("lable");
        // Maps lable to a type mark: "1" gives 诗, "2" gives 词, and any other value gives 联,
        // including a missing key, for which optString returns an empty string.
        String type = "1".equals(lable) ? "诗" : "2".equals(lable) ? "词" : "联";
        ((TextView) convertView.findViewById(R.id.tv_add_title)).setText("[" + type + "]《" + json.optString("title") + "》");
        ((TextView) convertView.findViewById(R.id.tv_add_content)).setText(json.optString("content"));
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickPoetry(position);
                }
            }
        });
        return convertView;
    }
}
