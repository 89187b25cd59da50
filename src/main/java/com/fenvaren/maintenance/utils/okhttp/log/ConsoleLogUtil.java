/*
 * Prints log messages to standard output or standard error only when debug mode is on, and prints
 * an empty line for a null message.
 */
package com.fenvaren.maintenance.utils.okhttp.log;

import com.fenvaren.maintenance.utils.okhttp.code.HttpConfig;

/**
 * 在此设置日志，用于控制台日志作用
 * @Description: 控制台日志工具类
 */
public abstract class ConsoleLogUtil {


    /**
     * 是否调试模式
     */
    private static boolean isDebugModel = HttpConfig.IS_DEBUG;

    /**
     * isDebugModel is copied from HttpConfig.IS_DEBUG once, when this class initializes. Setting
     * IS_DEBUG after the first log call therefore has no effect.
     */
    public static void writeLog(String msg) {
        if (isDebugModel) {
            if (msg == null) {
                msg = "";
            }
            System.out.println(msg);
        }
    }

    public static void writeErrorLog(String msg) {
        if (isDebugModel) {
            if (msg == null) {
                msg = "";
            }
            System.err.println(msg);
        }

    }

}
