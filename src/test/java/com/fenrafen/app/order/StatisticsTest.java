/*
 * Checks that StatisticsActivity shows the figures it is handed as intent extras, plus the
 * logged-in user's number. login runs first so that a user is cached when the screen is created.
 */
package com.fenrafen.app.order;

import static org.junit.Assert.assertEquals;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's figures, as the home tab hands them over. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTest {

    @Test
    public void showsTheFiguresItIsGiven() throws Exception {
        login("13900000951");
        StatisticsActivity stats = OrderAppTest.open(StatisticsActivity.class, "moneyCount", "126.50", "arrears", "4.00", "orderCount", "7");
        // The number 13900000951 is shown with its middle four digits masked.
        assertEquals("139****0951", OrderAppTest.text(stats, R.id.tv_name));
        assertEquals("126.50元", OrderAppTest.text(stats, R.id.tv_moeneycounts));
        assertEquals("4.00", OrderAppTest.text(stats, R.id.tv_debt));
        assertEquals("7次", OrderAppTest.text(stats, R.id.tv_ordercounts));
    }
}
