/*
 * Holds a user's token, avatar, nickname, money, mobile and username. It is Serializable and
 * nested in HomePageUserBean, RegisterBean and WeixinLoginBean, so one shape serves all three
 * answers.
 */
package com.fenrafen.baselibrary.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String token;
    private String avatar;
    private String nickname;
    private String money;
    private String mobile;
    private String username;

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMoney() {
        return money;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }
}
