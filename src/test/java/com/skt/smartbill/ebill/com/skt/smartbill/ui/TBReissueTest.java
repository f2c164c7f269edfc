package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.page.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A reissue request for every past month offered, all picked at once, is accepted by the e-bill server. */
@RunWith(RobolectricTestRunner.class)
public class TBReissueTest {

    private static Dialog waitForDialog(Class<? extends Dialog> type) throws InterruptedException {
        EbillStandIn.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 20_000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void reissueRequestSucceeds() throws Exception {
        EbillStandIn.certify(RuntimeEnvironment.getApplication(), "01055500004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBReissue.class).putExtra("ORG", "T");
        TBReissue screen = Robolectric.buildActivity(TBReissue.class, intent).setup().get();

        // 1020: the one account of the customer is chosen by itself.
        TextView number = screen.findViewById(R.id.reissue_phonenumber_value);
        EbillStandIn.waitFor(() -> number.getText().length() > 0, 20_000);

        // 1004: the months that may be reissued; all are picked.
        Phone.tap(screen.getWindow().getDecorView(), screen.getString(R.string.tb_reissue_year_month_select_title));
        Dialog months = waitForDialog(TBSpinnerDialog2.class);
        int offered = ((ListView) months.findViewById(R.id.lv_spinner2)).getAdapter().getCount();
        Phone.tap(months.getWindow().getDecorView(), screen.getString(R.string.tb_bill_list_select_all));
        Phone.tap(months.getWindow().getDecorView(), screen.getString(R.string.sb_common_choice));

        // 1005: the request, confirmed in the question popup.
        Phone.tap(screen.getWindow().getDecorView(), "재발행 신청");
        waitForDialog(TBAlertPopupDialogListview.class).findViewById(R.id.btn_positive).performClick();

        String allDone = screen.getString(R.string.tb_reissue_alert_format_result1);
        EbillStandIn.waitFor(() -> EbillStandIn.dialogText().contains(allDone), 20_000);
        String result = screen.getString(R.string.tb_reissue_alert_format_request_result, String.valueOf(offered));
        assertTrue(EbillStandIn.dialogText(), offered > 1 && EbillStandIn.dialogText().contains(result));
    }
}
