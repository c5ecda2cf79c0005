package com.fenrafen.baselibrary.retrofit;

import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.utils.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HttpApi client. Every request carries the stored login token in the header
 * "token". The server is HttpApi.baseUrl, or the Java system property "parkservice.url" when it
 * is set (a local replacement server).
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;
    private HttpApi httpApi;
    private String builtFor;

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * The server's address: HttpApi.baseUrl, or the "parkservice.url" setting when it is set.
     */
    public static String baseUrl() {
        return System.getProperty("parkservice.url", HttpApi.baseUrl);
    }

    /**
     * The client for the current server address; it is built again when the address changes.
     */
    public synchronized HttpApi getHttpApi() {
        String url = baseUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (httpApi == null || !url.equals(builtFor)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            String token = SPUtils.getInstance(BaseApplication.appContext).getToken();
                            Request request = chain.request().newBuilder().header("token", token).build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            httpApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApi.class);
            builtFor = url;
        }
        return httpApi;
    }
}
