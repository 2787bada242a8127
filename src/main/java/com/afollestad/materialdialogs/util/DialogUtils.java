/*
 * Static helpers that read typed theme attributes with fallbacks, adjust and judge colors, set
 * view backgrounds across API levels, and show or hide the soft keyboard of a dialog's input
 * field. Each attribute reader obtains a one-entry TypedArray from the context's theme and
 * recycles it in a finally block, so the array is released whether the read returns or throws.
 * Gravity attributes are stored as the ints 0, 1 and 2, which stand for START, CENTER and END.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {

    /**
     * Adjusts the alpha value of a color.
     *
     * @param color The color to adjust.
     * @param factor The factor to adjust, 0f - 1f.
     */
    public static int adjustAlpha(int color, float factor) {
        // Only the alpha channel is scaled and rounded, for example alpha 200 with factor 0.5
        // becomes 100; red, green and blue are passed through.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The default 0 is fully transparent black as an ARGB value.
     */
    public static int resolveColor(Context context, int attr) {
        return resolveColor(context, attr, 0);
    }

    public static int resolveColor(Context context, int attr, int def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, def);
        } finally {
            a.recycle();
        }
    }

    /**
     * With resolveRefs true, references are followed to the final value. The string field is then
     * cast and returned, with no default applied.
     */
    public static String resolveString(Context context, int attr) {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedvalueattr, true);
        return (String) typedvalueattr.string;
    }

    /**
     * START, and any value without its own case, maps to 0 through the default branch.
     */
    private static int gravityEnumToAttrInt(GravityEnum gravityEnum) {
        int gravInt;
        switch (gravityEnum) {
            default:
                gravInt = 0;
                break;
            case CENTER:
                gravInt = 1;
                break;
            case END:
                gravInt = 2;
                break;
        }
        return gravInt;
    }

    public static GravityEnum resolveGravityEnum(Context context, int attr, GravityEnum def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The default is converted to its int, so an unset attribute gives back def, for
            // example def END gives 2 and returns END. Any other unknown int returns START.
            int index = a.getInt(0, gravityEnumToAttrInt(def));
            switch (index) {
                default:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
        } finally {
            a.recycle();
        }
    }

    public static Drawable resolveDrawable(Context context, int attr) {
        return resolveDrawable(context, attr, (Drawable) null);
    }

    private static Drawable resolveDrawable(Context context, int attr, Drawable def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable d = a.getDrawable(0);
            // def is used only when the theme gives no drawable. The two-argument form passes null, so
            // it returns null when the attribute is unset.
            return d != null || def == null ? d : def;
        } finally {
            a.recycle();
        }
    }

    /**
     * Returns -1 when the attribute is unset, so a missing value can be told apart from a real
     * pixel size.
     */
    public static int resolveDimension(Context context, int attr) {
        return resolveDimension(context, attr, -1);
    }

    private static int resolveDimension(Context context, int attr, int def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, def);
        } finally {
            a.recycle();
        }
    }

    public static boolean resolveBoolean(Context context, int attr, boolean def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, def);
        } finally {
            a.recycle();
        }
    }

    /**
     * An unset attribute reads as false.
     */
    public static boolean resolveBoolean(Context context, int attr) {
        return resolveBoolean(context, attr, false);
    }

    public static boolean isColorDark(int color) {
        // Weights the channels 0.299, 0.587 and 0.114, scales the sum to 0..1 and inverts it. Pure
        // red gives 1 - 0.299 = 0.701, which counts as dark; white gives 0, which does not. The
        // cutoff of 0.5 is inclusive.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5d;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the older
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * The cast requires the DialogInterface to be a MaterialDialog. Posting to the input field
     * runs the runnable later on that view's UI thread queue, not during this call.
     */
    public static void showKeyboard(DialogInterface dialog, final MaterialDialog.Builder callback) {
        final MaterialDialog _dialog = (MaterialDialog) dialog;
        // Nothing is posted when the dialog has no input field, and the callback then never runs.
        if (_dialog.getInputEditText() != null) {
            _dialog.getInputEditText().post(new ShowKeyboardRunnable(_dialog, callback));
        }
    }

    /**
     * Mirrors showKeyboard, posting a hide runnable to the input field only when the dialog has
     * one.
     */
    public static void hideKeyboard(DialogInterface dialog, final MaterialDialog.Builder callback) {
        final MaterialDialog _dialog = (MaterialDialog) dialog;
        if (_dialog.getInputEditText() != null) {
            _dialog.getInputEditText().post(new HideKeyboardRunnable(_dialog, callback));
        }
    }
}
