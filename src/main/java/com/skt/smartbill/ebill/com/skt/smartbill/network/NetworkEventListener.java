/*
 * Single callback that receives a Response; both services here implement it.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.network;

public interface NetworkEventListener {
    public void onResponseReceived(Response response);
}
