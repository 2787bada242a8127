/*
 * Adapts MaterialSimpleListItem rows for a dialog list, so that each row shows an optional icon
 * next to its text. Once a dialog is attached, getView fills each row from its item and styles the
 * text from the dialog's builder (item color, regular font and item gravity). setupGravity then
 * aligns the row and, in two-child rows, reorders the icon and text so the icon sits at the
 * aligned edge in both left-to-right and right-to-left layouts. Until setDialog is called, getView
 * returns the ArrayAdapter row unchanged.
 */
package com.afollestad.materialdialogs.simplelist;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Essentially the same as {@link android.widget.ArrayAdapter} except that icons
 * are also displayed.
 */
@SuppressWarnings("ConstantConditions")
public class MaterialSimpleListAdapter extends ArrayAdapter<MaterialSimpleListItem> {

    protected MaterialSimpleListAdapter() {
        super(null, 0);
    }

    /**
     * Supplies every styling value used in getView and setupGravity; while it is null, rows are
     * returned without icon, color, font or gravity changes.
     */
    private MaterialDialog dialog;

    /**
     * With reload true, the list is told its data changed, so rows already on screen are rebuilt
     * with the new dialog's styling.
     */
    public void setDialog(MaterialDialog dialog, boolean reload) {
        this.dialog = dialog;
        if (reload) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The id is the position itself, for example position 3 gets id 3.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        if (dialog == null) {
            return v;
        }

        MaterialSimpleListItem item = getItem(position);

        // The row layout must contain an ImageView with android.R.id.icon and a TextView with
        // android.R.id.title, because both casts assume them. GONE rather than INVISIBLE lets the
        // text take the icon's space.
        ImageView icon = (ImageView) v.findViewById(android.R.id.icon);
        if (item.getIcon() != null) {
            icon.setImageDrawable(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView text = (TextView) v.findViewById(android.R.id.title);
        text.setTextColor(dialog.getBuilder().getItemColor());
        text.setText(item.getContent());
        dialog.setTypeface(text, dialog.getBuilder().getRegularFont());
        // The cast in setupGravity requires the row root to be a LinearLayout.
        setupGravity((ViewGroup) v);
        return v;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupGravity(ViewGroup vg) {
        LinearLayout ll = ((LinearLayout) vg);
        GravityEnum gravity = dialog.getBuilder().getItemsGravity();
        // Vertical centering is always kept and combined with the horizontal gravity chosen by the
        // builder.
        ll.setGravity(Gravity.CENTER_VERTICAL | gravity.getGravityInt());

        // If there are only two children, it means there's an image available
        if (vg.getChildCount() == 2) {
            // Both children are removed and re-added in the new order, because addView without an
            // index appends at the end.
            if (dialog.getBuilder().getItemsGravity() == GravityEnum.END && !isRTL() && vg.getChildAt(0) instanceof ImageView) {
                // If aligned end, and icon is first child (but it's LTR layout), move it to the end
                ImageView button = (ImageView) vg.getChildAt(0);
                vg.removeView(button);
                // Once the icon is removed, the text has shifted to index 0.
                TextView contentView = (TextView) vg.getChildAt(0);
                vg.removeView(contentView);
                // Left and right padding are swapped so the gap follows the icon to its new side,
                // for example left 16 and right 0 become left 0 and right 16.
                contentView.setPadding(contentView.getPaddingRight(), contentView.getPaddingTop(), contentView.getPaddingLeft(), contentView.getPaddingBottom());
                vg.addView(contentView);
                vg.addView(button);
            } else if (gravity == GravityEnum.START && isRTL() && vg.getChildAt(1) instanceof ImageView) {
                // If aligned start, and icon is last child (but it's RTL layout), move it to the start
                ImageView button = (ImageView) vg.getChildAt(1);
                vg.removeView(button);
                TextView contentView = (TextView) vg.getChildAt(0);
                vg.removeView(contentView);
                contentView.setPadding(contentView.getPaddingRight(), contentView.getPaddingTop(), contentView.getPaddingLeft(), contentView.getPaddingBottom());
                vg.addView(button);
                vg.addView(contentView);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isRTL() {
        // Layout direction exists only from API 17; older devices are always treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Reads the direction from the context's current configuration, so it follows the
            // device's language layout.
            return getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }
}
