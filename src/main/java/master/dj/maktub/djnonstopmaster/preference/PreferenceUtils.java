/*
 * Wraps one private SharedPreferences file holding int and string values.
 */
package master.dj.maktub.djnonstopmaster.preference;

import android.content.Context;
import android.content.SharedPreferences;

import master.dj.maktub.djnonstopmaster.utils.AppConstants;

public class PreferenceUtils {
    private SharedPreferences mPreferences;

    private PreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(AppConstants.PREFERENCE_KEY.FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call, but every wrapper opens the same named file, so a value
     * written through one is read through any other.
     */
    public static PreferenceUtils getInstance(Context context) {
        return new PreferenceUtils(context);
    }

    public int getIntValues(String key) {
        // Missing keys read as 0 here and as the empty string in getStringValues.
        return mPreferences.getInt(key, 0);
    }

    public String getStringValues(String key) {
        return mPreferences.getString(key, "");
    }

    public void putInt(String key, int values) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        mPreferences.edit().putInt(key, values).apply();
    }

    public void putString(String key, String values) {
        mPreferences.edit().putString(key, values).apply();
    }
}
