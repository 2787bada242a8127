package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrowerSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView searchButton;//去搜索
    private TextView cancelButton;
    private List<String> blockedUrls;
    private LocalBroadcastManager broadcastManager;
    /**
     * Public and static, so other classes can read or change it; the encoded query is appended
     * directly after it.
     */
    public static String searchUrlPrefix = "http://m.baidu.com/s?word=";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower_search);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // On KitKat and later the status bar becomes translucent, so the toolbar is padded down by
        // the status bar height to keep it from sitting under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(0, AppUtils.getStatusBarHeight(this),0,0);
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);
        loadBlockedUrls();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void bindViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                searchEdit.setText("");
                break;
            case R.id.tv_search://搜索
                AppUtils.hideKeyboard(this);
                String keyword = searchEdit.getText().toString();
                String url = resolveUrl(keyword);
                // A null result means resolveUrl has already shown a toast; the screen stays open
                // so the user can try again.
                if (url == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setAction("search");
                // Only receivers registered with this app's LocalBroadcastManager for action
                // "search" get the URL; the screen then closes.
                broadcastManager.sendBroadcast(intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadBlockedUrls() {
        try {
            // The list is created before the asset is opened, so a read failure leaves it empty
            // rather than null and resolveUrl can still call contains; lines read before a failure
            // stay in it.
            blockedUrls = new ArrayList<>();
            AssetManager mAssertManager = getAssets();
            InputStream ims = mAssertManager.open("antivirus.txt");
            InputStreamReader imsr = new InputStreamReader(ims);
            BufferedReader ibr = new BufferedReader(imsr);
            String oneLine;
            while ((oneLine = ibr.readLine()) != null) {
                blockedUrls.add(oneLine);
            }
            ibr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s. With any text, search and clear show and cancel
            // hides; when the field is empty, the reverse.
            if (searchEdit.getText().toString().length() > 0) {
                searchButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
            } else {
                searchButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Turns the input into a loadable URL; returns null if it is empty or blocked.
    private String resolveUrl(String input){
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u7f51\u5740", Toast.LENGTH_SHORT).show();
            return null;
        } else if (blockedUrls.contains(input.trim().toLowerCase(Locale.ROOT).replaceFirst("^https?://", ""))) {
            Toast.makeText(this, "\u8be5\u7f51\u5740\u4e3a\u6709\u5bb3\u7f51\u5740,\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
            return null;
        }
        else {
            if (input.contains(".")) {
                if (!input.startsWith("http://") && !input.startsWith("https://")) {
                    input = "http://" + input;
                }
            }
            else {
                input = searchUrlPrefix + Uri.encode(input);
            }
        }
        return input;
    }
}
