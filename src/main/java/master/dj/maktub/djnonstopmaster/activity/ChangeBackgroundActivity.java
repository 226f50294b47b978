/*
 * Lets the user pick one of five background images and remembers the choice. ActivityBase calls
 * initUI to find the list and then initEvent. initEvent builds one ThemeObject per image, flags
 * the saved one, and installs an adapter whose callback saves the picked image id and list
 * position to preferences and re-flags the rows.
 */
package master.dj.maktub.djnonstopmaster.activity;

import android.widget.ListView;

import java.util.ArrayList;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.adapter.BackgroundThemeAdapter;
import master.dj.maktub.djnonstopmaster.objects.ThemeObject;
import master.dj.maktub.djnonstopmaster.preference.PreferenceUtils;
import master.dj.maktub.djnonstopmaster.utils.ActivityBase;
import master.dj.maktub.djnonstopmaster.utils.AppConstants;

public class ChangeBackgroundActivity extends ActivityBase {
    /**
     * Order matters: a theme's list position is its index here, and that index is what
     * SAVE_THEME_POSITION stores.
     */
    private static final int[] THEMES = {R.drawable.gif_10, R.mipmap.bg_one, R.mipmap.bg_two, R.mipmap.bg_three, R.mipmap.bg_four};

    private ListView mListTheme;
    private ArrayList<ThemeObject> mThemes = new ArrayList<>();
    private BackgroundThemeAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_background;
    }

    @Override
    public void initUI() {
        mListTheme = (ListView) findViewById(R.id.lv_theme);
    }

    @Override
    public void initEvent() {
        for (int i = 0; i < THEMES.length; i++) {
            // Names are numbered from one, so index 0 becomes the theme numbered 1.
            mThemes.add(new ThemeObject(THEMES[i], getString(R.string.txt_theme, i + 1)));
        }
        final PreferenceUtils preference = PreferenceUtils.getInstance(this);
        // With nothing saved the stored int reads as 0, which flags the first theme.
        mThemes.get(preference.getIntValues(AppConstants.PREFERENCE_KEY.SAVE_THEME_POSITION)).setBackground(true);

        mAdapter = new BackgroundThemeAdapter(this, mThemes);
        mAdapter.setListener(new BackgroundThemeAdapter.actionChangeTheme() {
            @Override
            public void onChangeTheme(int positon, int resID) {
                preference.putInt(AppConstants.PREFERENCE_KEY.SAVE_THEME_ID, resID);
                preference.putInt(AppConstants.PREFERENCE_KEY.SAVE_THEME_POSITION, positon);
                // Flags are set by comparing image ids rather than positions, so only rows
                // carrying resID stay marked.
                for (ThemeObject theme : mThemes) {
                    theme.setBackground(theme.getIdTheme() == resID);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mListTheme.setAdapter(mAdapter);
    }
}
