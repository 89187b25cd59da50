/*
 * Tells debug builds apart from release builds.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

public enum VersionType {

    /**
     * 调试版本
     */
    DEBUG,
    /**
     * 发布版本
     */
    RELEASE;
}
