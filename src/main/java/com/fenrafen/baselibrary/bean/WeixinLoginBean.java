package com.fenrafen.baselibrary.bean;

/**
 * Holds a login answer: an int status, the nested UserInfoBean and an openid. The status is 0 when
 * its key is absent.
 */
public class WeixinLoginBean {
    private int status;
    private UserInfoBean userinfo;
    private String openid;

    public int getStatus() {
        return status;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public String getOpenid() {
        return openid;
    }
}
