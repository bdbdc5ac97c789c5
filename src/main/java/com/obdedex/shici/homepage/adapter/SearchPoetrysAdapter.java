/*
 * Lists the poem matches of a search, each row showing title, author, period and body.
 * OnCreateViewHolder builds the row and setData copies the four text fields from the poem.
 */
package com.obdedex.shici.homepage.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.R;
import com.obdedex.shici.homepage.model.SearchDataModel;

//诗词
public class SearchPoetrysAdapter extends RecyclerArrayAdapter<SearchDataModel.PoemBean.ListofPoemBean> {

    private Context mContext;

    public SearchPoetrysAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every poem row uses the same layout, so viewType has no effect.
        return new ViewHolder(parent, R.layout.search_poetrys_adapter_item);
    }

    /**
     * Child views are looked up once in the constructor and reused on every later bind of this
     * holder.
     */
    class ViewHolder extends BaseViewHolder<SearchDataModel.PoemBean.ListofPoemBean> {

        ImageView iv_poetry_icon;
        TextView tv_poetryName;
        TextView tv_poemauthor;
        TextView tv_period;
        TextView tv_poetryBody;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            iv_poetry_icon = $(R.id.iv_poetry_icon);
            tv_poetryName = $(R.id.tv_poetryName);
            tv_poemauthor = $(R.id.tv_poemauthor);
            tv_period = $(R.id.tv_period);
            tv_poetryBody = $(R.id.tv_poetryBody);
        }

        @Override
        public void setData(SearchDataModel.PoemBean.ListofPoemBean data) {
            super.setData(data);
            // A null poem skips all four setText calls, so a reused row still shows its previous
            // poem.
            if (data != null) {
                tv_poetryName.setText(data.getTitle());
                tv_poemauthor.setText(data.getAuthor());
                // Period is shown as given, next to the author, with no formatting.
                tv_period.setText(data.getPeriod());
                // The poem body from getPoem goes into the body view in full, and any length limit
                // comes only from the layout.
                tv_poetryBody.setText(data.getPoem());
            }
        }
    }
}
