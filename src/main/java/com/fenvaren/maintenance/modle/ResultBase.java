package com.fenvaren.maintenance.modle;

public class ResultBase {

    /**
     * code starts at 0; message and value start null.
     */
    private int code;
    private String message;
    private String value;
}
