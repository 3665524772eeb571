package com.bochklaunchflow;

import android.os.Handler;
import android.os.Looper;

import com.bochklaunchflow.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the launch-flow SDK's HTTP helper (the SDK is not served): GET requests built with
 * url, params and headers, run by okhttp3 off the main thread. An answer that is not 2xx, or a
 * failure to parse it, goes to onError.
 */
public class OkHttpUtils {

    private static OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setTimeOut(long connectMs, long readMs, long writeMs) {
        client = client.newBuilder()
                .connectTimeout(connectMs, TimeUnit.MILLISECONDS)
                .readTimeout(readMs, TimeUnit.MILLISECONDS)
                .writeTimeout(writeMs, TimeUnit.MILLISECONDS)
                .build();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        private Map<String, String> params;
        private Map<String, String> headers;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public GetBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }
    }

    public static class RequestCall {
        private final GetBuilder builder;

        RequestCall(GetBuilder builder) {
            this.builder = builder;
        }

        public void execute(final Callback callback) {
            final Request request;
            try {
                request = buildRequest();
            } catch (RuntimeException e) {
                postError(callback, null, e);
                return;
            }
            callback.onBefore(request);
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(callback, request, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        response.close();
                        postError(callback, request, new IOException("HTTP " + response.code()));
                        return;
                    }
                    try {
                        final Object result = callback.parseNetworkResponse(response);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                            }
                        });
                    } catch (Exception e) {
                        postError(callback, request, e);
                    }
                }
            });
        }

        private Request buildRequest() {
            HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
            if (builder.params != null) {
                for (Map.Entry<String, String> param : builder.params.entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url.build());
            if (builder.headers != null) {
                for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            return request.build();
        }

        private static void postError(final Callback callback, final Request request, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(request, e);
                }
            });
        }
    }
}
