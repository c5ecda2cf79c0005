package com.fenrafen.app.homepage;

import com.fenrafen.app.R;
import com.fenrafen.app.utilsactivity.WebPageActivity;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;

/**
 * The user's messages, a web page of the server opened with the session token.
 */
public class PushMessageActivity extends WebPageActivity {

    @Override
    protected int titleRes() {
        return R.string.messageTitle;
    }

    @Override
    protected String url() {
        return RetrofitFactory.baseUrl() + "/index/message?token=" + spUtils.getToken();
    }
}
