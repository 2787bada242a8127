package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Stand-in written from its callers (b/a.java, c/a.java): a plain Dialog that keeps its builder
 * (item gravity, item colour, regular font) and an optional input field. Only the members those
 * files call are here.
 */
public class MaterialDialog extends Dialog {

    private final a builder;
    private final EditText input;

    public MaterialDialog(a builder, EditText input) {
        super(builder.context);
        this.builder = builder;
        this.input = input;
        if (input != null) {
            setContentView(input);
        }
    }

    /** The builder the dialog was made from. */
    public final a b() {
        return builder;
    }

    /** Sets the typeface on the view; a null typeface leaves it as it is. */
    public final void a(TextView target, Typeface typeface) {
        if (typeface == null) {
            return;
        }
        target.setPaintFlags(target.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        target.setTypeface(typeface);
    }

    /** The input field, or null when the dialog has none. */
    public View f() {
        return input;
    }

    /** The builder: item gravity, item colour and regular font. */
    public static class a {
        final Context context;
        private final GravityEnum itemsGravity;
        private final int itemColor;
        private final Typeface regularFont;

        public a(Context context, GravityEnum itemsGravity, int itemColor, Typeface regularFont) {
            this.context = context;
            this.itemsGravity = itemsGravity;
            this.itemColor = itemColor;
            this.regularFont = regularFont;
        }

        public final GravityEnum b() {
            return itemsGravity;
        }

        public final int c() {
            return itemColor;
        }

        public final Typeface d() {
            return regularFont;
        }
    }
}
