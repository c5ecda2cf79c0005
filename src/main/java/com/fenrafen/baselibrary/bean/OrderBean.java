/*
 * Wraps a page of orders under the key data. Each DataBean carries the order's bill code, status,
 * park, plate, times and money as strings. It also has a select flag with a setter, so app code
 * can mark an order as chosen. The flag is false unless the JSON or a setSelect call changes it.
 */
package com.fenrafen.baselibrary.bean;

import java.util.List;

public class OrderBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Not set by the server in normal answers. It defaults to false, so a freshly parsed list
         * has nothing chosen.
         */
        private boolean select;
        private String billCode;
        private String status;
        private String parkName;
        private String plateNo;
        private String showParkPeriodTime;
        private String enterTime;
        private String costTime;
        private String exceed;
        private String deductMoney;
        private String ico;
        private String money;
        /**
         * The snake-case JSON key is kept as the field name, so the field must not be renamed.
         */
        private String platform_type;
        private String coupon;

        public boolean isSelect() {
            return select;
        }

        /**
         * The only setter in this class. It changes this object in place, so every list or adapter
         * holding the same DataBean sees the new value.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getStatus() {
            return status;
        }

        public String getParkName() {
            return parkName;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getShowParkPeriodTime() {
            return showParkPeriodTime;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public String getCostTime() {
            return costTime;
        }

        public String getExceed() {
            return exceed;
        }

        public String getDeductMoney() {
            return deductMoney;
        }

        public String getIco() {
            return ico;
        }

        public String getMoney() {
            return money;
        }

        public String getPlatform_type() {
            return platform_type;
        }

        public String getCoupon() {
            return coupon;
        }
    }
}
