package com.rallelio.childLauncher.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rallelio.childLauncher.R;

/**
 * A dialog with a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_loading_dialog);
        messageView = (TextView) findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
