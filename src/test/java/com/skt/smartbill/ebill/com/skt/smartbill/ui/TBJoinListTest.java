package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.os.background.Ebill_JoinCheck;
import com.skt.smartbill.ebill.com.skt.smartbill.os.background.ReceiveJoin_Service;
import com.skt.smartbill.page.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The join guide's request button lists the line's account that may take the e-bill, with the consent ticked there, and joins it;
 * the join check service records the answer of a join request.
 */
@RunWith(RobolectricTestRunner.class)
public class TBJoinListTest {

    /** The join list the guide's request button opens, the broadband consent ticked, once its accounts show. */
    private static ListView openList(String mdn) throws Exception {
        EbillStandIn.certify(RuntimeEnvironment.getApplication(), mdn);
        TBJoin guide = Robolectric.buildActivity(TBJoin.class).setup().get();
        Phone.tap(guide.getWindow().getDecorView(), guide.getString(R.string.tb_join_skb_agree));
        Phone.tap(guide.getWindow().getDecorView(), guide.getString(R.string.sb_s0026_local_regist));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TBJoinList.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", next.getStringExtra(TBJoinList.EXTRA_SKB_AGREE_YN));
        TBJoinList list = Robolectric.buildActivity(TBJoinList.class, next).setup().get();

        ListView accounts = list.findViewById(R.id.lv_join_list);
        EbillStandIn.waitFor(() -> accounts.getAdapter() != null || !EbillStandIn.dialogText().isEmpty(), 20_000);
        assertEquals(EbillStandIn.dialogText(), 1, accounts.getAdapter().getCount());
        return accounts;
    }

    @Test
    public void joinListShowsTheLinesAccount() throws Exception {
        ListView accounts = openList("01055500021");
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertTrue(((TextView) row.findViewById(R.id.tv_account_number)).getText().toString().matches("5[0-9]+"));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_service_count)).getText().toString());
        assertEquals("이동전화", ((TextView) row.findViewById(R.id.tv_svc_name)).getText().toString());
        assertEquals("010-****-0021", ((TextView) row.findViewById(R.id.tv_svc_desc)).getText().toString());
        // the stand-in's customers receive the e-bill already: the account shows as requested
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_request_complete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_join_request).getVisibility());
    }

    /** A line the customer centre put on paper bills: its account may join, and the join request joins it. */
    @Test
    public void joinListJoinsTheLinesAccount() throws Exception {
        String mdn = "01055500022";
        EbillStandIn.call("https://billing.example/cfg/admin/ebill?mdn=" + mdn + "&ebill_yn=N", null, null);
        ListView accounts = openList(mdn);
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_join_request).getVisibility());

        row.findViewById(R.id.ll_join_request).performClick();
        String ask = RuntimeEnvironment.getApplication().getString(R.string.tb_join_list_alert_join_request_question);
        EbillStandIn.waitFor(() -> EbillStandIn.dialogText().contains(ask), 5_000);
        confirm();
        String done = RuntimeEnvironment.getApplication().getString(R.string.tb_join_list_alert_join_request_completed);
        EbillStandIn.waitFor(() -> EbillStandIn.dialogText().contains(done), 20_000);
        confirm();
        // the list is asked for again: the account now shows as requested
        EbillStandIn.waitFor(() -> accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.ll_request_complete)
                .getVisibility() == View.VISIBLE, 20_000);
    }

    /** The join check service takes the answer of the line's join request: the join is recorded. */
    @Test
    public void joinCheckRecordsTheJoin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EbillStandIn.certify(app, "01055500023");
        Ebill_JoinCheck check = Robolectric.buildService(Ebill_JoinCheck.class).create().get();
        NetworkManager.getInstance(app).requestServerData(MakeHttpRequest.requestJoinSmartBill(app, check));
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        EbillStandIn.waitFor(() -> "Y".equals(prefs.getSharedValueByString("jn_lock", "N")), 20_000); // its own mark of a checked join
        assertEquals("Y", prefs.getSharedValueByString("jn_join", "N"));
    }

    /** Either join service stores the line's service number that the join answer carries. */
    @Test
    public void joinCheckStoresTheServiceNumber() throws Exception {
        assertTrue(joinedServiceNumber("01055500024", Ebill_JoinCheck.class).matches("[0-9]+"));
    }

    @Test
    public void receiveJoinStoresTheServiceNumber() throws Exception {
        assertTrue(joinedServiceNumber("01055500025", ReceiveJoin_Service.class).matches("[0-9]+"));
    }

    /** Sends the line's join request to the service given; the service number stored once it has joined. */
    private static String joinedServiceNumber(String mdn, Class<? extends Service> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EbillStandIn.certify(app, mdn);
        NetworkEventListener listener = (NetworkEventListener) Robolectric.buildService(service).create().get();
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.setSharedValueByString("jn_join", "N");
        NetworkManager.getInstance(app).requestServerData(MakeHttpRequest.requestJoinSmartBill(app, listener));
        EbillStandIn.waitFor(() -> "Y".equals(prefs.getSharedValueByString("jn_join", "N")), 20_000);
        return prefs.getSharedValueByString("req_svc_num", "none");
    }

    /** Presses the confirm button of the dialog shown last. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
    }
}
