/*
 * An activity for joining that shows HTML-rendered guide text, an agreement checkbox and a
 * scroll-to-top button. Pressing the join request button checks blocking, then the DataManager
 * notice settings, and finally opens TBJoinList with the checkbox state as "Y" or "N".
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;

public class TBJoin extends TBBaseActivity implements View.OnClickListener {

    private ScrollView mSvContents;
    private CheckBox mCbSKBAgreee;

    /**
     * A blocked user sees only the block message. Otherwise a notice action of "0" shows the
     * notice content, and the flow continues only if the notice doing value is "0". Any other
     * action opens the list at once.
     */
    private void checkNoticeAndGoJoin() {
        if (isBlock()) {
            showBlockMsg();
        } else {
            final DataManager noticeManager = DataManager.getInstance();
            if ("0".equals(noticeManager.getNoticeAction())) {
                TBAlertPopupDialog.showOkDialog(mContext, noticeManager.getNoticeContent(),
                        new TBAlertPopupDialog.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                if ("0".equals(noticeManager.getNoticeDoing())) {
                                    goJoinList();
                                }
                            }
                        });
            } else {
                goJoinList();
            }
        }
    }

    private void goJoinList() {
        Intent intent = new Intent(mContext, TBJoinList.class);
        // The checkbox is read when goJoinList runs, so after a notice dialog it reflects the
        // state at the moment the dialog is dismissed.
        intent.putExtra("extra_is_skb_agree_yn",
                mCbSKBAgreee.isChecked()? "Y" : "N");
        startTBActivity(intent);
    }

    /**
     * Must run after setContentView, because the views it looks up come from activity_tb_join;
     * onCreate keeps that order.
     */
    private void initLayout() {
        mSvContents = (ScrollView) findViewById(R.id.sv_contents);
        mCbSKBAgreee = (CheckBox) findViewById(R.id.cb_skb_agree);
        ((TextView) findViewById(R.id.tv_guide)).setText(Html.fromHtml(getString(R.string.tb_join_guide)));

        findViewById(R.id.btn_join_request).setOnClickListener(this);
        findViewById(R.id.ib_top).setOnClickListener(this);
    }

    private void scrollToTop() {
        // Animates the scroll back to the top-left origin rather than jumping there.
        mSvContents.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_join_request:
                checkNoticeAndGoJoin();
                break;

            case R.id.ib_top:
                scrollToTop();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tb_join);
        initLayout();
    }
}
