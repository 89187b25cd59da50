package com.fenvaren.maintenance.modle;

/**
 * Code and message of a server answer; the shared base of the models and events that carry them.
 */
public class Base {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
