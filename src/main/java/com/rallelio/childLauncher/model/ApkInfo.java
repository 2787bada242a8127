/*
 * Mutable bean for one market app, filled through setters. The descriptive fields are plain
 * strings stored as supplied, while status, downloadId and updateRrogress hold numeric and boolean
 * state. It declares no serialVersionUID, so Java computes one from the class shape, and adding,
 * removing or retyping members makes earlier serialized instances unreadable.
 */
package com.rallelio.childLauncher.model;

import java.io.Serializable;

/**
 * An app offered by the market server.
 */
public class ApkInfo implements Serializable {
    private String name;
    private String icon;
    private String install;
    /**
     * Kept as text exactly as supplied; nothing here parses it, so comparing or adding sizes needs
     * a conversion first.
     */
    private String size;
    private String level;
    private String developer;
    private String version;
    private String time;
    private String introduce;
    private String screenImage;
    /**
     * Stored and returned unchanged; this class does no validation or mapping of it.
     */
    private String downloadUrl;
    /**
     * A count kept as a string, not a number, so it keeps whatever formatting it arrived with.
     */
    private String downloadNumber;
    /**
     * Starts at 0, the int default, until setStatus is called; no range is enforced here.
     */
    private int status;
    /**
     * Starts at 0 until setDownloadId is called; the value is stored as given, with no check.
     */
    private long downloadId;
    /**
     * Starts false; only setUpdateRrogress changes it.
     */
    private boolean updateRrogress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getScreenImage() {
        return screenImage;
    }

    public void setScreenImage(String screenImage) {
        this.screenImage = screenImage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadNumber() {
        return downloadNumber;
    }

    public void setDownloadNumber(String downloadNumber) {
        this.downloadNumber = downloadNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isUpdateRrogress() {
        return updateRrogress;
    }

    public void setUpdateRrogress(boolean updateRrogress) {
        this.updateRrogress = updateRrogress;
    }
}
