/*
 * Holds one record with type, title, email, code, address, bank, bank code, text and mobile. It is
 * Serializable, so a whole record can be put into an Intent or Bundle and read back elsewhere. The
 * id is 0 when its key is missing.
 */
package com.fenrafen.baselibrary.bean;

import java.io.Serializable;

public class TaiTouBean implements Serializable {
    private int id;
    private String type;
    private String title;
    private String email;
    private String code;
    private String address;
    private String bank;
    private String bankcode;
    private String text;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public String getBank() {
        return bank;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getText() {
        return text;
    }

    public String getMobile() {
        return mobile;
    }
}
