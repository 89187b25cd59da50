/*
 * Serializable holder for an upgrade check reply: a text flag plus one FileModle object. Both are
 * stored as given, with no parsing.
 */
package com.fenvaren.maintenance.modle.bluetoothmodle;

import java.io.Serializable;

public class BtUpgradeModle implements Serializable {
    /**
     * Held as a String, not a boolean. Nothing in this class reads or interprets its value.
     */
    private String is_up;
    private FileModle aloneVer;

    public String getIs_up() {
        return is_up;
    }

    public void setIs_up(String is_up) {
        this.is_up = is_up;
    }

    public FileModle getAloneVer() {
        return aloneVer;
    }

    public void setAloneVer(FileModle aloneVer) {
        this.aloneVer = aloneVer;
    }
}
