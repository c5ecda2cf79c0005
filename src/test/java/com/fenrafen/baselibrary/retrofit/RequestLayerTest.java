/*
 * Sends HttpApi calls through RxManager to the test server and records how each one ended through
 * a RequestCallBack. The main looper then runs until that callback has fired. The tests cover a
 * success with data, a success with null data, a refusal with the server's message, and the token
 * check on a protected call. A separate Retrofit client that logs each outgoing request shows
 * where passwords and codes travel.
 */
package com.fenrafen.baselibrary.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrafen.app.AppTest;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.AppUpdateBean;
import com.fenrafen.baselibrary.bean.CategoryBean;
import com.fenrafen.baselibrary.bean.HomePageUserBean;
import com.fenrafen.baselibrary.bean.RegisterBean;
import com.fenrafen.baselibrary.utils.SPUtils;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The request layer as every screen uses it (RetrofitFactory, RxManager, RequestCallBack, HttpApi)
 * against the replacement server: the envelope's outcomes and the session token.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends AppTest {

    /** What one request ended with: "ok" and its data, or "failed" and its message. */
    private static class Outcome<T> {
        /**
         * Stays null until a callback runs; request() uses that to know the call has finished.
         */
        String kind;
        T data;
        String message;
    }

    private static <T> Outcome<T> request(Observable<HttpResult<T>> observable) {
        Outcome<T> outcome = new Outcome<>();
        RxManager.getInstance().toSubscribe(observable, new RequestCallBack<T>(false) {
            @Override
            protected void onSuccess(T data) {
                outcome.kind = "ok";
                outcome.data = data;
            }

            @Override
            protected void onFailed(String message) {
                outcome.kind = "failed";
                outcome.message = message;
            }
        });
        // waitFor runs the main looper between checks, so a callback posted there gets to run. It
        // fails after 15 seconds if neither callback has fired.
        waitFor(() -> outcome.kind != null);
        return outcome;
    }

    private HttpApi api() {
        return RetrofitFactory.getInstance().getHttpApi();
    }

    @Test
    public void successCarriesTheDataOrNull() {
        Outcome<List<CategoryBean>> categories = request(api().getArticleCategory());
        assertEquals("ok", categories.kind);
        assertFalse(categories.data.isEmpty());

        Outcome<AppUpdateBean> update = request(api().appUpdate("37", "android"));
        assertEquals("ok", update.kind);
        // A success envelope carrying no data still reaches onSuccess, with null, rather than
        // onFailed.
        assertNull(update.data);
    }

    @Test
    public void refusalGivesTheServersMessage() {
        Outcome<RegisterBean> login = request(api().login("13900000000", "wrong1", ""));
        assertEquals("failed", login.kind);
        // The server's refusal text reaches onFailed unchanged.
        assertEquals("账号或密码错误", login.message);
    }

    @Test
    public void passwordsAndCodesRideInTheBodyNotTheAddress() throws Exception {
        List<Request> sent = new ArrayList<>();
        // Built like the app's client, plus an interceptor that records each request before
        // sending it, so its URL and body can be inspected.
        HttpApi api = new Retrofit.Builder().baseUrl(server.url() + "/")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(HttpApi.class);
        api.register("13900000002", "secret-code", "secret1", "").blockingFirst();
        api.login("13900000002", "secret2", "").blockingFirst();
        api.forgetPwd("13900000002", "secret3", "secret-code").blockingFirst();
        for (Request request : sent) {
            assertFalse(request.url().toString().contains("secret"));
            Buffer body = new Buffer();
            // Each of the three calls is expected to carry a body, which is copied into a buffer
            // to search.
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains("secret"));
        }
        // Confirms that all three calls passed the interceptor, so the loop above did not pass on
        // an empty list.
        assertEquals(3, sent.size());
    }

    @Test
    public void sessionTokenRidesOnEveryRequest() throws Exception {
        SPUtils sp = SPUtils.getInstance(BaseApplication.appContext);
        // An empty token and an unknown one both end in onFailed with the message "401".
        sp.putToken("");
        assertEquals("401", request(api().getUserInfo()).message);
        sp.putToken("not-a-session");
        assertEquals("401", request(api().getUserInfo()).message);

        // login stores a real token, after which the same call succeeds and returns that number's
        // user.
        login("13900000001");
        Outcome<HomePageUserBean> user = request(api().getUserInfo());
        assertEquals("ok", user.kind);
        assertEquals("13900000001", user.data.getInfo().getMobile());
    }
}
