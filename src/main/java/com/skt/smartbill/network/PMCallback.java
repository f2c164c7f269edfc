/*
 * Adapts Retrofit's String callback: onResponse logs the status and forwards the raw body to a
 * three-argument hook, while each subclass implements onFailure.
 */
package com.skt.smartbill.network;

import com.skt.smartbill.trace.CLOG;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PMCallback implements Callback<String>
{
    @Override
    public void onResponse(Call<String> call, Response<String> response)
    {
        CLOG.debug("onResponse, isSuccessful:" + response.isSuccessful() + ", code:" + response.code());
        // body() is null for a non-2xx response, so resultString can be null and
        // response.isSuccessful() tells the cases apart.
        onResponse(call, response, response.body());
    }

    public abstract void onResponse(Call<String> call, Response<String> response, String resultString);
}
