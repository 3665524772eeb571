package com.bochklaunchflow.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the launch-flow SDK's request callback (the SDK is not served). onBefore runs on the
 * calling thread, parseNetworkResponse on OkHttp's worker thread, onResponse and onError on the
 * main thread.
 */
public abstract class Callback {

    public void onBefore(Request request) {
    }

    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(Object response);
}
