/*
 * Drives the per-car auto pay screen through the app's own navigation, from the car list through
 * the auto pay screen, against the server reached by the shared HttpApi. Each test logs in with
 * its own phone number and sets up server state with blocking API calls before opening the screen
 * through openFromTheCarList. Each test then waits until the list shows before touching a row. The
 * switch test reads the car back from the server to check the saved flag. The refusal test deletes
 * the car after its row is shown, so the server refuses the change.
 */
package com.fenrafen.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.mine.CarTest;
import com.fenrafen.app.mine.MyCarActivity;
import com.fenrafen.baselibrary.bean.CarBean;
import com.fenrafen.baselibrary.retrofit.HttpApi;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Auto pay per car, opened from the car list: the switch of each car and its failures.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest extends AppTest {

    private static HttpApi api() {
        return RetrofitFactory.getInstance().getHttpApi();
    }

    private static CarBean car() {
        // Blocks on the first answer and takes the first car of its data; each test that calls
        // this adds one car, so it is the car that test added.
        return api().getCarList("", 1).blockingFirst().getData().get(0);
    }

    /**
     * Reaches the screen as a user does: the car list's auto pay button opens AutoPayActivity, and
     * that screen's pay row opens AutoCarPayActivity, which is returned.
     */
    private AutoCarPayActivity openFromTheCarList() {
        MyCarActivity cars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        cars.findViewById(R.id.tv_autopay).performClick();
        AutoPayActivity autoPay = expect(AutoPayActivity.class);
        settle();
        autoPay.findViewById(R.id.rl_pay).performClick();
        return expect(AutoCarPayActivity.class);
    }

    @Test
    public void switchTurnsAutoPayOnForTheCar() throws Exception {
        login("13900000401");
        api().addCar("浙A12345", "蓝", "默认").blockingFirst();
        AutoCarPayActivity screen = openFromTheCarList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for both the single row and its switch, since getChildAt(0) has nothing until the
        // list has laid out.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.st_car) != null);
        Switch pay = list.getChildAt(0).findViewById(R.id.st_car);
        // A newly added car starts with auto pay off.
        assertFalse(pay.isChecked());
        pay.performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh car list call shows the saved pay flag as "1".
        assertEquals("1", car().getPay());
    }

    @Test
    public void refusedSwitchGoesBackWithoutAnotherRequest() throws Exception {
        login("13900000402");
        api().addCar("浙C22222", "蓝", "默认").blockingFirst();
        AutoCarPayActivity screen = openFromTheCarList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.st_car) != null);
        // Deleting the car behind the row already shown makes the server refuse the switch.
        api().delateCar(car().getId()).blockingFirst();
        Switch pay = list.getChildAt(0).findViewById(R.id.st_car);
        pay.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        settle();
        // Exactly one toast after settling: the refusal message, with no second request toasting
        // again as the switch goes back off.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isChecked());
    }

    @Test
    public void noCarsShowsTheNoDataPicture() throws Exception {
        login("13900000403");
        AutoCarPayActivity screen = openFromTheCarList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // With no cars the adapter holds one item whose view type is not 0, the no-data picture
        // rather than a car row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(list.getAdapter().getItemViewType(0) != 0);
    }
}
