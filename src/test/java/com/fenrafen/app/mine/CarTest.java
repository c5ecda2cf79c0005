/*
 * Exercises the car screens against the test server: the list, adding a plate through the province
 * and letter keyboards, editing, deleting, the local plate checks, and refusals sent back by the
 * server. type finds keys by label and feeds their codes straight to the keyboard's action
 * listener. field and popup read private fields by reflection to reach popup windows. back pauses
 * and resumes a screen so that its resume path runs again. cars fetches the first page of the list
 * from the API, so the server's stored state can be checked apart from what the screens show.
 */
package com.fenrafen.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.baselibrary.bean.CarBean;
import com.fenrafen.baselibrary.retrofit.HttpApi;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The cars: the list, adding one on the plate keyboards, editing and deleting from the list, the
 * plate checks and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTest extends AppTest {

    private static HttpApi api() {
        return RetrofitFactory.getInstance().getHttpApi();
    }

    private static List<CarBean> cars() {
        // Blocks for the first reply and returns its data list, so assertions see what the server
        // holds, not what a screen rendered.
        return api().getCarList("", 1).blockingFirst().getData();
    }

    /**
     * Starts at the runtime class and walks up the superclasses until one declares the name.
     * getDeclaredField alone only sees fields of the class itself, so this is what lets a field
     * declared in a base class be found.
     */
    public static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    public static PopupWindow popup(Object owner, String name) throws Exception {
        // Two hops: first the owner's named popup object, then that object's popupWindow field,
        // which holds the actual PopupWindow.
        return (PopupWindow) field(field(owner, name), "popupWindow");
    }

    /** Types the keys of these labels on the keyboard as a tap on each would. */
    private static void type(KeyboardView keyboard, String... labels) throws Exception {
        // KeyboardView's getter for its action listener is protected, so it is called by
        // reflection.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) m.invoke(keyboard);
        for (String label : labels) {
            Keyboard.Key found = null;
            // key.label is a CharSequence and may be null; String.valueOf turns it into comparable
            // text. If several keys share a label, the last one in key order wins.
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (label.equals(String.valueOf(key.label))) {
                    found = key;
                }
            }
            // Passes the first code as the primary code and the whole array as the key codes, the
            // same pair a real tap delivers, without going through touch events.
            listener.onKey(found.codes[0], found.codes);
        }
    }

    private static void tap(View v) {
        v.performClick();
        settle();
    }

    private MyCarActivity myCars(String mobile) throws Exception {
        login(mobile);
        // setup() runs the activity through create, start and resume, so the screen has already
        // asked for its list by the time settle runs.
        MyCarActivity screen = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        settle();
        return screen;
    }

    /** The screen comes to the front again, as when the one opened over it finishes. */
    public static void back(Activity screen) {
        // performPause and performResume are hidden Activity methods, so they are reached by
        // reflection. The resume call uses the (boolean, String) signature, here with false and
        // "back". The result is onPause followed by onResume without the screen finishing.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        settle();
    }

    @Test
    public void addCarOnTheKeyboardsAndSeeItListed() throws Exception {
        MyCarActivity screen = myCars("13900000301");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // An empty car list still shows one row, the no-data picture.
        assertEquals(1, list.getAdapter().getItemCount());   // the no-data picture
        tap(screen.findViewById(R.id.tv_addcar));
        AddCarActivity add = expect(AddCarActivity.class);
        settle();
        assertEquals("确认添加", text(add.getWindow().getDecorView(), R.id.tv_save));
        KeyboardView provinces = add.findViewById(R.id.carKeyboard);
        KeyboardView letters = add.findViewById(R.id.engAndNumKeyboard);
        type(provinces, "浙");
        // Typing a province swaps in the letter keyboard.
        assertEquals(View.VISIBLE, letters.getVisibility());
        type(letters, "A", "1", "2", "3", "4", "5");
        // The province fills tv_1, and A12345 fills tv_2 through tv_7, so the last character lands
        // in tv_7.
        assertEquals("5", text(add.getWindow().getDecorView(), R.id.tv_7));
        ((CheckBox) add.findViewById(R.id.cb_check)).setChecked(true);
        tap(add.findViewById(R.id.tv_save));
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The list is read only after the screen has been resumed, which is when it shows the
        // newly added car.
        back(screen);
        View row = list.getChildAt(0);
        assertEquals("浙A12345", text(row, R.id.tv_car_code));
        assertEquals("蓝牌", text(row, R.id.tv_car_type));
        // The car is marked default because cb_check was ticked before saving.
        assertEquals("默认", text(row, R.id.tv_car_status));
    }

    @Test
    public void plateChecksAndKeyboardRules() throws Exception {
        login("13900000302");
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        settle();
        View root = add.getWindow().getDecorView();
        KeyboardView provinces = add.findViewById(R.id.carKeyboard);
        KeyboardView letters = add.findViewById(R.id.engAndNumKeyboard);
        tap(add.findViewById(R.id.tv_save));
        // Saving with no plate at all only shows a toast and keeps the province keyboard up.
        assertEquals("请完善车牌", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, provinces.getVisibility());

        // green plates take seven characters after the province, the others six; more are dropped
        tap(add.findViewById(R.id.tv_type2));
        type(provinces, "浙");
        type(letters, "A", "D", "1", "2", "3", "4", "5", "6");
        assertEquals("5", text(root, R.id.tv_8));
        // Switching back to tv_type1 clears the characters typed after the province (tv_2 is
        // empty) and hides the eighth box. The province itself is kept.
        tap(add.findViewById(R.id.tv_type1));
        assertEquals("", text(root, R.id.tv_2));
        assertEquals(View.GONE, add.findViewById(R.id.tv_8).getVisibility());
        // Only five of the six characters are typed, so saving adds nothing: the letter keyboard
        // stays up and the server still has no cars.
        type(letters, "A", "1", "2", "3", "4");
        tap(add.findViewById(R.id.tv_save));
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertTrue(cars().isEmpty());

        // delete walks back over the characters, then over the province
        type(letters, "删除", "删除", "删除", "删除", "删除");
        assertEquals("浙", text(root, R.id.tv_1));
        type(letters, "删除");
        assertEquals("", text(root, R.id.tv_1));
        assertEquals(View.VISIBLE, provinces.getVisibility());
        assertEquals(View.GONE, letters.getVisibility());
    }

    @Test
    public void duplicatePlateIsRefusedWithTheServersMessage() throws Exception {
        login("13900000303");
        // The same plate is stored through the API first, so the screen's attempt to add it is a
        // duplicate.
        api().addCar("浙B67890", "蓝", "普通").blockingFirst();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        settle();
        type(add.findViewById(R.id.carKeyboard), "浙");
        type(add.findViewById(R.id.engAndNumKeyboard), "B", "6", "7", "8", "9", "0");
        tap(add.findViewById(R.id.tv_save));
        // The server's refusal is shown in the hint popup rather than a toast. The screen stays
        // open, and the server still holds one car.
        PopupWindow hint = popup(add, "carHintPopup");
        waitFor(hint::isShowing);
        assertEquals("该车辆已添加", text(hint.getContentView(), R.id.tv_content));
        assertFalse(add.isFinishing());
        assertEquals(1, cars().size());
    }

    @Test
    public void editAndDeleteFromTheList() throws Exception {
        login("13900000304");
        // Two cars, with the green one as default. Before the edit the list shows it first and
        // 浙C11111 at index 1.
        api().addCar("浙BD67890", "绿", "默认").blockingFirst();
        api().addCar("浙C11111", "黄", "普通").blockingFirst();
        MyCarActivity screen = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The rows are loaded asynchronously after setup, so the test waits for both.
        waitFor(() -> list.getChildCount() == 2);

        tap(list.getChildAt(1));
        PopupWindow manage = popup(screen, "carManmagePopup");
        assertTrue(manage.isShowing());
        manage.getContentView().findViewById(R.id.tv_update).performClick();
        AddCarActivity edit = expect(AddCarActivity.class);
        settle();
        View root = edit.getWindow().getDecorView();
        // Editing prefills the province and the six characters, and shows line_3 and the delete
        // button.
        assertEquals("浙", text(root, R.id.tv_1));
        assertEquals("C11111", text(root, R.id.tv_2) + text(root, R.id.tv_3) + text(root, R.id.tv_4)
                + text(root, R.id.tv_5) + text(root, R.id.tv_6) + text(root, R.id.tv_7));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.line_3).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_delate).getVisibility());
        CheckBox isDefault = edit.findViewById(R.id.cb_check);
        assertFalse(isDefault.isChecked());
        // Making 浙C11111 the default moves it to the top of the list on return, and the other car
        // loses its 默认 status.
        isDefault.setChecked(true);
        tap(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);

        back(screen);
        assertEquals("浙C11111", text(list.getChildAt(0), R.id.tv_car_code));
        assertEquals("默认", text(list.getChildAt(0), R.id.tv_car_status));
        assertEquals("", text(list.getChildAt(1), R.id.tv_car_status));

        tap(list.getChildAt(0));
        // manage was read before the edit. Reusing it here relies on the screen still holding the
        // same popup object.
        manage.getContentView().findViewById(R.id.tv_delate).performClick();
        PopupWindow confirm = popup(screen, "carDelatePopup");
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the server's first and only remaining car is the green one.
        assertEquals("浙BD67890", cars().get(0).getCode());
    }

    @Test
    public void carWithAnUnpaidStayIsNotDeleted() throws Exception {
        login("13900000305");
        api().addCar("浙A12345", "蓝", "默认").blockingFirst();
        MyCarActivity screen = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for a real car row, not the no-data picture, before tapping it.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_car_code) != null);
        tap(list.getChildAt(0));
        popup(screen, "carManmagePopup").getContentView().findViewById(R.id.tv_update).performClick();
        AddCarActivity detail = expect(AddCarActivity.class);
        settle();
        tap(detail.findViewById(R.id.tv_delate));
        // Deleting from the edit screen uses that screen's own confirm and hint popups, not the
        // list's.
        popup(detail, "carDelatePopup").getContentView().findViewById(R.id.tv_affirm).performClick();
        PopupWindow hint = popup(detail, "carHintPopup");
        waitFor(hint::isShowing);
        // The server refuses the delete with this message, and the car stays stored.
        assertEquals("该车辆有未完成的订单，暂不能删除", text(hint.getContentView(), R.id.tv_content));
        assertEquals(1, cars().size());
    }

    @Test
    public void etcPromotionOpensItsPage() throws Exception {
        login("13900000306");
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        TextView link = add.findViewById(R.id.tv_webview);
        // The link text comes from the server, so the test waits for it before tapping.
        waitFor(() -> link.getText().toString().equals("ETC办理，停车缴费更便捷"));
        tap(link);
        assertEquals(server.url() + "/article/4", expect(WebViewActivity.class).getIntent().getStringExtra("url"));
    }
}
