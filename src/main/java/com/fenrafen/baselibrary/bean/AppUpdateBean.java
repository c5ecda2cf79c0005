package com.fenrafen.baselibrary.bean;

/**
 * Holds an update notice as read-only fields: the force flag, the text and the apk string.
 */
public class AppUpdateBean {
    private boolean force;
    private String text;
    private String apk;

    public boolean isForce() {
        return force;
    }

    public String getText() {
        return text;
    }

    public String getApk() {
        return apk;
    }
}
