package com.rallelio.childLauncher.model;

/**
 * A video of the server's list (Gson fields name_ch, time, pic, url).
 */
public class VideoInfo {
    private String name_ch;
    private String time;
    private String pic;
    private String url;

    public String getName_ch() {
        return name_ch;
    }

    public String getTime() {
        return time;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
