package com.bochklaunchflow.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for the launch-flow SDK's callback that reads the body as text.
 */
public abstract class StringCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response) {
        onResponse((String) response);
    }

    public void onResponse(String response) {
    }
}
