package com.fenrafen.baselibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Util {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width ("w") or height ("h") in pixels.
     */
    public static int getDisplay(String which) {
        if ("w".equals(which)) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    public static boolean isMoblieValid(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Masks the middle four digits of an 11-digit number, e.g. 138****5678.
     */
    public static String formatPhoneNumber(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Keeps the system keyboard away from a field the screen types into with its own keys.
     */
    public static void hideSoftIput(Context context, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        HideSoftKeyboard(context, editText);
    }

    public static void HideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
