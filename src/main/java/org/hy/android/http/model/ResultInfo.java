package org.hy.android.http.model;

/**
 * Reply envelope without payload: code (10000 = success, 401 = token expired) and message.
 */
public class ResultInfo {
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
