package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;

/**
 * The answer to a lookup by scanned code (EqProducSvcApi): text is the value on success and the
 * message otherwise; tag tells which lookup it answers.
 */
public class SweepEvent extends Base {
    private String text;
    private int tag;

    public SweepEvent(int code, String text, int tag) {
        setCode(code);
        this.text = text;
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public int getTag() {
        return tag;
    }
}
