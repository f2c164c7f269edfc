/*
 * Works through StandInClient. The first test certifies and joins a phone and asks for last
 * month's bill to be reissued. It then signs in and polls the content table until a row with that
 * organisation-and-month code appears. It checks that the row has a positive amount and no longer
 * shows in the not-received list. The second test feeds SB_SMSReceiver a two-part SMS and checks
 * that it starts SB_Service.
 */
package com.skt.smartbill.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.fendaro.sktdr.receiver.SMSReceiverTest;
import com.skt.smartbill.service.SB_Service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Bills: a bill asked for again comes down with its file into the database at sign-in; a bill SMS starts the bill service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkBillTest {

	@Test
	public void reissuedBillIsReceivedIntoDatabase() throws Exception {
		Context context = StandInClient.phone();
		StandInClient.certify();
		SB_NetworkManager manager = SB_NetworkManager.getInstance(context);
		// The customer code from the join answer is what the reissue request below is addressed
		// by.
		String custCode = StandInClient.join(manager).cust_code;

		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// req_mth is the yyyyMM of the month before now; the stored content code is matched as
		// ORG_TEL_ followed by these six digits.
		String month = new SimpleDateFormat("yyyyMM").format(lastMonth.getTime());
		IBillProtocolDao.RegistBillReissue.RequestRegistBillReissue reissue = new IBillProtocolDao.RegistBillReissue.RequestRegistBillReissue();
		reissue.cust_code = custCode;
		reissue.org_code = "ORG_TEL";
		reissue.req_mth = month;
		StandInClient.Listener l = new StandInClient.Listener();
		manager.excuteRequest(reissue, l);
		assertEquals("0000", l.await(IBillProtocolDao.RegistBillReissue.ResponseRegistBillReissue.class).result_code);

		// sign-in fetches every bill not yet received, with its file, and confirms receipt
		StandInClient.signIn(manager);
		SB_Data.CntntDao bill = null;
		// Polls for up to 30 seconds. Each pass idles the main looper so posted callbacks run,
		// then rereads the whole table. A null result counts as not stored yet.
		long end = System.currentTimeMillis() + 30000;
		while (bill == null && System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			List<SB_Data.CntntDao> rows = SB_DBManager.getInstance(context).selectCntntTable(null, null);
			if (rows != null) for (SB_Data.CntntDao c : rows) if (("ORG_TEL_" + month).equals(c.cntnt_code)) bill = c;
		}
		assertNotNull("reissued bill not stored", bill);
		// amnt_pay_money is parsed as an int, so a non-numeric amount fails the test with
		// NumberFormatException rather than a plain assertion.
		assertTrue(Integer.parseInt(bill.amnt_pay_money) > 0);

		// The same listener serves a second request after the first was awaited; with receipt
		// confirmed at sign-in, the reissued month must not be listed.
		manager.requestGetNoRecvBillList(l);
		for (SB_Data.NoRecvCntntDao c : l.await(IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList.class).listNoRecvCntnt) {
			assertTrue(!("ORG_TEL_" + month).equals(c.cntnt_code));
		}
	}

	/** A bill notice SMS in two parts, split inside its phrase, still starts the bill service. */
	@Test
	public void billNoticeSmsInTwoPartsStartsBillService() throws Exception {
		Application app = (Application) StandInClient.phone();
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// The phrase is split across the two PDUs, so the service starts only if the receiver
		// joins the parts' bodies before matching.
		sms.putExtra("pdus", new Object[] {pdu("[Web발신] 이번 달 청구서를 Bill "), pdu("Letter로 확인하세요.")});
		sms.putExtra("format", "3gpp");
		new SB_SMSReceiver().onReceive(app, sms);
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertNotNull("no service started", started);
		assertEquals(SB_Service.class.getName(), started.getComponent().getClassName());
	}

	/** An SMS-DELIVER PDU (GSM 03.40) from 1114 with a UCS-2 body. */
	private static byte[] pdu(String body) {
		return SMSReceiverTest.pdu(4, new byte[] {0x11, 0x41}, body);
	}
}
