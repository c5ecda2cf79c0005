package com.fenrafen.baselibrary.bean;

import java.util.List;

/**
 * Holds one feedback entry in full, with its reply text and a list of image addresses. The list is
 * null, not empty, when the key is missing.
 */
public class FeedbackDetailBean {
    private String time;
    private String type;
    private String text;
    private String retext;
    private List<String> images;

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getRetext() {
        return retext;
    }

    public List<String> getImages() {
        return images;
    }
}
