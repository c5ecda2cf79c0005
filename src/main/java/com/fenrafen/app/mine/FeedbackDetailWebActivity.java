package com.fenrafen.app.mine;

import com.fenrafen.app.R;
import com.fenrafen.app.utilsactivity.WebPageActivity;

/**
 * The reply to a feedback, a web page given by the "url" extra.
 */
public class FeedbackDetailWebActivity extends WebPageActivity {

    @Override
    protected int titleRes() {
        return R.string.feedbackDetail;
    }

    @Override
    protected String url() {
        return getIntent().getStringExtra("url");
    }
}
