/*
 * Mutable file record filled through setters; each string field starts null and the checked flag
 * starts false.
 */
package com.rallelio.childLauncher.model;

/**
 * A file on the device.
 */
public class FileInfo {
    private String id;
    /**
     * Size is kept as text, so it carries whatever units or formatting the caller supplied.
     */
    private String size;
    private String path;
    private String name;
    /**
     * Written by setIsChecked and read by isChecked.
     */
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
