package com.fenvaren.maintenance.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a plain Toast with the given text and duration (ToastUtil shows it short).
 */
public class GenericToast {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
