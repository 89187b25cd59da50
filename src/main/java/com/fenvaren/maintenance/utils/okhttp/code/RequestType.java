/*
 * Tells plain HTTP requests apart from HTTPS requests.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

public enum RequestType {
    /**
     * http请求
     */
    HTTP,
    /**
     * https请求
     */
    HTTPS
}
