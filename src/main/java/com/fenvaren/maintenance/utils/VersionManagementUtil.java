/*
 * Compares dot-separated version strings part by part as integers, so "2.10" is newer than "2.9".
 * The result is 1 when the first version is newer or equal and -1 when it is older; 0 is never
 * returned.
 */
package com.fenvaren.maintenance.utils;

/**
 * 版本管理工具类
 */
public class VersionManagementUtil {

    private static final String TAG = "VersionManagementUtil";

    /**
     * Returns a new instance on each call; the class holds no state.
     */
    public static VersionManagementUtil getInstance() {
        return new VersionManagementUtil();
    }

    //是否当前最新版本
    public int VersionComparison(String version_old, String version_new) {
        return compareVersion(version_old, version_new);
    }

    public static void main(String[] args) {
        int macth = compareVersion("2.9.0", "2.9");
        System.out.print("macth == " + macth);
    }

    public static int compareVersion(String version1, String version2) {
        // A null or empty first version counts as older, even when the second is also empty.
        if (version1 == null || "".equals(version1)) {
            return -1;
        }
        if (version2 == null || "".equals(version2)) {
            return 1;
        }
        if (version1.equals(version2)) {
            return 1;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        System.out.println("version1Array==" + version1Array.length);
        System.out.println("version2Array==" + version2Array.length);

        int i = 0;
        int partDiff = 0;
        int minSize = Math.min(version1Array.length, version2Array.length);
        System.out.println("verTag2=2222= " + version1Array[0]);

        for (; i < minSize; i++) {

            // Non-numeric parts make parseInt throw NumberFormatException.
            partDiff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (partDiff != 0) {
                break;
            }
        }

        // partDiff is 0 here only when all shared parts match. The extra parts then decide, and
        // zero parts count as absent, so "2.9.0" against "2.9" gives 1.
        if (partDiff == 0) {

            for (int j = i; j < version1Array.length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }

            for (; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 1;

        } else {
            return partDiff > 0 ? 1 : -1;
        }
    }
}
