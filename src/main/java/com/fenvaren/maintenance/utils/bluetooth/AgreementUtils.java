/*
 * Builds fixed-length Bluetooth door-opening command frames. Each frame starts with 0xBD, a second
 * header byte and a message type, then carries a payload and a target MAC parsed from hex text by
 * hexStrToBytes. It ends with a one-byte sum of the bytes before it.
 */
package com.fenvaren.maintenance.utils.bluetooth;

/**
 * 蓝牙开门协议
 */
public class AgreementUtils {
    public static byte[] j_onekeyopendoor(byte parameter, String MacAddress,
                                          byte[] data) {
        // Layout: 0–2 header, 3–6 left zero, 7–10 set to 0x0A, 11 data length, 12–15 the first
        // four bytes of data (so data needs at least four), 16–21 MAC, 22 parameter, 23 checksum.
        byte[] cmd = new byte[24];// 存放开门指令
        cmd[0] = (byte) 0xBD;
        cmd[1] = (byte) 0x15;
        cmd[2] = (byte) 0x40;// 报文类型
        for (int i = 7; i < 11; i++) {
            cmd[i] = (byte) 0x0A;
        }
        cmd[11] = (byte) 0x01;// 数据域长度

        cmd[12] = data[0];
        cmd[13] = data[1];
        cmd[14] = data[2];
        cmd[15] = data[3];

        /** 转换MAC地址 **/
        byte macBytes[] = hexStrToBytes("0" + MacAddress);
        int pos = 16;
        for (int h = 0; h < 6; h++) {
            cmd[pos] = macBytes[h];
            pos++;
        }

        cmd[22] = parameter;// 具体参数

        // Slot 23 is still zero here, so summing all 24 bytes equals summing the first 23; the
        // byte overflow wraps the same way as the mod 256 in calculaterchecksum.
        byte sum = 0x00;
        for (int i = 0; i < 24; i++) {
            sum = (byte) (sum + cmd[i]);
        }
        cmd[23] = sum;// 获取校验码
        return cmd;
    }

    /**
     * 获取一键开门的指令
     *
     * @param DevMac   目标设备的MAC值
     * @param Password 密码
     * @return 返回指令
     */
    public byte[] getDepBleOpenDoorBytes(String DevMac, byte[] Password) {
        byte[] cmd = new byte[14];
        int pos = 0;
        cmd[pos] = (byte) 0xBD;
        pos = pos + 1;
        cmd[pos] = (byte) 0x0B;
        pos = pos + 1;
        cmd[pos] = (byte) 0x41;
        pos = pos + 1;

        // The password goes in at index 3, so a 4-byte password fills 3–6 just before the MAC at
        // 7–12, leaving 13 for the checksum.
        System.arraycopy(Password, 0, cmd, pos, Password.length);
        byte[] macBytes = hexStrToBytes("0" + DevMac);
        // MAC 固定从第7位开始
        System.arraycopy(macBytes, 0, cmd, 7,
                macBytes.length);
        cmd[13] = (byte) (calculaterchecksum(cmd, cmd.length - 1) & 0xFF);
        return cmd;
    }

    /**
     * 计算前 count 个字节之和对 256 取模的校验值
     *
     * @param Data        数据
     * @param count       参与计算的字节数
     * @return 校验值
     */
    public static int calculaterchecksum(byte[] Data, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            // & 0xFF reads each byte as 0–255, e.g. 0xBD + 0x0B = 189 + 11 = 200.
            sum += Data[i] & 0xFF;
        }
        sum = sum % 256;
        return sum;
    }

    public static byte[] hexStrToBytes(String xString) {
        if (xString == null || xString.equals(""))
            return null;
        xString = xString.toUpperCase();
        // Characters are read in pairs, so an odd trailing character is dropped; "1A" gives the
        // single byte 0x1A.
        int len = xString.length() / 2;
        byte[] bytes = new byte[len];
        char[] hexChars = xString.toCharArray();
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (charToByte(hexChars[2 * i]) << 4 | charToByte(hexChars[2 * i + 1]));
        }
        return bytes;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
