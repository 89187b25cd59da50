/*
 * Pulls device fields out of text in two delimited formats and classifies codes by prefix and
 * length. A comma format starting with "lzmh" holds fields by position: 1 device code, 2 ICCID, 3
 * date, 4 ROM, 5 MCU, 6 and 7 APK, 8 type, 9 type id. A "dev_parameter:" format is split on ':'
 * and then on '&@&'; its second field is split on '#@#' into ROM, MCU and APK versions. The
 * version, serial, ICCID and date getters return input matching neither format unchanged. All
 * methods are static and keep no state.
 */
package com.fenvaren.maintenance.utils;

import android.text.TextUtils;

public class InterceptUtils {
    /**
     * Results of getDevCodeType; -1 there means the code was not recognized.
     */
    public static final int BIG_PACKAGE_CODE=1;
    public static final int MAIN_BOARD_CODE=2;
    public static final int ICCID_CODE=3;
    public static final int COVER_BACK_CODE=4;
    public static final int DEVICE_CODE=5;
    /**
     * Input must be non-null; an "lzmh" string with too few fields throws
     * ArrayIndexOutOfBoundsException. For "lzmh,X1,..." the result is "X1".
     */
    public static String getDevCode(String devCodeStr) {
        if(devCodeStr.startsWith("lzmh")){
            return devCodeStr.split(",")[1];
        }
        return "";
    }
    public static String getDevDate(String devCodeStr){
        if(devCodeStr.startsWith("lzmh")){
            return devCodeStr.split(",")[3];
        }
        return "";
    }
    public static String getDevType(String devCodeStr){
        if(devCodeStr.startsWith("lzmh")){
            return devCodeStr.split(",")[8];
        }
        return "";
    }

    /**
     * Throws NumberFormatException when field 9 is not an integer.
     */
    public static int getDevTypeId(String devCodeStr){
        if(devCodeStr.startsWith("lzmh")){
            return Integer.parseInt(devCodeStr.split(",")[9]);
        }
        return -1;
    }
    /**
     * Returns an empty array, never null, when the prefix does not match.
     */
    public static String[] getDevCodes(String devCodeStr) {
        String[] devCodes = new String[0];
        if(devCodeStr.startsWith("lzmh")){
           devCodes= devCodeStr.split(",");
        }
        return devCodes;
    }


    /**
     * True only when value contains no underscore, since any value starting with "LZMH_" already
     * contains one.
     */
    public static boolean isDevType(String value){
        if (!value.startsWith("LZMH_") && !value.contains("_")) {
            return true;
        }
        return false;
    }
    /**
     * Null or empty input gives -1; the checks run in order and the first match wins.
     */
    public static int getDevCodeType(String devCodeStr){
        int type=-1;
        if (TextUtils.isEmpty(devCodeStr)) {
            return -1;
        }
        char[] chars = devCodeStr.toCharArray();
        // This check needs the comma after "lzmh", while the getters above accept any "lzmh"
        // prefix.
        if (devCodeStr.startsWith("lzmh,")) {
            return DEVICE_CODE;
        }

        // A 14-char code starting "B" gives 1, any 16-char code 2, any 20-char code 3, and a
        // 22-char code starting "S" 4. A 14-char code without "B" gives -1.
        if (chars.length == 14 && devCodeStr.startsWith("B")) {
            return BIG_PACKAGE_CODE;
        }
        if (chars.length == 16) {
            return MAIN_BOARD_CODE;
        }
        if (chars.length == 20) {
            return ICCID_CODE;
        }
        if (chars.length == 22 && devCodeStr.startsWith("S")) {
            return COVER_BACK_CODE;
        }
        return type;
    }

    /**
     * "dev_parameter:SN1&@&..." splits into 2 parts on ':' and gives "SN1"; an "lzmh" string gives
     * field 1.
     */
    public static String getSerialNumber(String serialStr) {
        String devCodes=serialStr;
        if(serialStr.startsWith("dev_parameter:")){
            String[] devCodeStr = serialStr.split(":");
            if (devCodeStr.length == 2) {
                String[] devCodeStr2 = devCodeStr[1].split("&@&");
                devCodes = devCodeStr2[0];
            }
            if (devCodeStr.length == 3) {
                String[] devCodeStr2 = devCodeStr[1].split("&@&");
                devCodes = devCodeStr2[0];
            }
            // Strips 14 chars, the length of "dev_parameter:". This applies when the ':' split
            // gave neither 2 nor 3 parts, e.g. "dev_parameter:a:b:c" becomes "a:b:c".
            if(devCodes.startsWith("dev_parameter")){
                devCodes=devCodes.substring(14,devCodes.length());
            }

        }
        if(serialStr.startsWith("lzmh")){
            devCodes=serialStr.split(",")[1];
        }

        return devCodes;
    }

