/*
 * Reads and writes screen brightness at two levels: the system-wide setting, stored as an integer
 * from 0 to 255 in Settings.System, and the per-window override, a fraction from 0 to 1 in the
 * window's layout params. Each conversion between the two scales multiplies or divides by 255.
 * setScreenBrightness writes the system value first, then (on API 23 and up) the current window,
 * and finally switches the system to manual brightness mode.
 */
package com.fenvaren.maintenance.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/*
 * 背光工具类
 * */

/**
 * 调整系统屏幕亮度时，还需要其他一些步骤：首先，在设置中选择手动设置亮度（而不是自动调整亮度），其次，请求权限
 * */
public class BrightnessUtil {


//    获取系统屏幕亮度：
    public static int getScreenBrightness(Context context){
        // Returns 125 if the brightness setting does not exist, rather than throwing
        // SettingNotFoundException.
        return android.provider.Settings.System.getInt(
                context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS ,125);
    }

    /**
     * 设置当前应用程序中使用的亮度（0-255），只作用于当前Activity的窗口，不改变系统亮度。
     * */
    public static void setAppScreenBrightness(Activity activity,int value){
        Window win=activity.getWindow();
        WindowManager.LayoutParams layoutParams=win.getAttributes();
        // Float division is needed here: value 128 gives 128/255f ≈ 0.502, while integer division
        // would give 0 for every value below 255.
        layoutParams.screenBrightness=value/255f;		//设置当前activity的屏幕亮度
        win.setAttributes(layoutParams);
    }



    /**
     * 获取屏幕的亮度
     * 针对某些类型的机型亮度不正确
     * 我们需要将亮度值转化为比例制。
     * 自动调节亮度时返回-1，读取失败时返回0。
     */
    public static float getCurrentBrightness(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            int brightness = Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // The raw value is read only in manual mode, for example 51 → 0.2 and 255 → 1.0;
            // automatic mode returns the -1 sentinel without reading it.
            if (brightness == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                //获取当前的屏幕亮度值
                int brightnessInt = Settings.System.getInt(cr,
                        Settings.System.SCREEN_BRIGHTNESS);
                //将其转换为比例制
                return brightnessInt / (float) 255;
            } else {
                return -1;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when a setting is missing; callers cannot tell this 0 apart from a real
        // brightness of 0.
        return 0;
    }

    /*
    * 设置屏幕亮度
    * */
    public static void setScreenBrightness(Context context, float brightness) {
        // Clamps the input so out-of-range values are stored as limits, for example 1.5 → 1 and
        // -0.2 → 0.
        brightness = Math.max(0f, Math.min(brightness, 1f));
        // brightness 是一个 0 到 1 之间的数字
        // context 是调用当前方法的Activity
        ContentResolver cr = context.getContentResolver();
        // The cast truncates, so 0.5 is stored as 127, not 128.
        android.provider.Settings.System.putInt(
                cr, Settings.System.SCREEN_BRIGHTNESS,
                (int) (brightness * 255));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Casts context to Activity, so passing any other Context throws ClassCastException on
            // API 23 and up.
            final WindowManager.LayoutParams local = ((Activity) context).getWindow()
                    .getAttributes();
            local.screenBrightness = brightness;
            ((Activity) context).getWindow().setAttributes(local);
        }
        // Forces manual mode after the value is written, so getCurrentBrightness stops returning
        // -1.
        android.provider.Settings.System.putInt(
                cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
}
