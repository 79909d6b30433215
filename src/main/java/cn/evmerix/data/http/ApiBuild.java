/*
 * Builds one shared Retrofit instance for the main API, backed by a single OkHttpClient whose
 * interceptor adds device, app-version and, when logged in, bearer-token headers to every request
 * and logs timings. getRetrofit is the entry point. On first use it reads the base URL from
 * ApiConfig and calls getClient, and both results stay cached in static fields for the life of the
 * process. Later changes to the base URL or the backend property are therefore not picked up.
 */
package cn.evmerix.data.http;

import android.os.Build;
import android.util.Log;

import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.data.Config;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.provider.user.AccountRepository;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBuild {

    private static String Tag = "ApiBuild";
    private static Retrofit retrofit;
    private static OkHttpClient client;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Gson turns JSON bodies into the bean types named in service interfaces, and the
            // RxJava2 adapter lets those interfaces return Rx types as well as Call.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseApiUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getClient())
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Headers.Builder headersBuilder = new Headers.Builder();
                        // Login state and token are read on every request, so logging in or out
                        // takes effect without rebuilding the client.
                        if (AccountRepository.isLogin()) {
                            headersBuilder.add("Authorization", "bearer " + AccountRepository.getToken());
                        }
                        Headers headers = headersBuilder
                                .add("os", "android")
                                .add("sdk", String.valueOf(Build.VERSION.SDK_INT))
                                .add("model", Build.MODEL)
                                .add("brand", Build.BRAND)
                                .add("device", Build.DEVICE)
                                .add("app_version_code", String.valueOf(CommonUtil.getVersionCode(DataInterface.context)))
                                .add("Content-Type", "application/json;charset=UTF-8")
                                .build();
                        // The token is left out of the logged headers
                        Log.i(Tag, headers.newBuilder().removeAll("Authorization").build().toMultimap().toString());
                        // headers(...) replaces the request's whole header set, so any header
                        // placed on the request before this interceptor is dropped and only the
                        // ones built above are sent.
                        Request request = chain.request().newBuilder().headers(headers).build();
                        long t1 = System.nanoTime();
                        // The header line above is always logged, but the request and response
                        // lines are logged only when Config.sEnableLog is set; the token is
                        // removed from the logged copy in both cases.
                        if (Config.sEnableLog) {
                            Log.i(Tag, String.format("Sending request %s on %s%n%s\n%s",
                                    request.url(), chain.connection(),
                                    request.headers().newBuilder().removeAll("Authorization").build(),
                                    request.toString()));
                        }
                        Response response = chain.proceed(request);
                        // Elapsed time is nanoseconds divided by 1e6, so 125,000,000 ns is logged
                        // as 125.0ms; it spans the rest of the chain, network included.
                        long t2 = System.nanoTime();
                        if (Config.sEnableLog) {
                            Log.i(Tag, String.format("Received response for %s in %.1fms%n%s",
                                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                        }
                        return response;
                    }
                })
                .build();
        return client;
    }
}
