/*
 * Base for lists laid out as optional header rows, then data rows, then footer rows that show
 * either a loading spinner or an end-of-list message. Subclasses supply getListSize and set
 * headerSize and footerSize. Every position and count is computed from those three values.
 * setNoMoreData changes the footer state and asks RecyclerView to rebind the footer.
 */
package com.obdedex.shici.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;

import java.lang.ref.WeakReference;

public abstract class BaseFooterAdapter extends RecyclerView.Adapter {

    /**
     * Header rows use their own position as view type, so headerSize must stay below 8 to avoid
     * clashing with these two values.
     */
    protected static final int VIEW_TYPE_ITEM = 8;
    protected static final int VIEW_TYPE_FOOTER = 9;

    protected int headerSize = 0;
    protected int footerSize = 1;
    private boolean noMoreData;

    protected WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // headerSize plus the list size is the first footer position; with no header and 5 items,
        // that is position 5.
        notifyItemChanged(headerSize + getListSize());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerSize) {
            return position;
        }
        // With headerSize 1 and 3 items, position 0 is a header, positions 1 to 3 are items, and
        // position 4 onward is the footer.
        if (position < headerSize + getListSize()) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        int size = headerSize + getListSize() + footerSize;
        return size;
    }

    protected RecyclerView.ViewHolder onCreateFooterViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_opus_item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    protected void onBindFooterViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds only for holders made by onCreateFooterViewHolder.
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        if (noMoreData) {
            footerHolder.loadingPb.setVisibility(View.GONE);
            // With no more data, the spinner is removed and the text switches to the end-of-list
            // message. Otherwise the spinner shows with the loading text.
            footerHolder.noMoreTv.setText(R.string.author_opus_no_more);
        } else {
            footerHolder.loadingPb.setVisibility(View.VISIBLE);
            footerHolder.noMoreTv.setText(R.string.app_loading);
        }
    }

    protected abstract int getListSize();

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar loadingPb;
        private TextView noMoreTv;

        private FooterViewHolder(@NonNull View view) {
            super(view);

            loadingPb = view.findViewById(R.id.author_opus_item_loading);
            noMoreTv = view.findViewById(R.id.author_opus_item_end);
        }
    }
}
