/*
 * Mutable page record filled through setters. Title and url can be read back, while id and date
 * have setters only.
 */
package com.rallelio.childLauncher.model;

/**
 * A visited or bookmarked page.
 */
public class WebUrlInfo {
    private long id;
    private String title;
    private String url;
    /**
     * A string in whatever format the caller supplies; nothing here parses it.
     */
    private String date;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
