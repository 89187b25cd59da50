/*
 * Collects the parts of one request and renders them as strings for sending. In
 * JSON_HEAD_AND_BODY_STYLE, headers go into the header JSON object; in JSON_EMPTY_STYLE they go
 * into the proxy-header map. The body is either keyed entries in a JSON object or a whole JSON
 * array, and the array takes over once it is set. URL arguments build up into a query string.
 * getUploadString wraps header and body into one object in head-and-body style and outputs the
 * bare body otherwise. The add and release methods, apart from addDefinedHttpProxyParams, are
 * synchronized on the instance.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: http请求参数适配器
 */
public final class HttpParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 发送给服务器的完整的param
     */
    private JSONObject fullJson = null;

    /**
     * 发送给服务器数据中的body
     */
    private JSONObject bodyJson = null;

    private JSONArray jsonArray = null;

    /**
     * 发送给服务器数据中的header
     */
    private JSONObject headerJson = null;

    /**
     * 放置url后的参数，如/com.a.b.jsp?id=1&name=2
     */
    private StringBuffer args = null;

    /**
     * 参数格式的样式，再次表明要求
     */
    private HttpConfig.HttpParamStyle mParamStyle = null;

    /**
     * 默认utf-8编码.
     */
    static final String ENV_CODE = "UTF-8";

    /**
     * 自定义控制代理
     */
    private ConcurrentHashMap<String, String> httpProxyHeaderMap = null;

    /**
     * 构造函数
     */
    public HttpParams() {
        fullJson = new JSONObject();
        bodyJson = new JSONObject();
        // Assigns the shared HttpConfig.header object itself, not a copy, so header puts made
        // through this instance change the global header.
        headerJson = HttpConfig.header;
        // The style is fixed per instance at construction; changing HttpConfig.httpParamStyle
        // later does not affect params that already exist.
        mParamStyle = HttpConfig.httpParamStyle;
        httpProxyHeaderMap = new ConcurrentHashMap<>();

    }

    /**
     * The encode argument is not read, and bodyJson and headerJson stay null. As a result,
     * addBody(key, obj) and addBody(key, array) return early, getHeaderString returns "", and
     * getBodyString returns "" unless an array was set.
     */
    public HttpParams(String encode) {
        fullJson = new JSONObject();
        mParamStyle = HttpConfig.httpParamStyle;
        httpProxyHeaderMap = new ConcurrentHashMap<>();
    }

    @Deprecated
    protected HttpParams(boolean forMultiPartForm) {
    }

    /**
     * 加入自定义的http代理,主要与headr和body区分，在此Map以及其子集的属性，将会放置再http请求的请求头中
     */
    public final void addDefinedHttpProxyParams(String key, String value) {

        // Null or empty keys are dropped. ConcurrentHashMap rejects null values with
        // NullPointerException, but addHeader always passes String.valueOf(obj), which turns null
        // into "null".
        if (key != null && !"".equals(key)) {
            httpProxyHeaderMap.put(key, value);
        }
    }

    /**
     * 获取定义的HttpProxy
     */
    public final ConcurrentHashMap<String, String> getDefinedHttpProxy() {
        return this.httpProxyHeaderMap;
    }

    /**
     * 在url后加入参数，如/com.a.b.jsp?id=1&name=2
     */
    public final synchronized void addUrlArgument(String key, String value) {

        // Null or empty keys and null values are skipped. The first pair gets a "?" prefix and
        // later pairs get "&". Keys and values are appended without URL encoding, so ("id","1")
        // then ("name","2") gives "?id=1&name=2".
        if (key == null || "".equals(key) || value == null) {
            return;
        }
        if (args == null) {
            args = new StringBuffer();
        }

        if (args.length() == 0) {
            args.append("?");
        } else {
            args.append("&");
        }

        args.append(key + "=" + value);
    }

    /**
     * 放置url后的参数，如/com.a.b.jsp?id=1&name=2
     */
    public final String getUrlArguments() {

        // Returns null, not "", when no argument has been added, so callers can append the result
        // only when it is non-null.
        return (args != null && args.length() > 0) ? args.toString() : null;
    }

    public synchronized void addHeader(String key, Object obj) {
        try {
            // In JSON_EMPTY_STYLE the header becomes a string entry in the proxy map, which is
            // meant for the HTTP request headers. In JSON_HEAD_AND_BODY_STYLE it goes into
            // headerJson, which is sent inside the JSON payload.
            switch (mParamStyle) {
                case JSON_EMPTY_STYLE:
                    this.addDefinedHttpProxyParams(key, String.valueOf(obj));
                    break;
                case JSON_HEAD_AND_BODY_STYLE:
                    this.headerJson.put(key, obj);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加请求body中的参数对，默认以json字符串的方式提交请求
     */
    public synchronized void addBody(String key, Object obj) {
        // bodyJson is null after addBody(JSONArray) or the String constructor, so keyed body
        // entries are silently ignored in those states.
        if (this.bodyJson == null || key == null || "".equals(key)) {
            return;
        }

        try {
            this.bodyJson.put(key, obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addBody(JSONArray array) {
        if (array == null) {
            return;
        }
        // Clearing bodyJson makes later keyed addBody calls no-ops, and both getBodyString and
        // getUploadString then output this array.
        this.jsonArray = array;
        this.bodyJson = null;
    }


    public synchronized void addBody(String key, JSONArray array) {
        // Ignored like addBody(key, obj) when bodyJson is null.
        if (array == null || this.bodyJson == null) {
            return;
        }
        try {
            this.bodyJson.put(key, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getHeaderString() {

        // Returns "" in JSON_EMPTY_STYLE, because in that style headers are kept in the proxy map
        // instead of the JSON header.
        return (this.mParamStyle == HttpConfig.HttpParamStyle.JSON_HEAD_AND_BODY_STYLE
                && this.headerJson != null) ? this.headerJson.toString() : "";
    }

    public final String getBodyString() {
        // The array body when one was set, "" when there is no body object.
        if (this.jsonArray != null) {
            return this.jsonArray.toString();
        }
        return (this.bodyJson != null) ? this.bodyJson.toString() : "";
    }

    /**
     * 获取需要上传时的文本数据
     * <br> 非header和body形式下，需返回body的内容
     */
    public final String getUploadString() {
        // 如果是header 和 body形式
        try {
            // fullJson is reused across calls, so each call overwrites its "header" and "body"
            // keys in place. An array body takes precedence over the object body.
            if (this.mParamStyle == HttpConfig.HttpParamStyle.JSON_HEAD_AND_BODY_STYLE) {
                if (this.headerJson != null) {
                    fullJson.put("header", headerJson);
                }

                if (this.jsonArray != null) {
                    fullJson.put("body", jsonArray);
                } else {
                    fullJson.put("body", bodyJson);
                }
            } else {
                // 代理形式，直接输出body
                if (this.jsonArray != null) {
                    return this.jsonArray.toString();
                }
                // In proxy style, fullJson becomes the body object itself, so the output is just
                // the body and getFullJson later returns that same object.
                fullJson = null;
                fullJson = bodyJson;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // fullJson is null in proxy style when there is no body object (String constructor).
        return (fullJson != null) ? fullJson.toString() : "";

    }

    @Override
    public String toString() {

        // Because this delegates to getUploadString, printing or logging an instance also rebuilds
        // fullJson as a side effect.
        return this.getUploadString();
    }

    /**
     * 释放内存
     */
    public synchronized void release() {

        // 发送给服务器的完整的param
        fullJson = null;

        // 发送给服务器数据中的body
        bodyJson = null;

        // Only the JSON objects and the proxy map are dropped. headerJson, which may be the shared
        // HttpConfig.header, and the URL arguments are left as they are.
        jsonArray = null;

        // 用户自定义的Http协议Map
        httpProxyHeaderMap = null;

    }

    /**
     * 请求体转换为json字符串
     */
    @Deprecated
    private JSONObject getUploadJson() {
        try {
            fullJson.put("header", headerJson);
            if (jsonArray != null) {
                fullJson.put("body", jsonArray);
            } else {
                fullJson.put("body", bodyJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fullJson;
    }

    public JSONObject getHeaderJson() {
        return headerJson;
    }

    public JSONObject getBodyJson() {
        return bodyJson;
    }

    /**
     * A non-null object passed here makes keyed addBody work again, but a previously set jsonArray
     * still takes precedence in the output.
     */
    public void setBodyJson(JSONObject bodyJson) {
        this.bodyJson = bodyJson;
    }

    public JSONObject getFullJson() {
        return fullJson;
    }

    /**
     * In head-and-body style, getUploadString writes "header" and "body" into the object set here
     * and keeps any other keys it already holds.
     */
    public void setFullJson(JSONObject fullJson) {
        this.fullJson = fullJson;
    }
}
