/*
 * Opens ClassDetailActivity for the tapped entry of the education category list. It sends the same
 * type label as the other category listeners, an education subtype label, and the entry's name.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.ApkClassInfo;
import com.rallelio.childLauncher.ui.activity.ClassDetailActivity;

import java.util.List;

class EducationItemClickListener implements AdapterView.OnItemClickListener {
    final ClassFragment fragment;
    final List list;

    EducationItemClickListener(ClassFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(fragment.getActivity(), ClassDetailActivity.class);
        intent.putExtra("type", "分类");
        intent.putExtra("subtype", "教育类");
        // Position indexes the raw list directly and each element is cast to ApkClassInfo, so the
        // list must match the adapter's row order.
        intent.putExtra("subsubtype", ((ApkClassInfo) list.get(position)).getName());
        fragment.startActivity(intent);
    }
}
