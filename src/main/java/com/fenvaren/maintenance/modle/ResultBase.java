/*
 * Extends Base with one String value, null until setValue stores one.
 */
package com.fenvaren.maintenance.modle;

public class ResultBase extends Base {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
