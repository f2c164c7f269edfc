/*
 * Gates a unit of work, supplied through TBDoingInterface, behind the app-wide block flag and a
 * server notice. When blocked, the stored block message is shown and the work is skipped;
 * otherwise a notice action of "0" shows the notice text first and runs the work on OK only if the
 * notice doing value is also "0", and any other action runs the work at once.
 * checkNetworkNBlocking puts a connectivity test in front that shows the common network error
 * instead. setTBDoingInterface must be called before either check, since the work is invoked
 * without a null test.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.app.Activity;

import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.TBDoingInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

public class TBDoingWithCheckBlock {
    Activity activity;
    TBDoingInterface doingInterface;


    public TBDoingWithCheckBlock(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so the work can be set in a chained call after construction.
     */
    public TBDoingWithCheckBlock setTBDoingInterface(TBDoingInterface iface) {
        doingInterface = iface;

        return this;
    }

    public void checkNetworkNBlocking() {
        if (!NetworkUtils.isNetworkEnabled(activity)) {
            NetworkUtils.TBshowCommonNetworkError(activity);
        } else {
            // Reads the flag as TBBlockCheckHandler last set it; that handler updates it
            // asynchronously.
            if (EbillApp.IS_Block) {
                showBlockMsg();
            } else {
                final DataManager dataManager = DataManager.getInstance();

                if ("0".equals(dataManager.getNoticeAction())) {
                    new TBAlertPopupDialogDefault(activity);
                    TBAlertPopupDialogDefault.showOkDialog(activity, dataManager.getNoticeContent(), new TBAlertPopupDialogDefault.OnClickListener() {

                        @Override
                        public void onClick(int item) {
                            // The doing value is read when the button is pressed, not when the
                            // dialog opened.
                            if ("0".equals(dataManager.getNoticeDoing())) {
                                doingInterface.doingwork();
                            }
                        }
                    });
                } else {
                    doingInterface.doingwork();
                }
            }
        }
    }

    /**
     * Same gating as checkNetworkNBlocking without the connectivity test.
     */
    public void checkBlocking() {
        if (EbillApp.IS_Block) {
            showBlockMsg();
        } else {
            final DataManager dataManager = DataManager.getInstance();

            if ("0".equals(dataManager.getNoticeAction())) {
                new TBAlertPopupDialogDefault(activity);
                TBAlertPopupDialogDefault.showOkDialog(activity, dataManager.getNoticeContent(), new TBAlertPopupDialogDefault.OnClickListener() {

                    @Override
                    public void onClick(int item) {
                        if ("0".equals(dataManager.getNoticeDoing())) {
                            doingInterface.doingwork();
                        }
                    }
                });
            } else {
                doingInterface.doingwork();
            }
        }
    }

    protected void showBlockMsg() {
        new TBAlertPopupDialogDefault(activity);
        // The button does nothing, so a blocked check never runs the work.
        TBAlertPopupDialogDefault.showOkDialog(activity, EbillApp.Block_Msg, new TBAlertPopupDialogDefault.OnClickListener() {

            @Override
            public void onClick(int item) {

            }
        });


        // Each time the block message is shown, the TB_KEY_OF_PUSH_CALL preference is also reset
        // to an empty string.
        SB_SharedPrefManager.getInstance(activity).setSharedValueByString("TB_KEY_OF_PUSH_CALL", "");
    }
}
