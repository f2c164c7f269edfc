/*
 * Turns a bill-notice text message into a server check and a local notification. onStartCommand
 * reads the message from the start intent and pulls out the sender number and billing month. It
 * fills authCheckData and sends an auth-check request through NetworkManager, with this service as
 * the listener. onResponseReceived routes each reply by request id. An auth-check XML reply goes
 * to receiveCheckAuth, which stores the returned fields and posts a notification. A receive-bill
 * reply goes to receiveBill, which writes fileBuffer to a private file, saves a database row and
 * then notifies. receiveBill reads the fields maskSvcNum, fileName, storedCode and fileBuffer, and
 * each handled reply path ends with stopSelf.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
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
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParserException;

public class EbillBoodalService extends Service implements
		NetworkEventListener {
	/**
	 * Application context captured in onCreate and used for phone-number lookup and request
	 * building.
	 */
	private Context context = null;
	private DBManager dbManager = null;
	private SharedPrefManager sharedPrefManager = null;
	private NetworkManager networkManager = null;
	private AuthCheckData authCheckData = null;
	private ReceiveBillData receiveBillData = null;

	/**
	 * Set to true when the number in the message differs from the device number, meaning the bill
	 * is for another line.
	 */
	private boolean isSubLine = false;
	/**
	 * Bytes that receiveBill writes into the private file named by fileName.
	 */
	private ByteArrayBuffer fileBuffer = null;

	/**
	 * Masked service number from the auth-check reply; it is the notification text and the
	 * database key for saved bills.
	 */
	private String maskSvcNum = null;
	private String fileName = null;
	/**
	 * Code passed to the database save and to the notification in receiveBill.
	 */
	private String storedCode = null;

	@Override
	public void onCreate() {
		LOG.debug(">> onCreate");
		super.onCreate();

		// On API levels above 9, the thread policy is relaxed so StrictMode does not flag disk or
		// network work on the calling thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		context = getApplicationContext();

		// The managers are created once per service instance; dbManager is closed again in
		// onDestroy.
		dbManager = new DBManager(context);
		sharedPrefManager = SharedPrefManager.getInstance(context);
		networkManager = NetworkManager.getInstance(context);
		authCheckData = new AuthCheckData();
		receiveBillData = new ReceiveBillData();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug(">> onStartCommand");
		super.onStartCommand(intent, flags, startId);

		// A sticky service restarted by the system receives a null intent, so there is no message
		// to process.
		if (intent == null) {
			return START_STICKY;
		} else {
			Bundle bundle = intent.getExtras();

			String msg = "";
			String telStr = "";
			String monStr = "";
			String cashStr = "";
			String substringString = "";
			String substringString2 = "";
			String substringString3 = "";

			if (bundle != null) {
				msg = bundle.getString("boodalmsg");
			}
			// Example: for "010-1234-5678님 ... 3월 ... 청구금액 12,345원", the first part is the text
			// before 님, the second is the two characters before 월 (" 3"), and the third runs from
			// 청구금액 to the end.
			substringString = msg.substring(0, msg.indexOf("님"));
			substringString2 = msg.substring(msg.indexOf("월") - 2, msg.indexOf("월"));
			substringString3 = msg.substring(msg.indexOf("청구금액"));

			// Matches one digit or one comma at a time, so joining all matches keeps only those
			// characters in order, e.g. "010-1234-5678" becomes "01012345678".
			Pattern p = Pattern.compile("[0-9]|,");
			Matcher m = p.matcher(substringString);

			while (m.find()) {
				telStr += m.group();
			}
			p = null;
			m = null;

			// Because two characters are taken before 월, a one-digit month with a leading space
			// reduces to a single digit here, such as "3".
			p = Pattern.compile("[0-9]|,");
			m = p.matcher(substringString2);

			while (m.find()) {
				monStr += m.group();
			}
			p = null;
			m = null;

			p = Pattern.compile("[0-9]|,");
			m = p.matcher(substringString3);

			while (m.find()) {
				cashStr += m.group();
			}
			p = null;
			m = null;

			String year = DateFormat.format("yyyy", new Date()).toString();
			String nowmonth = DateFormat.format("MM", new Date()).toString();

			// A billing month later than the current month belongs to last year
			if (Integer.parseInt(monStr) > Integer.parseInt(nowmonth)) {
				year = String.valueOf(Integer.parseInt(year) - 1);
			}

			// Pads the month so invDate always has the form yyyyMM, e.g. year plus "03".
			if (monStr.length() == 1) {
				monStr = "0" + monStr;
			}

			String invDate = year + monStr;

			// If the number from the message equals the device number, the request is type "S"
			// with the device number as both service and parent. Otherwise it is type "R" with the
			// message number as the parent.
			String myPhone = TelephoneUtils.getMdn(context);
			// The stored service management number, defaulting to "N" when none is saved.
			String reqsvcnum = sharedPrefManager.getSharedValueByString(
					"req_svc_num", "N");
			authCheckData.setServiceMgmtNum(reqsvcnum);
			authCheckData.setGBCode("1");
			authCheckData.setInvDate(invDate);

			if (!telStr.equals(myPhone)) {
				isSubLine = true;
				authCheckData.setRSCode("R");
				authCheckData.setSvcNum(myPhone);
				authCheckData.setParentNum(telStr);
			} else {
				authCheckData.setRSCode("S");
				authCheckData.setSvcNum(myPhone);
				authCheckData.setParentNum(myPhone);
			}

			// The reply returns to onResponseReceived because this service is passed as the
			// listener, and it carries PROTOCOL_CHECK_AUTH as its request id.
			Request sendReq = MakeHttpRequest.requestSmartBillCheckAuth(
					context, IConst.PROTOCOL_CHECK_AUTH, this,
					authCheckData, TBUtil.getApplicationVersionName(context));
			networkManager.requestServerData(sendReq);
		}

		// START_STICKY asks the system to recreate the service after it is killed, which is why a
		// null intent has to be handled above.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		LOG.debug(">> onBind");
		return null;
	}

	/**
	 * Builds a notification whose text is maskSvcNum and whose tap opens the intro page with the
	 * FILENAME and COCL extras.
	 */
	private void showNotification(String reqsvcnum, String billTypeNm,
			String serviceMgmtNum, String pushNm) {
		LOG.debug(">> showNotify");

		String title = "Bill Letter";
		String subTitle = maskSvcNum;

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notiIntent = new Intent(this, Ebill_S0000_IntroPage.class);
		notiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notiIntent.putExtra("ORG_ID", "SKT");

		// 상세로 이동 FILENAME
		notiIntent.putExtra("FILENAME", billTypeNm);
		notiIntent.putExtra("COCL", pushNm);

		// The same -65535 request code and notification id are reused on every call.
		// FLAG_UPDATE_CURRENT refreshes the extras, and a new notification replaces the previous
		// one.
		PendingIntent pi = PendingIntent.getActivity(this,
				-65535, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = null;

		// Android O and later require a channel. Creating a channel that already exists only
		// updates it, so repeated calls are harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "t_smart_push_01";
			String CHANNEL_NAME = getApplicationContext().getString(
					R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel(
					CHANNEL_ID, CHANNEL_NAME, importance);

			nm.createNotificationChannel(notificationChannel);

			builder = new NotificationCompat.Builder(getApplicationContext(),
					notificationChannel.getId());
		} else {
			builder = new NotificationCompat.Builder(getApplicationContext());
			// Before channels existed, maximum priority is what makes the notification pop up as a
			// heads-up alert.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
			}
		}

		// BigTextStyle lets the subtitle expand past one line.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.bigText(subTitle);
			builder.setStyle(style);
		}

		builder.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(SB_NotificationManager.getNotificationIcon())
				.setTicker("Bill Letter 도착 ").setContentTitle(title)
				.setContentText(subTitle)
				.setDefaults(NotificationCompat.DEFAULT_SOUND
						| NotificationCompat.DEFAULT_VIBRATE
						| NotificationCompat.DEFAULT_LIGHTS)
				.setContentIntent(pi);

		nm.notify(-65535, builder.build());
	}

	@Override
	public void onResponseReceived(Response networkResponse) {
		LOG.debug(">> onResponseReceived");

		String networkResult = (String) networkResponse.getResponseData();
		int networkRequestId = networkResponse.getRequest().m_nRequestId;
		// A null reply or a connection or MDN error reply ends the service without parsing.
		if (networkResult == null || networkResult == "MDN Error"
				|| networkResult == "Network Connection Error") {
			stopSelf();

		} else {
			networkResult = networkResult.trim();
			if (networkRequestId == IConst.PROTOCOL_CHECK_AUTH) {
				// Only bodies that start with an XML declaration are parsed, but the service stops
				// in either case.
				if (networkResult.startsWith("<?xml")) {
					receiveCheckAuth(networkResult);
				}
				stopSelf();
			} else if (networkRequestId == IConst.PROTOCOL_RECEIVE_BILL) {
				receiveBill(networkResult);
				stopSelf();
			}
		}
	}

	/**
	 * Parses the first record of the reply. On RESULT_CD "0" it copies MDN, masked number, service
	 * code and code name into authCheckData, then notifies with the mapped file name as FILENAME.
	 */
	private void receiveCheckAuth(String networkResult) {
		LOG.debug(">> receiveCheckAuth");

		try {
			PullParserHandler pullParser = new PullParserHandler();
			ArrayList<LinkedHashMap<String, String>> pullParserData = new ArrayList<LinkedHashMap<String, String>>();

			pullParserData = pullParser.StartProtocolPullParser(networkResult);

			LinkedHashMap<String, String> hash = pullParserData.get(0);

			String resultCd = hash.get("RESULT_CD");

			if (resultCd.equals("0")) {
				String mdn = hash.get("MDN");
				LOG.info("++ mdn:" + mdn);
				authCheckData.setM_Mdn(mdn);

				String svcNm = hash.get("MASK_SVC_NUM");
				authCheckData.setM_maskSvcNum(svcNm);
				LOG.info("++ maskSvcNum:" + svcNm);

				// An empty or absent masked number leaves the earlier value of maskSvcNum in
				// place.
				if (svcNm != null && !svcNm.isEmpty())
					maskSvcNum = svcNm;

				String svcCd = hash.get("SVC_CD");
				authCheckData.setM_SvcCd(svcCd);

				String svcCdNm = hash.get("SVC_CD_NM");
				authCheckData.setM_SvcCdNum(svcCdNm);
				showNotification(authCheckData.getM_strEncryCode(),
						authCheckData.getM_strFilename_map(), mdn, "T");
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			stopSelf();
		} catch (IOException e) {
			e.printStackTrace();
			stopSelf();
		}
	}

	/**
	 * On RESULT_CD "0", replaces any stored copy of the bill file, writes fileBuffer to private
	 * storage, saves a database row and notifies if the save succeeded.
	 */
	private void receiveBill(String networkResult) {
		LOG.debug(">> receiveBill");

		try {
			PullParserHandler pullParser = new PullParserHandler();
			ArrayList<LinkedHashMap<String, String>> pullParserData = new ArrayList<LinkedHashMap<String, String>>();

			// XML 데이터를 HashMapList 로 파싱
			pullParserData = pullParser.StartProtocolPullParser(networkResult);
			// 최초 HashMap 만 추출
			LinkedHashMap<String, String> hash = pullParserData.get(0);
			String resultCd = hash.get("RESULT_CD");
			String keys = "";

			if (resultCd.equals("0")) {
				LOG.debug("++ m_DBFilename: " + maskSvcNum);
				LOG.debug("++ m_Filename  : " + fileName);

				int cnt = dbManager.BillListRepit(maskSvcNum, fileName);
				LOG.debug("++ cnt: " + cnt);

				boolean bIsDelete = false;

				// A nonzero count means a row for this masked number and file already exists. The
				// old file and its row are removed before the new copy is written and saved.
				if (cnt != 0) {
					bIsDelete = deleteFile(fileName);
					LOG.debug("++ bIsDelete: " + bIsDelete);
					dbManager.BillDeleteFromFile(fileName);
				}

				try {
					FileOutputStream fos = openFileOutput(fileName,
							Context.MODE_PRIVATE);
					fos.write(fileBuffer.toByteArray());
					fos.close();
					fos = null;

					// The key defaults to the device MDN and is replaced by the server MDN when
					// that value is non-empty.
					keys = TelephoneUtils.getMdn(context);
					if (authCheckData.getM_Mdn() != null
							&& !authCheckData.getM_Mdn().equals("")) {
						keys = authCheckData.getM_Mdn();
					}

					CLOG.info("++ keys:" + keys);

					File file = new File(getFilesDir(), fileName);
					boolean fileYn = file.exists();
					CLOG.info("++ fileYn:" + fileYn);

					// The count stays -1 when the file is missing, so no notification is shown. A
					// notification needs both an existing file and a positive save result.
					long count = -1;
					if (fileYn) {
						count = dbManager.BillListSaveData(maskSvcNum, "N",
								storedCode, fileName, "",
								authCheckData.getGBCode(),
								authCheckData.getInvDate(), "N", keys);
					}

					CLOG.info("++ count:" + count);

					if (count > 0 && fileYn) {
						showNotification(storedCode, fileName, keys, "T");
					}
				} catch (Exception e) {
					stopSelf();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			stopSelf();
		} catch (IOException e) {
			e.printStackTrace();
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		LOG.debug(">> onDestroy");
		// Releases the database helper opened in onCreate before the service is torn down.
		dbManager.close();
		super.onDestroy();
	}
}
