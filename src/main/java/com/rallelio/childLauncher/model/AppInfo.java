/*
 * Mutable holder for one installed app, filled through setters, with each field null until set.
 * The icon is kept as a Drawable object rather than a resource id, so it stays in memory as long
 * as the instance does.
 */
package com.rallelio.childLauncher.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app (package name, label, icon).
 */
public class AppInfo {
    private String packname;
    private String name;
    private Drawable icon;

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
