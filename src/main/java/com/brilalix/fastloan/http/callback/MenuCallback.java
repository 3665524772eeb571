/*
 * Parses the other-app menu response into an FLMenu with Gson and passes it to onMenuLoaded. Like
 * onError, onMenuLoaded does nothing unless a subclass overrides it.
 */
package com.brilalix.fastloan.http.callback;

import com.brilalix.fastloan.http.bean.menu.FLMenu;
import com.brilalix.fastloan.util.Logger;
import com.bochklaunchflow.okhttp.callback.Callback;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class MenuCallback extends Callback {
    @Override
    public void onResponse(Object o) {
        onMenuLoaded((FLMenu) o);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parseMenu(response);
    }

    public FLMenu parseMenu(Response response) throws IOException {
        // The response body can be read only once, so the string is kept for both the log line and
        // the parsing.
        String responseString = response.body().string();
        Logger.debug("bocfastloan.loadOtherAppMenu.response:" + responseString);

        Gson gson = new Gson();
        // Gson returns null for an empty body, which then reaches onMenuLoaded as null.
        return gson.fromJson(responseString, FLMenu.class);
    }

    @Override
    public void onError(Request request, Exception e) {

    }

    public void onMenuLoaded(FLMenu menu) {

    }
}
