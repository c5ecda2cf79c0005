package com.fenrafen.baselibrary.bean;

/**
 * Holds the user data returned after registering, nested under userInfo.
 */
public class RegisterBean {
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
