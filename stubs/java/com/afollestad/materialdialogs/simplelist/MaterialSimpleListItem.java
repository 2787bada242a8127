package com.afollestad.materialdialogs.simplelist;

import android.graphics.drawable.Drawable;

/**
 * Stand-in written from its caller (MaterialSimpleListAdapter): one row of the simple list, an optional icon and
 * its text.
 */
public class MaterialSimpleListItem {

    private final Drawable icon;
    private final CharSequence content;

    public MaterialSimpleListItem(Drawable icon, CharSequence content) {
        this.icon = icon;
        this.content = content;
    }

    /** The icon, or null for a row without one. */
    public Drawable getIcon() {
        return icon;
    }

    /** The row's text. */
    public CharSequence getContent() {
        return content;
    }

    @Override
    public String toString() {
        return String.valueOf(content);
    }
}
