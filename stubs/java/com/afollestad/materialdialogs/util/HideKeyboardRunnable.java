package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stand-in written from its caller (DialogUtils): posted to the dialog's input field, it hides the
 * soft keyboard shown for that field.
 */
class HideKeyboardRunnable implements Runnable {

    private final MaterialDialog dialog;

    HideKeyboardRunnable(MaterialDialog dialog, MaterialDialog.Builder builder) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        View input = dialog.getInputEditText();
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
