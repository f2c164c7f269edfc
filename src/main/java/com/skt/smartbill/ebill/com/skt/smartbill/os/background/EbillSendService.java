/*
 * Turns a received billing text message into a downloaded bill file, a saved bill record and a
 * user notification. onStartCommand parses the message into an AuthCheckData and sends an
 * auth-check request. onResponseReceived routes the XML reply to receiveCheckAuth, which builds
 * m_getAuthData from the server fields and probes the file URL. DownloadFileTask then fetches the
 * bytes into baf and fills m_billValue, and a receive-bill request follows. Its reply reaches
 * receiveBill, which writes the file, stores the record and calls showNotify and showPopup. The
 * steps hand data to each other only through instance fields, so they must run in this order.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.data.AuthCheckData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ReceiveBillData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.RequestQueue;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs as a started service only; onBind returns null. It is its own NetworkEventListener, so
 * every request it sends reports back through onResponseReceived.
 */
public class EbillSendService extends Service implements NetworkEventListener {
	private Context mContext = null;
	private DBManager mDBManager = null;
	private SharedPrefManager mSPManager = null;
	private NetworkManager mNetworkManager = null;
	/**
	 * Request data built from the text message in onStartCommand. It is created once in onCreate
	 * and reused, so a branch that sets no RS code keeps the value from an earlier message.
	 */
	private AuthCheckData mAuthData = null;
	/**
	 * Downloaded file bytes. DownloadFileTask fills it in the background and receiveBill writes it
	 * to private storage.
	 */
	private ByteArrayBuffer baf = null;
	/**
	 * Auth-check resend counter. It is reset only in onCreate, so it counts across every message
	 * this service instance handles.
	 */
	private int nCount = 0;
	private ArrayList<AuthCheckData> mAuthDataList = null;
	private RequestQueue mNoRecvQueue = null;
	/**
	 * Auth data rebuilt from the server's auth-check reply, then read by the download task and by
	 * receiveBill.
	 */
	private AuthCheckData m_getAuthData = null;
	/**
	 * Company class code taken from the server reply (CO_CL_CD). It is separate from cocl, which
	 * is cut from the message text.
	 */
	private String coCl = null;

	/**
	 * Receive-bill request data filled by DownloadFileTask; onPostFileLoad checks this field
	 * rather than the task result.
	 */
	private ReceiveBillData m_billValue = null;
	private String m_strFilename = null;
	/**
	 * Text between the leading character and ']' of the message; for example "[AB]..." gives "AB".
	 */
	private String cocl = "";

	/**
	 * Raw message text, kept so showPopup can pass it to the popup screen.
	 */
	private String sendmsg = null;

	/**
	 * DOC_DT and INVO_AMT from the auth reply, stored as empty strings when missing, and forwarded
	 * to the popup.
	 */
	private String m_strDocDt = null;
	private String m_strInvoAmt = null;

	@Override
	public void onCreate() {
		LOG.debug(">> onCreate");
		super.onCreate();

		// permitAll lifts StrictMode thread checks, so blocking HTTP calls made outside the
		// AsyncTask, such as those in onFilenameInsert, are not rejected if they run on the main
		// thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Managers use the application context, so they are not tied to this service's own
		// context.
		mContext = getApplicationContext();
		mDBManager = new DBManager(mContext);
		mSPManager = SharedPrefManager.getInstance(mContext);
		mNetworkManager = NetworkManager.getInstance(mContext);

		mAuthData = new AuthCheckData();
		nCount = 0;
	}

