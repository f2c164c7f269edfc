/*
 * Fetches a configuration document by HTTP POST in the background, converts its XML to JSON, and
 * sets the app-wide EbillApp.IS_Block flag and Block_Msg from its block section. A block_yn of Y
 * blocks unless block_except_android matches the installed version name, while any other value or
 * a missing block section unblocks. An empty or failed response blocks. Whenever the check ends
 * unblocked, an OK dialog is shown whose button opens the main page with the BUNDLE_KEY_EXIT_APP
 * extra set.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.page.SB_S0000_MainPage;

import org.json.JSONObject;

public class TBBlockCheckHandler {
    static int blockCheckCount;
    private static final String LOG_TAG = TBBlockCheckHandler.class.getSimpleName();

    /**
     * Used for string and version lookup and for the dialog and intent in showUnblockMsg, so it
     * must be an Activity that stays valid until the request returns.
     */
    private Context context;

    public TBBlockCheckHandler(Activity activity) {
        this.context = activity;
        EbillApp app = (EbillApp) activity.getApplication();
    }

    public void execute() {
        // Returns at once; the outcome appears only in EbillApp.IS_Block after onPostExecute runs
        // on the main thread, so code reading the flag right after this call sees its earlier
        // value.
        requestCheckBlock();
    }

    private void requestCheckBlock() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {


                String strCheck = null;
                try {
                    String httpUrl = TBUtil.makeHttpUrl("/cfg/version2019.xml");
                    // Exceptions are swallowed, leaving null, which onPostExecute treats as
                    // blocked.
                    strCheck = NetworkUtils.requestHttpPost(httpUrl, null);
                }catch(Exception e) {
                    e.printStackTrace();
                }
                return strCheck;
            }

            @Override
            protected void onPostExecute(String result) {
                TBLog.d(LOG_TAG, "requestCheckBlock.onPostExecute, result=" + result);

                if (!TextUtils.isEmpty(result)) {
                    try {

                        JSONObject jStore = TBUtil.xmlToJson(result);

                        if(!jStore.isNull("block")){

                            JSONObject jData = jStore.getJSONObject("block");

                            // getString throws if block_yn or block_msg is absent; the catch below
                            // then leaves IS_Block at its earlier value.
                            String isBlock = jData.getString("block_yn");

                            String block_msg = jData.getString("block_msg");

                            if("Y".equals(isBlock)){
                                EbillApp.IS_Block = true;
                                EbillApp.Block_Msg = block_msg;
                                if(jData.has("block_except_android")){
                                    String block_except = jData.getString("block_except_android").trim();
                                    // Exact match against the trimmed server value, so a server
                                    // value of " 5.0 " exempts an installed version name of 5.0.
                                    if(TBUtil.loadVersionName(context).equals(block_except)) {
                                        EbillApp.IS_Block = false;
                                    }
                                }
                            }else{
                                EbillApp.IS_Block = false;
                            }

                        }else{
                            EbillApp.IS_Block = false;
                        }

                        // Runs after every parse that leaves the flag false, including when no
                        // block section exists, so the dialog appears on each unblocked check.
                        if(!EbillApp.IS_Block){
                            showUnblockMsg();
                        }


                    }catch(Exception e) {
                        // A parse failure here also skips the unblock dialog, and the flag keeps
                        // whatever value it had when the exception was thrown.
                        e.printStackTrace();
                    }
                }else{
                    // An empty or missing response blocks rather than unblocks.
                    EbillApp.IS_Block = true;
                }
            }
        }.execute();

    }

    protected void showUnblockMsg() {
        new TBAlertPopupDialogDefault(context);
        TBAlertPopupDialogDefault.showOkDialog(context, context.getString(R.string.sb_popup_unblock_service), new TBAlertPopupDialogDefault.OnClickListener() {

            @Override
            public void onClick(int item) {
                Intent intent = new Intent(context, SB_S0000_MainPage.class);
                // CLEAR_TOP finishes any activities above an existing main page in the task before
                // it receives the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("BUNDLE_KEY_EXIT_APP", true);
                context.startActivity(intent);
            }
        });
    }
}
