package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
 * viewer's bill menu leads on, and a bill its bill list opens asks for the password typed freely.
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
        TBAuthConfirm screen = ask(bill);
        EditText input = screen.findViewById(R.id.et_onedigit);
        for (char c : birthday.toCharArray()) input.setText(String.valueOf(c));
        return confirm(screen);
    }

    /** Opens the bill as My page's received bills do (its detail page); returns the password screen it asks on. */
    private static TBAuthConfirm ask(EbillListData bill) throws Exception {
        EbillStandIn.dismissDialog();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(main, bill.getDblskey());
        TBWebTemplate detail = Robolectric.buildActivity(TBWebTemplate.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(TBAuthConfirm.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Taps the password screen's 확인; returns the activity started, if any. */
    private static Intent confirm(TBAuthConfirm screen) throws Exception {
        Phone.tap(screen.getWindow().getDecorView(), screen.getString(R.string.tb_confirm));
        EbillStandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() instanceof TBAlertPopupDialogDefault && ShadowDialog.getLatestDialog().isShowing()), 20_000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void ownBirthdayOpensTheBillAndAnotherDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().setPayBillData(null);
        EbillListData third = billOf(app, "01055500007", "19951120"); // her bills are not opened before the bill list's step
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
        // with its tabs and closes by its 닫기 key; a row of the bill shows that page of the bill, and a row
        // of a list opens the list
        TBWebTemplate page = Robolectric.buildActivity(TBWebTemplate.class, viewer).setup().get();
        EbillListData bill = (EbillListData) viewer.getSerializableExtra("extra_bill_meta_data");
        TBBillMenuDialog menu = menu(page, bill);
        assertTrue(EbillStandIn.dialogText(), EbillStandIn.dialogText().contains(app.getString(R.string.tb_menu_recent_bill)));
        Phone.tap(menu.getWindow().getDecorView(), app.getString(R.string.tb_close));
        assertFalse(menu.isShowing());
        Phone.touch(menuRow(page, bill, app.getString(R.string.tb_menu_recent_bill_sub_bill_summary)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/template/html/wireless_bill.html?menuid=") && loaded.contains("from=submain"));

        Phone.touch(menuRow(page, bill, app.getString(R.string.tb_menu_bill_list)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent listed = shadowOf(page).getNextStartedActivity();
        assertEquals(TBBillList.class.getName(), listed.getComponent().getClassName());

        // the bill list: a bill of a line whose bills were not opened yet asks for its password, typed freely
        // (one box a character) and confirmed with 확인; her birthday opens it
        TBBillList list = Robolectric.buildActivity(TBBillList.class, listed).setup().get();
        ListView bills = list.findViewById(R.id.lv_bill_list);
        EbillStandIn.waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() > 1, 10_000);
        for (int i = 0; i < bills.getAdapter().getCount(); i++) {
            Object row = bills.getAdapter().getItem(i);
            if (row instanceof TBBillList.BillItemData && third.getDblskey().equals(((TBBillList.BillItemData) row).ebillListData.getDblskey())) shown(bills, i);
        }
        Phone.tap(list.getWindow().getDecorView(), third.getDblsvalue());
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(TBAuthConfirm.class.getName(), ask.getComponent().getClassName());
        TBAuthConfirm free = Robolectric.buildActivity(TBAuthConfirm.class, ask).setup().get();
        ViewGroup boxes = free.findViewById(R.id.my_layout);
        for (char c : "951120".toCharArray()) {
            ((EditText) boxes.getChildAt(boxes.getChildCount() - 1).findViewById(R.id.passinput)).setText(String.valueOf(c));
        }
        Intent opened = confirm(free);
        assertTrue(EbillStandIn.dialogText(), opened != null && TBWebTemplate.class.getName().equals(opened.getComponent().getClassName()));
        assertTrue(DataManager.getInstance().getPayBillData(), DataManager.getInstance().getPayBillData().contains("<inv_dt>" + third.getDbInvdt()));

        // its payment row: the payment page of the member's line; its guide row: the guide of the bill's company
        Phone.touch(menuRow(page, bill, app.getString(R.string.tb_tab_payment)));
        String pay = webPage(page);
        assertTrue(pay, pay.startsWith("200 ") && pay.contains("<title>요금 납부</title>") && pay.contains("010-****-0006"));
        Phone.touch(menuRow(page, bill, app.getString(R.string.tb_menu_use_guide)));
        String guide = webPage(page);
        assertTrue(guide, guide.startsWith("200 ") && guide.contains("<title>이용 안내</title>") && guide.contains("<b>한빛모바일</b>"));

        // a broadband bill's viewer shows the broadband menu: its letter row opens the letters page
        bill.setDblscocl("B");
        bill.setDblssvctype("W");
        TBWebTemplate broadband = Robolectric.buildActivity(TBWebTemplate.class,
                new Intent(viewer).putExtra("extra_company_class_letter", "B").putExtra("extra_bill_meta_data", bill)).setup().get();
        Phone.touch(menuRow(broadband, bill, app.getString(R.string.tb_menu_b_letter)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent letters = shadowOf(broadband).getNextStartedActivity();
        assertEquals(TBWebCommon.class.getName(), letters.getComponent().getClassName());
        assertTrue(letters.getStringExtra("extra_url"), letters.getStringExtra("extra_url").contains("/WSI/mobileweb/letter/Letter.jsp"));
    }

    /** The birthday pasted at once (one change of six characters) opens the bill as typed ones do; with 자동 입력 left unticked it is not kept. */
    @Test
    public void pastedBirthdayOpensTheBill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EbillListData bill = billOf(app, "01055500008", "19920305");
        TBAuthConfirm screen = ask(bill);
        ((EditText) screen.findViewById(R.id.et_onedigit)).setText("920305");
        Intent viewer = confirm(screen);
        assertTrue(EbillStandIn.dialogText(), viewer != null && TBWebTemplate.class.getName().equals(viewer.getComponent().getClassName()));
        assertNull(new DBManager(app).AutoSelect(bill.getDbMdn()));
    }

    /** The page of the web screen the viewer starts next, as its web view fetched it. */
    private static String webPage(TBWebTemplate viewer) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TBWebCommon web = Robolectric.buildActivity(TBWebCommon.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.webview);
        EbillStandIn.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null, 10_000);
        return PostedWebView.page(view);
    }

    /** Shows the viewer's bill menu. */
    private static TBBillMenuDialog menu(TBWebTemplate page, EbillListData bill) {
        TBBillMenuDialog menu = new TBBillMenuDialog(page, bill);
        menu.show();
        return menu;
    }

    /** Shows the viewer's bill menu and returns the title of its row that reads this, scrolled to as a finger would. */
    private static View menuRow(TBWebTemplate page, EbillListData bill, String title) {
        ListView rows = menu(page, bill).findViewById(R.id.lv_2depth_menu);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = shown(rows, i);
            for (int[] part : new int[][] {{R.id.ll_1depth_menu, R.id.tv_1depth_menu_title}, {R.id.ll_2depth_menu, R.id.tv_2depth_menu_title}}) {
                TextView text = row.findViewById(part[1]);
                if (row.findViewById(part[0]).getVisibility() == View.VISIBLE && title.contentEquals(text.getText())) return text;
            }
        }
        throw new AssertionError("no row reads " + title + " in " + EbillStandIn.dialogText());
    }

    /** The row at this position of the list, scrolled into view and drawn. */
    private static View shown(ListView rows, int position) {
        if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }
}
