package com.fenrafen.baselibrary.bean;

/**
 * Holds a link and a title for sharing, both null when absent.
 */
public class ShareBean {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
