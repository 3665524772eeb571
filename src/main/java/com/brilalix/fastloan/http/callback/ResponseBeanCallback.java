/*
 * Parses a JSON response with fastjson into a ResponseBean whose payload type is String, then
 * routes it to the abstract typed onResponse that subclasses must implement.
 */
package com.brilalix.fastloan.http.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brilalix.fastloan.http.bean.ResponseBean;
import com.brilalix.fastloan.util.Logger;
import com.bochklaunchflow.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ResponseBeanCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parseResponseBean(response);
    }

    public ResponseBean<String> parseResponseBean(Response response) throws IOException {
        String responseString = response.body().string();
        Logger.debug("bocfastloan.getHyperLink.response:" + responseString);

        // The anonymous TypeReference subclass keeps the generic argument at runtime, so fastjson
        // builds a ResponseBean<String> and not a raw ResponseBean.
        return JSON.parseObject(responseString, new TypeReference<ResponseBean<String>>() {
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response) {
        // The cast gives the argument the static type ResponseBean<String>, so this call resolves
        // to the abstract overload and does not recurse into this method.
        onResponse((ResponseBean<String>) response);
    }

    public abstract void onResponse(ResponseBean<String> response);
}
