/*
 * Handles a tap on a browser menu entry: it closes the popup, then passes the tapped
 * BrowerSettingInfo's id to the activity's doByWhich.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.adapter.MultiTypeAdapter;
import com.rallelio.childLauncher.model.BrowerSettingInfo;

class BrowerMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MultiTypeAdapter adapter;
    final BrowerActivity activity;

    BrowerMenuItemClickListener(BrowerActivity browerActivity, MultiTypeAdapter multiTypeAdapter) {
        this.activity = browerActivity;
        this.adapter = multiTypeAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.popupWindow.dismiss();
        // The adapter item at this position must be a BrowerSettingInfo, or the cast throws.
        this.activity.doByWhich(((BrowerSettingInfo) this.adapter.getItem(position)).getId());
    }
}
