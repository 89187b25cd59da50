package com.fenvaren.maintenance.modle.bluetoothmodle;

import java.io.Serializable;

/**
 * A file the server offers a lock (welcome word, test video, firmware in BtUpgradeModle.aloneVer).
 */
public class FileModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
