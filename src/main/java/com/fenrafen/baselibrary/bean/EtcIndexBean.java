package com.fenrafen.baselibrary.bean;

/**
 * Holds a text, an image address and a link for one entry, all as sent by the server.
 */
public class EtcIndexBean {
    private String text;
    private String img;
    private String url;

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
