/*
 * Immutable topic descriptor whose five values are fixed by its constructor. Being Serializable,
 * all of them, the strings and the int, travel with a serialized instance.
 */
package com.rallelio.childLauncher.model;

import java.io.Serializable;

/**
 * A market topic (query type, title, mipmap image, app count text).
 */
public class ApkTopicInfo implements Serializable {
    private String type;
    private String name;
    private int imgUrl;
    /**
     * A count kept as display text, not as a number.
     */
    private String number;
    private String description;

    public ApkTopicInfo(String type, String name, int imgUrl, String number, String description) {
        this.type = type;
        this.name = name;
        this.imgUrl = imgUrl;
        this.number = number;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public String getNumber() {
        return number;
    }
}
