/*
 * Holds the current parking session as sent by the server: times, price, address, plate and park
 * type, all as raw strings. The JSON keys must match the field names as spelled, for example
 * addres and page_id.
 */
package com.fenrafen.baselibrary.bean;

import java.util.List;

public class CurrentPakingBean {
    private String time;
    private String inTime;
    private String price;
    private String addres;
    private String plateNo;
    private String parkType;
    private String page_id;
    /**
     * A list of strings that is null, not empty, when the key is absent, so check it before
     * iterating.
     */
    private List<String> code;
    private String freeTime;

    public String getTime() {
        return time;
    }

    public String getInTime() {
        return inTime;
    }

    public String getPrice() {
        return price;
    }

    public String getAddres() {
        return addres;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getParkType() {
        return parkType;
    }

    public String getPage_id() {
        return page_id;
    }

    public List<String> getCode() {
        return code;
    }

    public String getFreeTime() {
        return freeTime;
    }
}
