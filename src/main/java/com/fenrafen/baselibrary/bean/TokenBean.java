package com.fenrafen.baselibrary.bean;

/**
 * Holds the token string from a server answer, null if absent.
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
