/*
 * Stores the signed-in user's identity, login credentials, tokens, SIP settings and a clock offset
 * as separate keys in one private SharedPreferences file named by DB_NAME. All members are static
 * and look the file up through the Context passed in, so no setup call is needed and every caller
 * reads and writes the same values. Setters write with commit(), which finishes the disk write on
 * the calling thread before returning. Getters fall back to a fixed default ("", -1, 0 or false)
 * when a key is absent. clear empties the whole file in one step.
 */
package org.hy.android.http;

import android.content.Context;
import android.content.SharedPreferences;

public class UserDb {
    /**
     * Every key below lives in this one file. Changing the name would make the getters open a
     * different, empty file, so values written under the old name would no longer be read.
     */
    private static final String DB_NAME = "lz_android_user_db";

    /**
     * This key is separate from KEY_USER_LOGIN and NICKNAME, so the user name, login name and
     * nickname are stored independently, and writing one leaves the others unchanged.
     */
    private static final String USER_NAME = "USER_NAME";
    private static final String KEY_CUR_VISITOR = "KEY_CUR_VISITOR";         //  当前访客用户名
    private static final String KEY_SYS_PARTNER_NAME = "sys_partner_name";
    /**
     * A null Context is skipped without error. Passing null as partnerName removes the key,
     * because SharedPreferences treats putString with null as remove, so getPartnerName then
     * returns "". The same holds for every String setter here.
     */
    public static final  void setPartnerName(Context context, String partnerName) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_SYS_PARTNER_NAME, partnerName).commit();
        }
    }

    /**
     * Returns "" both for a null Context and for a key never written, so a caller cannot tell
     * those cases apart from a stored empty string. The other String getters that check the
     * Context follow the same rule.
     */
    public static final String getPartnerName(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_SYS_PARTNER_NAME, "");
        }
        return result;
    }
    //   当前访客
    public static final  void setCurVisitor(Context context, String visitor) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_CUR_VISITOR, visitor).commit();
        }
    }

    public static final String getCurVisitor(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_CUR_VISITOR, "");
        }
        return result;
    }

    //  设置用户 ID
    private static final String KEY_SYS_PARTNER_ID = "sys_partner_id";
    /**
     * The partner id is kept as a String under its own key, separate from the long written by
     * setUserId and the String written by setAppUserId.
     */
    public static final  void setPartnerId(Context context, String partnerId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_SYS_PARTNER_ID, partnerId).commit();
        }
    }

    public static final String getPartnerId(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_SYS_PARTNER_ID, "");
        }
        return result;
    }


    private static final String KEY_USER_LOGIN = "login";                   // 登录的账号名
    /**
     * This key is shared by setLoginPwd, getLoginPwd and clearPWD. This class writes the password
     * string exactly as it is passed in.
     */
    private static final String KEY_USER_PWD = "pwd";
    public static final void setLoginName(Context context, String loginName) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_USER_LOGIN, loginName).commit();
        }
    }

    public static final String getLoginName(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_USER_LOGIN, "");
        }
        return result;
    }

    private static final String NICKNAME = "nickName";
    public static final void setNickname(Context context, String nickName) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(NICKNAME, nickName).commit();
        }
    }

    public static final String getNickname(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(NICKNAME, "");
        }
        return result;
    }
//   手机号
    private static final String MOBILE_PHONE = "mobilePhone";
    public static final void setMobilePhone(Context context, String mobilePhone) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(MOBILE_PHONE, mobilePhone).commit();
        }
    }

    public static final String getMobilePhone(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(MOBILE_PHONE, "");
        }
        return result;
    }
