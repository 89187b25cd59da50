/*
 * Maps a response JSON object onto an HttpResult and returns null for null input.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

import org.json.JSONObject;

/**
 * @Description: json相关操作工具类
 */
public final class JSONUtil {

    private JSONUtil() {

    }

    /**
     * 构造标准的请求返回信息
     */
    public static final HttpResult getHttpResult(JSONObject resultJson) {
        if (resultJson == null) {
            return null;
        }

        HttpResult httpResult = new HttpResult();
        // A missing code defaults to -10000 and a missing message or value defaults to "". The
        // whole JSON text is kept on the result as well.
        httpResult.code = resultJson.optInt(HttpResult.KEY_CODE, -10000);
        httpResult.message = resultJson.optString(HttpResult.KEY_MESSAGE, "");
        httpResult.value = resultJson.optString(HttpResult.KEY_VALUE, "");
        httpResult.setJsonString(resultJson.toString());

        return httpResult;
    }
}
