/*
 * Holds one banner entry from a server answer. With no setters, its fields are filled reflectively
 * by JSON key, so a missing key leaves 0 or null.
 */
package com.fenrafen.baselibrary.bean;

public class BannerBean {
    private int id;
    private int shownumber;
    private int s;
    private String image;
    private String clickeven;
    private String evendata;

    public int getId() {
        return id;
    }

    public int getShownumber() {
        return shownumber;
    }

    public int getS() {
        return s;
    }

    public String getImage() {
        return image;
    }

    public String getClickeven() {
        return clickeven;
    }

    public String getEvendata() {
        return evendata;
    }
}
