/*
 * Holds the name and access mode of a local store named user_db, plus three key-name strings.
 */
package org.hy.android.http.contants;

import android.content.Context;

public class SPGlobalVarible {
    /**
     * 本地数据库 localDB
     */
    public static final String DB_NAME = "user_db";
    /**
     * MODE_PRIVATE restricts the store to this app.
     */
    public static final int MODE = Context.MODE_PRIVATE;

    public static final String LOGIN_NAME = "login_name";
    public static final String USER_TOKEN = "user_token";
    public static final String REFRSH_TOLEN = "refrsh_tolen";
}
