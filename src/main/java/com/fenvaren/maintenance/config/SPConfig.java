/*
 * Saves the login session and app settings in the private SharedPreferences file "user_db" through
 * static methods. Each method opens the file from the given Context and either writes with
 * commit() or reads with a fixed default. setUserDb stores the whole login record at once and also
 * pushes the verify code into the Header instance, and the typed getters read those keys back
 * later. The generic put/get methods use the same file under keys the caller picks, and ClearAll
 * wipes all of it. Defaults differ by method: most strings give "", getAsString gives null,
 * getAsInt gives -1 and getIsFirst gives true.
 */
package com.fenvaren.maintenance.config;

import android.content.Context;

import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.utils.ble.MacUtils;
import com.fenvaren.maintenance.utils.okhttp.Header;

public class SPConfig {

	/**
	 * Every method in this class opens this one preferences file, so renaming it leaves all values
	 * saved under the old name unreadable.
	 */
	private static final String DB_NAME = "user_db";
	/**
	 * 登录用户名
	 */
	private static final String KEY_USER_LOGIN = "login";
	/**
	 * 密码
	 */
	private static final String KEY_USER_PWD = "pwd";

	/**
	 * Written only by setUserDb and read back by getVerifyCode.
	 */
	private static final String KEY_VERIFYCODE = "verifyCode";

	/**
	 * Besides being readable through isSavePWD, this flag decides inside setUserDb whether the
	 * password itself is stored.
	 */
	private static final String KEY_ISSAVEPWD = "issavepwd";

	/**
	 * setUserDb stores this value with a comma added at each end, e.g. "x" is stored as ",x,".
	 */
	private static final String KEY_PRIVSTRS = "privStrs";

	private static final String KEY_USER_NAME = "key_user_name";

	private static final String KEY_PHONE = "key_phone";

	private static final String KEY_COM_NAME = "key_com_name";

	private static final String KEY_COM_ID = "key_com_id";

	/**
	 * A boolean switch that reads as false until setGattMethod has stored a value.
	 */
	private static final String KEY_GATT_METHOD = "key_gatt_method";

	private static final String KEY_UNBUNDING = "key_unbunding";

	private static final String KEY_RESTVISIT = "key_restvisit";

	private static final String KEY_TIME = "key_time";

	private static final String KEY_TEST_SYN_TIME = "";

	/**
	 * The value under this key is the MacUtils.MacTransformation result, not the raw MAC passed to
	 * setKeyLinkMac.
	 */
	private static final String KEY_LINK_MAC = "key_link_mac";

	private static final String KEY_MAIN_COM_NAME = "key_main_com_name";

	/**
	 * Never written means first visit: getIsFirst falls back to true.
	 */
	private static final String KEY_IS_FIRST = "key_is_first";

