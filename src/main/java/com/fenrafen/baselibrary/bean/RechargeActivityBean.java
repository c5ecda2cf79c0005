package com.fenrafen.baselibrary.bean;

import java.util.List;

public class RechargeActivityBean {
    private boolean open;
    private String bankname;
    private List<LiBean> li;
    private String bankinfourl;
    private String banktage;

    public boolean isOpen() {
        return open;
    }

    public String getBankname() {
        return bankname;
    }

    public List<LiBean> getLi() {
        return li;
    }

    public String getBankinfourl() {
        return bankinfourl;
    }

    public String getBanktage() {
        return banktage;
    }

    public static class LiBean {
        private boolean select;
        private int id;
        private String price;
        private String give_price;
        private String des;
        private String ptype;
        private String redcolor;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getGive_price() {
            return give_price;
        }

        public String getDes() {
            return des;
        }

        public String getPtype() {
            return ptype;
        }

        public String getRedcolor() {
            return redcolor;
        }
    }
}
