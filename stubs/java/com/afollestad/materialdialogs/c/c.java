package com.afollestad.materialdialogs.c;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stand-in written from its caller (c/a.java): posted to the dialog's input field, it hides the
 * soft keyboard shown for that field.
 */
class c implements Runnable {

    private final MaterialDialog dialog;

    c(MaterialDialog dialog, MaterialDialog.a builder) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        View input = dialog.f();
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
