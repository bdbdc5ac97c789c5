/*
 * Binds each TagsAdapterModel to a text cell for the entry grid. Colour code "2" gives gray text
 * on the rejected background; any other code gives blue text on the passed background. The tag
 * text itself is shown unchanged.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.R;
import com.obdedex.shici.poetrymatch.model.TagsAdapterModel;

public class TagsAdapter extends RecyclerArrayAdapter<TagsAdapterModel> {

    private Context mContext;

    public TagsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.gv_gridview_item);
    }

    class ViewHolder extends BaseViewHolder<TagsAdapterModel> {

        /**
         * This field initializer runs after the superclass constructor has inflated the layout, so
         * the lookup can find tv_text.
         */
        TextView tv_text = $(R.id.tv_text);

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void setData(TagsAdapterModel data) {
            super.setData(data);
            // getColor must be non-null; only "2" selects the rejected style.
            if (data.getColor().equals("2")) {
                tv_text.setTextColor(mContext.getResources().getColor(R.color.gray));
                tv_text.setBackground(mContext.getResources().getDrawable(R.drawable.weitonguo_bg));
            } else {
                tv_text.setTextColor(mContext.getResources().getColor(R.color.poetry_bule));
                tv_text.setBackground(mContext.getResources().getDrawable(R.drawable.yitonguo_bg));
            }
            tv_text.setText(data.getTag());
        }
    }


}
