/*
 * Applies a font size picked from the list. It records the tapped name as current, stores the row
 * position as textSize, redraws the list, and broadcasts the font action through broadcastManager.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FontSettingItemClickListener implements AdapterView.OnItemClickListener {
    final FontSettingActivity activity;

    FontSettingItemClickListener(FontSettingActivity fontSettingActivity) {
        this.activity = fontSettingActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.currentFontSize = this.activity.fontNames.get(position);
        this.activity.settingsPrefs.beginEdit();
        // The saved value is the index, not the name: tapping the third row stores 2, so the order
        // of fontNames must stay stable.
        this.activity.settingsPrefs.putInt("textSize", position);
        this.activity.settingsPrefs.commitEdit();
        this.activity.fontAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setAction("font");
        this.activity.broadcastManager.sendBroadcast(intent);
    }
}
