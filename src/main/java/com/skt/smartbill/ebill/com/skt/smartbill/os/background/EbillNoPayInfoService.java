/*
 * Runs as a started service that takes a text message from the "wiredmsg" extra, pulls a phone
 * number and a usage month out of it, and asks the server to check the bill for that number and
 * month. If the check reply has result code 0 and a file URL, the URL is probed for a positive
 * content length. An AsyncTask then downloads the file into responseBuffer and fills
 * receiveBillData, which is sent back to the server as a receive-bill request. On a successful
 * reply the file is written to app storage, a row is saved through DBManager, and a notification
 * and possibly a popup are shown. Fields such as currentAuthData, coCl, docDate, invoiceAmount and
 * responseBuffer carry state from one step to the next, so each step relies on the one before
 * having set them.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.ActivityManager;
import android.app.Notification;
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

// 미납사용자 체크후 데이타베이스 저장하기
public class EbillNoPayInfoService extends Service implements NetworkEventListener{

	/**
	 * Application context set in onCreate; it builds the managers and the outgoing requests.
	 */
	private Context context = null;
	
	private DBManager dbManager = null;

	private SharedPrefManager sharedPrefManager = null;

	private NetworkManager networkManager = null;

	/**
	 * Request data for the check-auth call, filled in onStartCommand. It is re-sent as-is on
	 * retries and copied into currentAuthData once the reply arrives.
	 */
	private AuthCheckData authCheckData = null;

	/**
	 * Downloaded file bytes, filled by downloadFile and written to storage by receiveBill.
	 */
	private ByteArrayBuffer responseBuffer = null;

	/**
	 * Counts check-auth re-sends. onResponseReceived re-sends while it is at most 3, so a run of
	 * bad replies gets four re-sends (count 0 to 3) before the service stops.
	 */
	private int retryCount = 0;

	/**
	 * Supplies the auth data that goes with the next queued request in requestNextData; its head
	 * is removed in step with the queue.
	 */
	private ArrayList<AuthCheckData> pendingAuthDataList = null;
	
	/**
	 * requestNextData only acts when this is non-null.
	 */
	private RequestQueue requestQueue = null; 

	/**
	 * Built from the check-auth reply and used through the probe, download, database save and
	 * notification.
	 */
	private AuthCheckData currentAuthData = null;

	/**
	 * Company code from the check-auth reply; the value "T" can change the GB code in
	 * receiveCheckAuth, insertFilename and downloadFile.
	 */
	private String coCl = null;

	/**
	 * Set by downloadFile once a connection opens; handleResult sends the receive-bill request
	 * only when this is non-null.
	 */
	private ReceiveBillData receiveBillData = null;

	private String fileName = null;

	/**
	 * Text between the first character and the first "]" of the message, e.g. "[XY]..." gives
	 * "XY".
	 */
	private String wiredCocl = "";

	/**
	 * Raw message text, later handed to the popup as the "value" extra.
	 */
	private String wiredMsg = null;

	/**
	 * Document date from the check-auth reply, normalized to "" when absent and passed to the
	 * popup.
	 */
	private String docDate= null;

	/**
	 * Invoice amount from the check-auth reply, normalized to "" when absent and passed to the
	 * popup.
	 */
	private String invoiceAmount=null;
	
	@Override
	public void onCreate() {
		LOG.debug(">> onCreate");
		super.onCreate();

		// permitAll lifts the main-thread network check.
		if (Build.VERSION.SDK_INT > 9) {
			// The policy applies to the thread running onCreate, which for a service is the main
			// thread.
			StrictMode.ThreadPolicy policy = 
				new
						StrictMode.ThreadPolicy.Builder().permitAll().
						build();
						StrictMode.setThreadPolicy(policy);
		}

		// The managers are built once here and reused by every start command.
		context = this.getApplicationContext();

		dbManager = new DBManager(context);

		sharedPrefManager = SharedPrefManager.getInstance(context);

		networkManager = NetworkManager.getInstance(context);

		authCheckData = new AuthCheckData();

		// The counter is reset only when the service is created, not per start command, so a
		// second start while the service is alive keeps the earlier count.
		retryCount = 0;
	}

	@Override
	// Return : START_STICKY
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug(">> onStartCommand");	
		super.onStartCommand(intent, flags, startId);

		// The system passes a null intent when it restarts a sticky service; nothing is parsed
		// then, and the service just stays started.
		if (intent == null) {
			return START_STICKY;
		} else {
			LOG.debug(">> requestCheckInfo");	
			Bundle extras = intent.getExtras();
			String msg =  wiredMsg = extras != null ? extras.getString("wiredmsg"):"";
			String sendmsgMdn = ""; // 정상 mdn
			String sendmsgMonth = ""; // 사용년월
			String sendWire = ""; // 유선 종류

			// The position of the first "화" decides whether a wire kind is read from the message.
			int sendwire_leng = msg.indexOf("화");

			LOG.debug(">> requestCheckInfo sendwire_leng " +sendwire_leng);	

			if(sendwire_leng != -1){
				// Takes the characters from index 5 up to the first "화". For example, with "화" at
				// index 8 the result is the three characters at 5..7, which are compared with
				// "유선전" below.
				sendWire =  msg.substring(5, msg.indexOf("화")); // 유/무선명 추출
			}
			// The number text is everything before the first "님".
			sendmsgMdn = msg.substring(0, msg.indexOf("님")); // 가입자 mdn 
			// Takes the two characters just before the first "월". "...12월" gives "12", and "...
			// 3월" gives " 3", which the digit filter below reduces to "3".
			sendmsgMonth = msg.substring((msg.indexOf("월") - 2), msg.indexOf("월")); // 사용월 

			LOG.debug(">> onStartCommand sendWire  :: " +sendWire);	

			wiredCocl = msg.substring(1, msg.indexOf("]")); // 유선 회사코드(SK, LG 등)
			
			LOG.debug(">> onStartCommand cocl  :: " +wiredCocl);		
			LOG.debug(">> onStartCommand sendmsgMdn  :: " +sendmsgMdn);		
			LOG.debug(">> onStartCommand sendmsgMonth  :: " +sendmsgMonth);		

			String mdn_1 = "";
			String mdn_2 = "";
			String cut_mdn_2 = "";
			String resultMdn = "";
			String resultMonth = "";
			String YY = "";
			String MM = "";
			String invoice_date = "";

			// Each match is one digit or comma; concatenating all matches drops every other
			// character.
			Pattern p = Pattern.compile("[0-9]|,");

			// Wired numbers are rebuilt from two zero-padded parts; other numbers keep their
			// digits as written.
			if(sendWire != null && "유선전".equals(sendWire)){ // 유선전 일 경우

				String tmpMdn = "";	  

				// The "-" index comes from msg, but sendmsgMdn starts at offset 0 of msg, so the
				// positions match as long as "-" comes before "님".
				tmpMdn = sendmsgMdn.substring(0, msg.indexOf("-"));
				Matcher m = p.matcher(tmpMdn);
				while(m.find()) {
					mdn_1 += m.group();
				}

				LOG.debug(">> onStartCommand mdn_1 length  :: " +mdn_1.length());		

				// The first part is padded to four digits: "031" becomes "0031", and "02" becomes
				// "0002".
				if(mdn_1.length() == 3){ // 기존 mdn 이 3자리수 일 경우
					// The second part starts at a fixed offset in msg, one less when the first
					// part is one digit shorter.
					cut_mdn_2 = msg.substring(13 , msg.indexOf("님")); // 두번째 mdn 자리 추출
					mdn_1 = "0" + mdn_1;
				}else{
					cut_mdn_2 = msg.substring(12 , msg.indexOf("님")); // 두번째 mdn 자리 추출
					mdn_1 = "00" + mdn_1;
				}

				LOG.debug(">> onStartCommand mdn_1  :: " +mdn_1);		
				LOG.debug(">> onStartCommand cut_mdn_2  :: " +cut_mdn_2);		


				Matcher m2 = p.matcher(cut_mdn_2);
				while(m2.find()) {
					mdn_2 += m2.group();
				}
				LOG.debug(">> onStartCommand mdn_2  :: " +mdn_2);	
				LOG.debug(">> onStartCommand mdn_2 length :: " +mdn_2.length());	

				// A 7-digit second part gets a leading zero, e.g. "1234567" becomes "01234567".
				// With "0031", resultMdn is then 12 digits.
				if(mdn_2.length() == 7){ // mdn 두번째 자리수가 7자리 일  경우
					mdn_2 = "0"+ mdn_2;
				}
				resultMdn = mdn_1+mdn_2;
				LOG.debug(">> onStartCommand result mdn  :: " +resultMdn);	

			}else{ // 유선전 아닌 경우
				Matcher m3 = p.matcher(sendmsgMdn);
				while(m3.find()) {
					resultMdn += m3.group();
				}
				LOG.debug(">> onStartCommand resultMdn  :: " +resultMdn);
			}

			LOG.debug(">> onStartCommand resultMdn  :: " +resultMdn);	

			// 전화번호 처리 끝.

			Matcher m4 = p.matcher(sendmsgMonth);
			while(m4.find()) {
				resultMonth += m4.group();
			}	  

			// 현재 년도를 구한다
			YY = DateFormat.format("yyyy", new Date()).toString();
			//현재 월을 구한다.
			MM = DateFormat.format("MM", new Date()).toString();

			// A message month later than the current month belongs to last year. For example, in
			// month 01 a message for month 12 gives the previous year.
			if(Integer.parseInt(resultMonth) > Integer.parseInt(MM)){
				int beforeYY = Integer.parseInt(YY) - 1;
				YY = String.valueOf(beforeYY);
			}  	

			// Pads "3" to "03", so invoice_date has the yyyyMM form, e.g. year Y plus "03".
			if(resultMonth.length() == 1){  // 월 구분하기위한 if 문
				resultMonth =  "0"+resultMonth;
			}

			invoice_date = YY+resultMonth; // 정상적인 날짜형식으로 만들기

			// The service number comes from preferences, with "N" as the default. GB code "4" and
			// RS code "S" are fixed for this path, though receiveCheckAuth may change the GB code
			// later.
			authCheckData.setServiceMgmtNum(sharedPrefManager.getSharedValueByString("req_svc_num","N"));
			authCheckData.setGBCode("4");
			authCheckData.setInvDate(invoice_date);
			LOG.debug(">> requestCheckInfo   setInvDate(exportdt)  :: " + invoice_date);
			authCheckData.setRSCode("S");
			authCheckData.setSvcNum(resultMdn);
			authCheckData.setM_repSvcNum(resultMdn);
			// The reply comes back through onResponseReceived under PROTOCOL_CHECK_AUTH, because
			// this service is passed as the listener.
			Request request = MakeHttpRequest.requestSmartBillCheckAuth
					(context, IConst.PROTOCOL_CHECK_AUTH, this, authCheckData
							, TBUtil.getApplicationVersionName(context));
			networkManager.requestServerData(request);

			return START_STICKY;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		LOG.debug(">> onBind");
		return null;
	}

	/**
	 * Builds a notification that opens the intro page with FILENAME, COCL and a fixed organization
	 * id. It then flags the main list for refresh and may launch the popup.
	 */
	private void showNotify(String encryptyn, String filename , String mdn, String coCl, String docDate, String invoiceAmount) {
		LOG.debug(">> showNotify");

		// One fixed code serves as both the PendingIntent request code and the notification id, so
		// each new bill replaces the earlier notification. FLAG_UPDATE_CURRENT also refreshes the
		// intent extras.
		int nRequestCode = -65535;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, Ebill_S0000_IntroPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ORG_ID", "SKT");
		intent.putExtra("FILENAME", filename);
		intent.putExtra("COCL", coCl);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, nRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder notiBuilder;
		// From Android O a channel is required; repeated calls reuse the same channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "t_smart_push_01";
			CharSequence channelName = getApplicationContext().getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
			notificationManager.createNotificationChannel(channel);
			notiBuilder = new NotificationCompat.Builder(getApplicationContext() , channel.getId());
		} else {
			notiBuilder = new NotificationCompat.Builder(getApplicationContext());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notiBuilder.setPriority(Notification.PRIORITY_MAX);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The text shown is currentAuthData's DB filename, so receiveCheckAuth must have built
			// currentAuthData first.
			notiBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(currentAuthData.getM_strDBFilename_map()));
		}

		notiBuilder.setAutoCancel(true)
		.setWhen(System.currentTimeMillis())
		.setSmallIcon(SB_NotificationManager.getNotificationIcon())
		.setTicker("(미납안내문) 도착")
		.setContentTitle("Bill Letter (미납안내문)")
		.setContentText(currentAuthData.getM_strDBFilename_map())
		.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
		.setContentIntent(pendingIntent);

		Notification noti = notiBuilder.build();
		notificationManager.notify(nRequestCode, noti);


		// Tells the main screen to reload its list the next time it checks this flag.
		sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);

		// The popup is on by default, because the preference falls back to "Y".
		if (sharedPrefManager.getSharedValueByString("bill_popup_flag", "Y").equals("Y")) {
			showPopup(filename, coCl, docDate, invoiceAmount);
		}
	}

	// 미납사용자 자동 팝업 페이지.
	private void showPopup(String filename, String coCl, String docDate, String invoiceAmount) {
		LOG.debug(" >> showPopup ");
		// isPlay ends up true only when the top activity's class name contains this package and is
		// not the popup page itself.
		String currPage = context.getPackageName();
		String popupPage = context.getPackageName()+".ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage";
		boolean isPlay = true;
		ActivityManager aManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the top task is fetched; an empty list leaves strName as "", which makes isPlay
		// false.
		List<ActivityManager.RunningTaskInfo> tasks = aManager.getRunningTasks(1);
		String strName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName().toString();

		if(strName.indexOf(popupPage) < 0 && strName.indexOf(currPage) > -1){
			isPlay = true;
		}else{
			isPlay = false;
		}

		LOG.debug(" >> isPlay :  " + isPlay);

		PowerManager mPwrMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		TelephonyManager telphony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The popup starts when the phone is idle and the app is not in front, or whenever the
		// screen is off, whatever the call state.
		if((telphony.getCallState() == TelephonyManager.CALL_STATE_IDLE && isPlay == false )|| !mPwrMgr.isScreenOn()){
			// The Handler is bound to the looper of the calling thread, and the activity starts
			// when that looper runs the posted task.
			Handler h = new Handler();

			h.post(new Runnable(){
				public void run(){
					Intent intent = new Intent(EbillNoPayInfoService.this, Ebill_NotiPopupPage.class);
					// NEW_TASK is required to start an activity from a service context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("value", wiredMsg);
					intent.putExtra("FILENAME", filename);
					intent.putExtra("COCL", coCl);
					intent.putExtra("DOC_DT", docDate);
					intent.putExtra("INVO_AMT", invoiceAmount);

					startActivity(intent);
				}
			});
		}

	}

	// ONLINE/OFFLINE TASK
	@Override
	public void onResponseReceived(Response resonse) {
		LOG.debug(">> onResponseReceived");

		String responseData = (String) resonse.getResponseData();
		// The id of the originating request decides which handler parses the reply.
		int m_nRequestId =resonse.getRequest().m_nRequestId;
		if (responseData != null) {
			String responseString = responseData.trim();
			LOG.debug("++ responseData: " + responseString);

			if (m_nRequestId == IConst.PROTOCOL_CHECK_AUTH) {

				// Only a reply starting with an XML declaration counts as valid. Anything else
				// re-sends authCheckData until retryCount passes 3.
				if (responseString.startsWith("<?xml")) {
					// 정상작업 처리
					receiveCheckAuth(responseString);
				} else if (retryCount <= 3) {
					// 다시 요청.
					Request request = MakeHttpRequest.requestSmartBillCheckAuth
							(context, IConst.PROTOCOL_CHECK_AUTH, this, authCheckData
									, TBUtil.getApplicationVersionName(context));
					networkManager.requestServerData(request);
					retryCount++;
				} else {
					stopSelf();
				}
			} else if (m_nRequestId == IConst.PROTOCOL_RECEIVE_BILL) {
				// The service stops after the receive-bill reply whatever receiveBill did with it.
				receiveBill(responseString);
				stopSelf();
			}
		} else {
			// 모든 request 가 취소되었으므로 service를 닫음
			stopSelf();
		}
	}

	/**
	 * Parses the first record of the reply. On result code 0 it builds a fresh currentAuthData and
	 * probes the file URL, then starts the download. Every other outcome, including parse or
	 * lookup exceptions, reaches stopSelf.
	 */
	private void receiveCheckAuth(String responseData) {
		LOG.debug(">> receiveCheckAuth");

		try {
			ArrayList<LinkedHashMap<String,String>> arrayList = new ArrayList<LinkedHashMap<String, String>>();
			arrayList = new PullParserHandler().StartProtocolPullParser(responseData);
			LinkedHashMap<String,String> map = arrayList.get(0);
			boolean fileSaveYn = true;
			// A missing RESULT_CD throws here; the throw is caught below and the service stops.
			if (map.get("RESULT_CD").equals("0")) {
				String fileUrl = map.get("FILE_URL");

				LOG.debug(">> receiveCheckAuth retfileURL :: " + fileUrl);
				currentAuthData = new AuthCheckData();
				String security_yn = map.get("SECU_YN");
				String reBillSeqNum = map.get("REBILL_SEQ_NUM");
				coCl =map.get("CO_CL_CD");
				String request_CoCl = map.get("CO_CL_CD");
				String svcType = map.get("SVC_TYPE"); 
				String mdn = map.get("MDN");
				LOG.info("++ mdn:" + mdn);
				// 마스크된 전화번호 저장
				String maskSvcNum = map.get("MASK_SVC_NUM");
				currentAuthData.setM_maskSvcNum(maskSvcNum);
				LOG.info("++ maskSvcNum:" + maskSvcNum);

				String m_NewsvcCd = map.get("SVC_CD");
				currentAuthData.setM_SvcCd(m_NewsvcCd);	
				String m_NewSvcTypeNm = map.get("SVC_CD_NM");
				currentAuthData.setM_SvcCdNum(m_NewSvcTypeNm);
				docDate =map.get("DOC_DT");
				invoiceAmount = map.get("INVO_AMT");

				// Empty strings keep the popup extras non-null.
				if (docDate == null || docDate.equals("")) {
					docDate = "";
				} else {
					LOG.debug(">> m_strDocDt :: "
							+ docDate);
				}
				if (invoiceAmount == null || invoiceAmount.equals("")) {
					invoiceAmount = "";
				} else {
					LOG.debug(">> m_strInvoAmt :: "
							+ invoiceAmount);
				}

				LOG.debug(">> receiveCheckAuth strCoCl :: "
						+ request_CoCl);

				currentAuthData.setM_strCoCl(request_CoCl);
				currentAuthData.setM_StrReBillSeqNum(reBillSeqNum);
				currentAuthData.setM_strEncryCode(security_yn);
				// The request's date, number and codes are copied so the later receive-bill
				// request carries the same values.
				currentAuthData.setInvDate(authCheckData.getInvDate());
				currentAuthData.setSvcNum(authCheckData.getSvcNum());
				currentAuthData.setGBCode(authCheckData.getGBCode());
				currentAuthData.setRSCode(authCheckData.getRSCode());
				currentAuthData.setM_repSvcNum(authCheckData.getM_repSvcNum());
				currentAuthData.setM_SvcType(svcType);
				currentAuthData.setM_Mdn(mdn);

				// With TOT_YN "Y", GB code "8" becomes "9"; otherwise company "T" with service
				// type "M" becomes "5".
				if(map.get("TOT_YN").equals("Y")) {
					if( "8".equals(currentAuthData.getGBCode())) {
						currentAuthData.setGBCode("9");
					} else if(coCl.equals("T") && svcType != null && svcType.equals("M")) {
						currentAuthData.setGBCode("5");
					}				
				}

				// The DBManager call returns the object to continue with, so the result replaces
				// currentAuthData.
				currentAuthData = DBManager.addMainListDataFromTBServer(currentAuthData,map);
				// The whole XML reply is also kept on currentAuthData as JSON.
				JSONObject json = new XmlToJson.Builder(responseData).build().toJson();
				currentAuthData.setResponse(json);

				LOG.debug(">> onFilenameInsert call!! :: " + fileUrl);

				// The download only starts if the probe finds a positive content length. The
				// return then skips stopSelf so the service stays alive for the async task.
				fileSaveYn = insertFilename(fileUrl);
				LOG.debug(">> onFilenameInsert file_save_yn :: " + fileSaveYn);

				if (fileSaveYn) {
					requestFile(fileUrl);
					return;
				}
			}
		} catch (XmlPullParserException e) {	} catch (IOException e) { } catch (Exception e) { e.printStackTrace(); }
		stopSelf();
	}
	/**
	 * Probes the URL and, on a positive length, records the file names on currentAuthData. It
	 * returns true only in that case; a bad URL or a zero or unknown length gives false.
	 */
	private boolean insertFilename (String fileUrl) throws IOException {
		LOG.debug(">> onFilenameInsert"); 

		try {
			URL url = new URL(fileUrl);

			LOG.debug(">> retfileURL" + fileUrl);

			// This first connection only serves as a null check; the loop disconnects it and opens
			// a fresh one on each pass.
			HttpURLConnection conn = openConnection(fileUrl);
			String size;

			if (conn != null) { 
				for (int checkCount = 0; checkCount < 5; checkCount++) {
					url = new URL(fileUrl);
					conn.disconnect();
					conn = openConnection(fileUrl);
					conn.setConnectTimeout(10*1000);
					conn.setReadTimeout(10*1000);

					conn.connect();
					size = String.valueOf(conn.getContentLength());

					LOG.debug("++ size: " + size);

					// A length of -1 means the server gave none; the loop tries up to five
					// connections and keeps the last one.
					if(!size.equals("-1")) break;
				}
				int contentLength = conn.getContentLength();
				conn.disconnect();
				// A zero or unknown length returns false, and the caller then stops the service.
				if (contentLength > 0) {
					if(url.getFile().equals("") || url.getFile() == null);
					else {

						String ls_filename = url.getFile();
						LOG.debug(">> INV_DT   :: ls_filename" + ls_filename);
						// Takes the text after the last "/", e.g. "/a/b/bill.pdf" gives
						// "bill.pdf". A query string stays attached: "/a/b.pdf?x=1" gives
						// "b.pdf?x=1".
						String mapFileName = ls_filename.substring(ls_filename.lastIndexOf("/") + 1, ls_filename.length());
						currentAuthData.setM_strFilename_map(mapFileName);
					}

					// RS code "R" with company "T" switches the GB code to "6".
					if(currentAuthData.getRSCode().equals("R")) {
						if(coCl.equals("T") ) currentAuthData.setGBCode("6");
					}

					// The DB filename is derived from the current fields, so it has to come after
					// the GB code change above.
					currentAuthData.setM_strDBFilename_map(currentAuthData.makeM_strDBFilename());
					LOG.debug(">> INV_DT   ::onFilenameInsert getM_strFilename_map  :: " + currentAuthData.getM_strFilename_map());

					// The count of existing rows is only logged here; receiveBill repeats the
					// lookup and acts on it.
					int cnt = dbManager.BillListRepit_filename(currentAuthData.getM_strFilename_map(),currentAuthData.getM_OldDBFilename());
					LOG.debug(">> INV_DT   ::onFilenameInsert cnt  :: " + cnt);

					if(cnt != 0) { //(cnt in file ) db에 데이타 있는경우
						LOG.debug(">> onFilenameInsert cnt  :: " + cnt);	
					}

					return true;
				}
			}
			return false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 
		return false;
	}

	/**
	 * Returns null on any IOException, which includes a malformed URL, so callers must check for
	 * null.
	 */
	private HttpURLConnection openConnection (String urlString) {
		LOG.debug(">> getHttpURLConnection");

		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);

			if(url.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpsURLConnection) url.openConnection();

			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}

	private void requestFile (String fileUrl){
		LOG.debug(">> onRequestFileURL"); 
		new DownloadFileAsync().execute(fileUrl);
	}


	/**
	 * Polls for the file every 5 seconds. Each attempt runs on the background thread, and this
	 * inner retryCount is separate from the service's.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, ReceiveBillData> {
		/**
		 * Cleared by downloadFile on success or on the third failure, which ends the polling loop.
		 */
		private boolean running = true;
		private int retryCount = 0;

		/**
		 * Runs on a worker thread, so the downloads and sleeps stay off the main thread.
		 */
		@Override
		protected ReceiveBillData doInBackground(String... fileUrl) {
			return waitForDownload(fileUrl);
		}

		/**
		 * waitForDownload always returns null, so handleResult reads the outer receiveBillData
		 * field instead of this argument.
		 */
		@Override
		protected void onPostExecute(ReceiveBillData result) {
			handleResult(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			downloadFile(values);
		}

		protected ReceiveBillData waitForDownload(String... files) {
			LOG.debug("++ DownloadFileAsync doInBackground");

			LOG.debug("++ url: " + files[0]);

			// Ends when downloadFile clears running (success, or the third failure) or after
			// retryCount passes 3.
			while (running) {
				LOG.debug("++ nCount: " + retryCount);
				// The third failure clears running first, so in practice at most three attempts
				// run. Each attempt is followed by a 5-second sleep, so even a first-try success
				// waits 5 seconds before onPostExecute.
				if (retryCount > 3) {
					break;
				}


				downloadFile(files[0]);

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}		
			return null;
		}

		/**
		 * A filled receiveBillData is sent as a receive-bill request, whose reply returns to
		 * onResponseReceived; otherwise the service stops.
		 */
		protected void handleResult (ReceiveBillData  result) {
			LOG.debug(">> onPostExecute");

			LOG.debug("++ m_billValue: " + receiveBillData);	

			if(receiveBillData != null) {
				Request request = MakeHttpRequest.requestReceiveBill(EbillNoPayInfoService.this, IConst.PROTOCOL_RECEIVE_BILL, EbillNoPayInfoService.this, receiveBillData);
				networkManager.requestServerData(request);
			} else {
				stopSelf();
			}
		}

		/**
		 * Retries the connection until a length is known and streams the file into responseBuffer.
		 * It then builds receiveBillData from currentAuthData.
		 */
		protected void downloadFile(String... files) {
			LOG.debug(">> onProgressUpdate"); 

			if(!running) {
				return;
			}
			try {
				URL u = new URL(files[0]);
				HttpURLConnection conn = openConnection(files[0]);

				String size = "";
				if (conn != null) {
					for (int checkCount = 0; checkCount < 5; checkCount++) {
						u = new URL(files[0]);
						conn = openConnection(files[0]);
						conn.setConnectTimeout(10*1000);
						conn.setReadTimeout(10*1000);

						conn.connect();
						size = String.valueOf(conn.getContentLength());

						LOG.debug("++ size: " + size);

						 if(!size.equals("-1")) break;
					}

					// Everything after this length check runs whenever a connection opened.
					// receiveBillData is built and running cleared even when no bytes were read,
					// and the retry counting after this block runs only when openConnection
					// returned null.
					if(conn.getContentLength() > 0) {
						if(u.getFile().equals("") || u.getFile() == null);
						else {

							String ls_filename = u.getFile();
							LOG.debug(">> ls_filename" + ls_filename);
							fileName = ls_filename.substring(ls_filename.lastIndexOf("/") + 1, ls_filename.length());
						}

						if(currentAuthData.getRSCode().equals("R")) {
							if(coCl.equals("T") ) {
								currentAuthData.setGBCode("6");				
							}
						}

						LOG.debug("++++++ size: " + size);

						// The stream buffer is sized from the reported length.
						BufferedInputStream inputStream = new BufferedInputStream(u.openStream(), Integer.parseInt(size));

						responseBuffer = new ByteArrayBuffer(Integer.parseInt(size));

						int current = 0;
						try {
							// Reads one byte at a time until end of stream, and the finally block
							// closes the stream even if a read throws.
							while ((current = inputStream.read()) != -1) {
								responseBuffer.append((byte) current);
							}
						} finally {
							inputStream.close();
						}					
					}

					LOG.debug("++++++ AUTH data ::m_strFilename: " + fileName + "  ,  m_getAuthData.getM_strFilename_map()  :: " + currentAuthData.getM_strFilename_map());
					LOG.debug("++++++ AUTH data ::m_getAuthData.getM_strDBFilename_map()  :: " 
							+ currentAuthData.getM_strDBFilename_map());

					receiveBillData = new ReceiveBillData();
					receiveBillData.setSvcMgmtNum(currentAuthData.getServiceMgmtNum());
					receiveBillData.setGbCd(currentAuthData.getGBCode());
					receiveBillData.setInvDt(currentAuthData.getInvDate());
					// The reported content length string is sent as the file size.
					receiveBillData.setFileSize(size);
					receiveBillData.setRsGb(currentAuthData.getRSCode());
					receiveBillData.setSvcNum(currentAuthData.getSvcNum());
					receiveBillData.setPrtSvcNum(currentAuthData.getParentNum());
					receiveBillData.setM_repSvcNum(currentAuthData.getM_repSvcNum());
					receiveBillData.setM_reBillSeqNum(currentAuthData.getM_StrReBillSeqNum());
					receiveBillData.setM_acnt_num(currentAuthData.getM_AcntNum());
					receiveBillData.setCocl(currentAuthData.getM_strCoCl());	

					conn.disconnect();
					// Ends waitForDownload's loop after its current sleep.
					running = false;
					return;
				}

				// Reached only when openConnection returned null.
				running = true;
				retryCount++;

				if (retryCount == 3)	running = false;
			} catch (Exception e) {
				e.printStackTrace();	

				retryCount++;
				running = true;

				if (retryCount == 3)  running = false;	
			}

		}  
	}

	/**
	 * Acts only on result code 0. A new filename is written to storage, saved to the database and
	 * announced. A filename already in the database only has its stored file replaced.
	 */
	private void receiveBill (String responseData) {
		LOG.debug(">> receiveBill");		

		try {
			ArrayList<LinkedHashMap<String,String>> arrayList = new ArrayList<LinkedHashMap<String, String>>();
			arrayList = new PullParserHandler().StartProtocolPullParser(responseData);
			LinkedHashMap<String,String> map = arrayList.get(0);

			if (map.get("RESULT_CD").equals("0")) {
				LOG.debug(">> receiveBill m_getAuthData.getM_strFilename_map() :: " + currentAuthData.getM_strFilename_map());
				// Zero means no database row yet uses this filename.
				int cnt = dbManager.BillListRepit_filename(currentAuthData.getM_strFilename_map(),currentAuthData.getM_OldDBFilename());
				LOG.debug("++ receiveBill DB : cnt: " + cnt); 


				if(cnt == 0){ 
					try {
						// Mode 0 is MODE_PRIVATE. The file lands in the app's files directory, which
						// the check below reads.
						FileOutputStream fOut = openFileOutput(currentAuthData.getM_strFilename_map(), 0);
						try {
							fOut.write(responseBuffer.toByteArray());
						} finally {
							fOut.close();
						}

						LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strDBFilename_map(): " + 
								currentAuthData.getM_strDBFilename_map());

						LOG.debug("++ DB : INV_DT   ::receiveBill m_strFilename: " + fileName);
						LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strFilename_map(): " + 
								currentAuthData.getM_strFilename_map());
						LOG.debug("++ DB : INV_DT   ::receiveBill m_billValue.getInvDt(): " + currentAuthData.getInvDate());

						// The device number is the default key, replaced by the reply's MDN when
						// that is non-empty.
						String keys = TelephoneUtils.getMdn(this.context);

						if(currentAuthData.getM_Mdn()!=null && !currentAuthData.getM_Mdn().equals("")) {
							keys = currentAuthData.getM_Mdn();
						}

						LOG.info("++ keys:" + keys);

						boolean fileYn;

						// The database save only happens if the write above produced the file.
						File file = new File(getFilesDir(), currentAuthData.getM_strFilename_map());
						fileYn = file.exists();
						CLOG.info("++ fileYn:" + fileYn);

						long count = -1;
						if(fileYn) { // DB 저장 하기위한 조건
							count = dbManager.BillListSaveData(currentAuthData);
						}

						CLOG.info("++ count:" + count);

						// The notification needs both a saved row and the file.
						if(count > 0 && fileYn) {
							showNotify(currentAuthData.getM_strEncryCode(),currentAuthData.getM_strFilename_map(), keys,currentAuthData.getM_strCoCl(),docDate,invoiceAmount);
						}

					}catch(Exception e){
						e.printStackTrace();
						// A failure moves on to the next queued request, if any.
						requestNextData();
					}
				} else { //(cnt in file ) db에 데이타 있는경우

					try {	


						// The existing file is deleted and rewritten with the new bytes; no row is
						// saved and no notification is shown.
						File f = new File(getFilesDir(), currentAuthData.getM_strFilename_map());
						f.delete();

						LOG.debug("++  delFileName :" + currentAuthData.getM_strFilename_map());

						FileOutputStream fOut = openFileOutput(currentAuthData.getM_strFilename_map(), 0);						
						fOut.write(responseBuffer.toByteArray());
						fOut.close();
						
					}catch(Exception e){
						requestNextData();
					}

				}
			}
		} catch(XmlPullParserException e) {	e.printStackTrace();
		} catch(IOException e) {	e.printStackTrace();
		} catch(Exception e) {	e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		LOG.debug(">> onDestroy");
		
		// Closes the DBManager opened in onCreate.
		dbManager.close();
		super.onDestroy();
	}

	/**
	 * Dequeues the finished head and sends the next queued request, or destroys the queue when
	 * none remain.
	 */
	private void requestNextData() {
		LOG.debug(">> requestNoRecvData");

		// 요청큐 후처리
		if (requestQueue != null) {
			requestQueue.deque();
			
			Request request = requestQueue.head();
			
			if (request != null) {
				// pendingAuthDataList must stay in the same order as the queue, so its first entry
				// matches the new head.
				currentAuthData = pendingAuthDataList.get(0);
				pendingAuthDataList.remove(0);
				networkManager.requestServerData(request);
			} else {
				requestQueue.destroy();
			}
		}

	}

}
