/*
 * Pairs a Request with the data returned for it, so a NetworkEventListener can tell which request
 * answered. The services here cast the data to String and read the request id.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.network;

public class Response {
    private Request request;
    private Object responseData;

    public final static int SUCCESS = 0;
    public final static int FAIL = -1;

    public Response(Request request, Object responseData) {
        this.request = request;
        this.responseData = responseData;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }
}
