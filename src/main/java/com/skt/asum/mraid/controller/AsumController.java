/*
 * Exposes two page-callable methods to the ad WebView's JavaScript and forwards each URL to
 * MraidView.
 */
package com.skt.asum.mraid.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.skt.asum.mraid.view.MraidView;

public class AsumController {
    protected final MraidView mraidView;
    protected final Context context;

    public AsumController(MraidView mraidView, Context context) {
        this.mraidView = mraidView;
        this.context = context;
    }



    /**
     * The annotation is what makes the method callable from JavaScript on API 17 and later; a null
     * view makes the call a no-op.
     */
    @JavascriptInterface
    public void openOptoutUrl(final String url) {
        if(mraidView != null) {
            mraidView.openOptoutUrl(url);
        }
    }

    @JavascriptInterface
    public void sendEventUrl(final String url) {
        if(mraidView != null) {
            mraidView.sendEventUrl(url);
        }
    }
}
