/*
 * Derives a short decimal key from a MAC string and turns such a key into bytes. getSecretKeyByMac
 * drops the colons and sums the hex digits at positions 2 to 5. It separately sums the digits from
 * position 6 on, pads each sum to two digits and joins them. StringTurnByte stores each decimal
 * digit of a key as one byte of a four-byte array.
 */
package com.fenvaren.maintenance.utils;

import android.text.TextUtils;
import android.util.Log;

public class SecretKeyUtils {

    public static String getSecretKeyByMac(String mac) {
        byte[] array = new byte[4];
        String key = "";
        if (!TextUtils.isEmpty(mac)) {
            String macStr = mac.replace(":", "");
            Log.e("test","macStr : " + macStr);
            // A MAC with fewer than six hex digits after colon removal throws
            // StringIndexOutOfBoundsException here. Any non-hex digit makes parseInt throw.
            String pre6 = macStr.substring(2,6);
            Log.e("test","pre6 = " + pre6);
            int pre6sum = 0;
            int len = pre6.length();
            for (int i = 0; i < len; i++) {
                String digit = pre6.substring(i, i + 1);
                Log.e("test","s : " + digit);
                pre6sum += Integer.parseInt(digit,16);
            }
            String last6 = macStr.substring(6,macStr.length());
            Log.e("test","last6 = " + last6);
            int last6Sum = 0;
            for (int i = 0;i < last6.length();i++){
                String digit = last6.substring(i,i+1);
                Log.e("test","s2 :" + digit);
                last6Sum += Integer.parseInt(digit,16);
            }
            String pre6Str = String.valueOf(pre6sum);
            if (pre6Str.length() < 2){
                // For example, sums of 24 and 9 give "24" and "09", so the key is "2409".
                pre6Str = "0" + pre6Str;
            }
            String last6Str = String.valueOf(last6Sum);
            if (last6Str.length() < 2){
                last6Str = "0" + last6Str;
            }
            String keyStr = pre6Str + last6Str;
            for (int i = 0; i < keyStr.length(); i++) {
                String substring = keyStr.substring(i, i + 1);
                array[i] = (byte) Integer.valueOf(substring).intValue();
                key = key + substring;
            }
        }
        return key;
    }

    public static byte[] StringTurnByte(String key) {
        byte[] array = new byte[4];
        // Each character must be a decimal digit, or Integer.valueOf throws NumberFormatException.
        if (key != null && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < key.length(); i++) {
                String substring = key.substring(i, i + 1);
                array[i] = (byte) Integer.valueOf(substring).intValue();
            }
        }
        return array;
    }
}
