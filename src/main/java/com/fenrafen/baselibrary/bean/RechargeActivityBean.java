package com.fenrafen.baselibrary.bean;

import java.util.List;

/**
 * Holds a recharge activity: whether it is open, bank details and a list of offers. Each LiBean
 * extends RechargeRuleBean, so an offer also carries the id, price, given price and select flag
 * read from the same JSON object.
 */
public class RechargeActivityBean {
    /**
     * This is false when the key is missing.
     */
    private boolean open;
    private String bankname;
    /**
     * The list is null, not empty, when the key is absent.
     */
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

    /** An offer of the activity: a recharge rule with its words and colour. */
    public static class LiBean extends RechargeRuleBean {
        private String des;
        private String ptype;
        private String redcolor;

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
