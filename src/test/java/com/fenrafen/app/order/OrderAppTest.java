package com.fenrafen.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.base.OrderFragment;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.retrofit.HttpApi;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/** The order tab's tests: a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w360dp-h1400dp")
abstract class OrderAppTest extends AppTest {
    protected MainActivity main;

    static HttpApi api() {
        return RetrofitFactory.getInstance().getHttpApi();
    }

    /** The user's unpaid roadside orders, newest first (for 浙A12345: 0.00, then 4.00). */
    static List<OrderBean.DataBean> unpaidRoadside() {
        return api().getOrderList(2, "", "待缴费", "", 1, "", "").blockingFirst().getData().getData();
    }

    /** The code of the user's coupon without a minimum (2 off). */
    static String freeCoupon() {
        return api().getCouponList("未使用").blockingFirst().getData().stream()
                .filter(c -> c.getCoupon_index().getStartprice().equals("0")).findFirst().get().getCode();
    }

    static SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.appContext);
    }

    /** Starts the app for a user owning the plates and opens the order tab. */
    OrderFragment orderTab(String mobile, String... plates) throws Exception {
        main = startMain(mobile);
        for (String plate : plates) {
            api().addCar(plate, "蓝", "普通").blockingFirst();
        }
        main.findViewById(R.id.tv_tab_order).performClick();
        return (OrderFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderFragment).findFirst().get();
    }

    /** Taps the status tab (0 正在停车, 1 待缴费, 2 已完成) and waits for its list. */
    static OrderListFragment tab(OrderFragment of, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) of.getView().findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        String label = new String[]{"正在停车", "待缴费", "已完成"}[index];
        OrderListFragment[] found = new OrderListFragment[1];
        waitFor(() -> {
            of.getChildFragmentManager().getFragments().stream()
                    .filter(f -> label.equals(f.getArguments().getString("type")) && f.getUserVisibleHint())
                    .findFirst().ifPresent(f -> found[0] = (OrderListFragment) f);
            return found[0] != null && list(found[0]).getChildCount() > 0;
        });
        return found[0];
    }

    static RecyclerView list(OrderListFragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    static View row(OrderListFragment f, int i) {
        return list(f).getChildAt(i);
    }

    static int picture(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether the popup shown last is showing and holds the view. */
    static boolean showing(int id) {
        PopupWindow p = popup();
        return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
    }

    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The user's balance raised through a confirmed WeChat recharge, and the cached user updated. */
    void recharge(String price) {
        String prepay = api().rechargeWeixin("", price, "wechatpay").blockingFirst().getData().getPayUrl().getPrepayid();
        server.confirmPayment(prepay);
        sp().putUserInfoBean(api().getUserInfo().blockingFirst().getData().getInfo());
    }

    /** Another screen covers this one. */
    static void pause(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    static void resume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    /** The screen comes back to the front as the one over it closes: paused, then resumed. */
    static void backTo(Activity activity) {
        pause(activity);
        resume(activity);
    }
}
