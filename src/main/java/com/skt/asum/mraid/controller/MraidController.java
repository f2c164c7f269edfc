/*
 * JavaScript bridge for MRAID calls from the ad page. init pushes the initial state into the page.
 * isViewable returns true, the position and size getters return empty strings, open forwards to
 * MraidView, and the remaining methods only log or do nothing.
 */
package com.skt.asum.mraid.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.skt.asum.common.AdLogger;
import com.skt.asum.mraid.view.MraidView;

// WebView에 넣어주고, 웹 함수 실행

public class MraidController {

    protected final MraidView mraidView;
    protected final Context context;

    public MraidController(MraidView mraidView, Context context) {
        this.mraidView = mraidView;
        this.context = context;
    }

    public void init() {
        // This needs window.mraidview to be defined in the loaded page; it fires a change event
        // with initial state "default" and a ready signal.
        mraidView.injectJavascript("window.mraidview.fireChangeEvent({'onInitialState' : 'default', 'onReady' : null})");
    }

    /* MRAID method */


    @JavascriptInterface
    public void close() {
        AdLogger.log("close", "");
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return "";
    }

    @JavascriptInterface
    public String getCurrentPosition() {
        return "";
    }

    @JavascriptInterface
    public String getMaxSize() {
        return "";
    }

    @JavascriptInterface
    public String getPlacementType() {
        return "";
    }

    @JavascriptInterface
    public String getScreenSize() {
        return "";
    }

    @JavascriptInterface
    public boolean isViewable() {
        // Reports true without checking whether the view is actually on screen.
        AdLogger.log("isViewable", "ret : true");
        return true;
    }

    @JavascriptInterface
    public void open(String url) {
        AdLogger.log("open","url : " + url);
        if(mraidView != null) {
            mraidView.openUrl(url);
        }
    }

    @JavascriptInterface
    public void resize(String width) {
        AdLogger.log("resize", "properties : " + width);
    }

    @JavascriptInterface
    public void useCustomClose(boolean enabled) {
        // nothing
    }

    @JavascriptInterface
    public void playVideo(String url) {
        AdLogger.log("playVideo","url : " + url);

    }

    @JavascriptInterface
    public void setOrientationProperties(String properties) {
        // nothing
    }

    @JavascriptInterface
    public void showAlert(String message) {
        AdLogger.log("showAlert", message);
    }

    @JavascriptInterface
    public void storePicture(String url) {
        AdLogger.log("storePicture()", "url : " + url);
    }

    /**
     * Logs all five values on one line; no calendar entry is created.
     */
    @JavascriptInterface
    public void createCalendarEvent(
            String description,
            String location,
            String summary,
            String start,
            String end
    ) {
        AdLogger.log("createCalendarEvent","description : " + description + ", " +
                        "location : " + location + ", " +
                        "summary : " + summary + ", " +
                        "start : " + start + ", " +
                        "end : " + end
        );
    }
    @JavascriptInterface
    public void expand(String url, String expandProperties, String orientationProperties) {
        AdLogger.log("expand","url : " + url + ", " +
                        "expandProperties : " + expandProperties + ", " +
                        "orientationProperties : " + orientationProperties
        );
    }
}
