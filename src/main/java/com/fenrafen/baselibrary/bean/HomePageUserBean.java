package com.fenrafen.baselibrary.bean;

/**
 * Holds the home page summary: the nested UserInfoBean plus money, arrears, order and coupon
 * counts. The counts arrive as strings and must be parsed before any arithmetic.
 */
public class HomePageUserBean {
    private UserInfoBean info;
    private String moneyCount;
    private String arrears;
    private String orderCount;
    private String couponCount;

    public UserInfoBean getInfo() {
        return info;
    }

    public String getMoneyCount() {
        return moneyCount;
    }

    public String getArrears() {
        return arrears;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getCouponCount() {
        return couponCount;
    }
}
