package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Stand-in written from its callers (MaterialSimpleListAdapter, DialogUtils): a plain Dialog that keeps its builder
 * (item gravity, item colour, regular font) and an optional input field. Only the members those
 * files call are here.
 */
public class MaterialDialog extends Dialog {

    private final Builder builder;
    private final EditText input;

    public MaterialDialog(Builder builder, EditText input) {
        super(builder.context);
        this.builder = builder;
        this.input = input;
        if (input != null) {
            setContentView(input);
        }
    }

    /** The builder the dialog was made from. */
    public final Builder getBuilder() {
        return builder;
    }

    /** Sets the typeface on the view; a null typeface leaves it as it is. */
    public final void setTypeface(TextView target, Typeface typeface) {
        if (typeface == null) {
            return;
        }
        target.setPaintFlags(target.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        target.setTypeface(typeface);
    }

    /** The input field, or null when the dialog has none. */
    public EditText getInputEditText() {
        return input;
    }

    /** The builder: item gravity, item colour and regular font. */
    public static class Builder {
        final Context context;
        private final GravityEnum itemsGravity;
        private final int itemColor;
        private final Typeface regularFont;

        public Builder(Context context, GravityEnum itemsGravity, int itemColor, Typeface regularFont) {
            this.context = context;
            this.itemsGravity = itemsGravity;
            this.itemColor = itemColor;
            this.regularFont = regularFont;
        }

        public final GravityEnum getItemsGravity() {
            return itemsGravity;
        }

        public final int getItemColor() {
            return itemColor;
        }

        public final Typeface getRegularFont() {
            return regularFont;
        }
    }
}