	/**
	 * Keeps the in-memory Header verify code and the stored copy in step in one call. When
	 * isSavePwd is false, "" is written over any previously saved password. user and
	 * user.getUser() must both be non-null, since getUser() is dereferenced three times.
	 */
	public static void setUserDb(Context context, User user) {
		Header.getIntance().setVerifyCode(user.getVerifyCode());
		// commit() writes synchronously before returning, so a getter called right after sees the
		// new values.
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_USER_LOGIN, user.getLogin())
				.putString(KEY_USER_PWD, user.isSavePwd() ? user.getPwd() : "")
				.putString(KEY_VERIFYCODE, user.getVerifyCode())
				.putBoolean(KEY_ISSAVEPWD, user.isSavePwd())
				.putString(KEY_PRIVSTRS, "," + user.getUser().getPrivStrs() + ",")
				.putString(KEY_USER_NAME, user.getUser().getName())
				.putString(KEY_PHONE, user.getUser().getPhone())
				.commit();
	}

	/**
	 * Returns "" before any login has been saved or after ClearAll.
	 */
	public static String getVerifyCode(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(
				KEY_VERIFYCODE, "");
	}

	/**
	 * Returns false when no login has been saved yet.
	 */
	public static boolean isSavePWD(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getBoolean(
				KEY_ISSAVEPWD, false);
	}

	/**
	 * Returns "" in three cases: nothing saved, setUserDb ran with isSavePwd false, or clearPWD
	 * ran.
	 */
	public static String getPWD(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(KEY_USER_PWD,
				"");

	}

	public static String getLoginName(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(
				KEY_USER_LOGIN, "");
	}

	/**
	 * Blanks only the password and keeps the login name and the save flag, so isSavePWD can still
	 * return true while getPWD returns "".
	 */
	public static void clearPWD(Context context) {
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_USER_PWD, "").commit();
	}

	public static String getPhone(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(KEY_PHONE,
				"");
	}


	/**
	 * Writes into the same file as the typed setters, so a key equal to one used here, such as
	 * "login", overwrites that setting.
	 */
	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}

	/**
	 * Unlike the typed getters, a missing key gives null rather than "".
	 */
	public static String getAsString(Context context, String key) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().putInt(key, value)
				.commit();
	}

	/**
	 * A missing key gives -1, which cannot be told apart from a stored -1.
	 */
	public static int getAsInt(Context context, String key) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getInt(key, -1);
	}

	/**
	 * Returns the comma-wrapped form written by setUserDb, or "" if none was saved.
	 */
	public static String getKeyPrivstrs(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(KEY_PRIVSTRS,
				"");
	}

	public static String getUserName(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getString(KEY_USER_NAME,
				"");
	}

	/**
	 * Removes every key in user_db, including generic entries and the first-visit flag, which then
	 * reads as true again.
	 */
	public static void ClearAll(Context context) {
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void setComName(Context context,String comName){
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().
				putString(KEY_COM_NAME,comName).commit();
	}
	public static String getComName(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).
				getString(KEY_COM_NAME,"");
	}
	public static void setComId(Context context,String comId){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().
				putString(KEY_COM_ID,comId).commit();
	}
	public static String getComId(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).
				getString(KEY_COM_ID,"");
	}
	public static void setGattMethod(Context context,boolean gattMethod){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().
				putBoolean(KEY_GATT_METHOD,gattMethod).commit();
	}
	/**
	 * getBoolean returns a primitive that is boxed here, so the result is never null and defaults
	 * to false.
	 */
	public static Boolean isGattMethod(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).
				getBoolean(KEY_GATT_METHOD,false);

	}
	public static void setUnBunding(Context context,String unBunding){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().
				putString(KEY_UNBUNDING,unBunding).commit();
	}
	public static String getUnBunding(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(KEY_UNBUNDING,"");
	}
	/**
	 * Writes the key that getRestVisit reads, despite the different spelling of the method names.
	 */
	public static void setResetVisit(Context context,String restVisit){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().
				putString(KEY_RESTVISIT,restVisit).commit();
	}
	public static String getRestVisit(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(KEY_RESTVISIT,"");
	}

	public static void setTime(Context context,String time){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().putString(KEY_TIME,time).commit();
	}

	public static String getTime(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(KEY_TIME,"");
	}
	public static void setTestSynTime(Context context,String time){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().putString(KEY_TEST_SYN_TIME,time).commit();
	}

	public static String getTestSynTime(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(KEY_TEST_SYN_TIME,"");
	}

	/**
	 * 设置上次链接的蓝牙mac
	 * @param context
	 */
	public static void setKeyLinkMac(Context context,String mac){
		// getKeyLinkMac later returns this transformed form, or "" if nothing was saved.
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().putString(KEY_LINK_MAC, MacUtils.MacTransformation(mac)).commit();
	}

	/**
	 * 获取上次链接的蓝牙mac
	 * @param context
	 */
	public static String getKeyLinkMac(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(KEY_LINK_MAC,"");
	}

	/**
	 * Stored separately from the name saved by setComName, under its own key.
	 */
	public static void saveMainComName(Context context,String mainComName){
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().
				putString(KEY_MAIN_COM_NAME,mainComName).commit();
	}

	public static String getMainComName(Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getString(KEY_MAIN_COM_NAME,"");
	}

	/**
	 * 是否是第一次访问
	 */
	public static void saveIsFirst(Context context,boolean isFirst){
		// Pair with getIsFirst: the flag only turns false once false has been saved here.
		context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).edit().
				putBoolean(KEY_IS_FIRST,isFirst).commit();
	}

	/**
	 * 获取isfirst
	 */
	public static boolean getIsFirst(Context context){
		// The default of true makes a fresh install, or a file wiped by ClearAll, read as a first
		// visit.
		return context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE).getBoolean(KEY_IS_FIRST,true);
	}


}
