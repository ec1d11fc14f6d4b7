/*
 * Wraps one private preferences file named "handcricket", fetched from the given Context on every
 * call. Missing keys read as "" for strings and 0 for ints. Writes use apply, which updates the
 * values in memory at once and saves them to disk later.
 */
package brinoria.game.handcricket;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    static final String PREFS_NAME = "handcricket";

    SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
