/*
 * Wraps a server answer whose list of records sits under the key data. Only the entries are
 * Serializable, so a single DataBean can be written into a Bundle while the wrapper itself cannot.
 */
package com.fenrafen.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

public class InvoiceBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record with title, money, contact mobile and email, status, times and codes, all as
     * strings. The id stays 0 when its key is absent.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String money;
        private String createtime;
        private String status;
        private String updatetime;
        private String type;
        private String mobile;
        private String email;
        private String code;
        /**
         * FP_DM and FP_HM keep their upper-case JSON keys. Renaming these fields would stop them
         * from being filled, because nothing maps other names onto them.
         */
        private String FP_DM;
        private String FP_HM;
        private String billCode;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getType() {
            return type;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getCode() {
            return code;
        }

        public String getFP_DM() {
            return FP_DM;
        }

        public String getFP_HM() {
            return FP_HM;
        }

        public String getBillCode() {
            return billCode;
        }
    }
}
