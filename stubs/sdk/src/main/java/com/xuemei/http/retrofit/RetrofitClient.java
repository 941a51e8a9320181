// Stands in for xuemei http's RetrofitClient: Retrofit with RxJava and Gson, keeping the server's sessionid and csrftoken cookies in the default SharedPreferences.
package com.xuemei.http.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final List<String> KEPT_COOKIES = Arrays.asList("sessionid", "csrftoken");

    public static Retrofit mkRetrofit(Context context, String baseUrl) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                StringBuilder cookies = new StringBuilder();
                for (String name : KEPT_COOKIES) {
                    String value = prefs.getString(name, null);
                    if (value != null) {
                        cookies.append(cookies.length() == 0 ? "" : "; ").append(name).append('=').append(value);
                    }
                }
                if (cookies.length() != 0) {
                    request = request.newBuilder().header("Cookie", cookies.toString()).build();
                }
                Response response = chain.proceed(request);
                SharedPreferences.Editor editor = prefs.edit();
                for (Cookie cookie : Cookie.parseAll(request.url(), response.headers())) {
                    if (!KEPT_COOKIES.contains(cookie.name())) {
                        continue;
                    }
                    // A server that ends the session sends the cookie empty or already expired.
                    if (cookie.value().isEmpty() || cookie.expiresAt() < System.currentTimeMillis()) {
                        editor.remove(cookie.name());
                    } else {
                        editor.putString(cookie.name(), cookie.value());
                    }
                }
                editor.apply();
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
}
