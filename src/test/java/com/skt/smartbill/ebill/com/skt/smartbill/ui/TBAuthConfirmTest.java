package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.network.session.seed.SeedCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** A stored bill opens in the viewer after the right birthday and not after a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class TBAuthConfirmTest {

    private static final String BILL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bill><ver>2.0</ver>"
            + "<mn><pb><v>청구금액</v><x>45,200원</x></pb></mn></bill>";

    private Intent open(Application app) throws Exception {
        String fileName = "7700001_202611.dat";
        // A bill file as the server sends it: Base64 of the bill under the birthday key.
        String file = new SeedCipher().encrypt(BILL, EbillStandIn.BIRTHDAY + "XXXXXXXXXX");
        Files.write(new File(app.getFilesDir(), fileName).toPath(), file.getBytes());

        EbillListData bill = new EbillListData();
        bill.setDblskey("1");
        bill.setDbfilename(fileName);
        bill.setDbrgstdiv("I");
        bill.setDblsencry("Y");
        bill.setDbMdn("01055500002");
        bill.setDbInvdt("202611");
        bill.setDbGbCd("1");
        bill.setDblssvctype("M");
        bill.setDblscocl("T");
        return new Intent(app, TBAuthConfirm.class).putExtra("extra_bill_meta_data", bill)
                .putExtra("extra_url", "file:///template/html/wireless_bill.html");
    }

    /** Types the six digits and confirms; returns the activity the screen started, if any. */
    private Intent unlock(Application app, String birthday) throws Exception {
        EbillStandIn.dismissDialog();
        TBAuthConfirm screen = Robolectric.buildActivity(TBAuthConfirm.class, open(app)).setup().get();
        EditText input = screen.findViewById(R.id.et_onedigit);
        for (char c : birthday.toCharArray()) input.setText(String.valueOf(c));
        screen.findViewById(R.id.btn_confirm).performClick();
        EbillStandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() instanceof TBAlertPopupDialogDefault && ShadowDialog.getLatestDialog().isShowing()), 20_000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void rightBirthdayOpensTheBillAndWrongOneDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().setPayBillData(null);

        assertNull(unlock(app, "850316"));
        String shown = EbillStandIn.dialogText();
        assertTrue(shown, shown.contains(app.getString(R.string.tb_auth_confirm_alert_input_error_xml))
                || shown.contains(app.getString(R.string.tb_auth_confirm_alert_input_error_crypt)));

        Intent viewer = unlock(app, EbillStandIn.BIRTHDAY);
        assertEquals(TBWebTemplate.class.getName(), viewer.getComponent().getClassName());
        assertEquals(BILL, DataManager.getInstance().getPayBillData());
    }
}