// 设置头像地址
    private static final String HEAD_PIC_URL = "headPicUrl";
    /**
     * Stores the URL text only; nothing is downloaded or checked here.
     */
    public static final void setHeadPicUrl(Context context, String url) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(HEAD_PIC_URL, url).commit();
        }
    }

    public static final String getHeadPicUrl(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(HEAD_PIC_URL, "");
        }
        return result;
    }


    public static final void setLoginPwd(Context context, String pwd) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_USER_PWD, pwd).commit();
        }
    }

    /**
     * Returns "" after clearPWD as well as when nothing was ever saved, since clearPWD stores an
     * empty string.
     */
    public static final String getLoginPwd(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_USER_PWD, "");
        }
        return result;
    }

    /**
     * Overwrites the password with "" rather than removing the key, and leaves every other key in
     * place, unlike clear(Context). There is no null check, so a null Context throws
     * NullPointerException.
     */
    public static void clearPWD(Context context){
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        pref.edit().putString(KEY_USER_PWD, "").commit();
    }

    /**
     * The access token and the refresh token use separate keys, so writing one leaves the other
     * unchanged. Both are also removed by clear(Context).
     */
    private static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
    public static final void setUserToken(Context context, String token) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_USER_TOKEN, token).commit();
        }
    }

    public static final String getUserToken(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_USER_TOKEN, "");
        }
        return result;
    }

    private static final String KEY_USER_REFRESH_TOKEN = "KEY_USER_REFRESH_TOKEN";
    public static final void setUserRefreshToken(Context context, String token) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_USER_REFRESH_TOKEN, token).commit();
        }
    }

    public static final String getUserRefreshToken(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(KEY_USER_REFRESH_TOKEN, "");
        }
        return result;
    }

    /**
     * This is a different key from MOBILE_PHONE, so setUserPhone and setMobilePhone keep two
     * independent phone values.
     */
    private static final String USER_PHONE = "USER_PHONE";
    public static final void setUserPhone(Context context, String phone) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(USER_PHONE, phone).commit();
        }
    }

    public static final String getUserPhone(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(USER_PHONE, "");
        }
        return result;
    }

    public static final void setUserName(Context context, String userName) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(USER_NAME, userName).commit();
        }
    }

    public static final String getUserName(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(USER_NAME, "");
        }
        return result;
    }

    /**
     * Stored as a long, and getUserId reads it with getLong. The key must never be written with
     * another type, or getLong throws ClassCastException.
     */
    private final static String USER_ID = "USER_ID";
    public static final void setUserId(Context context, long userId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putLong(USER_ID, userId).commit();
        }
    }


    /**
     * Defaults to -1 for a null Context or an unset key, so a stored id of -1 reads the same as no
     * id. For example, after clear(Context) getUserId returns -1 while getHomeComId returns 0.
     */
    public static final long getUserId(Context context) {
        long result = -1;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getLong(USER_ID, -1);
        }
        return result;
    }

    private final static String APP_USER_ID = "APP_USER_ID";
    public static final void setAppUserId(Context context, String appUserId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(APP_USER_ID, appUserId).commit();
        }
    }


    public static final String getAppUserId(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(APP_USER_ID, "");
        }
        return result;
    }

    private final static String OPEN_ID = "OPEN_ID";
    public static final void setOpenId(Context context, String openId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putString(OPEN_ID, openId).commit();
        }
    }


    public static final String getOpenId(Context context) {
        String result = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getString(OPEN_ID, "");
        }
        return result;
    }

    private final static String HOME_COM_ID = "HOME_COM_ID";
    /**
     * 存储当前所属小区
     */
    public static final void setHomeComId(Context context, long comId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putLong(HOME_COM_ID, comId).commit();
        }
    }

    /**
     * Uses 0 as its missing value, not the -1 used by getUserId, so a stored id of 0 cannot be
     * told apart from none.
     */
    public static final long getHomeComId(Context context) {
        long result = 0;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getLong(HOME_COM_ID, 0);
        }
        return result;
    }
    private final static String HAVE_KEYAPPLYLOG = "HAVE_KEYAPPLYLOG";

    /**
     * 存储是否有钥匙申请记录
     */
    public static final void setHaveKeyapplylog(Context context,
                                                boolean haveKeyapplylog) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            pref.edit().putBoolean(HAVE_KEYAPPLYLOG, haveKeyapplylog).commit();
        }
    }

    /**
     * Read with getBoolean; an absent key or a null Context gives false.
     */
    public static final boolean getHaveKeyapplylog(Context context) {
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            result = pref.getBoolean(HAVE_KEYAPPLYLOG, false);
        }
        return result;
    }
