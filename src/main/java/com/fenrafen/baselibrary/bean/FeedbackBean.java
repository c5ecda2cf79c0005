/*
 * Holds one feedback entry in a list: its type, text, creation time, reply text and a link. Each
 * is a string that is left null when absent.
 */
package com.fenrafen.baselibrary.bean;

public class FeedbackBean {
    private String type;
    private String text;
    private String createtime;
    private String retext;
    private String url;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRetext() {
        return retext;
    }

    public String getUrl() {
        return url;
    }
}
