/*
 * Decides whether a screen reader looks active and caches the answer in the shared static flag
 * isTalkBackRunning, which all three methods overwrite. The first two require both accessibility
 * and touch exploration to be enabled, and the second also registers a state-change listener. The
 * third looks only at whether accessibility is enabled.
 */
package com.skt.smartbill.utillity;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

/**
 * Accessibility 관련 클래스
 */
public class AccessibilityUtil {
    /**
     * Holds the result of whichever check ran last, and is false until one of them runs.
     */
    public static boolean isTalkBackRunning;

    /**
     * 접근성 관련 Talkback 여부 확인
     * true : talkback ON
     * false : talkback OFF
     */
    public static boolean isTalkbackRunning(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isAccessibilityManagerEnabled = am.isEnabled();
        // Defaults to true, so below API 14 only isEnabled() decides the result.
        boolean isExploreByTouchEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isExploreByTouchEnabled = am.isTouchExplorationEnabled();
        }

        if (isAccessibilityManagerEnabled && isExploreByTouchEnabled) {
            isTalkBackRunning = true;
        } else {
            isTalkBackRunning = false;
        }

        return isTalkBackRunning;
    }

    /**
     * 접근성 관련 Talkback 여부 확인
     * true : talkback ON
     * false : talkback OFF
     */
    public static void checkTalkbackRunning(Context context, AccessibilityManager.AccessibilityStateChangeListener listener) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isAccessibilityManagerEnabled = am.isEnabled();
        boolean isExploreByTouchEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isExploreByTouchEnabled = am.isTouchExplorationEnabled();
            // The listener is registered only on API 14 and up, and each call passes it to
            // addAccessibilityStateChangeListener again.
            am.addAccessibilityStateChangeListener(listener);
        }

        if (isAccessibilityManagerEnabled && isExploreByTouchEnabled) {
            isTalkBackRunning = true;
        } else {
            isTalkBackRunning = false;
        }
    }

    /**
     * 접근성 관련 Talkback 여부 확인
     * true : talkback ON
     * false : talkback OFF
     */
    public static void checkTalkbackRunning(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isAccessibilityManagerEnabled = am.isEnabled();

        // Touch exploration is not checked here, so the flag is true whenever accessibility is
        // enabled.
        if (isAccessibilityManagerEnabled) {
            isTalkBackRunning = true;
        } else {
            isTalkBackRunning = false;
        }
    }
}
