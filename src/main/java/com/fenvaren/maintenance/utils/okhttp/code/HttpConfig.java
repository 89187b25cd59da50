/*
 * Holds process-wide HTTP settings as mutable static fields: timeouts in milliseconds, the debug
 * flag, the charset name, the request parameter style and a shared header object. HttpParams reads
 * the style and the header object when it is constructed, and ConsoleLogUtil copies the debug flag
 * once when its class loads. These values therefore need to be set before those classes are first
 * used.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

import com.fenvaren.maintenance.utils.okhttp.alg.AlgType;

import org.json.JSONObject;

/**
 * @Description: http 全局设定
 */
public final class HttpConfig {

    private HttpConfig() {
    }

    /**
     * 读取超时时间，单位ms
     */
    public static int READ_TIME_OUT = 30000;//默认 30秒

    /**
     * 请求超时时间，单位ms
     */
    public static int CONNECT_TIME_OUT = 20000;//默认 20秒

    /**
     * 控制台日志
     */
    public static boolean IS_DEBUG;

    public static String ORDERJSON = "OrderJson";

    /**
     * 请求数据的参数样式
     */
    public static HttpParamStyle httpParamStyle = HttpParamStyle.JSON_HEAD_AND_BODY_STYLE;

    /**
     * 默认为UTF-8
     */
    public static String CODE = "UTF-8";

    /**
     * One JSONObject referenced by every HttpParams built with the no-argument constructor.
     * Headers added through any of those instances in JSON_HEAD_AND_BODY_STYLE collect here and
     * show up in all of them.
     */
    public static JSONObject header = new JSONObject();

    /**
     * 请求数据的样式
     */
    public static enum HttpParamStyle {
        /**
         * 老样式，json字符串，做应用层代理
         */
        JSON_EMPTY_STYLE,

        /**
         * json字符串，body为json
         */
        JSON_HEAD_AND_BODY_STYLE;
    }

    /**
     * 加密信息
     */
    public abstract static class EncryptAlgSetting {

        public static String desKeyString;

        /**
         * 加密的方式
         * @see AlgType
         */
        public static AlgType encryptType;

    }

    /**
     * 多表参数 的信息
     *
     * @Deprecated
     */
    @Deprecated
    private abstract static class MutipartFormsSetting {

        public static String form_json_attr_name = "json";

        public static String form_image_attr_name = "pic";
    }

}
