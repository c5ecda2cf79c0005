/*
 * Wraps a list of money records under the key data. Each record has a memo, a creation time, a
 * money amount and a colour string, all kept as text as sent. The list is null when the key is
 * missing.
 */
package com.fenrafen.baselibrary.bean;

import java.util.List;

public class MemberBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String memo;
        private String createtime;
        private String money;
        private String color;

        public String getMemo() {
            return memo;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getMoney() {
            return money;
        }

        public String getColor() {
            return color;
        }
    }
}
