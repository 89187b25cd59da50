/*
 * Holds two key names: one for stored user login info and one for the login flag.
 */
package org.hy.android.http.contants;

public class KSAliasGlobalVarible {
    ///用户登录信息
    public static final String USER = "user";                                // 用户登录信息KS名称

    ///是否登录
    public static final String LOGIN = "login";                                   // 是否登录
}
