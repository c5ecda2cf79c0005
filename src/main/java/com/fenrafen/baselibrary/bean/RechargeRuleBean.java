/*
 * Holds one recharge amount and its bonus. It also has a select flag that app code can set through
 * setSelect to mark the chosen amount.
 */
package com.fenrafen.baselibrary.bean;

public class RechargeRuleBean {
    /**
     * Defaults to false. It is changed in place by setSelect, so it is shared by everyone holding
     * this object.
     */
    private boolean select;
    private int id;
    private String price;
    private String give_price;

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
}
