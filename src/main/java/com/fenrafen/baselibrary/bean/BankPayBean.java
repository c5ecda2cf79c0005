package com.fenrafen.baselibrary.bean;

/**
 * Holds the payUrl string of a bank payment response, its only field.
 */
public class BankPayBean {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
