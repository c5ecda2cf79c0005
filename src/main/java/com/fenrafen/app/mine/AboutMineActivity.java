/*
 * Supplies the web page activity's title and a fixed address for the about page.
 */
package com.fenrafen.app.mine;

import com.fenrafen.app.R;
import com.fenrafen.app.utilsactivity.WebPageActivity;

/**
 * The "about us" page.
 */
public class AboutMineActivity extends WebPageActivity {

    @Override
    protected int titleRes() {
        return R.string.aboutMine;
    }

    @Override
    protected String url() {
        return "https://app.example/about.html";
    }
}
