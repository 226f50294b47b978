/*
 * Feeds a list of theme choices to a list view. Each row shows an animated GIF preview, the theme
 * name, and a status label that reads as already set or as set-as-background depending on
 * isBackground. Rows are recycled through ViewHolder tags. Tapping a preview reports the position
 * and the theme's image resource to the listener registered with setListener. This happens only
 * for themes that are not already the background, and nothing is reported before a listener is
 * set.
 */
package master.dj.maktub.djnonstopmaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.objects.ThemeObject;
import master.dj.maktub.djnonstopmaster.view.DJTextView;

import pl.droidsonroids.gif.GifImageView;

public class BackgroundThemeAdapter extends BaseAdapter {

    /**
     * The same list the caller passed in; the adapter reads it live on each bind.
     */
    private ArrayList<ThemeObject> data;
    private Activity activity;
    private actionChangeTheme mAction;

    public BackgroundThemeAdapter(Activity context, ArrayList<ThemeObject> datas) {
        this.activity = context;
        this.data = datas;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ThemeObject getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        private DJTextView tvMame;
        private GifImageView imvIcon;
        private DJTextView mTvStatus;

        public ViewHolder(View v) {
            imvIcon = (GifImageView) v.findViewById(R.id.imv_theme);
            tvMame = (DJTextView) v.findViewById(R.id.tv_name_theme);
            mTvStatus = (DJTextView) v.findViewById(R.id.tv_set_background);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater myInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = myInflater.inflate(R.layout.item_theme, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.imvIcon.setImageResource(getItem(position).getIdTheme());
        viewHolder.tvMame.setText(data.get(position).getName());
        viewHolder.mTvStatus.setText(data.get(position).isBackground() ? activity.getString(R.string.txt_theme_set) : activity.getString(R.string.txt_set_background));

        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it was first built for. isBackground is checked at tap time, so a stale
        // status label cannot trigger a change for the current theme.
        viewHolder.imvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    if (!data.get(position).isBackground()) {
                        mAction.onChangeTheme(position, getItem(position).getIdTheme());
                    }
                }
            }
        });
        return convertView;
    }

    ///////////////////ONCLICK  CHANGETHEME/////////////////
    public interface actionChangeTheme {
        void onChangeTheme(int positon, int resID);
    }

    public void setListener(actionChangeTheme action) {
        this.mAction = action;
    }
}