    /**
     * With 2 parts the ICCID is the third '&@&' field; with 3 parts it is the second '&@&' field
     * after the second ':', e.g. "dev_parameter:S&@&R#@#M#@#A:X&@&I" gives "I".
     */
    public static String getIccid(String iccidStr) {
        String iCCID=iccidStr;
        if(iccidStr.startsWith("dev_parameter:")){
            String[] iccidStrs = iccidStr.split(":");
            if (iccidStrs.length == 2) {
                String[] iccids = iccidStrs[1].split("&@&");
                iCCID = iccids[2];
                String[] version = iccids[1].split("#@#");
            }
            if (iccidStrs.length == 3) {
                String[] iccids = iccidStrs[1].split("&@&");
                iCCID = iccidStrs[2].split("&@&")[1];
            }

            return iCCID;
        }

        if(iccidStr.startsWith("lzmh")){
            iCCID = iccidStr.split(",")[2];
        }
        return iCCID;
    }

    /**
     * In both layouts the ROM version is the first '#@#' entry of the second '&@&' field, e.g. "R"
     * from "S&@&R#@#M#@#A".
     */
    public static String getRomVersion(String romVersionStr) {
        String romVersion=romVersionStr;
        if(romVersionStr.startsWith("dev_parameter:")){
            String[] romVersions = romVersionStr.split(":");
            if (romVersions.length == 2) {
                String[] fields = romVersions[1].split("&@&");
                String[] version = fields[1].split("#@#");
                romVersion = version[0];
            }
            if (romVersions.length == 3) {
                String[] fields = romVersions[1].split("&@&");
                String[] version = fields[1].split("#@#");
                romVersion =  version[0];
            }
            return  romVersion;
        }
        if(romVersionStr.startsWith("lzmh")){
            romVersion =  romVersionStr.split(",")[4];
        }

        return romVersion;
    }

    public static String getApkVersion(String apkVersion) {
        String mApkVersion=apkVersion;
        if(apkVersion.startsWith("dev_parameter:")){
            String[] apkVersions = apkVersion.split(":");
            if (apkVersions.length == 2) {
                String[] fields = apkVersions[1].split("&@&");
                String[] version = fields[1].split("#@#");
                 mApkVersion = version[2];
            }
            // The third part's first '&@&' field is appended with no separator, so APK "A" and
            // "X&@&I" give "AX".
            if (apkVersions.length == 3) {
                String[] fields = apkVersions[1].split("&@&");
                String[] version = fields[1].split("#@#");
                 mApkVersion = version[2] + apkVersions[2].split("&@&")[0];
            }
            return mApkVersion;
        }

        if(apkVersion.startsWith("lzmh")){
            String[] versions = apkVersion.split(",");
             // For the comma format the result is field 6, then " 版本号:", then field 7.
             mApkVersion = versions[6]+" 版本号:"+versions[7];
        }

        return mApkVersion;
    }
    /**
     * The MCU version is the second '#@#' entry in both layouts.
     */
    public static String getMcuVersion(String mcuVersion) {
        String mMcuVersion=mcuVersion;
        if(mcuVersion.startsWith("dev_parameter:")){
            String[] mcuVersions = mcuVersion.split(":");
            if (mcuVersions.length == 2) {
                String[] fields = mcuVersions[1].split("&@&");
                String[] version = fields[1].split("#@#");
                mMcuVersion =  version[1];
            }
            if (mcuVersions.length == 3) {
                String[] fields = mcuVersions[1].split("&@&");
                String[] version = fields[1].split("#@#");
                mMcuVersion = version[1];
                String[] imeis = mcuVersions[2].split("&@&");
            }
            return mMcuVersion;
        }

        if(mcuVersion.startsWith("lzmh")){
            mMcuVersion =  mcuVersion.split(",")[5];
        }

        return mMcuVersion;
    }
    /**
     * Splits the whole input on '&@&' and keeps the last piece. Input without '&@&', such as an
     * "lzmh" string, stays whole and then yields field 3.
     */
    public static String getDate(String dateStr) {
        String date=dateStr;
        if(dateStr.startsWith("dev_parameter:")){
            String[] iccidStrs = dateStr.split("&@&");
            date = iccidStrs[iccidStrs.length - 1];
        }

        // Tests the extracted piece, not the input, so a last '&@&' field starting "lzmh" is also
        // parsed as the comma format.
        if(date.startsWith("lzmh")){
            date = date.split(",")[3];
        }

        return date;
    }


    /**
     * Unlike getApkVersion this does not return early; for the comma format the output is
     * "MCU:f5,ROM:f4,APK:f6,f7".
     */
    public static String getVersion(String versionStr) {

        String version=versionStr;
        // The "dev_parameter:" branch gives the same result as getApkVersion, and the "lzmh" test
        // below cannot also match.
        if(versionStr.startsWith("dev_parameter:")){
            String[] versions = versionStr.split(":");
            if (versions.length == 2) {
                String[] fields = versions[1].split("&@&");
                String[] versionR = fields[1].split("#@#");
                version = versionR[2];
            }
            if (versions.length == 3) {
                String[] fields = versions[1].split("&@&");
                String[] versionR = fields[1].split("#@#");
                version = versionR[2] + versions[2].split("&@&")[0];
            }
        }

        if(versionStr.startsWith("lzmh")){
            String[] versions = versionStr.split(",");
            String mcuVersion = "MCU:" + versions[5],
                    romVersion = ",ROM:" + versions[4],
                    apkVersion = ",APK:" + versions[6];
            String date = "," + versions[7];
            version=mcuVersion +  romVersion + apkVersion + date;
        }


        return version;
    }


}
