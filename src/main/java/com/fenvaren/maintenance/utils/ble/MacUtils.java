package com.fenvaren.maintenance.utils.ble;

/**
 * The two forms of a door unit's address: the classic one, first byte 00 (kept in the local DB and
 * sent to the server), and the BLE one, first byte C0. Both come out as upper-case
 * XX:XX:XX:XX:XX:XX, whether the input has colons or not; input that is not a 6-byte address is
 * returned as it is.
 */
public final class MacUtils {

    private MacUtils() {
    }

    /**
     * The classic/DB form: C0:15:83:1B:35:01 and C015831B3501 give 00:15:83:1B:35:01.
     */
    public static String MacTransformation(String mac) {
        return replaceFirstByte(mac, "C0", "00");
    }

    /**
     * The BLE form: 00:15:83:1B:35:01 gives C0:15:83:1B:35:01.
     */
    public static String Mac002C0(String mac) {
        return replaceFirstByte(mac, "00", "C0");
    }

    private static String replaceFirstByte(String mac, String from, String to) {
        if (mac == null) {
            return null;
        }
        String hex = mac.replace(":", "").replace("-", "").toUpperCase();
        if (!hex.matches("[0-9A-F]{12}")) {
            return mac;
        }
        if (hex.startsWith(from)) {
            hex = to + hex.substring(2);
        }
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
