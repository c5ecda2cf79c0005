package com.fenrafen.baselibrary.bean;

/**
 * Data of storeInfo(); callers only test it for null.
 */
public class StoreInfoBean {
}
