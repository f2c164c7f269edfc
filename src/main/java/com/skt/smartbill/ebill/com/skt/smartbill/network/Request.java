/*
 * Carries one outgoing request: an id, an HttpURLConnection, the listener to call back, an
 * optional URL, optional name and value lists, and a cancel flag. The constructor overloads differ
 * only in which of these they fill. Any field they leave unset stays null or 0, so code that reads
 * a Request must tolerate that.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.network;

import android.content.Context;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Request {
    /**
     * No constructor stores its context argument, so this stays null unless it is assigned
     * directly.
     */
    public Context m_context;

    public int m_nRequestId;
    /**
     * Names and values are kept as two separate raw lists and stored by reference, not copied.
     */
    public ArrayList m_arrname;
    public ArrayList m_arrvalue;
    public HttpURLConnection m_uriHttpRequest;
    public NetworkEventListener m_listener;
    public String m_strRequestUrl;

    /**
     * Only a flag, and it is never reset. cancel() does not touch the connection, so any stop
     * depends on code that reads isCanceled().
     */
    private boolean canceled  = false;

    public Request() {
    }

    public Request(Context context, int nRequestId, HttpURLConnection uriHttpRequest,
    		NetworkEventListener listener, ArrayList<?> arrname, ArrayList<?> arrvalue) {
        LOG.error(">> Request()");
        m_nRequestId = nRequestId;

        m_arrname = arrname;
        m_arrvalue = arrvalue;

        m_uriHttpRequest = uriHttpRequest;
        m_listener = listener;
    }

    public Request(Context context, int nRequestId, HttpURLConnection uriHttpRequest,
            NetworkEventListener listener, String strUrl) {
        LOG.error(">> Request()");
        m_nRequestId = nRequestId;

        m_uriHttpRequest = uriHttpRequest;
        m_listener = listener;
        m_strRequestUrl = strUrl;
    }

    public Request(Context context, int nRequestId, HttpURLConnection uriHttpRequest,
    		NetworkEventListener listener, ArrayList<?> arrname, ArrayList<?> arrvalue, String strUrl) {
        LOG.error(">> Request()");
        m_nRequestId = nRequestId;

        m_arrname = arrname;
        m_arrvalue = arrvalue;

        m_uriHttpRequest = uriHttpRequest;
        m_listener = listener;
        m_strRequestUrl = strUrl;
    }

    public Request(Context context, int nRequestId, HttpURLConnection uriHttpRequest,
            NetworkEventListener listener) {
        LOG.error(">> Request()");
        m_nRequestId = nRequestId;

        m_uriHttpRequest = uriHttpRequest;
        m_listener = listener;
    }

    public Request(Context context, String strUrl, NetworkEventListener listener) {
        LOG.error(">> Request()");
        m_strRequestUrl = strUrl;
        m_listener = listener;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
