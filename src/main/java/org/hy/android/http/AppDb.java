/*
 * Two static get/set pairs keep the visitor name and memo as strings in a private
 * SharedPreferences file. Each call reopens the file by name instead of caching it.
 */
package org.hy.android.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept for the next visit registration (visitor name and memo). They live in their own
 * SharedPreferences file, so UserDb.clear on logout does not wipe them.
 */
public class AppDb {
    /**
     * Name of the preferences file; changing it would leave values saved under the old name
     * unread.
     */
    private static final String DB_NAME = "lz_android_app_db";

    /**
     * Keys within that file; a setter and its getter must use the same key or the getter falls
     * back to its default.
     */
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_MEMO = "USER_MEMO";

    public static void setUserName(Context context, String userName) {
        // With a null context the setter does nothing, so the value is silently not saved.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            // commit writes synchronously and blocks the caller until it is done; its boolean
            // result is ignored.
            pref.edit().putString(USER_NAME, userName).commit();
        }
    }

    public static String getUserName(Context context) {
        // Starts empty so that both a null context and a value never saved yield an empty string
        // rather than null.
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(USER_NAME, "");
        }
        return result;
    }

    public static void setUserMemo(Context context, String userMemo) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(USER_MEMO, userMemo).commit();
        }
    }

    public static String getUserMemo(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(USER_MEMO, "");
        }
        return result;
    }
}
