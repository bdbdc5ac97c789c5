/*
 * Lists the city matches of a search by name, one row per city. Rows are built by
 * OnCreateViewHolder and filled by setData as the list scrolls.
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

//地点
public class SearchCitysAdapter extends RecyclerArrayAdapter<SearchDataModel.CityBean.ListOfCityBean> {

    private Context mContext;

    public SearchCitysAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each city row inflates search_citys_adapter_item, whatever the view type.
        return new ViewHolder(parent, R.layout.search_citys_adapter_item);
    }

    /**
     * Caches the row's child views once per holder so binding needs no repeated lookups.
     */
    class ViewHolder extends BaseViewHolder<SearchDataModel.CityBean.ListOfCityBean> {

        ImageView city_image;
        TextView city_name;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            city_image = $(R.id.city_image);
            city_name = $(R.id.city_name);
        }

        @Override
        public void setData(SearchDataModel.CityBean.ListOfCityBean data) {
            super.setData(data);
            // Only the name is written. For a null item the row keeps whatever text it last
            // showed.
            if (data != null) {
                city_name.setText(data.getName());

            }
        }
    }
}
