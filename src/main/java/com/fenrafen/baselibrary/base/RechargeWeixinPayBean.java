/*
 * Gson fills this from the recharge response; the nested PayUrlBean carries the fields a WeChat
 * pay request needs, each kept as the string the server sent.
 */
package com.fenrafen.baselibrary.base;

import com.google.gson.annotations.SerializedName;

/**
 * Data of rechargeWeixin(): the WeChat pay request.
 */
public class RechargeWeixinPayBean {
    /**
     * Stays null when the response has no payUrl object.
     */
    private PayUrlBean payUrl;

    public PayUrlBean getPayUrl() {
        return payUrl;
    }

    /**
     * Fields of a WeChat PayReq; also the data of WeiXinPay().
     */
    public static class PayUrlBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson maps the JSON key "package" here, since package is a Java keyword and cannot name a
         * field.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
