package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogListview;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBReissue;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBSpinnerDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member asks again, from the side menu's SKT reissue, for the bill of every past month offered, all
 * picked at once, and the e-bill server accepts them; on the way she picks the time the bill is reissued
 * as of, and reads the help.
 */
@RunWith(RobolectricTestRunner.class)
public class TBReissueTest {

	private static Dialog waitForDialog(Class<? extends Dialog> type) throws InterruptedException {
		Phone.until("a " + type.getSimpleName(), 20_000, () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void reissueRequestSucceeds() throws Exception {
		SB_S0000_MainPage main = Phone.openAsMember(Phone.freshNumber());
		Phone.tap(main.getWindow().getDecorView(), "메뉴");
		Phone.settle(main); // the menu slides in
		Phone.tap(main.findViewById(R.id.fl_side_menu), "SKT 청구서 재발행");
		TBReissue screen = Phone.follow(TBReissue.class, 10_000);
		View shown = screen.getWindow().getDecorView();

		// 1020: the one account of the customer is chosen by itself.
		TextView number = screen.findViewById(R.id.reissue_phonenumber_value);
		Phone.until("the account", 20_000, () -> number.getText().length() > 0);

		// the time the bill is reissued as of: one of the two, each read by its word
		Phone.tap(shown, screen.getString(R.string.tb_reissue_bill_time_selected_none));
		assertEquals(screen.getString(R.string.tb_reissue_bill_time_selected), screen.findViewById(R.id.rl_bill_time).getContentDescription());
		Phone.tap(shown, screen.getString(R.string.tb_reissue_current_time_selected_none));
		assertEquals(screen.getString(R.string.tb_reissue_bill_time_selected_none), screen.findViewById(R.id.rl_bill_time).getContentDescription());
		assertEquals(screen.getString(R.string.tb_reissue_current_time_selected), screen.findViewById(R.id.rl_current_time).getContentDescription());

		// the help opens under its key, and closes by its 닫기
		Phone.tap(shown, "도움말");
		PopupWindow help = shadowOf(Phone.app()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		Phone.tap(help.getContentView(), "닫기");
		assertFalse(help.isShowing());

		// 1004: the months that may be reissued; all are picked.
		Phone.tap(shown, screen.getString(R.string.tb_reissue_year_month_select_title));
		Dialog months = waitForDialog(TBSpinnerDialog2.class);
		int offered = ((ListView) months.findViewById(R.id.lv_spinner2)).getAdapter().getCount();
		Phone.tap(months.getWindow().getDecorView(), screen.getString(R.string.tb_bill_list_select_all));
		Phone.tap(months.getWindow().getDecorView(), screen.getString(R.string.sb_common_choice));

		// 1005: the request, confirmed in the question popup.
		Phone.tap(shown, "재발행 신청");
		waitForDialog(TBAlertPopupDialogListview.class).findViewById(R.id.btn_positive).performClick();

		String allDone = screen.getString(R.string.tb_reissue_alert_format_result1);
		Phone.until("the reissue answer", 20_000, () -> Phone.dialogText().contains(allDone));
		String result = screen.getString(R.string.tb_reissue_alert_format_request_result, String.valueOf(offered));
		assertTrue(Phone.dialogText(), offered > 1 && Phone.dialogText().contains(result));
		// the request with the month and type alone is made as well, and carries them
		Request plain = MakeHttpRequest.requestReissueBill(screen, IConst.PROTOCOL_REQUEST_REISSUE, screen, "20240101", "1");
		assertTrue(String.valueOf(plain), plain != null && plain.m_strRequestUrl.contains("INV_DT=20240101&REISUE_TYP_CD=1"));

		// the same months asked again with no network: every request fails, and the answer still comes
		Phone.press(R.id.btn_positive);
		shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Phone.tap(shown, "재발행 신청");
		waitForDialog(TBAlertPopupDialogListview.class).findViewById(R.id.btn_positive).performClick();
		String allFailed = screen.getString(R.string.tb_reissue_alert_format_result3);
		Phone.until("the reissue answer", 20_000, () -> Phone.dialogText().contains(allFailed));
	}
}
