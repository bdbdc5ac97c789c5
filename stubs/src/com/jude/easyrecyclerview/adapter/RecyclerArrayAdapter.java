/*
 * Stand-in for the EasyRecyclerView library's com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an array of data, with header and footer rows before and after the data
 * rows. Item clicks report the data index (headers not counted).
 *
 * @param <T> the data of a row
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** view types of header and footer rows start here; the data rows use OnCreateViewHolder's */
    private static final int TYPE_HEADER = -100000;
    private static final int TYPE_FOOTER = -200000;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final List<T> mObjects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * The number of data rows.
     */
    public int getCount() {
        return mObjects.size();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        return headers.size() + mObjects.size() + footers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= mObjects.size()) {
            return TYPE_FOOTER + dataPosition - mObjects.size();
        }
        // Every data row gets view type 0 in this stub, so OnCreateViewHolder always receives 0,
        // whereas the library takes a data row's type from an overridable getViewType.
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new BaseViewHolder(headers.get(viewType - TYPE_HEADER).onCreateView(parent));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new BaseViewHolder(footers.get(viewType - TYPE_FOOTER).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (mItemClickListener != null && position >= 0 && position < mObjects.size()) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= mObjects.size()) {
            footers.get(dataPosition - mObjects.size()).onBindView(holder.itemView);
            return;
        }
        holder.setData(mObjects.get(dataPosition));
    }
}
