/*
 * Pager adapter over a fixed list of views that rebuilds only the selected page when the data set
 * changes.
 */
package com.rallelio.childLauncher.adapter;

import android.view.View;

import java.util.List;

public class BrowerPagerAdapter extends CommonPagerAdapter{
    private int selectedPosition;

    public BrowerPagerAdapter(List<View> views) {
        super(views);
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // Each view's tag must be an Integer page index. The selected view reports POSITION_NONE
        // so ViewPager re-creates it, while the others stay.
        if (selectedPosition == (int) view.getTag()) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
