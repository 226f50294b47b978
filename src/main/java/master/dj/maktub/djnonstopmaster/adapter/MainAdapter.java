/*
 * Binds MusicObject items from an ArrayAdapter into rows of item_music, showing song name, singer
 * and the row's zero-based index. The row of a playing item swaps the index for an indicator and
 * marks both text views selected. Other rows reverse all four settings, which matters because
 * recycled rows would otherwise keep a previous item's playing look.
 */
package master.dj.maktub.djnonstopmaster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.objects.MusicObject;
import master.dj.maktub.djnonstopmaster.view.DJLTextView;
import master.dj.maktub.djnonstopmaster.view.DJTextView;

public class MainAdapter extends ArrayAdapter<MusicObject> {

    public MainAdapter(@NonNull Context context, @NonNull ArrayList<MusicObject> objects) {
        // Resource id 0 is never used, because getView below inflates its own layout instead of
        // relying on ArrayAdapter's default.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder mViewHolder;
        MusicObject object = getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_music, null);
            mViewHolder.mTvNameSong = (DJTextView) convertView.findViewById(R.id.tv_name_song);
            mViewHolder.mTvNameSinger = (DJLTextView) convertView.findViewById(R.id.tv_name_singer);
            mViewHolder.mTvPosition = (DJTextView) convertView.findViewById(R.id.tv_position);
            mViewHolder.mIndicator = (AVLoadingIndicatorView) convertView.findViewById(R.id.indicator);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row's previous texts and visibility in place.
        if (object != null) {
            mViewHolder.mTvNameSong.setText(object.getName());
            mViewHolder.mTvNameSinger.setText(object.getNameSinger());
            // Shows the raw index, so the first row reads 0.
            mViewHolder.mTvPosition.setText(String.valueOf(position));
            if (object.isPlaying()) {
                mViewHolder.mIndicator.setVisibility(View.VISIBLE);
                mViewHolder.mTvPosition.setVisibility(View.GONE);
                mViewHolder.mTvNameSong.setSelected(true);
                mViewHolder.mTvNameSinger.setSelected(true);
            } else {
                mViewHolder.mIndicator.setVisibility(View.GONE);
                mViewHolder.mTvPosition.setVisibility(View.VISIBLE);
                mViewHolder.mTvNameSong.setSelected(false);
                mViewHolder.mTvNameSinger.setSelected(false);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        DJTextView mTvNameSong;
        DJLTextView mTvNameSinger;
        DJTextView mTvPosition;
        AVLoadingIndicatorView mIndicator;
    }
}
