/*
 * Holds one car park as sent by the server: coordinates, name, address, an image address, the free
 * and total space counts, and the pay-rule text. Latitude, longitude and the counts are strings.
 * Parse them, for example with Double.parseDouble, before using them on a map or in sums.
 */
package com.fenrafen.baselibrary.bean;

public class ParkingBean {
    private String parkLatitude;
    private String parkLongitude;
    private String mark;
    private String parkName;
    private String parkingAddress;
    private String img_url;
    private String leftPlot;
    private String totalPlot;
    private String payRuleDesc;

    public String getParkLatitude() {
        return parkLatitude;
    }

    public String getParkLongitude() {
        return parkLongitude;
    }

    public String getMark() {
        return mark;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkingAddress() {
        return parkingAddress;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLeftPlot() {
        return leftPlot;
    }

    public String getTotalPlot() {
        return totalPlot;
    }

    public String getPayRuleDesc() {
        return payRuleDesc;
    }
}
