/*
 * Holds an appid and a PageBean of string entries, one per key, as sent by the server. Both
 * classes are Serializable, so the whole object can be put in an Intent or Bundle. PageBean must
 * stay Serializable too, or writing a UniInfo that has a page fails with NotSerializableException.
 */
package com.fenrafen.baselibrary.bean;

import java.io.Serializable;

public class UniInfo implements Serializable {
    /**
     * This is null when the server leaves the key out.
     */
    private String appid;
    private PageBean page;

    public String getAppid() {
        return appid;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * Each getter returns the string under the JSON key of the same name. When the server leaves
     * that key out, the getter returns null, so callers should check an entry before using it.
     */
    public static class PageBean implements Serializable {
        private String daijiaofei;
        private String jiandu;
        private String etc;
        private String store;
        private String payStart;
        private String fanli;
        private String hezuo;
        private String cuishou;
        private String kefu;
        private String kaizha;
        private String changeMobile;
        private String autopay;
        private String paypasswords;

        public String getDaijiaofei() {
            return daijiaofei;
        }

        public String getJiandu() {
            return jiandu;
        }

        public String getEtc() {
            return etc;
        }

        public String getStore() {
            return store;
        }

        public String getPayStart() {
            return payStart;
        }

        public String getFanli() {
            return fanli;
        }

        public String getHezuo() {
            return hezuo;
        }

        public String getCuishou() {
            return cuishou;
        }

        public String getKefu() {
            return kefu;
        }

        public String getKaizha() {
            return kaizha;
        }

        public String getChangeMobile() {
            return changeMobile;
        }

        public String getAutopay() {
            return autopay;
        }

        public String getPaypasswords() {
            return paypasswords;
        }
    }
}
