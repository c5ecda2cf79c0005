/*
 * Drives the balance screen, reached from the mine tab, against the test server. A new account
 * shows a zero balance and the empty picture. Eleven bank recharges then fill a log that pages ten
 * rows at a time, and the recharge screen hands the bank choice to a web page started for a
 * result. recharged creates and confirms one recharge through the API and the test server. row
 * reads back a laid-out log row. The order of steps matters: the recharges happen after the screen
 * has loaded, so an explicit refresh is needed before the log can show them.
 */
package com.fenrafen.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.order.BankPayWebActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The balance screen: the stored balance, the paged log, and its ways to recharge. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest extends AppTest {

    /** A recharge paid on the bank's page, confirmed by the bank's notice. */
    private void recharged(int price) {
        // The amount travels as a string built from the int, so 11 is sent as "11" and the log
        // later renders it as 11.00.
        String url = RetrofitFactory.getInstance().getHttpApi().bankRecharge("", "" + price, "jiaotong")
                .blockingFirst().getData().getPayUrl();
        // The bill is identified by the billCode query parameter of the returned pay URL. The
        // recharge only counts once confirmPayment returns true for it.
        assertTrue(server.confirmPayment(Uri.parse(url).getQueryParameter("billCode")));
    }

    private static View row(RecyclerView list, int position) {
        // The layout manager returns null for a position that is not laid out yet, which is why
        // every wait below checks for null before reading a row.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void balanceFromTheMineTab() throws Exception {
        MainActivity main = startMain("13900001101");
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        main.findViewById(R.id.rl_mymember).performClick();
        MyMemberActivity member = expect(MyMemberActivity.class);
        RecyclerView list = member.findViewById(R.id.recycler);
        SmartRefreshLayout refresh = member.findViewById(R.id.refresh);
        // a new user: nothing in the log, the empty picture
        waitFor(() -> row(list, 0) instanceof ViewGroup && ((ViewGroup) row(list, 0)).getChildAt(0) instanceof ImageView);
        assertEquals("0.00", ((TextView) member.findViewById(R.id.tv_money)).getText().toString());

        // Amounts 1 to 11 are recharged in turn. The last one, 11, is the newest, and the
        // assertions below expect it at the top of the log.
        for (int i = 1; i <= 11; i++) {
            recharged(i);
        }
        // The screen loaded before the recharges existed, so only a refresh brings them in.
        refresh.autoRefresh();
        // The first page holds 10 of the 11 entries. The wait also needs tv_counts in row 0, so it
        // cannot pass on the empty picture's row.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && row(list, 0) != null && row(list, 0).findViewById(R.id.tv_counts) != null);
        View first = row(list, 0);
        assertEquals("银行支付充值11.00元", ((TextView) first.findViewById(R.id.tv_counts)).getText().toString());
        assertEquals("购买时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) first.findViewById(R.id.tv_time)).getText().toString().substring(0, 15));
        TextView money = first.findViewById(R.id.tv_money);
        assertEquals("+11.00", money.getText().toString());
        assertEquals(Color.parseColor("#45d08d"), money.getCurrentTextColor());
        // the second page brings the eleventh, the third none: paging ends
        assertTrue(refresh.autoLoadMore());
        // The second page adds the one remaining entry: 10 + 1 = 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoading());
        assertTrue(refresh.autoLoadMore());
        // The third load returns nothing, so the count stays at 11 and the next autoLoadMore call
        // returns false.
        waitFor(() -> !refresh.isLoading());
        assertEquals(11, list.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
        // a refresh starts again from the first page
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        // A refresh replaces the list with the first page again (10 rows), after which loading
        // more is allowed again.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());

        member.findViewById(R.id.tv_recharge).performClick();
        expect(RechargeActivity.class);
        settle();
        member.findViewById(R.id.ll_bank).performClick();
        // The bank page is started for a result from the member screen. The check covers its
        // request code and a url extra that carries the saved token and type=show.
        ShadowActivity.IntentForResult bank = shadowOf(member).getNextStartedActivityForResult();
        assertEquals(BankPayWebActivity.class.getName(), bank.intent.getComponent().getClassName());
        assertEquals(104, bank.requestCode);
        assertEquals("https://app.payshop.example/pay/?token=" + SPUtils.getInstance(BaseApplication.appContext).getToken() + "&type=show",
                bank.intent.getStringExtra("url"));
    }
}
