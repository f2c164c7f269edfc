/*
 * Drives SMSReceiver with hand-built SMS PDUs under Robolectric and watches which activity it
 * starts. A card company's payment message to a registered member must open PopupNoticeDialog with
 * a receipt code, while an unregistered user or a non-card sender must start nothing. The popup
 * tests also build PopupNoticeDialog directly to check its close button, its WebView link handling
 * and its JavaScript interface. Membership is read from the "com.skt.smartbill" shared
 * preferences, so each test sets them before sending.
 */
package com.fendaro.sktdr.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fendaro.sktdr.R;
import com.fendaro.sktdr.ui.dialog.PopupNoticeDialog;
import com.melteto.receiptlinklib.DRInterfaceService;
import com.skt.smartbill.page.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** A card company's payment SMS becomes a receipt at the receipt service (stand-in), and the new receipt is shown (and closed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMSReceiverTest {

	/** An SMS-DELIVER PDU (GSM 03.40) from 15881788 with a UCS-2 body. */
	private static byte[] pdu(String body) {
		// Delegates with 8 digits, the length of the sender number.
		return pdu(8, new byte[] {0x51, (byte) 0x88, 0x71, (byte) 0x88}, body);
	}

	/** An SMS-DELIVER PDU (GSM 03.40) from a sender of that many digits, in swapped semi-octets, with a UCS-2 body. */
	public static byte[] pdu(int digits, byte[] sender, String body) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Layout per GSM 03.40: a zero-length SMSC field, a first octet whose type bits mark
		// SMS-DELIVER, the sender address, then protocol identifier, data coding scheme,
		// timestamp, user-data length and user data.
		o.write(0x00);
		o.write(0x04);
		// The address length counts digits, not octets; 0x81 is the type-of-address octet for a
		// number of unknown type in the ISDN plan.
		o.write(digits); o.write(0x81); o.writeBytes(sender);
		o.write(0x00);
		// Coding scheme 0x08 selects UCS-2, which is why the body is encoded as UTF-16BE.
		o.write(0x08);
		// Seven-octet service-centre timestamp, the same for every PDU built here.
		o.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x10, 0x00, 0x00, 0x00});
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		// With UCS-2 the length counts octets, two per character; write keeps only the low 8 bits,
		// so the body must stay under 128 characters.
		o.write(ud.length);
		o.writeBytes(ud);
		return o.toByteArray();
	}

	@Test
	public void cardPaymentSmsBecomesReceipt() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		// The customer code together with the register flag makes this user a member.
		ctx.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE).edit()
				.putString("SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE", "CU0001")
				.putString("SP_KEY_OF_DRECEIPT_REGISTER_YN", "Y").commit();

		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// "pdus" holds the raw PDUs and "format" names the 3GPP encoding, the two extras the
		// platform puts on SMS_RECEIVED.
		sms.putExtra("pdus", new Object[] {pdu("[Web발신] 국민카드 승인 홍*동 12,000원 일시불 12/17 10:30 카페")});
		sms.putExtra("format", "3gpp");
		new SMSReceiver().onReceive(ctx, sms);

		Intent shown = null;
		// Each round advances both real time and main-looper time, since the receipt can depend on
		// either; 50 rounds of 100 ms sleep bound the wait to about five seconds.
		for (int i = 0; i < 50 && shown == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			shown = shadowOf(ctx).getNextStartedActivity();
		}
		assertNotNull("receipt popup", shown);
		assertEquals(PopupNoticeDialog.class.getName(), shown.getComponent().getClassName());
		String receiptCd = shown.getStringExtra("RECEIPT_CD");
		assertFalse(receiptCd.isEmpty());
		// PARAM_DATA must carry the same code as RECEIPT_CD, in the form "receiptcd=<code>".
		assertEquals("receiptcd=" + receiptCd, shown.getStringExtra("PARAM_DATA"));

		// the popup shows, its 닫기 whole below the receipt's page, and a finger closes it
		Activity popup = Robolectric.buildActivity(PopupNoticeDialog.class, shown).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ImageButton close = popup.findViewById(R.id.dreceipt_btnPopClose);
		// A height below the drawable's intrinsic height means the page above is clipping the
		// button.
		assertTrue("닫기 shows " + close.getHeight() + " px", close.getHeight() >= close.getDrawable().getIntrinsicHeight());
		Phone.tap(popup.getWindow().getDecorView(), "닫기");
		assertTrue(popup.isFinishing());

		// The count string is "yyyyMM|count"; the month must be the current one and the count
		// nonzero for CU0001.
		String[] count = new DRInterfaceService().GetReceiptCount("CU0001", "", "").split("\\|");
		assertEquals(new SimpleDateFormat("yyyyMM").format(new Date()), count[0]);
		assertFalse("0".equals(count[1]));
	}

	@Test
	public void otherMessagesOrUnregisteredUsersMakeNoReceipt() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// Each Robolectric test gets a fresh application, so no membership has been saved yet and
		// this card message must not yield a receipt.
		sms.putExtra("pdus", new Object[] {pdu("국민카드 승인 12,000원")});
		new SMSReceiver().onReceive(ctx, sms);

		ctx.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE).edit()
				.putString("SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE", "CU0002")
				.putString("SP_KEY_OF_DRECEIPT_REGISTER_YN", "Y").commit();
		byte[] fromFriend = pdu("점심 12,000원 보냈어");
		// Index 4 is the first sender octet, after the SMSC length, first octet, digit count and
		// type of address.
		fromFriend[4] = 0x01; // sender 15881788 -> 10881788, no card company
		sms.putExtra("pdus", new Object[] {fromFriend});
		// The same intent is reused; the new "pdus" extra replaces the earlier one.
		new SMSReceiver().onReceive(ctx, sms);

		// One pause and one looper idle cover both messages before checking that nothing was
		// started.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(ctx).getNextStartedActivity());
	}

	@Test
	public void receiptPopupOpensOtherSitesOutsideItAndTellsTheAndroidVersion() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		// Only a customer code is saved, without the register flag, and the popup is opened
		// directly rather than through a received SMS.
		ctx.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE).edit()
				.putString("SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE", "CU0003").commit();
		Intent open = new Intent(ctx, PopupNoticeDialog.class)
				.putExtra("GO_URL", new DRInterfaceService().GetUiPageInfo("RECEIPT_POPUP_VIEW", ""))
				.putExtra("PARAM_DATA", "receiptcd=1").putExtra("SCROLL_LOCK", "Y");
		Activity popup = Robolectric.buildActivity(PopupNoticeDialog.class, open).setup().get();
		WebView page = popup.findViewById(R.id.webview);
		// Waits until the WebView has loaded a page, for up to 50 rounds of 100 ms.
		for (int i = 0; i < 50 && shadowOf(page).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		String receipt = shadowOf(page).getLastLoadedUrl();
		assertNotNull(receipt);

		// a link to another site opens in the browser, not in the popup
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/");
		assertEquals(receipt, shadowOf(page).getLastLoadedUrl());
		Intent started;
		// Other activity starts may be queued before the browser's, so this drains them until an
		// ACTION_VIEW appears or the queue is empty.
		do {
			started = shadowOf(popup).getNextStartedActivity();
		} while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
		assertNotNull("browser", started);
		assertEquals("https://www.example.org/", started.getDataString());

		// Android 15 is told as 15
		Object app = shadowOf(page).getJavascriptInterface("DRApp");
		assertEquals(Integer.parseInt(Build.VERSION.RELEASE), app.getClass().getMethod("getAndroidVerCode").invoke(app));
	}
}
