package com.fenrafen.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrafen.app.base.LaunchActivity;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.base.OrderFragment;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.RegisterBean;
import com.fenrafen.baselibrary.retrofit.HttpResult;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import parkservice.ParkService;

/**
 * The host of the app's tests: a fresh replacement server per test (the app pointed at it by
 * "parkservice.url"), the main looper run while the app waits for answers, and the activities the
 * app starts created as Android would.
 */
public abstract class AppTest {
    protected ParkService server;
    /** What the app's answer handlers threw: on a device each one would crash the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setErrorHandler(e -> {
            if (!(e instanceof UndeliverableException)) {
                crashes.add(e);
            }
        });
        // a click at the end of an earlier test leaves ButterKnife's debounce shut: open it
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = ParkService.start(0);
        System.setProperty("parkservice.url", server.url());
    }

    /**
     * The screens of a test are never destroyed: they stop hearing the messages of later tests, and
     * the order tab's choice, kept in static fields, goes back to its start.
     */
    @After
    public void stopServer() {
        server.stop();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        OrderFragment.type = 2;
        OrderFragment.code = "";
        RxJavaPlugins.reset();
        if (!crashes.isEmpty()) {
            throw new AssertionError("an answer's handler crashed", crashes.get(0));
        }
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds (answers
     * arrive from the network, timers run out).
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending answers arrive and be handled, with no condition to wait for. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The text of a TextView. */
    public static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /** The text of the TextView with this id in a view tree. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in an activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Creates the next activity the app asked for, as Android would, or returns null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity of the given class and creates it. */
    public static <T extends Activity> T expect(Class<T> cls) {
        final Activity[] started = new Activity[1];
        waitFor(() -> {
            Activity a = next();
            while (a != null && !cls.isInstance(a)) {
                a = next();
            }
            started[0] = a;
            return a != null;
        });
        return cls.cast(started[0]);
    }

    /**
     * A later start of a logged-in user: the launch screen (its ad skipped) opens MainActivity, whose
     * tabs then load.
     */
    protected MainActivity startMain(String mobile) throws Exception {
        login(mobile);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        launch.findViewById(R.id.tv_jump).performClick();
        MainActivity main = expect(MainActivity.class);
        settle();
        return main;
    }

    /** Registers a user through the API with the SMS code the server sent, and keeps its session. */
    protected SPUtils login(String mobile) throws Exception {
        SPUtils sp = SPUtils.getInstance(BaseApplication.appContext);
        sp.putFirstLaunch(false);
        RetrofitFactory.getInstance().getHttpApi().sendPhoneCode(mobile, "register").blockingFirst();
        HttpResult<RegisterBean> result = RetrofitFactory.getInstance().getHttpApi()
                .register(mobile, server.lastSmsCode(mobile, "register"), "abc123", "").blockingFirst();
        sp.putToken(result.getData().getUserInfo().getToken());
        sp.putUserInfoBean(result.getData().getUserInfo());
        return sp;
    }
}
