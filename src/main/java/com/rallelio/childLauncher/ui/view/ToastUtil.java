package com.rallelio.childLauncher.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast.
 */
public class ToastUtil {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