	/**
	 * Parses the message, derives the service number, RS code and invoice month, and sends the
	 * auth-check request. It always returns START_STICKY, so the system may restart the service
	 * with a null intent, which is handled by returning at once.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug(">> onStartCommand");

		super.onStartCommand(intent, flags, startId);
		if (intent == null) {
			return START_STICKY;
		}

		LOG.debug(">> requestCheckInfo");
		Bundle extras = intent.getExtras();
		if (extras != null) {
			sendmsg = extras.getString("sendmsg");
		} else {
			sendmsg = "";
		}
		// The text must contain '님', have '월' at index 2 or later so two month characters precede
		// it, and have ']' at index 1 or later so the cocl substring is valid. Otherwise the
		// service stops and nothing is sent.
		if (sendmsg == null || sendmsg.indexOf("님") < 0 || sendmsg.indexOf("월") < 2 || sendmsg.indexOf("]") < 1) {
			stopService(intent);
			return START_STICKY;
		}

		// Each marker's index picks a branch below. A branch is taken only if its marker is found
		// past index 0, and the first matching marker in this order wins.
		int sendwire_leng = sendmsg.indexOf("화");
		int sendnet_leng = sendmsg.indexOf("넷");
		int sendetc_leng = sendmsg.indexOf("타");
		int sendItvt_leng = sendmsg.indexOf("IPTV");
		int sendbinession_leng = sendmsg.indexOf("기업솔루션");
		int sendbidata_leng = sendmsg.indexOf("기업데이터");
		int sendWire_leng = sendmsg.indexOf("선");
		int sendApp_leng = sendmsg.indexOf("앱서비스");
		int sendSoft_leng = sendmsg.indexOf("하드웨어");

		// Everything before '님' holds the masked service number; only digits and commas are kept
		// from it later.
		String sendmsgMdn = sendmsg.substring(0, sendmsg.indexOf("님"));// '님' 앞까지의 값

		// The two characters just before '월'; for example " 3월" gives " 3", which the digit filter
		// turns into "3".
		String sendmsgMonth = sendmsg.substring(sendmsg.indexOf("월") - 2, sendmsg.indexOf("월"));// '월' 앞의 두 글자

		String sendWire = "";

		LOG.debug(">> onStartCommand sendWire  :: " + sendWire);

		// Cut from index 1 to ']', which assumes the message opens with a one-character bracket.
		cocl = sendmsg.substring(1, sendmsg.indexOf("]"));

		LOG.debug(">> onStartCommand cocl  :: " + cocl);
		LOG.debug(">> onStartCommand sendmsgMdn  :: " + sendmsgMdn);
		LOG.debug(">> onStartCommand sendmsgMonth  :: " + sendmsgMonth);

		// Matches single digits or commas; the loops below join every match to strip out other
		// characters.
		Pattern p = Pattern.compile("[0-9]|,");// 숫자만

		String m_maskSvc_Num = "";
		LOG.debug(">> requestCheckInfo sendwire_leng " + sendwire_leng);

		// Service type words begin at fixed index 5 of the message, and each branch compares that
		// slice with an exact word before it accepts the number.
		if (sendwire_leng != -1 && sendwire_leng != 0)// 전화
		{
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("화"));
			if (new_WirType != null && "유선전".equals(new_WirType))// 유선전화
			{
				// The cut uses the '-' index from the full message, which works because sendmsgMdn
				// is a prefix of it.
				String cut_str = sendmsgMdn.substring(0, sendmsg.indexOf("-"));
				String mdn_1 = "";
				String cut_mdn_2 = "";
				String mdn_2 = "";
				Matcher m = p.matcher(cut_str);

				while (m.find()) {
					mdn_1 = mdn_1 + m.group();
				}

				LOG.debug(">> onStartCommand mdn_1 length  :: " + mdn_1.length());

				// The area-code digits are padded to four characters: "123" becomes "0123", while
				// a two-digit code gets "00". The subscriber part starts at a fixed offset that
				// depends on that length.
				if (mdn_1.length() == 3) {
					cut_mdn_2 = sendmsg.substring(13, sendmsg.indexOf("님"));
					mdn_1 = "0" + mdn_1;

				} else {
					cut_mdn_2 = sendmsg.substring(12, sendmsg.indexOf("님"));
					mdn_1 = "00" + mdn_1;
				}

				LOG.debug(">> onStartCommand mdn_1  :: " + mdn_1);
				LOG.debug(">> onStartCommand cut_mdn_2  :: " + cut_mdn_2);

				m = p.matcher(cut_mdn_2);
				while (m.find()) {
					mdn_2 = mdn_2 + m.group();
				}

				LOG.debug(">> onStartCommand mdn_2  :: " + mdn_2);
				LOG.debug(">> onStartCommand mdn_2 length :: " + mdn_2.length());

				// A seven-digit subscriber part is padded to eight; for example "4567890" becomes
				// "04567890", so "0123" plus it gives "012304567890".
				if (mdn_2.length() == 7) {
					mdn_2 = "0" + mdn_2;
				}

				m_maskSvc_Num = mdn_1 + mdn_2;
				LOG.debug(">> onStartCommand 유선전화  :: " + m_maskSvc_Num);

				mAuthData.setRSCode("S");

			} else if (new_WirType != null && "이동전".equals(new_WirType))//// 이동전화
			{

				// For a mobile number the RS code is "S" only when the digits equal the device's
				// own number, and "R" otherwise.
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				if (!m_maskSvc_Num.equals(TelephoneUtils.getMdn(mContext))) {
					mAuthData.setRSCode("R");
				} else {
					mAuthData.setRSCode("S");
				}

				LOG.debug(">> onStartCommand 이동전화  :: " + m_maskSvc_Num);
			} else {
				// Any other word before '화' only ever sets "R". A match leaves the RS code from
				// the previous message in place.
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				if (!m_maskSvc_Num.equals(TelephoneUtils.getMdn(mContext))) {
					mAuthData.setRSCode("R");
				}

				LOG.debug(">> onStartCommand 무선전화  :: " + m_maskSvc_Num);

			}
		} else if (sendnet_leng != -1 && sendnet_leng != 0)// 인터넷 회선
		{
			// Only the exact "인터" prefix is accepted; any other word leaves the service number
			// empty.
			String net_WirType = sendmsg.substring(5, sendmsg.indexOf("넷"));
			if (net_WirType != null && "인터".equals(net_WirType))// 인터넷
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 인터넷  :: " + m_maskSvc_Num);

			}
		} else if (sendetc_leng != -1 && sendetc_leng != 0)// TV/기타
		{
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("타"));
			if (new_WirType != null && "TV/기".equals(new_WirType))// TV/기타
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand TV/기타  :: " + m_maskSvc_Num);

			} else if (new_WirType != null && "기".equals(new_WirType))// 기타 서비스
			{
				// Checks the three characters after '타'; the substring throws if the message ends
				// sooner.
				String new_WirType2 = sendmsg.substring(sendmsg.indexOf("타") + 1, sendmsg.indexOf("타") + 4);
				if (new_WirType2 != null && "서비스".equals(new_WirType2))// 기타 서비스
				{
					Matcher m = p.matcher(sendmsgMdn);
					while (m.find()) {
						m_maskSvc_Num = m_maskSvc_Num + m.group();
					}

					mAuthData.setRSCode("S");

					LOG.debug(">> onStartCommand 기타서비스  :: " + m_maskSvc_Num);
				}

			}
		} else if (sendWire_leng != -1 && sendWire_leng != 0)// 유선
		{
			// Same padding scheme as the landline branch above, but the subscriber part starts two
			// characters earlier because the type word is shorter.
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("선"));
			if (new_WirType != null && "유".equals(new_WirType))// 유선
			{

				String cut_str = sendmsgMdn.substring(0, sendmsg.indexOf("-"));

				String mdn_1 = "";
				String cut_mdn_2 = "";
				String mdn_2 = "";
				Matcher m = p.matcher(cut_str);

				while (m.find()) {
					mdn_1 = mdn_1 + m.group();
				}

				LOG.debug(">> onStartCommand mdn_1 length  :: " + mdn_1.length());

				if (mdn_1.length() == 3) {
					cut_mdn_2 = sendmsg.substring(11, sendmsg.indexOf("님"));
					mdn_1 = "0" + mdn_1;

				} else {
					cut_mdn_2 = sendmsg.substring(10, sendmsg.indexOf("님"));
					mdn_1 = "00" + mdn_1;
				}

				LOG.debug(">> onStartCommand mdn_1  :: " + mdn_1);
				LOG.debug(">> onStartCommand cut_mdn_2  :: " + cut_mdn_2);

				m = p.matcher(cut_mdn_2);
				while (m.find()) {
					mdn_2 = mdn_2 + m.group();
				}

				LOG.debug(">> onStartCommand mdn_2  :: " + mdn_2);
				LOG.debug(">> onStartCommand mdn_2 length :: " + mdn_2.length());

				if (mdn_2.length() == 7) {
					mdn_2 = "0" + mdn_2;
				}

				m_maskSvc_Num = mdn_1 + mdn_2;
				LOG.debug(">> onStartCommand 유선  :: " + m_maskSvc_Num);

				mAuthData.setRSCode("S");

			}
		} else if (sendItvt_leng != -1 && sendItvt_leng != 0)// IPTV
		{
			// The end index is the first 'V' in the message, which lines up with "IPTV" only when
			// no 'V' comes earlier.
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("V"));
			if (new_WirType != null && "IPT".equals(new_WirType))// IPTV
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand IPTV  :: " + m_maskSvc_Num);

			}
		} else if (sendbinession_leng != -1 && sendbinession_leng != 0)// 기업솔루션
		{
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("션"));
			if (new_WirType != null && "기업솔루".equals(new_WirType))// 기업솔루션
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 기업솔루션  :: " + m_maskSvc_Num);

			}
		} else if (sendbidata_leng != -1 && sendbidata_leng != 0)// 기업데이터
		{
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("터"));
			if (new_WirType != null && "기업데이".equals(new_WirType))// 기업데이터
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 기업데이터  :: " + m_maskSvc_Num);

			}
		} else if (sendApp_leng != -1 && sendApp_leng != 0)// 앱서비스
		{
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("스"));
			if (new_WirType != null && "앱서비".equals(new_WirType))// 앱서비스
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 앱서비스  :: " + m_maskSvc_Num);

			}
		} else if (sendSoft_leng != -1 && sendSoft_leng != 0)// 하드웨어
		{
			String new_WirType = sendmsg.substring(5, sendmsg.indexOf("어"));
			if (new_WirType != null && "하드웨".equals(new_WirType))// 하드웨어
			{
				Matcher m = p.matcher(sendmsgMdn);
				while (m.find()) {
					m_maskSvc_Num = m_maskSvc_Num + m.group();
				}

				mAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 하드웨어  :: " + m_maskSvc_Num);
			}
		} else {
			// No service-type marker was found, so the digits are compared against the device
			// number to choose "R" or "S".
			Matcher m = p.matcher(sendmsgMdn);// 음성
			while (m.find()) {
				m_maskSvc_Num = m_maskSvc_Num + m.group();
			}
			String real_mdn_num = TelephoneUtils.getMdn(mContext);
			LOG.debug(">> onStartCommand real_mdn_num  :: " + real_mdn_num);
			if (!m_maskSvc_Num.equals(real_mdn_num)) {
				mAuthData.setRSCode("R");
			} else {
				mAuthData.setRSCode("S");
			}

			LOG.debug(">> onStartCommand 무선전화  :: " + m_maskSvc_Num + "  setRSCode  :; " + mAuthData.getRSCode());
		}

		LOG.debug(">> onStartCommand resultMdn  :: " + m_maskSvc_Num);

		// Keeps only the digits of the month text, so " 3" becomes "3" before padding.
		Matcher m = p.matcher(sendmsgMonth);// '월' 앞의 숫자
		String new_strInvDate = "";
		while (m.find()) {
			new_strInvDate = new_strInvDate + m.group();
		}

		String year = DateFormat.format("yyyy", new Date()).toString();
		String month = DateFormat.format("MM", new Date()).toString();

		// A message month later than the current month is taken as last year; for example, message
		// month 11 read in month 02 of year Y gives Y-1.
		if (Integer.parseInt(new_strInvDate) > Integer.parseInt(month)) {
			year = String.valueOf(Integer.parseInt(year) - 1);
		}

		// Pads to two digits, so the invoice date takes the form yyyyMM, e.g. year Y and "3" give
		// "Y03".
		if (new_strInvDate.length() == 1) {
			new_strInvDate = "0" + new_strInvDate;
		}

		new_strInvDate = year + new_strInvDate;

		// The service management number comes from shared preferences and falls back to "N" when
		// it was never stored.
		mAuthData.setServiceMgmtNum(mSPManager.getSharedValueByString("req_svc_num", "N"));

		mAuthData.setGBCode("1");
		mAuthData.setInvDate(new_strInvDate);

		LOG.debug(">> requestCheckInfo   setInvDate(exportdt)  :: " + new_strInvDate);

		mAuthData.setSvcNum(m_maskSvc_Num);

		mAuthData.setM_repSvcNum(m_maskSvc_Num);

		// Network requests are sent through NetworkManager and answered through onResponseReceived
		// with IConst.PROTOCOL_CHECK_AUTH as the request id.
		Request request = MakeHttpRequest.requestSmartBillCheckAuth(mContext, IConst.PROTOCOL_CHECK_AUTH, this,
				mAuthData, TBUtil.getApplicationVersionName(mContext));
		mNetworkManager.requestServerData(request);


		LOG.debug(">> requestCheckInfo   req :: " + request.toString());

		return START_STICKY;
	}

	/**
	 * Binding is not supported; the service works only through start intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		LOG.debug(">> onBind");
		return null;
	}

	/**
	 * Posts a notification that opens the intro page with the bill file name and company code. It
	 * then flags the main list for refresh and may show the popup.
	 */
	private void showNotify(String strEncryCode, String m_strFilename, String keys, String cotype, String m_strDocDt, String m_strInvoAmt) {
		LOG.debug(">> showNotify");
		NotificationManager mNotiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent nintent = new Intent(this, Ebill_S0000_IntroPage.class);

		// CLEAR_TOP brings back an existing intro page instance instead of stacking a new one
		// above it.
		nintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		nintent.putExtra("ORG_ID", "SKT");
		nintent.putExtra("FILENAME", m_strFilename);
		nintent.putExtra("COCL", cotype);
		// The fixed request code, with FLAG_UPDATE_CURRENT, means each new bill replaces the
		// extras of the previous pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, -65535, nintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// 오레오 버전의 노티바 처리
		NotificationCompat.Builder mBuilder;

		// From Android O a notification needs a channel; creating the same channel id again just
		// reuses it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mNotiChannel = new NotificationChannel("t_smart_push_01",
					getApplicationContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
			mNotiMgr.createNotificationChannel(mNotiChannel);
			mBuilder = new NotificationCompat.Builder(getApplicationContext(), mNotiChannel.getId());
		} else {
			// Before O there are no channels, so high priority is set on the builder itself to get
			// a heads-up display.
			mBuilder = new NotificationCompat.Builder(getApplicationContext());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Both the big text and the content text use the DB file name built in
			// onFilenameInsert, so m_getAuthData must already be filled in.
			mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(m_getAuthData.getM_strDBFilename_map()));
		}

		mBuilder.setAutoCancel(true).setWhen(System.currentTimeMillis())
				.setSmallIcon(SB_NotificationManager.getNotificationIcon()).setTicker("Bill Letter 도착").setContentTitle("Bill Letter")
				.setContentText(m_getAuthData.getM_strDBFilename_map())
				.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
				.setContentIntent(contentIntent);

		// The same notification id is used for every bill, so a newer bill replaces the earlier
		// notification.
		mNotiMgr.notify(-65535, mBuilder.build());
		// Tells the main screen to reload its list the next time it checks this flag.
		mSPManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);

		// The popup is on by default; it is off only when the stored flag is something other than
		// "Y".
		if (mSPManager.getSharedValueByString("bill_popup_flag", "Y").equals("Y")) {
			showPopup(m_strFilename, cotype, m_strDocDt, m_strInvoAmt);
		}
	}

	/**
	 * Starts the popup activity only when it would not interrupt the user.
	 */
	private void showPopup(String m_strFilename, String cotype, String m_strDocDt, String m_strInvoAmt) {
		LOG.debug(" >> showPopup ");

		boolean isPlay = false;
		String strAppLiaction = mContext.getPackageName();
		String strPlayActivity = mContext.getPackageName() + ".ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage";

		// Only the top task is inspected, to find out which activity is in front.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningTasks(1);

		String strTopActivity = "";
		if (!tasks.isEmpty()) {
			ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
			ComponentName componentInfo = taskInfo.topActivity;
			strTopActivity = componentInfo.getClassName().toString();
		}

		// isPlay becomes true only when another screen of this app is in front. It stays false
		// when the popup is already on top or another app is in front.
		if (strTopActivity.indexOf(strPlayActivity) < 0) {
			// 앱의 다른 화면이 최상단인 경우
			if (strTopActivity.indexOf(strAppLiaction) > -1) {
				isPlay = true;
			} else {
				isPlay = false;
			}
		}

		LOG.debug(" >> isPlay :  " + isPlay);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The popup starts when no call is active and the app is not in front, or at any time the
		// screen is off.
		if ((telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && !isPlay) || !pm.isScreenOn()) {
			// The Handler binds to the calling thread's looper, so that thread must have one.
			Handler handler = new Handler();

			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(EbillSendService.this, Ebill_NotiPopupPage.class);

					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// Passes the raw message text and the reply fields that showNotify received.
					i.putExtra("value", sendmsg);
					i.putExtra("FILENAME", m_strFilename);
					i.putExtra("COCL", cotype);
					i.putExtra("DOC_DT", m_strDocDt);
					i.putExtra("INVO_AMT", m_strInvoAmt);

					startActivity(i);
				}
			});
		}

	}

	/**
	 * Routes replies by request id. A null body stops the service, and a receive-bill reply always
	 * ends the service after receiveBill.
	 */
	@Override
	public void onResponseReceived(Response response) {
		LOG.debug(">> onResponseReceived");
		String responseData = (String) response.getResponseData();
		int requestID = response.getRequest().m_nRequestId;

		if (responseData != null) {
			responseData = responseData.trim();
			LOG.debug("++ responseData: " + responseData);
			if (requestID == IConst.PROTOCOL_CHECK_AUTH) {
				// Only a reply that starts with an XML declaration is parsed; anything else is
				// treated as a failed attempt.
				if (responseData.startsWith("<?xml")) {
					receiveCheckAuth(responseData);
				}

				else {
					/*
					 * 응답값이 없거나 에러일 경우 재시도 횟수 안에서 다시 요청.
					 */
					if (nCount <= 3) {
						// nCount <= 3 allows resends while it is 0 to 3, so at most four extra
						// requests per service instance before stopSelf.
						Request request = MakeHttpRequest.requestSmartBillCheckAuth(mContext,
								IConst.PROTOCOL_CHECK_AUTH, this, mAuthData,
								TBUtil.getApplicationVersionName(mContext));
						mNetworkManager.requestServerData(request);
						nCount++;
					} else {
						stopSelf();
					}
				}
			} else if (requestID == IConst.PROTOCOL_RECEIVE_BILL) {
				receiveBill(responseData);
				stopSelf();
			}

		} else {
			stopSelf();
		}
	}

	/**
	 * Parses the auth-check XML, keeping only the first record. If RESULT_CD is "0", it copies the
	 * server fields and the request fields into a new m_getAuthData, probes the file and starts
	 * the download. Every other path, including parse errors, ends in stopSelf.
	 */
	private void receiveCheckAuth(String responseData) {
		LOG.debug(">> receiveCheckAuth");

		String retfileURL = null;
		ArrayList<LinkedHashMap<String, String>> respDataList = new ArrayList<LinkedHashMap<String, String>>();
		try {
			respDataList = (new PullParserHandler()).StartProtocolPullParser(responseData);

			// Throws when the parser returns no records; the exception is caught below and the
			// service stops.
			LinkedHashMap<String, String> values = respDataList.get(0);

			String result_cd = values.get("RESULT_CD");
			// A null RESULT_CD throws a NullPointerException, which is caught by the generic
			// handler below.
			if (result_cd.equals("0")) {
				retfileURL = values.get("FILE_URL");

				LOG.debug(">> receiveCheckAuth retfileURL :: " + retfileURL);

				// Request-side values such as the invoice date, service number, GB and RS codes
				// are copied from mAuthData after the server values are set.
				m_getAuthData = new AuthCheckData();
				String encryCode = values.get("SECU_YN");
				String ReBillSeqNum = values.get("REBILL_SEQ_NUM");
				coCl = values.get("CO_CL_CD");
				String strCoCl = values.get("CO_CL_CD");

				String svctype = values.get("SVC_TYPE");
				String mdn = values.get("MDN");
				LOG.info("++ mdn:" + mdn);
				String maskSvcNum = values.get("MASK_SVC_NUM");
				m_getAuthData.setM_maskSvcNum(maskSvcNum);
				LOG.info("++ maskSvcNum:" + maskSvcNum);
				String svcCd = values.get("SVC_CD");
				m_getAuthData.setM_SvcCd(svcCd);
				String svcCdNm = values.get("SVC_CD_NM");
				m_getAuthData.setM_SvcCdNum(svcCdNm);

				m_strDocDt = values.get("DOC_DT");
				m_strInvoAmt = values.get("INVO_AMT");

				if (m_strDocDt == null || m_strDocDt.equals("")) {
					m_strDocDt = "";
				} else {
					LOG.debug(">> m_strDocDt :: " + m_strDocDt);
				}

				if (m_strInvoAmt == null || m_strInvoAmt.equals("")) {
					m_strInvoAmt = "";
				} else {
					LOG.debug(">> m_strInvoAmt :: " + m_strInvoAmt);
				}

				LOG.debug(">> receiveCheckAuth strCoCl :: " + strCoCl);
				m_getAuthData.setM_strCoCl(strCoCl);
				m_getAuthData.setM_StrReBillSeqNum(ReBillSeqNum);
				m_getAuthData.setM_strEncryCode(encryCode);
				m_getAuthData.setInvDate(mAuthData.getInvDate());
				m_getAuthData.setSvcNum(mAuthData.getSvcNum());
				m_getAuthData.setGBCode(mAuthData.getGBCode());
				m_getAuthData.setRSCode(mAuthData.getRSCode());
				m_getAuthData.setM_repSvcNum(mAuthData.getM_repSvcNum());
				m_getAuthData.setM_SvcType(svctype);
				m_getAuthData.setM_Mdn(mdn);

				// The combined-subscriber adjustment applies only when TOT_YN is "Y": GB "8"
				// becomes "9", or company "T" with service type "M" becomes "5".
				String m_goTot = values.get("TOT_YN");

				// 통합가입자 구분값 설정
				if (m_goTot.equals("Y")) {
					if ("8".equals(m_getAuthData.getGBCode())) {
						// 통합가입자
						m_getAuthData.setGBCode("9");
					} else if (coCl.equals("T") && svctype != null && svctype.equals("M")) {
						m_getAuthData.setGBCode("5");
					}
				}

				// DBManager returns the AuthCheckData to use from here on, so the field is
				// reassigned.
				m_getAuthData = DBManager.addMainListDataFromTBServer(m_getAuthData, values);

				// The whole XML reply is kept as JSON on the auth data as well as in its parsed
				// fields.
				JSONObject object = new XmlToJson.Builder(responseData).build().toJson();
				m_getAuthData.setResponse(object);

				LOG.debug(">> onFilenameInsert call!! :: " + retfileURL);

				// The download starts only if the URL reports a positive content length; the
				// method then returns so stopSelf is not reached.
				boolean file_save_yn = onFilenameInsert(retfileURL);

				LOG.debug(">> onFilenameInsert file_save_yn :: " + file_save_yn);
				if (file_save_yn) {
					onRequestFileURL(retfileURL);
					return;
				}

			}
		} catch (XmlPullParserException xe) {

		} catch (IOException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a non-zero result, an empty or missing file, or any caught exception.
		stopSelf();
	}

	/**
	 * Checks the file URL and names the bill without downloading the body. It returns true only
	 * when a connection opens and the content length is positive.
	 */
	private boolean onFilenameInsert(String retfileURL) throws IOException {
		LOG.debug(">> onFilenameInsert");
		try {
			URL url = new URL(retfileURL);
			LOG.debug(">> retfileURL" + retfileURL);
			HttpURLConnection connection = getHttpURLConnection(retfileURL);

			if (connection != null) {
				String size = "";
				// Tries up to five fresh connections and stops at the first one whose content
				// length is not -1. Each pass disconnects the previous connection first.
				for (int idx = 0; idx < 5; idx++) {
					url = new URL(retfileURL);
					connection.disconnect();
					connection = getHttpURLConnection(retfileURL);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.connect();
					size = String.valueOf(connection.getContentLength());
					LOG.debug("++ size: " + size);
					if (!size.equals("-1")) {
						break;
					}
				}
				// Reads the length from the last connection even when all five attempts reported
				// -1, in which case false is returned.
				int contentLength = connection.getContentLength();
				connection.disconnect();
				if (contentLength > 0) {
					// The name is the text after the last '/' of URL.getFile(), which includes any
					// query; "/a/bill.pdf?k=1" gives "bill.pdf?k=1".
					if (!url.getFile().equals("") || url.getFile() == null) {
						String ls_filename = url.getFile();
						LOG.debug(">> INV_DT   :: ls_filename" + ls_filename);
						String m_strFilename = ls_filename.substring(ls_filename.lastIndexOf("/") + 1,
								ls_filename.length());

						m_getAuthData.setM_strFilename_map(m_strFilename);

					}

					// A bill for another number ("R") from company "T" is stored with GB code "6";
					// this must happen before the DB file name is built from the auth data.
					if (m_getAuthData.getRSCode().equals("R") && coCl.equals("T")) {
						m_getAuthData.setGBCode("6");
					}

					m_getAuthData.setM_strDBFilename_map(m_getAuthData.makeM_strDBFilename());

					LOG.debug(">> INV_DT   ::onFilenameInsert getM_strFilename_map  :: "
							+ m_getAuthData.getM_strFilename_map());

					// The duplicate count is only logged here; receiveBill repeats the query to
					// decide between insert and overwrite.
					int cnt = mDBManager.BillListRepit_filename(m_getAuthData.getM_strFilename_map(),
							m_getAuthData.getM_OldDBFilename());

					LOG.debug(">> INV_DT   ::onFilenameInsert cnt  :: " + cnt);
					if (cnt != 0) {
						LOG.debug(">> onFilenameInsert cnt  :: " + cnt);
					}

					return true;
				} else {
					return false;
				}
			}

			else {
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Opens a connection of the type that matches the URL scheme. It returns null if opening
	 * fails, so callers must check for null.
	 */
	private HttpURLConnection getHttpURLConnection(String logoImgUrl) {
		LOG.debug(">> getHttpURLConnection");
		URL url;
		HttpURLConnection connection = null;
		try {
			url = new URL(logoImgUrl);
			if (url.getProtocol().toLowerCase().equals("https")) {
				connection = (HttpsURLConnection) url.openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return connection;
	}

	/**
	 * Runs the download on an AsyncTask; the result comes back through onPostFileLoad on the main
	 * thread.
	 */
	private void onRequestFileURL(String fleURL) {
		LOG.debug(">> onRequestFileURL");
		new DownloadFileTask().execute(fleURL);
	}

	/**
	 * Handles the receive-bill reply. When RESULT_CD is "0", it saves baf under the mapped file
	 * name. A new bill also gets a DB row and a notification, while a known bill only has its file
	 * replaced.
	 */
	private void receiveBill(String responseData) {
		LOG.debug(">> receiveBill" + responseData);

		ArrayList<LinkedHashMap<String, String>> respDataList = new ArrayList<LinkedHashMap<String, String>>();
		try {
			respDataList = (new PullParserHandler()).StartProtocolPullParser(responseData);
			// An empty record list or missing RESULT_CD throws, and the generic handler below only
			// prints the stack trace.
			LinkedHashMap<String, String> values = respDataList.get(0);
			String resultCd = values.get("RESULT_CD");

			if (resultCd.equals("0")) {
				LOG.debug(">> receiveBill m_getAuthData.getM_strFilename_map() :: "
						+ m_getAuthData.getM_strFilename_map());

				int cnt = mDBManager.BillListRepit_filename(m_getAuthData.getM_strFilename_map(),
						m_getAuthData.getM_OldDBFilename());

				LOG.debug("++ receiveBill DB : cnt: " + cnt);

				// A count of 0 means no stored bill has this file name yet, so the file is written
				// and a row is inserted.
				if (cnt == 0) {
					try {

						// MODE_PRIVATE writes into the app's files directory, which is where the
						// exists check below looks.
						FileOutputStream fos = openFileOutput(m_getAuthData.getM_strFilename_map(), MODE_PRIVATE);

						try {
							fos.write(baf.toByteArray());
						} finally {
							fos.close();
						}

						LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strDBFilename_map(): "
								+ m_getAuthData.getM_strDBFilename_map());
						LOG.debug("++ DB : INV_DT   ::receiveBill m_strFilename: " + m_strFilename);
						LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strFilename_map(): "
								+ m_getAuthData.getM_strFilename_map());
						LOG.debug("++ DB : INV_DT   ::receiveBill m_billValue.getInvDt(): "
								+ m_getAuthData.getInvDate());

						// The notification key defaults to the device number, but the MDN from the
						// server reply is used when present.
						String keys = TelephoneUtils.getMdn(mContext);
						if (m_getAuthData.getM_Mdn() != null && !m_getAuthData.getM_Mdn().equals("")) {
							keys = m_getAuthData.getM_Mdn();
						}

						CLOG.info("++ keys:" + keys);

						long count = 0;
						// A row is saved only if the file really exists. Otherwise count is -1, so
						// no notification is shown.
						boolean fileYn = new File(getFilesDir(),
								m_getAuthData.getM_strFilename_map()).exists();

						CLOG.info("++ fileYn:" + fileYn);
						if (fileYn) {
							// insert into bill table
							count = mDBManager.BillListSaveData(m_getAuthData);
						} else {
							count = -1;
						}
						CLOG.info("++ count:" + count);

						// Only a successful insert (count > 0) of an existing file produces a
						// notification.
						if (count > 0 && fileYn) {
							showNotify(m_getAuthData.getM_strEncryCode(), m_getAuthData.getM_strFilename_map(), keys,
									m_getAuthData.getM_strCoCl(), m_strDocDt, m_strInvoAmt);
						}

					} catch (Exception e) {

						// A failed write or insert moves on to the next queued request, if there
						// is a queue.
						requestNoRecvData();
					}

				} else {
					try {
						// For a known bill the old file is deleted and rewritten with the new
						// bytes; no DB row or notification is added.
						String delFileName = m_getAuthData.getM_strFilename_map();
						File mfile = new File(getFilesDir(), delFileName);
						mfile.delete();

						LOG.debug("++  delFileName :" + delFileName);

						FileOutputStream fos = openFileOutput(m_getAuthData.getM_strFilename_map(), MODE_PRIVATE);

						try {
							fos.write(baf.toByteArray());
						} finally {
							fos.close();
						}
					} catch (Exception e) {

						requestNoRecvData();
					}

				}

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the DB here, so no DB call may run after the service is destroyed.
	 */
	@Override
	public void onDestroy() {
		LOG.debug(">> onDestroy");
		mDBManager.close();
		super.onDestroy();
	}

	/**
	 * Sends the next queued request after a failure. Removing the current head and pairing the new
	 * head with the first entry of mAuthDataList keeps the two lists in step.
	 */
	private void requestNoRecvData() {
		LOG.debug(">> requestNoRecvData");
		// Without a queue there is nothing to retry.
		if (mNoRecvQueue == null) {
			return;
		}

		mNoRecvQueue.deque();
		Request request = mNoRecvQueue.head();
		if (request != null) {
			// The auth data must be set before sending, because the response handlers read
			// m_getAuthData.
			m_getAuthData = mAuthDataList.get(0);
			mAuthDataList.remove(0);

			mNetworkManager.requestServerData(request);
		} else {
			// An empty queue is torn down once its last request has been handled.
			mNoRecvQueue.destroy();
		}
	}

	/**
	 * Downloads the bill in the background, retrying on failure, and fills baf and m_billValue for
	 * the receive-bill request.
	 */
	class DownloadFileTask extends AsyncTask<String, String, ReceiveBillData> {
		/**
		 * Keeps the retry loop running; it is cleared on success or after three failures.
		 */
		private boolean isValidSize = true;
		/**
		 * Failure counter for this task; it ends the loop when it reaches 3.
		 */
		private int cnt = 0;

		/**
		 * Runs on a worker thread, so the blocking download here does not hold the main thread.
		 */
		@Override
		protected ReceiveBillData doInBackground(String... aurl) {

			return downloadFile(aurl);
		}

		/**
		 * Runs on the main thread once downloadFile returns.
		 */
		@Override
		protected void onPostExecute(ReceiveBillData result) {
			onPostFileLoad(result);
		}

		/**
		 * Runs on the main thread and repeats the download attempt with the values passed in.
		 */
		@Override
		protected void onProgressUpdate(String... prog) {
			onLoadValidSize(prog);
		}

		/**
		 * Repeats onLoadValidSize every five seconds until it succeeds or fails three times. It
		 * always returns null because the results are passed through fields.
		 */
		protected ReceiveBillData downloadFile(String... params) {
			LOG.debug("++ DownloadFileAsync doInBackground");
			LOG.debug("++ url: " + params[0]);

			while (isValidSize) {
				LOG.debug("++ nCount: " + cnt);

				// A safety exit; the normal stop comes from isValidSize being cleared when cnt
				// reaches 3.
				if (cnt > 3) {
					return null;
				}

				onLoadValidSize(params);
				try {
					// Waits five seconds between attempts; an interrupt only cuts this wait short.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		/**
		 * Sends the receive-bill request when m_billValue is set; otherwise the service stops
		 * because no bill data exists.
		 */
		protected void onPostFileLoad(ReceiveBillData result) {
			LOG.debug(">> onPostExecute");

			LOG.debug("++ m_billValue: " + m_billValue);
			if (m_billValue != null) {
				Request request = MakeHttpRequest.requestReceiveBill(EbillSendService.this,
						IConst.PROTOCOL_RECEIVE_BILL, EbillSendService.this, m_billValue);
				mNetworkManager.requestServerData(request);
			} else {
				stopSelf();
			}
		}

		/**
		 * One download attempt. It probes the content length like onFilenameInsert, reads the body
		 * into baf when the length is positive, and builds m_billValue from m_getAuthData.
		 */
		protected void onLoadValidSize(String... params) {
			LOG.debug(">> onProgressUpdate");

			BufferedInputStream is = null;
			HttpURLConnection connection = null;

			// Skips the attempt once the loop has already finished.
			if (!isValidSize) {
				return;
			}

			try {
				String size = "";

				URL url = new URL(params[0]);
				connection = getHttpURLConnection(params[0]);

				if (connection != null) {
					// Up to five fresh connections, stopping at the first length other than -1.
					for (int idx = 0; idx < 5; idx++) {
						url = new URL(params[0]);
						connection.disconnect();
						connection = getHttpURLConnection(params[0]);
						connection.setConnectTimeout(10000);
						connection.setReadTimeout(10000);
						connection.connect();
						size = String.valueOf(connection.getContentLength());
						LOG.debug("++ size: " + size);
						if (!size.equals("-1")) {
							break;
						}
					}

					// With no positive length, nothing is read and baf keeps its old contents, but
					// m_billValue is still built with that size.
					if (connection.getContentLength() > 0) {
						if (!url.getFile().equals("") || url.getFile() == null) {
							String ls_filename = url.getFile();
							LOG.debug(">> ls_filename" + ls_filename);
							// Sets the outer m_strFilename field, which is separate from the
							// mapped name kept on m_getAuthData.
							m_strFilename = ls_filename.substring(ls_filename.lastIndexOf("/") + 1,
									ls_filename.length());

						}
						// Applies the same "R" plus company "T" to GB "6" rule, since m_billValue
						// copies the GB code below.
						if (m_getAuthData.getRSCode().equals("R") && coCl.equals("T")) {
							m_getAuthData.setGBCode("6");
						}
						LOG.debug("++++++ size: " + size);

						// The size string was checked to be positive above, so it parses to that
						// same length.
						int contentLength = Integer.parseInt(size);

						is = new BufferedInputStream(url.openStream());

						// The starting capacity is capped at 8192 bytes; the buffer grows as bytes
						// are appended.
						baf = new ByteArrayBuffer(Math.min(contentLength, 8192));

						int b = 0;
						byte[] in2 = new byte[1];
						// Reads one byte at a time until end of stream; the stream is buffered, so
						// most reads do not touch the network.
						while ((b = is.read()) != -1) {
							in2[0] = (byte) b;
							baf.append(in2[0]);
						}
					}

					LOG.debug("++++++ AUTH data ::m_strFilename: " + m_strFilename
							+ "  ,  m_getAuthData.getM_strFilename_map()  :: " + m_getAuthData.getM_strFilename_map());
					LOG.debug("++++++ AUTH data ::m_getAuthData.getM_strDBFilename_map()  :: "
							+ m_getAuthData.getM_strDBFilename_map());

					// Built from m_getAuthData, which receiveCheckAuth must have filled in before
					// the task started.
					m_billValue = new ReceiveBillData();
					m_billValue.setSvcMgmtNum(m_getAuthData.getServiceMgmtNum());
					m_billValue.setGbCd(m_getAuthData.getGBCode());
					m_billValue.setInvDt(m_getAuthData.getInvDate());
					m_billValue.setFileSize(size);
					m_billValue.setRsGb(m_getAuthData.getRSCode());

					m_billValue.setSvcNum(m_getAuthData.getSvcNum());
					m_billValue.setPrtSvcNum(m_getAuthData.getParentNum());
					m_billValue.setM_repSvcNum(m_getAuthData.getM_repSvcNum());

					m_billValue.setM_reBillSeqNum(m_getAuthData.getM_StrReBillSeqNum());
					m_billValue.setM_acnt_num(m_getAuthData.getM_AcntNum());
					m_billValue.setCocl(m_getAuthData.getM_strCoCl());

					// The connection is closed here, and again in finally, which is allowed for
					// HttpURLConnection.
					connection.disconnect();
					// Marks success, so the loop in downloadFile ends and onPostFileLoad sends the
					// request.
					isValidSize = false;
				} else {
					// No connection could be opened. Failures are counted, and the loop ends after
					// the third one.
					isValidSize = true;
					cnt++;
					if (cnt == 3) {
						isValidSize = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during the attempt counts toward the same three-failure limit.
				cnt++;

				isValidSize = true;
				if (cnt == 3) {
					isValidSize = false;
				}
			} finally {
				// Always releases the stream and connection, whether the attempt succeeded or
				// failed.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}

		}
	}
}
