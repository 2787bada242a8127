/*
 * Fills a shared text-and-image row for three item types, choosing the image setter by runtime
 * type.
 */
package com.rallelio.childLauncher.adapter;

import android.content.Context;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.ApkClassInfo;
import com.rallelio.childLauncher.model.AppInfo;
import com.rallelio.childLauncher.model.BrowerSettingInfo;

import java.util.List;

public class MultiTypeAdapter<T> extends ListItemAdapter<T> {

    public MultiTypeAdapter(Context context, List<T> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    @Override
    public void convert(ViewHolder holder, T item) {
        // AppInfo supplies a Drawable icon, while ApkClassInfo and BrowerSettingInfo supply
        // resource ids. An item of any other type leaves a recycled row's old content in place.
        if (item instanceof AppInfo) {
            holder
                    .setText(R.id.tv_item, ((AppInfo) item).getName())
                    .setImageDrawable(R.id.iv_item, ((AppInfo) item).getIcon());
        } else if (item instanceof ApkClassInfo) {
            holder
                    .setText(R.id.tv_item, ((ApkClassInfo) item).getName())
                    .setImageResource(R.id.iv_item, ((ApkClassInfo) item).getImgRes());
        } else if (item instanceof BrowerSettingInfo) {
            holder
                    .setText(R.id.tv_item, ((BrowerSettingInfo) item).getName())
                    .setImageResource(R.id.iv_item, ((BrowerSettingInfo) item).getImgRes());
        }
    }
}
