package com.dalnorex.parking.net;

import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.utils.SpUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiService. The session cookies the server sets are kept in the
 * preferences ("Cookie", "csrftoken", "sessionid") and sent back with every call. A client built
 * with a user name carries those credentials for login.
 */
public class RetrofitClient {
    /** The shared client without credentials; set to null to build a new one. */
    public static Retrofit instance;
    /** The csrf token of the session; null reads it again from the preferences. */
    public static String token;
    /** The server root; null means ApiService.BASE_URL. */
    public static String baseUrl;

    public static Retrofit getRetrofit(String user, String password) {
        if (user != null) {
            return build(user, password);
        }
        if (instance == null) {
            instance = build(null, null);
        }
        return instance;
    }

    private static Retrofit build(final String user, final String password) {
        if (baseUrl == null) {
            baseUrl = ApiService.BASE_URL;
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                if (user != null) {
                    request.header("Authorization", Credentials.basic(user, password == null ? "" : password));
                } else {
                    String cookie = (String) SpUtils.get(MAplication.getAppContext(), "Cookie", "");
                    if (token == null) {
                        token = (String) SpUtils.get(MAplication.getAppContext(), "csrftoken", "");
                    }
                    if (!cookie.isEmpty()) {
                        request.header("Cookie", cookie + "; csrftoken=" + token);
                        request.header("X-CSRFToken", token);
                    }
                }
                Response response = chain.proceed(request.build());
                saveCookies(response.headers("Set-Cookie"));
                return response;
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static void saveCookies(List<String> cookies) {
        for (String cookie : cookies) {
            String pair = cookie.split(";")[0];
            String value = pair.substring(pair.indexOf('=') + 1);
            if (pair.startsWith("sessionid=")) {
                SpUtils.put(MAplication.getAppContext(), "Cookie", pair);
                SpUtils.put(MAplication.getAppContext(), "sessionid", value);
            } else if (pair.startsWith("csrftoken=")) {
                SpUtils.put(MAplication.getAppContext(), "csrftoken", value);
                token = value;
            }
        }
    }
}
