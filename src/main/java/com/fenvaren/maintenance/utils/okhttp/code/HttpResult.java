package com.fenvaren.maintenance.utils.okhttp.code;

/**
 * A server answer {"code":..,"message":..,"value":..} as JSONUtil.getHttpResult reads it; value
 * holds a nested object or array as its JSON text, and the whole answer is kept as jsonString.
 */
public class HttpResult {
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_VALUE = "value";

    public int code;
    public String message;
    public String value;
    private String jsonString;

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
