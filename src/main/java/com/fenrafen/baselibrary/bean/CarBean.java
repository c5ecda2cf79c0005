/*
 * Holds one car record from the server. It is Serializable, so it can be written into an Intent or
 * Bundle extra, and any missing key reads back as 0 or null.
 */
package com.fenrafen.baselibrary.bean;

import java.io.Serializable;

public class CarBean implements Serializable {
    private int id;
    private String code;
    private String pay;
    private String type;
    private String status;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getPay() {
        return pay;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
