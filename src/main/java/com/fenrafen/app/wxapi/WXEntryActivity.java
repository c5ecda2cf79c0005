/*
 * Receives WeChat's replies: handleIntent passes each incoming intent to onReq or onResp, and only
 * a successful login response is forwarded, posting its auth code on EventBus.
 */
package com.fenrafen.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrafen.app.utils.Contacts;
import com.fenrafen.app.utils.EventBusMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen: a granted login hands its auth code to LoginRegisterActivity as the
 * "weixinLogin" message; shares and refusals just close.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Contacts.WEIXIN_APPID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this reply, then handles it like
        // the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both checks matter: other response types, such as shares, and any non-zero error code
        // just close the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventBusMessage("weixinLogin", ((SendAuth.Resp) baseResp).code));
        }
        // Reached in every case, so a response never leaves the screen open.
        finish();
    }
}
