package com.fenrafen.baselibrary.bean;

/**
 * Holds the URL of an update from the server, null if absent.
 */
public class UpdateBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
