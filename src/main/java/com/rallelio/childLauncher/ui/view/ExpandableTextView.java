package com.rallelio.childLauncher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;

/**
 * Holds the TextView
 * expandable_text from its layout, shows it collapsed to a few lines and adds a toggle below it
 * when the text is longer; a tap on the view expands or collapses it and tells the listener.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private TextView textView;
    private TextView toggleView;
    private boolean collapsed = true;
    private boolean relayout;
    private ExpandListener listener;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        toggleView = new TextView(getContext());
        toggleView.setText(R.string.introduce_expand);
        toggleView.setTextColor(getResources().getColor(R.color.tab_text_selected));
        toggleView.setVisibility(GONE);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public void setOnExpandStateChangeListener(ExpandListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? R.string.introduce_expand : R.string.introduce_collapse);
        if (listener != null) {
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }

    public interface ExpandListener {
        void onExpandStateChanged(TextView view, boolean expanded);
    }
}
