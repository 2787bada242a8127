/*
 * Immutable entry whose three values are set once by the constructor and afterwards only read
 * through getters.
 */
package com.rallelio.childLauncher.model;

/**
 * A browser menu entry (action number, label, mipmap icon).
 */
public class BrowerSettingInfo {
    /**
     * Returned unchanged by getId; nothing here checks that it is unique.
     */
    private int id;
    private String name;
    private int imgRes;

    public BrowerSettingInfo(int id, String name, int imgRes) {
        this.id = id;
        this.name = name;
        this.imgRes = imgRes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImgRes() {
        return imgRes;
    }
}
