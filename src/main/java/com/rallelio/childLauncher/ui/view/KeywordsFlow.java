package com.rallelio.childLauncher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A cloud of keywords.
 * addKeyword collects words, showKeywords puts them up as clickable TextViews, one to a row in a
 * random order and at a random horizontal place, animated in (1: growing from small, 2: shrinking
 * from large); clearKeywords empties the collected words for the next show.
 */
public class KeywordsFlow extends FrameLayout {

    private static final int[] COLORS = {Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5),
            Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0x8E, 0x24, 0xAA)};

    private final List<String> keywords = new ArrayList<>();
    private final List<Integer> rows = new ArrayList<>();
    private final List<Float> places = new ArrayList<>();
    private final Random random = new Random();
    private long duration;
    private OnClickListener itemClickListener;

    public KeywordsFlow(Context context) {
        super(context);
    }

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean addKeyword(String keyword) {
        return keywords.add(keyword);
    }

    public void clearKeywords() {
        keywords.clear();
    }

    public void showKeywords(int animType) {
        removeAllViews();
        rows.clear();
        places.clear();
        for (int i = 0; i < keywords.size(); i++) {
            rows.add(i);
        }
        Collections.shuffle(rows, random);
        for (String keyword : keywords) {
            TextView textView = new TextView(getContext());
            textView.setText(keyword);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
            textView.setTextColor(COLORS[random.nextInt(COLORS.length)]);
            textView.setOnClickListener(itemClickListener);
            places.add(random.nextFloat());
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            float from = animType == 1 ? 0f : 2f;
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            animation.addAnimation(new AlphaAnimation(0f, 1f));
            animation.setDuration(duration);
            textView.startAnimation(animation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = right - left;
        int rowHeight = (bottom - top) / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int x = (int) (places.get(i) * Math.max(0, width - childWidth));
            int y = rows.get(i) * rowHeight + Math.max(0, (rowHeight - childHeight) / 2);
            child.layout(x, y, x + childWidth, y + childHeight);
        }
    }
}
