package com.afollestad.materialdialogs.b;

import android.graphics.drawable.Drawable;

/**
 * Stand-in written from its caller (b/a.java): one row of the simple list, an optional icon and
 * its text.
 */
public class b {

    private final Drawable icon;
    private final CharSequence content;

    public b(Drawable icon, CharSequence content) {
        this.icon = icon;
        this.content = content;
    }

    /** The icon, or null for a row without one. */
    public Drawable a() {
        return icon;
    }

    /** The row's text. */
    public CharSequence b() {
        return content;
    }

    @Override
    public String toString() {
        return String.valueOf(content);
    }
}
