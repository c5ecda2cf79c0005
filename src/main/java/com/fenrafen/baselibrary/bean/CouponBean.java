/*
 * Holds one coupon from the server: its status and code, plus a nested CouponIndexBean. The JSON
 * key coupon_index must match the field name, since nothing renames it.
 */
package com.fenrafen.baselibrary.bean;

public class CouponBean {
    private String status;
    private String code;
    private CouponIndexBean coupon_index;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public CouponIndexBean getCoupon_index() {
        return coupon_index;
    }

    /**
     * The coupon's terms. Price, start price and the times stay strings exactly as sent, so
     * callers parse them when they need numbers.
     */
    public static class CouponIndexBean {
        private String price;
        private String name;
        private String startprice;
        private String starttime;
        private String endtime;

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getStartprice() {
            return startprice;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
