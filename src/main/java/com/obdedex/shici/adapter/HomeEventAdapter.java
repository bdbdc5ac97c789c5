/*
 * Shows poetry event entries as rows with a title, creation time and optional cover picture, read
 * straight from the list given to the constructor. A click on a row's layout is passed to a weakly
 * held listener with the adapter position.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.PoetryEventsModel;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeEventAdapter extends RecyclerView.Adapter<HomeEventAdapter.EventItemViewHolder> {
    private static final String TAG = "HomeEventAdapter";
    /**
     * Weakly held; if the listener has been collected, clicks are ignored.
     */
    private WeakReference<OnItemClickListener> clickListener;
    private ArrayList<PoetryEventsModel.PoetryEventBean> eventList;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public HomeEventAdapter(ArrayList<PoetryEventsModel.PoetryEventBean> eventList) {
        this.eventList = eventList;
    }

    @NonNull
    @NotNull
    @Override
    public EventItemViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_event_item, parent, false);
        return new EventItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull EventItemViewHolder holder, int position) {
        PoetryEventsModel.PoetryEventBean eventBean = eventList.get(position);
        holder.eventTitleTv.setText(eventBean.getNewsTitle());
        holder.eventDateTv.setText(eventBean.getNewsCreationTime());
        Log.i(TAG, "eventBean.getNewsImageID():" + eventBean.getNewsImageId());
        // A null or empty image id skips the network request and shows the default picture
        // directly.
        if (TextUtils.isEmpty(eventBean.getNewsImageId())) {
            holder.eventIconIv.setImageResource(R.mipmap.app_image_default);
        } else {
            String url = "https://assets.example/newsCover/" + eventBean.getNewsImageId() + ".jpg";
            // Glide.with(view) ties the request to the view's lifecycle; the default picture shows
            // while loading and on failure.
            Glide.with(holder.eventIconIv).load(url).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(holder.eventIconIv);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an error.
        return eventList == null ? 0 : eventList.size();
    }

    class EventItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView eventIconIv;
        private TextView eventTitleTv;
        private TextView eventDateTv;

        private EventItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.home_event_item_layout);
            eventIconIv = itemView.findViewById(R.id.home_event_item_icon);
            eventTitleTv = itemView.findViewById(R.id.home_event_item_title);
            eventDateTv = itemView.findViewById(R.id.home_event_item_date);
            // Only the row layout is clickable here, so the listener always receives that view.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
