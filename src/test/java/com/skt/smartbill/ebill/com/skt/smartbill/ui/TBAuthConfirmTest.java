package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import java.time.Duration;

/** A stored bill opens in the viewer after the right birthday and not after a wrong one; the viewer's bill menu leads on. */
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
        // as the telecom bill's viewer starts it (startTBActivity hands on its company letter)
        return new Intent(app, TBAuthConfirm.class).putExtra("extra_bill_meta_data", bill)
                .putExtra("extra_url", "file:///template/html/wireless_bill.html").putExtra("extra_company_class_letter", "T");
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

        // the viewer's bill menu (no screen opens it in this version; the viewer is its caller): it opens
        // with its tabs, a row of the bill shows that page of the bill, and a row of a list opens the list
        TBWebTemplate page = Robolectric.buildActivity(TBWebTemplate.class, viewer).setup().get();
        EbillListData bill = (EbillListData) viewer.getSerializableExtra("extra_bill_meta_data");
        View summary = menuRow(page, bill, app.getString(R.string.tb_menu_recent_bill_sub_bill_summary));
        assertTrue(EbillStandIn.dialogText(), EbillStandIn.dialogText().contains(app.getString(R.string.tb_menu_recent_bill)));
        touch(summary);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/template/html/wireless_bill.html?menuid=") && loaded.contains("from=submain"));

        touch(menuRow(page, bill, app.getString(R.string.tb_menu_bill_list)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(TBBillList.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a broadband bill's viewer shows the broadband menu: its letter row opens the letters page
        bill.setDblscocl("B");
        bill.setDblssvctype("W");
        TBWebTemplate broadband = Robolectric.buildActivity(TBWebTemplate.class,
                new Intent(viewer).putExtra("extra_company_class_letter", "B").putExtra("extra_bill_meta_data", bill)).setup().get();
        touch(menuRow(broadband, bill, app.getString(R.string.tb_menu_b_letter)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent letters = shadowOf(broadband).getNextStartedActivity();
        assertEquals(TBWebCommon.class.getName(), letters.getComponent().getClassName());
        assertTrue(letters.getStringExtra("extra_url"), letters.getStringExtra("extra_url").contains("/WSI/mobileweb/letter/Letter.jsp"));
    }

    /** Touches this title as a finger would: the touch goes to the nearest clickable view that holds it. */
    private static void touch(View title) {
        View v = title;
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertTrue("nothing to tap holds " + title, v != null);
        v.performClick();
    }

    /** Shows the viewer's bill menu and returns the title of its row that reads this. */
    private static View menuRow(TBWebTemplate page, EbillListData bill, String title) {
        TBBillMenuDialog menu = new TBBillMenuDialog(page, bill);
        menu.show();
        ListView rows = menu.findViewById(R.id.lv_2depth_menu);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            for (int[] part : new int[][] {{R.id.ll_1depth_menu, R.id.tv_1depth_menu_title}, {R.id.ll_2depth_menu, R.id.tv_2depth_menu_title}}) {
                TextView text = row.findViewById(part[1]);
                if (row.findViewById(part[0]).getVisibility() == View.VISIBLE && title.contentEquals(text.getText())) return text;
            }
        }
        throw new AssertionError("no row reads " + title + " in " + EbillStandIn.dialogText());
    }
}
