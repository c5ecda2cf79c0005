package com.fenrafen.baselibrary.bean;

/**
 * Holds a single id from the server answer, 0 when absent.
 */
public class ZiXinPointBean {
    private int id;

    public int getId() {
        return id;
    }
}
