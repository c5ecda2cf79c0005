package com.fenrafen.baselibrary.bean;

/**
 * Data of getAdv(); no field is read by the present code.
 */
public class AdvBean {
}
