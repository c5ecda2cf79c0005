/*
 * Holds a single text line read from the server answer.
 */
package com.fenrafen.baselibrary.bean;

public class GundongBean {
    private String text;

    public String getText() {
        return text;
    }
}
