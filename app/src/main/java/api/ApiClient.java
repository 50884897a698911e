package api;

import app.support.LoggingInterceptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the backend: SneakerApi at ApiConfig.BASE_URL over OkHttp, bodies in JSON through
 * Gson, Observable returns through the RxJava 2 adapter. The common params that AppUtils sets at
 * start go as headers with every request.
 */
public class ApiClient {

    /**
     * The map is replaced as a whole and never changed in place, so the interceptor on OkHttp
     * threads reads either the old map or the new one. The copy keeps later changes to the
     * caller's map out.
     */
    private static volatile Map<String, String> commonParams = Collections.emptyMap();
    private static SneakerApi service;

    public static void setCommonParams(Map<String, String> params) {
        commonParams = new HashMap<>(params);
    }

    /**
     * The service is built once on first use, and later calls return the same one. synchronized
     * keeps two first callers from each building a client.
     */
    public static synchronized SneakerApi getInstance() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        for (Map.Entry<String, String> param : commonParams.entrySet()) {
                            request.header(param.getKey(), param.getValue());
                        }
                        return chain.proceed(request.build());
                    })
                    .addInterceptor(new LoggingInterceptor())
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(ApiConfig.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(SneakerApi.class);
        }
        return service;
    }

    /** Runs the request on the IO threads and delivers the result on the main thread. */
    public static <T> ObservableTransformer<T, T> getTransformer() {
        // The adapter from RxJava2CallAdapterFactory.create() runs the call on the subscribing
        // thread, so this subscribeOn is what moves it off the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }
}
