package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.IntroInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBIntroHandler;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.PostedWebView;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A member's bill from the stand-in opens in the viewer after her own birthday and not after another member's; the
 * viewer's bill menu leads on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class TBAuthConfirmTest {

    /** The member of this number and birth date (yyyyMMdd) opens the app, whose e-bill intro stores her bills; returns her latest. */
    private static EbillListData billOf(Application app, String mdn, String birthdate) throws Exception {
        EbillStandIn.member(app, mdn, birthdate);
        AtomicBoolean finished = new AtomicBoolean();
        TBIntroHandler intro = new TBIntroHandler(Robolectric.buildActivity(Activity.class).setup().get());
        intro.setCallback(new IntroInterface() {
            @Override public void doBillListRefresh() { }
            @Override public void doBillListNotExist() { finished.set(true); }
        });
        intro.execute();
        EbillStandIn.waitFor(finished::get, 90_000);
        for (EbillListData bill : new DBManager(app).BillAllSelectData()) if (mdn.equals(bill.getDbMdn())) return bill;
        throw new AssertionError("no bill of " + mdn);
    }

    /** Opens the bill as My page's received bills do (its detail page), types the six digits and confirms; returns the activity started, if any. */
    private Intent unlock(EbillListData bill, String birthday) throws Exception {
        EbillStandIn.dismissDialog();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(main, bill.getDblskey());
        TBWebTemplate detail = Robolectric.buildActivity(TBWebTemplate.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TBAuthConfirm screen = Robolectric.buildActivity(TBAuthConfirm.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.et_onedigit);
        for (char c : birthday.toCharArray()) input.setText(String.valueOf(c));
        Phone.tap(screen.getWindow().getDecorView(), screen.getString(R.string.tb_confirm));
        EbillStandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() instanceof TBAlertPopupDialogDefault && ShadowDialog.getLatestDialog().isShowing()), 20_000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void ownBirthdayOpensTheBillAndAnotherDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().setPayBillData(null);
        EbillListData first = billOf(app, "01055500005", "19900214"), second = billOf(app, "01055500006", "19870611");

        assertNull(unlock(first, "870611"));
        String shown = EbillStandIn.dialogText();
        assertTrue(shown, shown.contains(app.getString(R.string.tb_auth_confirm_alert_input_error_xml))
                || shown.contains(app.getString(R.string.tb_auth_confirm_alert_input_error_crypt)));
        assertEquals(TBWebTemplate.class.getName(), unlock(first, "900214").getComponent().getClassName());

        Intent viewer = unlock(second, "870611");
        assertEquals(TBWebTemplate.class.getName(), viewer.getComponent().getClassName());
        assertTrue(DataManager.getInstance().getPayBillData(), DataManager.getInstance().getPayBillData().contains("<inv_dt>" + second.getDbInvdt()));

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

        // its payment row: the payment page of the member's line; its guide row: the guide of the bill's company
        touch(menuRow(page, bill, app.getString(R.string.tb_tab_payment)));
        String pay = webPage(page);
        assertTrue(pay, pay.startsWith("200 ") && pay.contains("<title>요금 납부</title>") && pay.contains("010-****-0006"));
        touch(menuRow(page, bill, app.getString(R.string.tb_menu_use_guide)));
        String guide = webPage(page);
        assertTrue(guide, guide.startsWith("200 ") && guide.contains("<title>이용 안내</title>") && guide.contains("<b>한빛모바일</b>"));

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

    /** The page of the web screen the viewer starts next, as its web view fetched it. */
    private static String webPage(TBWebTemplate viewer) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TBWebCommon web = Robolectric.buildActivity(TBWebCommon.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.webview);
        EbillStandIn.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null, 10_000);
        return PostedWebView.page(view);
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
