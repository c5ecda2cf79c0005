package com.fenrafen.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenrafen.baselibrary.bean.UserInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's stored settings: login token, user, mini-program info and state, and the one-time
 * flags and counters of the screens.
 */
public class SPUtils {

    private static final String FILE = "parkservice";
    private static final String TOKEN = "token";
    private static final String USER_INFO = "userInfo";
    private static final String USE_UNI = "useUni";
    private static final String ZIXUN_POINT = "zixunPoint";
    private static final String FIRST_LAUNCH = "firstLaunch";
    private static final String FIRST_ENTER_MAIN = "firstEnterMain";
    private static final String GUIDANCE_IMG = "guidanceImg";
    private static final String TURN_ON_PUSH = "turnOnPush";

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getToken() {
        return sp.getString(TOKEN, "");
    }

    public void putToken(String token) {
        sp.edit().putString(TOKEN, token).apply();
    }

    public UserInfoBean getUserInfoBean() {
        return (UserInfoBean) getObject(USER_INFO);
    }

    public void putUserInfoBean(UserInfoBean userInfoBean) {
        putObject(USER_INFO, userInfoBean);
    }

    /**
     * The object stored under this key by putUniInfo, or null.
     */
    public Object getUniInfo(String key) {
        return getObject(key);
    }

    public void putUniInfo(String key, Object value) {
        putObject(key, value);
    }

    /**
     * Mini-program state: 0 loading or waiting for the storage permission, 2 parse failure,
     * 3 download failure, 4 unsupported, any other value ready.
     */
    public int getUseUni() {
        return sp.getInt(USE_UNI, 0);
    }

    public void putUseUni(int useUni) {
        sp.edit().putInt(USE_UNI, useUni).apply();
    }

    /**
     * How many times the advert of this key was shown.
     */
    public int getLunchGG(String key) {
        return sp.getInt(key, 0);
    }

    public void putLunchGG(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Id of the last news item the user has seen.
     */
    public int getZixunPoint() {
        return sp.getInt(ZIXUN_POINT, 0);
    }

    public void putZixunPoint(int id) {
        sp.edit().putInt(ZIXUN_POINT, id).apply();
    }

    public boolean isFirstLaunch() {
        return sp.getBoolean(FIRST_LAUNCH, true);
    }

    public void putFirstLaunch(boolean firstLaunch) {
        sp.edit().putBoolean(FIRST_LAUNCH, firstLaunch).apply();
    }

    public boolean isFirstEnterMain() {
        return sp.getBoolean(FIRST_ENTER_MAIN, true);
    }

    public void putFirstEnterMain(boolean firstEnterMain) {
        sp.edit().putBoolean(FIRST_ENTER_MAIN, firstEnterMain).apply();
    }

    public boolean isGuidanceImg() {
        return sp.getBoolean(GUIDANCE_IMG, true);
    }

    public void setGuidanceImg(boolean guidanceImg) {
        sp.edit().putBoolean(GUIDANCE_IMG, guidanceImg).apply();
    }

    public boolean getTurnOnPush() {
        return sp.getBoolean(TURN_ON_PUSH, true);
    }

    public void setTurnOnPush(boolean turnOnPush) {
        sp.edit().putBoolean(TURN_ON_PUSH, turnOnPush).apply();
    }

    /** Log out: the login data go; the launch flags, counters and mini-program info stay. */
    public void clear() {
        sp.edit().remove(TOKEN).remove(USER_INFO).apply();
    }

    /**
     * Stores a Serializable object as Base64 text; null removes the key.
     */
    private void putObject(String key, Object value) {
        if (value == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) value);
            out.close();
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    private Object getObject(String key) {
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