//小区列表
    private final static String COMMUNITY_LIST = "COMMUNITY_LIST";

    //sip
    /**
     * sip 账号
     */
    private static final String KEY_USER_SIP = "sip";

    /**
     * This getter and the other SIP getters below call getSharedPreferences without a null check,
     * so a null Context throws NullPointerException instead of returning the default.
     */
    public final static String getUserSip(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_USER_SIP, "");
    }

    /**
     * This setter also has no null check. As with the other String setters, a null sip removes the
     * key, so getUserSip then returns "".
     */
    public final static void setUserSip(Context context, String sip) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        pref.edit().putString(KEY_USER_SIP, sip).commit();
    }

    /**
     * SIP 账号密码
     */
    private static final String KEY_USER_SIP_PWD = "sip_pwd";

    public final static String getUserSip_Pwd(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_USER_SIP_PWD, "");
    }

    /**
     * 注册的SIP IP
     */
    private static final String KEY_SIP_IP = "sip_ip";

    public final static String getUserSip_IP(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SIP_IP, "");
    }

    /**
     * 注册SIP 分配的端口
     */
    private static final String KEY_SIP_PORT = "sip_port";

    /**
     * Returns the port text exactly as stored, or "" when it is unset; no numeric conversion
     * happens here, and the same applies to getUserSip_ports.
     */
    public final static String getUserSip_port(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SIP_PORT, "");
    }

    /**
     * 注册SIP 分配的端口
     */
    private static final String KEY_SIP_PORTS = "sip_ports";

    public final static String getUserSip_ports(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SIP_PORTS, "");
    }

    /**
     * 注册SIP 分配类型
     */
    private static final String KEY_SIP_REG_TYPE = "reg_type";

    /**
     * Read with getInt and defaulting to -1, so the value must have been stored as an int. A long
     * or a String under reg_type makes getInt throw ClassCastException.
     */
    public final static int getUserSIP_REG_TYPE(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getInt(KEY_SIP_REG_TYPE, -1);
    }

    /**
     * 注册SIP 注册周期
     */
    private static final String KEY_SIP_REG_CYCLE = "reg_cycle";

    /**
     * Follows the same int rule and -1 default as getUserSIP_REG_TYPE, under the reg_cycle key.
     */
    public final static int getUserSIP_REG_CYCLE(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        return pref.getInt(KEY_SIP_REG_CYCLE, -1);
    }

    /**
     * 删除所有的用户登录信息
     */
    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            // Removes every key in DB_NAME, not just login data. Tokens, the password, SIP
            // settings, KEY_ADD_SIP and the time offset are all cleared, and each getter then
            // returns its default.
            pref.edit().clear().commit();
        }

    }

    private static final String KEY_ADD_SIP = "add_sip";

    /**
     * 设置是否已注册进sip服务器
     */
    public static void setKeyAddSip(Context context,boolean added){
        // getKeyAddSip returns false until this method stores true, and again after
        // clear(Context). Neither method checks for a null Context.
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        pref.edit().putBoolean(KEY_ADD_SIP,added).commit();
    }

    /**
     * 是否已注册进sip服务器
     */
    public static boolean getKeyAddSip(Context context){

        return context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE).getBoolean(KEY_ADD_SIP,false);
    }

    private static final String KEY_SYS_TIME_DIS = "sys_time_dis";       //  app系统与服务器时间差
    /**
     * Stores the device's current time in whole seconds minus the argument, not the argument
     * itself, so the argument must be in seconds. Example: with the device at 5,100 s and an
     * argument of 5,000, the stored value is 100, meaning the device is 100 s ahead; a device that
     * is behind gives a negative number.
     */
    public static final void setSys_time_dis(Context context, long time) {
        // Integer division drops the milliseconds, so the difference is accurate only to about one
        // second.
        time = (System.currentTimeMillis() / 1000) - time;
        SharedPreferences pref = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        pref.edit().putLong(KEY_SYS_TIME_DIS, time).commit();
    }

    //  获得服务器与app的时间差
    public static final long getSys_time_dis(Context context) {
        // Returns 0 when nothing was stored, which reads the same as two clocks that agree.
        // Subtracting the result from a later local second count estimates the time on the clock
        // passed to setSys_time_dis; for example, a local 6,100 minus 100 gives 6,000.
        long time = 0;
        time = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE).getLong(KEY_SYS_TIME_DIS, 0);
        return time;
    }
}
