/*
 * Keeps push-related ids and names in the private SharedPreferences file "push_db", with one key
 * per id, made by appending the id to a fixed prefix. setPushComId maps a device id to a company
 * id, and setPushComName maps a company id to a name.
 */
package com.fenvaren.maintenance.db;

import android.content.Context;

public class PushDb {
    private static final String DB_NAME = "push_db";

    /**
     * No separator is added, so comId "12" gives the key "cur_day_com_name112".
     */
    private static final String CUR_DAY_COM_NAME = "cur_day_com_name1";

    private static final String CUR_DAY_COM_ID = "cur_day_com_id1";

    public static void setPushComName(Context context,String comId,String comName){
        context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().
                putString(CUR_DAY_COM_NAME+comId,comName).commit();
    }
    public static final String getPushComName(Context context,String comId){
        return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).
                getString(CUR_DAY_COM_NAME+comId,"");
    }
    public static void setPushComId(Context context,String deviceId,String comId){
        context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().putString(CUR_DAY_COM_ID+deviceId,comId).commit();
    }

    public static final String getPushComId(Context context,String deviceId){
        // A device without a stored mapping yields "-1", while names default to "".
        return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(CUR_DAY_COM_ID+deviceId,"-1");
    }
}
