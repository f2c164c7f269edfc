/*
 * Loads an animation resource and applies it either to each child of a ViewGroup as a layout
 * animation or to a single View. Every helper makes its target visible first, except the close
 * helper, which hides it. When the caller gives no listener, one with empty callbacks is attached.
 * Any exception, such as a missing resource or a null view, is caught and logged through CLOG, so
 * callers never see a failure.
 */
package com.skt.smartbill.utillity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.skt.smartbill.trace.CLOG;

/**
 * Animation <br>
 * 관련 동작 수행 유틸리티 <br>
 */
public class SB_AnimationUtil {

    /* ===========================================================================
     [public method define]
    =========================================================================== */
    /**
     * ViewGroup 의 자식들에 대해서 지정된 애니메이션을 일괄적으로 적용한다. <br>
     *
     * @param onContext
     *            - 현재 Context 객체
     * @param onVG
     *            - 애니메이션을 적용할 Layout 객체
     * @param onResId
     *            - 애니메이션 리소스
     */
    public static void setViewAnimation(Context onContext, ViewGroup onVG,
                                        int onResId) {
        try {
            Animation l_AniImg = AnimationUtils.loadAnimation(onContext, onResId);
            onVG.setVisibility(View.VISIBLE);
            // The 0.5 delay is a fraction of the animation's duration: with a 400 ms animation,
            // each child starts 200 ms after the one before it.
            LayoutAnimationController l_AniCtrol = new LayoutAnimationController(l_AniImg, 0.5f);
            onVG.setLayoutAnimation(l_AniCtrol);

            // Replaces any layout listener set earlier on this group.
            Animation.AnimationListener listener = new NoOpAnimationListener();
            onVG.setLayoutAnimationListener(listener);
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    public static void setViewAnimation(Context onContext, ViewGroup onVG,
                                        int onResId, Animation.AnimationListener animationListener) {
        try {
            Animation l_AniImg = AnimationUtils.loadAnimation(onContext, onResId);
            onVG.setVisibility(View.VISIBLE);
            LayoutAnimationController l_AniCtrol = new LayoutAnimationController(l_AniImg, 0.5f);
            onVG.setLayoutAnimation(l_AniCtrol);
            onVG.setLayoutAnimationListener(animationListener);
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * View 에 지정된 애니메이션을 기동한다. <br>
     *
     * @param onContext
     *            - 현재 Context 객체
     * @param onV
     *            - 애니메이션을 기동할 View 객체
     * @param onResId
     *            - 애니메이션 리소스
     */
    public static void startViewAnimation(Context onContext, View onV,
                                          int onResId) {
        try {
            Animation l_AniImg = AnimationUtils.loadAnimation(onContext, onResId);
            Animation.AnimationListener listener = new NoOpAnimationListener();
            l_AniImg.setAnimationListener(listener);
            // Made visible before starting, since an invisible view would play the animation
            // unseen.
            onV.setVisibility(View.VISIBLE);
            onV.startAnimation(l_AniImg);
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    public static void startViewCloseAnimation(Context onContext, View onV,
                                               int onResId) {
        CLOG.debug(">> startViewCloseAnimation()");
        try {
            Animation l_AniImg = AnimationUtils.loadAnimation(onContext, onResId);
            Animation.AnimationListener listener = new NoOpAnimationListener();
            l_AniImg.setAnimationListener(listener);
            // Hidden before the animation starts, so the view stays gone when it ends without a
            // listener having to hide it.
            onV.setVisibility(View.GONE);
            onV.startAnimation(l_AniImg);
        } catch (Exception e) {
            CLOG.error(e);
        }
    }


    public static void startViewAnimation(Context onContext, View onV, int onResId,
                                          Animation.AnimationListener listener) {
        try {
            Animation l_AniImg = AnimationUtils.loadAnimation(onContext, onResId);
            // The caller's listener gets start, repeat and end callbacks; it is set before
            // starting so the start callback is not missed.
            l_AniImg.setAnimationListener(listener);
            onV.setVisibility(View.VISIBLE);
            onV.startAnimation(l_AniImg);
        } catch (Exception e) {
            CLOG.error(e);
        }
    }


    /**
     * Fills the listener slot for overloads whose caller passes none; all three callbacks are
     * empty.
     */
    private static class NoOpAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
