package com.rallelio.childLauncher.model;

/**
 * A website of the browser's start pages (name, mipmap icon or none, URL).
 */
public class WebsiteInfo {
    private String name;
    private int img;
    private String url;

    public WebsiteInfo(String name, int img, String url) {
        this.name = name;
        this.img = img;
        this.url = url;
    }

    public WebsiteInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
