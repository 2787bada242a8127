/*
 * Prompts for a password. The user name comes from the "user" PreferenceStore, and when the
 * trimmed password is not empty, both are posted to a login endpoint through RequestManager, with
 * DeleteResponseCallback taking the reply. Cancel closes the screen, and the inherited toolbar is
 * hidden so only the prompt layout shows.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class DeleteActivity extends ToolbarActivity implements View.OnClickListener {

    LocalBroadcastManager broadcastManager;
    private EditText pwdInput;
    private TextView okButton, cancelButton, hintView;
    PreferenceStore userPrefs;
    private String userName;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pwd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private void initViews(){
        // toolbar is inherited from ToolbarActivity and is hidden here, so only the password
        // prompt is visible.
        toolbar.setVisibility(View.GONE);
        pwdInput = (EditText) findViewById(R.id.et_password);
        okButton = (TextView) findViewById(R.id.ok);
        cancelButton = (TextView) findViewById(R.id.cancel);
        hintView = (TextView) findViewById(R.id.tv_hint);
        hintView.setText(R.string.enter_delete_hint);
        userPrefs = new PreferenceStore(this, "user");
        // Falls back to an empty string when no user name is stored, and that empty value is still
        // sent by login.
        userName = userPrefs.getString("userName", "");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    final void clearPreferredActivities() {
        // Asks the package manager to drop any default-app choices recorded for this package.
        getPackageManager().clearPackagePreferredActivities(getPackageName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Trimmed before the check, so a password of only spaces counts as empty and no
                // request is sent.
                password = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                } else {
                    login();
                }
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        // The reply goes to DeleteResponseCallback, which is given this activity; the call does
        // not wait for the result.
        RequestManager.post("http://203.0.113.10:8081/index.php/home/user/login", params, new DeleteResponseCallback(this), null);
    }
}
