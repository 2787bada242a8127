package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stand-in written from its caller (DialogUtils): posted to the dialog's input field, it focuses the
 * field and shows the soft keyboard for it.
 */
class ShowKeyboardRunnable implements Runnable {

    private final MaterialDialog dialog;

    ShowKeyboardRunnable(MaterialDialog dialog, MaterialDialog.Builder builder) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        View input = dialog.getInputEditText();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
