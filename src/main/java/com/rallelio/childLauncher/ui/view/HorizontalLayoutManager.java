package com.rallelio.childLauncher.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of the screenshot strip;
 * the caller sets the horizontal orientation. LinearLayoutManager measures itself, so the strip
 * wraps its height inside the scrolling page.
 */
public class HorizontalLayoutManager extends LinearLayoutManager {

    public HorizontalLayoutManager(Context context) {
        super(context);
    }
}
