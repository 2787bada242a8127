/*
 * Immutable pair of a label and an int resource id; both are set only by the constructor.
 */
package com.rallelio.childLauncher.model;

/**
 * A market category (label and mipmap icon).
 */
public class ApkClassInfo {
    private String name;
    private int imgRes;

    public ApkClassInfo(String name, int imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public int getImgRes() {
        return imgRes;
    }
}
