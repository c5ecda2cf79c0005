package com.fenrafen.baselibrary.bean;

/**
 * Holds a single count from the server, which is 0 when the key is absent.
 */
public class MessageCountBean {
    private int count;

    public int getCount() {
        return count;
    }
}
