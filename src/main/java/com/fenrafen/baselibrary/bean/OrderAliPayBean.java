package com.fenrafen.baselibrary.bean;

/**
 * Holds the payment URL returned for an order, null if missing.
 */
public class OrderAliPayBean {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
