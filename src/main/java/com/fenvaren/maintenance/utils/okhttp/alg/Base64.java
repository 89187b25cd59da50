package com.fenvaren.maintenance.utils.okhttp.alg;

/**
 * The Base64 of this package (RsaUtil, DesUtil): android.util.Base64 under the same calls.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
