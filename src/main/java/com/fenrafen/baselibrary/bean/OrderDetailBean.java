/*
 * Holds one order's detail: a list of image addresses, a list of title and value rows, and an
 * InfoBean with status, money, bill code, total cost and coupon. Either list is null when its key
 * is missing.
 */
package com.fenrafen.baselibrary.bean;

import java.util.List;

public class OrderDetailBean {
    private List<String> imgList;
    private List<TextListBean> textList;
    private InfoBean info;

    public List<String> getImgList() {
        return imgList;
    }

    public List<TextListBean> getTextList() {
        return textList;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Money, total cost and coupon stay strings as sent, so parse them before any sums.
     */
    public static class InfoBean {
        private String status;
        private String money;
        private String billCode;
        private String totalCost;
        private String coupon;

        public String getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public String getCoupon() {
            return coupon;
        }
    }

    /**
     * One displayed row: a title, its value, a colour string and a click type.
     */
    public static class TextListBean {
        private String title;
        private String value;
        private String color;
        private String clickType;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }

        /**
         * Returns the clickType string as sent, not a boolean. It is null when the key is missing.
         */
        public String isClickType() {
            return clickType;
        }
    }
}
