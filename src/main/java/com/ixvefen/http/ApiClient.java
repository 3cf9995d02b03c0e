package com.ixvefen.http;

import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

  /**
   * Applied separately to connect, read and write, so one slow request can wait up to 60 seconds
   * in each phase.
   */
  private static final int TIMEOUT_SECONDS = 60;
  public static OkHttpClient httpClient;
  public static Retrofit retrofit;
  /**
   * The server that the fixed ".example" hosts stand for: the last baseUrl with another host. The
   * beta host that LoginDialogFragment puts into baseUrl is one of those fixed hosts.
   */
  private static HttpUrl server;

  public static ApiService getApiService() {
    // Client and Retrofit are built once on first use and then reused.
    if (httpClient == null) {
      initHttpClient();
    }
    if (retrofit == null) {
      // The base URL is read only at this point; after a change of AppConstants.baseUrl, reset()
      // makes the next call use it.
      HttpUrl base = HttpUrl.get(AppConstants.baseUrl);
      if (!base.host().endsWith(".example")) {
        server = base;
      }
      retrofit = new Retrofit.Builder()
          .baseUrl(base)
          .client(httpClient)
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }
    // A new service proxy is created on every call, but all proxies share the same client.
    return retrofit.create(ApiService.class);
  }

  /**
   * The client that getApiService() uses, which sends the fixed ".example" hosts to the server.
   */
  public static OkHttpClient getHttpClient() {
    if (httpClient == null) {
      getApiService();
    }
    return httpClient;
  }

  /**
   * Drops the cached client and Retrofit, so the next call builds them for the current baseUrl.
   */
  public static void reset() {
    httpClient = null;
    retrofit = null;
  }

  private static void initHttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    // Headers are added per request, so a token or language set or cleared later applies to the
    // next call.
    builder.addInterceptor(
        chain -> {
            Request.Builder builderIntercept = chain.request().newBuilder()
                    .url(serverUrl(chain.request().url()))
                    .addHeader("Accept", "application/json")
                    .addHeader("osType", "android")
                    .addHeader("content-type", "application/x-www-form-urlencoded");
            // The Authentication header is omitted when the token is null or empty, for example
            // after ApiException clears it.
            if (!TextUtils.isEmpty(AppConstants.userToken)) {
                builderIntercept.addHeader("Authentication", AppConstants.userToken);
            }
            if (!TextUtils.isEmpty(AppConstants.language)) {
                builderIntercept.addHeader("lang", AppConstants.language);
            }
            // Unlike the token and language headers, screenType is added without an emptiness
            // check.
            builderIntercept.addHeader("screenType", AppConstants.screenType);
            return chain.proceed(builderIntercept.build());
        });

    httpClient = builder.build();
  }

  /**
   * The fixed hosts that end in ".example" (the shop's, the beta's) are served by the server.
   */
  private static HttpUrl serverUrl(HttpUrl url) {
    if (!url.host().endsWith(".example") || server == null) {
      return url;
    }
    return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
  }
}
