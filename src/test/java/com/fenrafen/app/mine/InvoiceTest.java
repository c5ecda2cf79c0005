/*
 * Drives the invoice screens under Robolectric against the `server` inherited from AppTest. Titles
 * are added, edited and deleted through AddTaitouActivity. Paid orders are filtered by date and
 * invoiced through ApplyInvoiceActivity, SelectTaitouActivity and AffirmInvoiceActivity. Issued
 * invoices are sorted, paged, opened, mailed and reissued in InvoiceListFragment. Setup and checks
 * go straight through the HttpApi with blocking calls, while the UI is driven by clicks followed
 * by settle() or waitFor polling. Screens whose lists must reload are reached with open(), which
 * keeps the controller so the test can pause and resume them after a child screen finishes.
 */
package com.fenrafen.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.bean.TaiTouBean;
import com.fenrafen.baselibrary.retrofit.HttpApi;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invoice titles, applying for invoices and the invoices, from the invoice entry of the mine tab
 * (once of the home page's grid). Its helpers serve FeedbackTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends AppTest {

    /** Like expect, keeping the controller so that the screen can be resumed when it is back on top. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // A one-slot array because the lambda may only capture effectively final locals; the
        // intent found inside the poll is read after it.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains the application's queue of started intents until one targets cls; intents for
            // other activities are taken off the queue and not returned, so a screen still to be
            // expected must be collected before this call. The loop stops as soon as a match is
            // held, leaving later intents queued.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Builds the activity from the captured intent, so the extras the screen was started with
        // are present, and runs setup(); the controller returned is what later pause().resume()
        // calls act on.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Opens an entry of the mine tab. */
    static void mine(MainActivity main, int entry) {
        // Settles between the two clicks so the tab switch has finished before the entry is
        // clicked; the entry click is not settled here, so callers follow it with expect or open.
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        main.findViewById(entry).performClick();
    }

    /** The first view under root of that class, or showing exactly that text. */
    static View find(View root, Object what) {
        // A Class matches by isInstance; anything else matches only a TextView whose text equals
        // it as a String, so a Button labelled 确定 matches too. The root is tested before its
        // children, making this a depth-first search that returns the first match in child order.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) return root;
        // A root that is not a ViewGroup skips the loop and yields null unless it matched above.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), what);
            if (v != null) return v;
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling makes the RecyclerView bind the holder at that position; the poll then waits
        // for layout, and the row's itemView is returned so lookups stay within that row.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The adapter shows its empty view. */
    static boolean empty(RecyclerView list) {
        // The empty view is recognised as the only item with a view type other than 0, so a list
        // with one real row (count 1, type 0) is not empty.
        return list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) != 0;
    }

    static void tap(View v) {
        // Every tap settles, so work the click posted has run before the caller asserts.
        v.performClick();
        settle();
    }

    static HttpApi api() {
        // The same Retrofit API the app uses; tests block on each call with blockingFirst so setup
        // is done before any UI step.
        return RetrofitFactory.getInstance().getHttpApi();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    private static View page(MyInvoiceActivity a, Class<?> cls) {
        // Searches the fragments attached to the invoice screen for one of the given class and
        // returns its root view; if none is attached the test fails with the class as the message.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls);
    }

    private static int icon(ImageView v) {
        // The resource id the drawable was created from, so selection marks can be compared with
        // R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The user's cars: paid roadside orders of 6.00 (浙AD12345) and 0.00 (浙A12345, free). */
    private static void paidRoadsideOrders() {
        // Adding the two cars is what gives the user orders; the first page of orders in status
        // 待缴费 is then scanned.
        api().addCar("浙AD12345", "绿", "默认").blockingFirst();
        api().addCar("浙A12345", "蓝", "普通").blockingFirst();
        for (OrderBean.DataBean o : api().getOrderList(2, "", "待缴费", "", 1, "", "").blockingFirst().getData().getData()) {
            // Only orders of exactly 0.00 are settled, through payFree; orders of any other amount
            // are left as the server made them.
            if (o.getMoney().equals("0.00")) api().payFree(o.getBillCode()).blockingFirst();
        }
    }

    private static void addTitle(String type, String title) {
        // Creates a title through the API with a fixed email and tax number, so tests get a
        // company or personal title without filling the form.
        Map<String, String> t = new HashMap<>();
        t.put("type", type);
        t.put("email", "p@q.cn");
        t.put("title", title);
        t.put("code", "91330100MA2");
        api().addTaitou(t).blockingFirst();
    }

    /** Picks a day in the date picker the screen showed. */
    private static void pickDay(Calendar day) {
        // Takes the dialog shown most recently, so this must run right after the tap that opened
        // the picker.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) find(picker, DatePicker.class)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirms the date through the dialog's button labelled 确定.
        find(picker, "确定").performClick();
    }

    // ---- titles ----

    @Test
    public void titlesAreAddedEditedAndDeleted() throws Exception {
        MainActivity main = startMain("13900001201");
        // from the home page's grid (the other tests come from the mine tab)
        ((View) find(main.getWindow().getDecorView(), "电子发票").getParent()).performClick();
        // open keeps the controller: after each AddTaitouActivity finishes, the screen is paused
        // and resumed and the list is polled for the change.
        ActivityController<MyInvoiceActivity> c = open(MyInvoiceActivity.class);
        // Settling lets the screen attach its fragments before page() looks for the title list.
        settle();
        View titles = page(c.get(), TaiTouListFragment.class);
        tap(titles.findViewById(R.id.tv_add_taitou));
        AddTaitouActivity add = expect(AddTaitouActivity.class);
        ((EditText) add.findViewById(R.id.et_email)).setText("a@b.cn");
        ((EditText) add.findViewById(R.id.et_title)).setText("甲公司");
        ((EditText) add.findViewById(R.id.et_code)).setText("91330100MA2");
        // Waiting for the form to finish before reading the toast makes sure the toast comes from
        // the server's answer and not from a validation refusal.
        tap(add.findViewById(R.id.tv_save));
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Returning to the screen is simulated by pausing and resuming the kept controller.
        c.pause().resume();
        RecyclerView rows = list(titles);
        // The non-empty check is needed because the empty view also counts as one item.
        waitFor(() -> !empty(rows) && rows.getAdapter().getItemCount() == 1);
        // No type was chosen on the form, and the row shows 企业.
        assertEquals("企业", text(row(rows, 0).findViewById(R.id.tv_type)));
        // Tapping a row opens the same form for editing, filled in from the saved title.
        tap(row(rows, 0));
        AddTaitouActivity edit = expect(AddTaitouActivity.class);
        assertEquals("91330100MA2", text(edit.findViewById(R.id.et_code)));
        ((EditText) edit.findViewById(R.id.et_title)).setText("乙公司");
        tap(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        // Polls through row() each time, since rebinding after the resume can replace the row's
        // view.
        waitFor(() -> text(row(rows, 0).findViewById(R.id.tv_cotent)).equals("乙公司"));

        tap(row(rows, 0));
        AddTaitouActivity delete = expect(AddTaitouActivity.class);
        // Deletion is done from the same edit form; after the resume the list must fall back to
        // its empty view.
        tap(delete.findViewById(R.id.tv_delate));
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        waitFor(() -> empty(rows));
    }

    @Test
    public void aTitleNeedsEmailAndTitleAndACompanyAlsoItsTaxNumber() throws Exception {
        login("13900001202");
        // Built directly with type=add, skipping the title list.
        AddTaitouActivity add = Robolectric.buildActivity(AddTaitouActivity.class, new Intent().putExtra("type", "add")).setup().get();
        String[] toasts = {"请输入收票人邮箱", "请输入发票抬头", "请输入企业税号"};
        int[] fields = {R.id.et_email, R.id.et_title};
        // Each save must fail on the first blank required field in the order email, title, tax
        // number. After each failure the field just named is filled: pass 0 fills the email, pass
        // 1 the title, and pass 2 fills nothing, so the tax number is the last refusal.
        for (int i = 0; i < toasts.length; i++) {
            tap(add.findViewById(R.id.tv_save));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) ((EditText) add.findViewById(fields[i])).setText(i == 0 ? "a@b.cn" : "张三");
        }
        // The tax-number row shows for the default company type and hides once personal is chosen,
        // which lets the save go through without a tax number.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_code).getVisibility());
        tap(add.findViewById(R.id.rb_personal));
        assertEquals(View.GONE, add.findViewById(R.id.ll_code).getVisibility());
        tap(add.findViewById(R.id.tv_save));
        waitFor(add::isFinishing);
        // Checks what the server stored through the first title on page 1, joining type, title and
        // email into one compared string.
        TaiTouBean saved = api().getTaitouList("", 1).blockingFirst().getData().get(0);
        assertEquals("个人 张三 a@b.cn", saved.getType() + " " + saved.getTitle() + " " + saved.getEmail());
    }

    // ---- applying for an invoice ----

    @Test
    public void ordersBetweenTwoDatesAreInvoicedWithAChosenTitle() throws Exception {
        MainActivity main = startMain("13900001203");
        paidRoadsideOrders();
        addTitle("个人", "张三");
        mine(main, R.id.rl_myinvoice);
        MyInvoiceActivity invoices = expect(MyInvoiceActivity.class);
        // The apply entry is found by its label; open keeps the controller for the resume at the
        // end.
        tap(find(invoices.getWindow().getDecorView(), "申请开票"));
        ActivityController<ApplyInvoiceActivity> c = open(ApplyInvoiceActivity.class);
        ApplyInvoiceActivity apply = c.get();
        RecyclerView orders = list(apply.getWindow().getDecorView());
        // Both paid orders are listed before any filter.
        waitFor(() -> orders.getAdapter().getItemCount() == 2);

        // the 6.00 order entered five and a half days ago, the free one ten hours ago
        tap(apply.findViewById(R.id.tv_select));
        // The range runs from ten days before today to three days after (−10, then +7 on the same
        // Calendar).
        tap(apply.findViewById(R.id.tv_startTime));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        pickDay(day);
        tap(apply.findViewById(R.id.tv_endTime));
        day.add(Calendar.DAY_OF_MONTH, 7);
        pickDay(day);
        tap(apply.findViewById(R.id.tv_affirm));
        // Confirming the range hides the date panel; the list is then polled until one order is
        // left, the 6.00 one as the total below shows.
        assertEquals(View.GONE, apply.findViewById(R.id.ll_time).getVisibility());
        waitFor(() -> orders.getAdapter().getItemCount() == 1);

        tap(apply.findViewById(R.id.iv_total_select));
        // Select-all on the one remaining row gives count 1 and total 6.00; the button and total
        // texts are joined to check both at once.
        assertEquals("开票(1) ¥ 6.00", text(apply.findViewById(R.id.tv_settlement)) + " " + text(apply.findViewById(R.id.tv_total_preice)));
        tap(apply.findViewById(R.id.tv_settlement));
        SelectTaitouActivity select = expect(SelectTaitouActivity.class);
        tap(row(list(select.getWindow().getDecorView()), 0));
        AffirmInvoiceActivity affirm = expect(AffirmInvoiceActivity.class);
        // The confirm screen shows the chosen personal title with the user's phone and hides the
        // tax-number row.
        assertEquals("张三 13900001203", text(affirm.findViewById(R.id.tv_title)) + " " + text(affirm.findViewById(R.id.tv_person_phone)));
        assertEquals(View.GONE, affirm.findViewById(R.id.ll_code).getVisibility());
        tap(affirm.findViewById(R.id.tv_affirm));
        waitFor(affirm::isFinishing);
        assertEquals("开票成功", ShadowToast.getTextOfLatestToast());
        // Issuing the invoice also finishes the title chooser, so the user is taken back to the
        // apply list.
        assertTrue(select.isFinishing());

        // back on the list: nothing left to invoice, nothing selected
        c.pause().resume();
        // After the resume the invoiced order is gone, the select-all mark is off and the totals
        // are reset; the reset total reads 0, not 0.00.
        waitFor(() -> empty(orders));
        assertEquals(R.drawable.circle_no_select, icon(apply.findViewById(R.id.iv_total_select)));
        assertEquals("开票(0) ¥ 0", text(apply.findViewById(R.id.tv_settlement)) + " " + text(apply.findViewById(R.id.tv_total_preice)));
        // The server lists the 6.00 invoice as issued.
        assertEquals("6.00", api().getInvoiceList("已开票", "asc", "asc", 1).blockingFirst().getData().getData().get(0).getMoney());
    }

    @Test
    public void selectionKeepsCountTotalAndSelectAllMarkInStep() throws Exception {
        login("13900001204");
        paidRoadsideOrders();
        // Built directly, so there is no controller and no resume in this test.
        ApplyInvoiceActivity apply = Robolectric.buildActivity(ApplyInvoiceActivity.class).setup().get();
        RecyclerView orders = list(apply.getWindow().getDecorView());
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        ImageView all = apply.findViewById(R.id.iv_total_select);
        // Selecting row 1 alone gives 6.00, so row 1 is the 6.00 order; the select-all mark stays
        // off until every row is selected.
        tap(row(orders, 1).findViewById(R.id.iv_select));
        assertEquals("开票(1) ¥ 6.00", text(apply.findViewById(R.id.tv_settlement)) + " " + text(apply.findViewById(R.id.tv_total_preice)));
        assertEquals(R.drawable.circle_no_select, icon(all));
        tap(row(orders, 0).findViewById(R.id.iv_select));
        // Selecting row 0 as well turns the select-all mark on.
        assertEquals(R.drawable.circle_select, icon(all));
        // Tapping select-all while every row is selected clears them all and resets count and
        // total.
        tap(all);
        assertEquals("开票(0) ¥ 0", text(apply.findViewById(R.id.tv_settlement)) + " " + text(apply.findViewById(R.id.tv_total_preice)));
        assertEquals(R.drawable.circle_no_select, icon(all));
        tap(apply.findViewById(R.id.tv_settlement));
        // With nothing selected, the invoice button starts no activity.
        assertEquals(null, shadowOf(apply).getNextStartedActivity());

        // one row alone
        tap(row(orders, 1).findViewById(R.id.tv_apply_invoice));
        // The expected bill code is index 1 of the server's completed, uninvoiced list, and the
        // row's own button must pass that same code in the billCode extra without any selection.
        String code = api().getOrderList(2, "", "已完成", "未开票", 1, "", "").blockingFirst().getData().getData().get(1).getBillCode();
        assertEquals(code, expect(SelectTaitouActivity.class).getIntent().getStringExtra("billCode"));
    }

    // ---- invoices ----

    private static String prices(RecyclerView list) {
        // Joins each row's tv_price with spaces, binding rows through row(), so the string follows
        // the list's current order, for example 6.00 8.00 4.00.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            b.append(text(row(list, i).findViewById(R.id.tv_price))).append(' ');
        }
        return b.toString().trim();
    }

    /** Invoices of 8.00 and 6.00 issued in one second, then one of 4.00 a second later. */
    private void threeInvoices(String titleId) throws Exception {
        api().addCar("浙AD12345", "绿", "默认").blockingFirst();
        api().addCar("浙A12345", "蓝", "普通").blockingFirst();
        Map<String, String> codes = new HashMap<>();
        // Keys the first page of orders by money plus status, such as 8.00已完成 or 4.00待缴费, so each
        // order can be addressed by amount; orders that share a key overwrite each other.
        for (OrderBean.DataBean o : api().getOrderList(0, "", "", "", 1, "", "").blockingFirst().getData().getData()) {
            codes.put(o.getMoney() + o.getStatus(), o.getBillCode());
        }
        // The 4.00 order is unpaid, so it is paid through bankPay: everything after billCode= in
        // the returned URL (9 characters skipped) is confirmed on the test server.
        String pay = api().bankPay(codes.get("4.00待缴费"), "app").blockingFirst().getData().getUrl();
        server.confirmPayment(pay.substring(pay.indexOf("billCode=") + 9));
        // Sleeps to the start of the next whole second so the next two invoices fall in the same
        // second; at 12345 ms it sleeps 1000 − 345 = 655 ms.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        api().makeInvoice(codes.get("8.00已完成"), titleId).blockingFirst();
        api().makeInvoice(codes.get("6.00已完成"), titleId).blockingFirst();
        // One more second makes the 4.00 invoice strictly later than the other two.
        Thread.sleep(1000);
        api().makeInvoice(codes.get("4.00待缴费"), titleId).blockingFirst();
    }

    @Test
    public void invoicesAreListedByStatusSortedPagedShownAndMailed() throws Exception {
        MainActivity main = startMain("13900001205");
        addTitle("企业", "甲公司");
        // The title id is passed to makeInvoice as a String made by concatenation.
        threeInvoices("" + api().getTaitouList("", 1).blockingFirst().getData().get(0).getId());
        mine(main, R.id.rl_myinvoice);
        MyInvoiceActivity a = expect(MyInvoiceActivity.class);
        settle();
        // Settling first makes sure the list fragment is attached before page() looks for it.
        View page = page(a, InvoiceListFragment.class);
        RecyclerView invoices = list(page);
        waitFor(() -> invoices.getAdapter().getItemCount() == 3);
        // by time, then by amount, each ascending until tapped
        assertEquals("6.00 8.00 4.00", prices(invoices));
        // Tapping time reverses only the time order: the later 4.00 goes first while the tied pair
        // keeps 6.00 before 8.00.
        tap(page.findViewById(R.id.ll_time));
        waitFor(() -> prices(invoices).equals("4.00 6.00 8.00"));
        // Tapping amount then reverses the tie-break, putting 8.00 before 6.00 within the shared
        // second.
        tap(page.findViewById(R.id.ll_price));
        waitFor(() -> prices(invoices).equals("4.00 8.00 6.00"));
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // A load-more must start yet add nothing, since all three rows fit on page 1; after that,
        // a second request is refused.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(3, invoices.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());

        // In the current order, row 1 is the 8.00 invoice; its detail shows the amount, the
        // company title and the tax number that addTitle used.
        tap(row(invoices, 1));
        InvoiceDetailActicity detail = expect(InvoiceDetailActicity.class);
        assertEquals("8.00 甲公司 91330100MA2", text(detail.findViewById(R.id.tv_money)) + " "
                + text(detail.findViewById(R.id.tv_title)) + " " + text(detail.findViewById(R.id.tv_code)));
        // Only the invoice code's length, 12, is checked.
        assertEquals(12, text(detail.findViewById(R.id.tv_invoice_code)).length());
        tap(detail.findViewById(R.id.tv_preview));
        // The preview button's request is awaited through its success toast.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // The status filter opens a popup; picking tv_status2 must empty the list and change the
        // header label to 开票中.
        page.findViewById(R.id.ll_status).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_status2).performClick();
        waitFor(() -> empty(invoices));
        assertEquals("开票中", text(page.findViewById(R.id.tv_status)));
    }

    @Test
    public void anInvoiceIsReissuedOnceWithAnotherTitle() throws Exception {
        MainActivity main = startMain("13900001206");
        addTitle("企业", "甲公司");
        addTitle("个人", "李四");
        // The invoice is issued for the second title in the server's list; each round below picks
        // row 0 of the chooser.
        List<TaiTouBean> titles = api().getTaitouList("", 1).blockingFirst().getData();
        api().addCar("浙AD12345", "绿", "默认").blockingFirst();
        // The first completed, uninvoiced order from the single car added.
        String code = api().getOrderList(2, "", "已完成", "未开票", 1, "", "").blockingFirst().getData().getData().get(0).getBillCode();
        api().makeInvoice(code, "" + titles.get(1).getId()).blockingFirst();
        mine(main, R.id.rl_myinvoice);
        ActivityController<MyInvoiceActivity> c = open(MyInvoiceActivity.class);
        settle();
        RecyclerView invoices = list(page(c.get(), InvoiceListFragment.class));
        // Count 1 together with not empty rules out the empty view.
        waitFor(() -> invoices.getAdapter().getItemCount() == 1 && !empty(invoices));

        // Two rounds through the same flow: the first reissue succeeds, and the second is refused
        // with the once-only message. The confirm popup's warning is checked before each attempt.
        for (String outcome : new String[]{"开票成功", "每张发票仅能重开一次"}) {
            // The popup is read at once, without settling, right after the click.
            row(invoices, 0).findViewById(R.id.tv_reset).performClick();
            View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("每张发票仅能重开一次，是否确认重开？", text(confirm.findViewById(R.id.tv_content)));
            confirm.findViewById(R.id.tv_affirm).performClick();
            SelectTaitouActivity select = expect(SelectTaitouActivity.class);
            tap(row(list(select.getWindow().getDecorView()), 0));
            waitFor(() -> outcome.equals(ShadowToast.getTextOfLatestToast()));
            // The chooser finishes only when the reissue succeeds; on refusal it stays open.
            assertEquals(outcome.equals("开票成功"), select.isFinishing());
            c.pause().resume();
            // After each round the row must show the personal title, whether or not the reissue
            // was accepted.
            waitFor(() -> text(row(invoices, 0).findViewById(R.id.tv_name)).equals("李四"));
        }
        // Reissuing replaces the invoice instead of adding one: exactly one issued invoice
        // remains.
        assertEquals(1, api().getInvoiceList("已开票", "asc", "asc", 1).blockingFirst().getData().getData().size());
    }
}
