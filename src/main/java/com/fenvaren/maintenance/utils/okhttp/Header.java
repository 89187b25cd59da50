/*
 * Keeps one shared JSON object of request-header fields that describe the app, the device and the
 * current network. The private constructor seeds the message version. initAndroidEnvironment then
 * reads package info, connectivity, telephony and build data from a Context, writes them under the
 * KEY_* names and publishes the object to HttpConfig.header. The setters overwrite single keys at
 * any time. Every write goes through JSONObject.put, and each method catches and prints its
 * JSONException rather than throwing it.
 */
package com.fenvaren.maintenance.utils.okhttp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenvaren.maintenance.utils.okhttp.code.HttpConfig;

import java.io.Serializable;

import org.hy.android.http.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据头信息
 */
public final class Header
		extends JSONObject
		implements Serializable
{
	private static final long serialVersionUID = 1629240298102751617L;
	
	/** 
	 * 数据头中的应用版本标识
	 */
	public static final String KEY_APP_VERSION = "appVersion";
	
	/**
	 * 数据头中的应用版本号标识
	 */
	public static final String KEY_APP_CODE = "appCode";
	
	/**
	 * 数据头中的设备型号标识
	 */
	public static final String KEY_ANDROID_MODEL = "andModel";
	
	/**
	 * 数据头中的Android操作系统版本标识
	 */
	public static final String KEY_ANDROID_SDK_VERSION = "sdk";

	/**
	 * 数据头中的网络类型标识
	 */
	public static final String KEY_NET_WORK = "netWorkType";
	
	/**
	 * 数据头中的IMEI国际设备码标识
	 */
	public static final String KEY_IMEI = "imei";
	
	/**
	 * 数据头中的IMSI标识
	 */
	public static final String KEY_IMSI = "imsi";
	
	/**
	 * 数据头中的验证码标识
	 */
	public static final String KEY_VERIFY_CODE = "verifyCode";
	
	/**
	 * 数据头中的报文版本标识
	 */
	public static final String KEY_VERSION = "version";
	
	/**
	 * Log tag for the debug and error messages written by initAndroidEnvironment.
	 */
	static final String TAG = Header.class.getSimpleName();

	/**
	 * Single shared header, created on the first getIntance call and then kept for the life of the
	 * class.
	 */
	private static Header instance;
	
	/**
	 * Creates the instance lazily, with no synchronization. Every caller gets the same object, so
	 * a value set in one place is seen by all later users.
	 */
	public static final Header getIntance()
	{
		if ( instance == null )
		{
			instance = new Header();
		}
		return instance;
	}
	
	/**
	 * Private, so instances come only from getIntance. Seeding KEY_VERSION here means the header
	 * carries "1.0" even if initAndroidEnvironment is never called, until setVersion replaces it.
	 */
	private Header()
	{
		try {
			//init the message version
			super.put(KEY_VERSION, "1.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为数据头添加Android系统环境
	 * @param context
	 */
	public final void initAndroidEnvironment(Context context)
	{
		// A null context adds no fields and leaves HttpConfig.header as it was.
		if ( context == null )
		{
			return;
		}
		TelephonyManager telephonyManager = 
				(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connectivityManager = 
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		PackageManager packageManager = context.getPackageManager();
		try
		{
			// getPackageInfo runs before any put, so a NameNotFoundException leaves this call's
			// fields unwritten.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			
			// With no active network, getActiveNetworkInfo gives null and the network-type key is
			// not written, so any earlier value stays.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ( networkInfo != null )
			{
				int netType = networkInfo.getType();
				if ( netType == ConnectivityManager.TYPE_WIFI )
				{
					super.put(KEY_NET_WORK,"wifi");
				}
				else if ( netType == ConnectivityManager.TYPE_MOBILE )
				{
					// The radio network type is read only with READ_PHONE_STATE. Without it, a
					// mobile connection leaves the network-type key unwritten.
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						super.put(KEY_NET_WORK, getNetWorkTypeName(telephonyManager.getNetworkType()));
					}
				}
				else
				{
					// Any other connection type is stored as a label that embeds the raw type
					// number.
					super.put(KEY_NET_WORK,"未知(netType=" + netType + ")");
				}
			}

			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				// getDeviceId falls back to ANDROID_ID itself, so this key is filled whenever the
				// permission is held.
				super.put(KEY_IMEI, getDeviceId(context));
			}

			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				// The IMSI is written as an empty string here. setImsi can supply a real value
				// afterwards.
				super.put(KEY_IMSI, "");
			}
			
			super.put(KEY_ANDROID_MODEL, Build.MODEL);
			super.put(KEY_ANDROID_SDK_VERSION,
					Build.VERSION.RELEASE);
			super.put(KEY_APP_VERSION, packageInfo.versionName);
			// versionCode is an int, so it is stored as a JSON number rather than a string.
			super.put(KEY_APP_CODE, packageInfo.versionCode);
			LogUtil.d(TAG, "初始化android环境成功!");
			// This is reached only when every put above succeeded, and it assigns the same object
			// as this.
			HttpConfig.header = Header.instance;
		}
		catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "初始化Android环境失败(JSONException)!" + e.getMessage() );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "初始化Android环境失败(NameNotFoundException)!" + e.getMessage() );
		}
		
	}

	/**
	 * Below Android Q it tries TelephonyManager.getDeviceId and falls back to
	 * Settings.Secure.ANDROID_ID when the manager is null or the id is empty. On Q and above it
	 * always uses ANDROID_ID. Any exception, such as a SecurityException, is printed and the value
	 * assigned so far is returned, which starts as "".
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
						deviceId = telephonyManager.getDeviceId();
					} else {
						deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
					}
				} else {
					deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				}
			} else {
				deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * @param version 数据报文版本信息
	 */
	public void setVersion(String version) 
	{
		try {

			// Replaces the "1.0" written by the constructor.
			super.put(KEY_VERSION, version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param imsi 手机IMSI
	 */
	public void setImsi(String imsi) {
		try {
			super.put(KEY_IMSI, imsi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param appVersion 应用版本名称
	 */
	public void setAppVersion(String appVersion)
	{
		try {
			super.put(KEY_APP_VERSION, appVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置IMEI国际移动设备码
	 */
	public void setIMEI(String imei)
	{
		try {
			super.put(KEY_IMEI, imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置数据报文验证码
	 */
	public void setVerifyCode(String verifyCode){
		try {
			super.put(KEY_VERIFY_CODE, verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户所在地区
	 */
	public void setAddress(String address) {
		try {
			// This key and the keys set by the next few setters are literal strings and have no
			// KEY_* constants.
			super.put("address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置设备IP地址
	 */
	public void setIP(String IP) {
		try {
			super.put("ip", IP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置屏幕分辨率
	 */
	public void setResolution(String resolution) {
		try {
			super.put("resolution", resolution);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置登录时间
	 */
	public void setLoginTime(String loginTime) {
		try {
			super.put("loginTime", loginTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置退出时间
	 */
	public void setOutTime(String outTime) {
		try {
			super.put("outTime", outTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置字符串，键与值相同
	 */
	public void setString(String key) {
		try {
			// Uses the key as its own value, so setString("abc") stores "abc":"abc".
			super.put(key, key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps only four radio types. For example, NETWORK_TYPE_LTE falls to the default "未知", while
	 * NETWORK_TYPE_UNKNOWN gives "unknown".
	 */
	private final String getNetWorkTypeName(int netWorkType)
	{
		switch (netWorkType) 
		{
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE(移动3G)";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "UTMS(联通3G)";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "CDMA(电信2G)";
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return "unknown";
			default:
				return "未知";
		}
	}
	/**
	 * 获取数据头信息
	 */
	public final JSONObject getHeader()
	{
		// Returns this singleton itself, so changes made through the result change the shared
		// header.
		return this;
	}
}
