/*
 * Shows text as a short toast, built through GenericToast and shown at once.
 */
package com.fenvaren.maintenance.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shortcut for showing a GenericToast.
 */
public class ToastUtil {

    public static void showShort(Context context, String text) {
        GenericToast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
