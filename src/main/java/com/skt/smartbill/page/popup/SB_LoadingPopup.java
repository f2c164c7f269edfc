/*
 * Shows a non-cancelable loading dialog whose frame animation, the AnimationDrawable background of
 * iv_loading, starts when the dialog is shown and stops when it is dismissed. The constructor
 * inflates the layout before initialize, because initialize needs iv_loading to exist. The
 * isLoading flag keeps onShow from restarting a running animation, and setText optionally adds a
 * line of text.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ProgressBar;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;

public class SB_LoadingPopup extends BasePopupLayout implements DialogInterface.OnShowListener {

    ProgressBar progressBar = null;

    private AnimationDrawable loadingAnimation;
    boolean isLoading = false;

    public SB_LoadingPopup(Context context, OnPopupListener onPopupListener, int tag) {

        super(context, onPopupListener, tag);

        CLOG.debug(">> SB_Loading_Popup()");

        this.setContentView(R.layout.popup_sb_loading);
        this.setCancelable(false);

        // Setup failures, such as an iv_loading background that is not an AnimationDrawable, are
        // logged rather than thrown.
        try {
            this.initialize();
            this.installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }


    @Override
    public void initialize() {

        CLOG.debug(">> initialize()");
        ImageView imageView = (ImageView) findViewById(R.id.iv_loading);
        loadingAnimation = (AnimationDrawable) imageView.getBackground();
        this.setOnShowListener(this);
    }

    /** Progress text under the animation ("n / m" while backing up or restoring); hidden when empty. */
    public void setText(String text) {
        TextView tv = (TextView) findViewById(R.id.tv_loading_text);
        tv.setText(text);
        // A null text hides the view just as an empty one does.
        tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void installEvent() {

        CLOG.debug(">> installEvent()");

    }

    /**
     * Stops the animation before the window goes away and resets isLoading, so the next show
     * starts the animation again.
     */
    @Override
    public void dismiss() {

        stopLoading();
        super.dismiss();
    }

    private void startLoading() {

        CLOG.debug(">> startLoading()");

        isLoading = true;
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    private void stopLoading() {

        CLOG.debug(">> stopLoading()");

        isLoading = false;
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }


    /**
     * The animation starts here, once the dialog is showing, rather than in the constructor, so it
     * runs on a view that is on screen.
     */
    @Override
    public void onShow(DialogInterface dialog) {

        if(!isLoading){
            startLoading();
        }
    }
}
