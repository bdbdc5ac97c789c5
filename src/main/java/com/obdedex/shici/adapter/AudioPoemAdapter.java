/*
 * Binds a list of poem items into home_audio_poem_item rows that show the title, an author line
 * and the content, and passes taps on a row's play icon to an OnItemClickListener. The label given
 * at construction applies to every row, and only the value 2 shows the play icon. The list is kept
 * by reference rather than copied, so whoever changes it must notify the adapter.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.AudioPoemModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AudioPoemAdapter extends RecyclerView.Adapter<AudioPoemAdapter.AudioPoemViewHolder> {
    private static final String TAG = AudioPoemAdapter.class.getSimpleName();

    private ArrayList<AudioPoemModel.AudioPoemItem> audioPoemList;
    /**
     * The listener is held weakly so the adapter does not keep it alive. Once it has been
     * collected, clicks are dropped without error.
     */
    private WeakReference<OnItemClickListener> clickListener;
    private int label;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public AudioPoemAdapter(ArrayList<AudioPoemModel.AudioPoemItem> audioPoemList, int label) {
        this.audioPoemList = audioPoemList;
        this.label = label;
    }

    @Override
    public AudioPoemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_audio_poem_item, parent, false);
        return new AudioPoemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AudioPoemViewHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the icon's space in the row layout when it is hidden.
        if (label == 2)
            holder.ivPlay.setVisibility(View.VISIBLE);
        else
            holder.ivPlay.setVisibility(View.INVISIBLE);
        AudioPoemModel.AudioPoemItem bean = audioPoemList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // The period is prefixed only when present: period "P" and author "A" give "P·A", while an
        // empty or null period gives just "A".
        String tvAuthorStr = TextUtils.isEmpty(bean.getPeriod()) ? bean.getAuthor() : bean.getPeriod() + "·" + bean.getAuthor();
        holder.tvAuthor.setText(tvAuthorStr);
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before data is supplied.
        return audioPoemList == null ? 0 : audioPoemList.size();
    }

    public class AudioPoemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvContent;
        private ImageView ivPlay;

        private AudioPoemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.audio_poem_item_title);
            tvAuthor = itemView.findViewById(R.id.audio_poem_item_author);
            tvContent = itemView.findViewById(R.id.audio_poem_item_content);
            ivPlay = itemView.findViewById(R.id.audio_poem_item_play);
            // Only the play icon is wired, so taps elsewhere on the row are not reported.
            ivPlay.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.audio_poem_item_play:
                    if (clickListener != null && clickListener.get() != null) {
                        // The adapter position can be NO_POSITION (-1) when the row is being
                        // removed, and the listener receives it unchanged.
                        clickListener.get().onItemClick(v, getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
