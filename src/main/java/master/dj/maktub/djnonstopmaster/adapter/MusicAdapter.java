/*
 * Drives a RecyclerView of songs in which a null entry in the list stands for a loading row.
 * getItemViewType maps each entry to the item or loading type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills song rows or starts the spinner on the loading row.
 * The list is the caller's own instance and the adapter never changes it, so any null placeholder
 * must be added and removed by the caller.
 */
package master.dj.maktub.djnonstopmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.objects.MusicObject;
import master.dj.maktub.djnonstopmaster.view.DJTextView;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * The constructor argument always replaces this initial empty list and may be null;
     * getItemCount treats null as zero rows.
     */
    private ArrayList<MusicObject> mListMusic = new ArrayList<>();
    private Context mContext;


    public MusicAdapter(Context ctx, ArrayList<MusicObject> listMusic) {
        super();
        mListMusic = listMusic;
        mContext = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for [song, song, null], positions 0 and 1 are items and position 2 is the
        // loading row.
        return mListMusic.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_music, parent, false);
            viewHolder = new MusicViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_loadmore, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MusicViewHolder) {
            MusicObject object = mListMusic.get(position);
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            // Both branches set visibility and selection, so a row reused from a playing item does
            // not keep its indicator.
            if (object != null) {
                musicViewHolder.mTvNameSong.setText(object.getName());
                // Zero-based, so the first song reads 0.
                musicViewHolder.mTvPosition.setText(String.valueOf(position));
                if (object.isPlaying()) {
                    musicViewHolder.mIndicator.setVisibility(View.VISIBLE);
                    musicViewHolder.mTvPosition.setVisibility(View.GONE);
                    musicViewHolder.mTvNameSong.setSelected(true);
                } else {
                    musicViewHolder.mIndicator.setVisibility(View.GONE);
                    musicViewHolder.mTvPosition.setVisibility(View.VISIBLE);
                    musicViewHolder.mTvNameSong.setSelected(false);
                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Indeterminate mode shows a continuous spinner with no progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        return mListMusic == null ? 0 : mListMusic.size();
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder {
        DJTextView mTvNameSong;
        DJTextView mTvPosition;
        AVLoadingIndicatorView mIndicator;

        public MusicViewHolder(View itemView) {
            super(itemView);
            mTvNameSong = (DJTextView) itemView.findViewById(R.id.tv_name_song);
            mTvPosition = (DJTextView) itemView.findViewById(R.id.tv_position);
            mIndicator = (AVLoadingIndicatorView) itemView.findViewById(R.id.indicator);
        }
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
