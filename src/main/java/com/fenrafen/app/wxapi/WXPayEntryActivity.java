/*
 * Handles WeChat pay replies the same way: handleIntent calls onResp, which posts one EventBus
 * message for a successful payment and then closes the screen in every case.
 */
package com.fenrafen.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrafen.app.utils.Contacts;
import com.fenrafen.app.utils.EventBusMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay result screen: a paid recharge is announced as "weixinRecharge" to the recharge
 * screen, a paid order as "weixinPay" to the pay screen; a cancelled or failed payment just closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the login screen, created without the signature-check flag.
        api = WXAPIFactory.createWXAPI(this, Contacts.WEIXIN_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The type check comes before the cast below, so only a pay response is read as PayResp; a
        // cancel or failure code posts nothing.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The extData the pay request carried picks the message: exactly "recharge" gives
            // weixinRecharge, and anything else, null included, gives weixinPay.
            EventBus.getDefault().post(new EventBusMessage("recharge".equals(((PayResp) baseResp).extData) ? "weixinRecharge" : "weixinPay"));
        }
        finish();
    }
}
