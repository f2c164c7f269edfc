package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The join guide's request button lists the line's account that may take the e-bill, already requested. */
@RunWith(RobolectricTestRunner.class)
public class TBJoinListTest {

    @Test
    public void joinListShowsTheLinesAccount() throws Exception {
        String mdn = "01055500021";
        EbillStandIn.certify(RuntimeEnvironment.getApplication(), mdn);
        TBJoin guide = Robolectric.buildActivity(TBJoin.class).setup().get();
        guide.findViewById(R.id.btn_join_request).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TBJoinList.class.getName(), next.getComponent().getClassName());
        TBJoinList list = Robolectric.buildActivity(TBJoinList.class, next).setup().get();

        ListView accounts = list.findViewById(R.id.lv_join_list);
        EbillStandIn.waitFor(() -> accounts.getAdapter() != null || !EbillStandIn.dialogText().isEmpty(), 20_000);
        assertEquals(EbillStandIn.dialogText(), 1, accounts.getAdapter().getCount());
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertTrue(((TextView) row.findViewById(R.id.tv_account_number)).getText().toString().matches("5[0-9]+"));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_service_count)).getText().toString());
        assertEquals("이동전화", ((TextView) row.findViewById(R.id.tv_svc_name)).getText().toString());
        assertEquals("010-****-0021", ((TextView) row.findViewById(R.id.tv_svc_desc)).getText().toString());
        // the stand-in's customers receive the e-bill already: the account shows as requested
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_request_complete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_join_request).getVisibility());
    }
}
