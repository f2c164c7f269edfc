/*
 * Static helpers: turning WebView content debugging on or off, opening action URLs with an intent,
 * reporting a fixed SDK version string, and keeping one random UID per app install in default
 * shared preferences.
 */
package com.skt.asum.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.util.UUID;

/**
 * Sdk Util
 */
public class SdkUtils {

    /**
     * 개발자 디버깅 활성화
     * @param enabled 활성화
     */
    protected static void setDebuggingEnabled(boolean enabled) {
        // WebView.setWebContentsDebuggingEnabled exists only from API 19, so on older devices the
        // call is skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * Action 실행
     * @param actionUrl Action Url
     * @param ctx Context
     */
    public static void actionClick(String actionUrl, Context ctx) {
        AdLogger.log("actionClick : " + actionUrl);
        try {
            Intent intent;
            if (actionUrl.startsWith("tel://"))
            {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(actionUrl));
            }
            else
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            }
            // A null actionUrl, or a URI that no app can handle, throws here and is only logged.
            ctx.startActivity(intent);
        } catch(Exception e) {
            AdLogger.log("openUri()", e);
        }
    }

    /**
     * 사숨 Sdk 버전
     * @return 사숨 Sdk 버전
     */
    public static String getSdkVersion() {
        return "1.1.0";
    }


    /**
     * UUID Preference에서 가져오기
     * @param ctx Context
     * @return UUID as String
     */
    public static String getUidFromPreference(Context ctx) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String uuid = pref.getString("com.skt.asum.uid", "");
        AdLogger.log("Read UID local : " + uuid);

        // An empty string means no UID has been stored yet. A random UUID is then created and
        // saved, and later calls read it back.
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("com.skt.asum.uid", uuid);
            // apply writes asynchronously, but the in-memory preferences update at once, so a read
            // right after this returns the new UID.
            edit.apply();
            AdLogger.log("Saved UID local : " + uuid);
        }
        return uuid;
    }
}
