/*
 * The close-account notice of the profile screen: no request closes an account, so it tells the
 * user how to have it done, in the one-button dialog of CarHintPopup.
 */
package com.fenrafen.app.popupwindow;

import android.content.Context;

//注销账号弹框
public class CloseAccountPopup extends CarHintPopup {

    public CloseAccountPopup(Context cxt) {
        super(cxt);
    }

    //显示弹框
    public void showPopupWindow() {
        showPopupWindow("如需注销账号，请联系客服办理");
    }
}
