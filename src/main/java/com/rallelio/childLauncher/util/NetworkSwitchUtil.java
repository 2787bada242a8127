package com.rallelio.childLauncher.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Reads and switches mobile data through the hidden platform calls
 * (TelephonyManager from API 21, ConnectivityManager before). Switching needs a system app;
 * elsewhere the call fails and the setting stays as it was.
 */
public class NetworkSwitchUtil {

    public static boolean isMobileDataEnabled(Context context) {
        try {
            Object manager = manager(context);
            Method method = manager.getClass().getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "getDataEnabled" : "getMobileDataEnabled");
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            Object manager = manager(context);
            Method method = manager.getClass().getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "setDataEnabled" : "setMobileDataEnabled", boolean.class);
            method.invoke(manager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object manager(Context context) {
        return context.getSystemService(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Context.TELEPHONY_SERVICE : Context.CONNECTIVITY_SERVICE);
    }
}
