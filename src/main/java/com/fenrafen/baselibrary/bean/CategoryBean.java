/*
 * Holds a category's numeric id and name as read from JSON.
 */
package com.fenrafen.baselibrary.bean;

public class CategoryBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
