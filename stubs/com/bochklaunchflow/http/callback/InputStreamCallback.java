package com.bochklaunchflow.http.callback;

import com.bochklaunchflow.okhttp.callback.Callback;

import java.io.InputStream;

import okhttp3.Response;

/**
 * Stand-in for the launch-flow SDK's callback that hands on the body as a stream.
 */
public abstract class InputStreamCallback extends Callback {

    @Override
    public InputStream parseNetworkResponse(Response response) throws Exception {
        return response.body().byteStream();
    }

    @Override
    public void onResponse(Object response) {
        onResponse((InputStream) response);
    }

    public abstract void onResponse(InputStream inputStream);
}
