/*
 * RecyclerView version of the journey_item poem row. It inflates the same layout as MListAdapter
 * and hands all binding to MListAdapter.ViewHolder, so both lists render a Poem the same way.
 * Changes to that row layout or to bind therefore affect both adapters at once.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;

import java.util.ArrayList;

/**
 * 城市诗词榜单列表：每行显示配图、诗名、朝代·作者、诗句、地点和是否已收藏
 */
public class HotCityPoemsAdapter extends RecyclerView.Adapter<HotCityPoemsAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Poem> mPoemList;

    public HotCityPoemsAdapter(Context context, ArrayList<Poem> poemList) {
        this.mContext = context;
        this.mPoemList = poemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.journey_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding goes through the wrapped row, so image loading, the location background and the
        // favourite icon follow the same rules as the list-view adapter.
        holder.row.bind(mContext, mPoemList.get(position));
    }

    @Override
    public int getItemCount() {
        return mPoemList == null ? 0 : mPoemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final MListAdapter.ViewHolder row;

        ViewHolder(View view) {
            super(view);
            // The shared holder looks up its views once here, when the RecyclerView creates the
            // holder, and not on each bind.
            row = new MListAdapter.ViewHolder(view);
        }
    }
}
