/*
 * Holds one shared event tag string constant.
 */
package org.hy.android.http.contants;

public class EventTagGlobalvarible {
    public static final String TAG_LOGING_OVER = "tag_loging_over";
}
