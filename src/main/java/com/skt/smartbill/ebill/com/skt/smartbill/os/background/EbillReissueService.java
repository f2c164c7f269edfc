/*
 * Takes a reissue text passed in the "reissue" extra, turns it into a bill-check request,
 * downloads the bill file the server points to, stores it, and notifies the user. onStartCommand
 * parses the text into checkAuthData and sends PROTOCOL_CHECK_AUTH. onResponseReceived dispatches
 * each server reply by request id, so control moves from receiveCheckAuth through onFilenameInsert
 * and ReceiveBillDownloadTask to a PROTOCOL_RECEIVE_BILL request and then to receiveBill. The
 * stages pass values through instance fields (currentAuthData, currentGbCode, currentCoCl,
 * billBuffer, billData), so each stage relies on the one before having set them. In
 * receiveNoRecvList, one check request is queued per listed bill, and requestQueue sends them one
 * at a time.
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
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Started service that also receives every server reply as the NetworkEventListener of the
 * requests it builds.
 */
public class EbillReissueService extends Service implements NetworkEventListener {

	/**
	 * Application context set in onCreate and used for preferences, device number lookups and
	 * request building.
	 */
	private Context context = null;
	private SharedPrefManager prefManager = null;
	private DBManager dbManager = null;
	private NetworkManager networkManager = null;
	/**
	 * Request values built from the reissue text in onStartCommand. It is resent unchanged on
	 * retries, and receiveCheckAuth copies its date, numbers and codes into currentAuthData.
	 */
	private AuthCheckData checkAuthData = null;

	/**
	 * Bill bytes filled by the download task on its worker thread and written to storage later by
	 * receiveBill.
	 */
	private ByteArrayBuffer billBuffer = null;

	/**
	 * Counts resends of a check request whose reply was not XML.
	 */
	private int retryCount = 0;

	/**
	 * Entries kept in the same order as requestQueue; the head moves into currentAuthData each
	 * time the head request is sent.
	 */
	private ArrayList<AuthCheckData> pendingAuthList = null;
	private AuthCheckData pendingAuthData = null;

	private RequestQueue requestQueue = null;
	/**
	 * Record for the bill now in progress, read by the size check, the download task, receiveBill
	 * and the notification.
	 */
	private AuthCheckData currentAuthData = null;

	/**
	 * GB code copied into billData for the receive request; only codes 2 and 10, or the queued
	 * entry's code, are stored here.
	 */
	private String currentGbCode = null;
	/**
	 * Company code from CO_CL_CD of the last successful check reply; value "T" switches GB code
	 * rules.
	 */
	private String currentCoCl = null;

	/**
	 * Request body built by a successful download; null means there is nothing to send.
	 */
	private ReceiveBillData billData = null;
	/**
	 * Last path segment of the download URL, set by the download task.
	 */
	private String fileName = null;
	/**
	 * Text between index 1 and the first "]" of the reissue text.
	 */
	private String coclCode = "";
	/**
	 * Raw reissue text from the intent, also passed to the popup as "value".
	 */
	private String reissueParam = null;
	/**
	 * docDate and invoiceAmount come from DOC_DT and INVO_AMT of the check reply, or "" when
	 * absent, and go to the popup.
	 */
	private String docDate = null;
	private String invoiceAmount = null;

	@Override
	public void onCreate() {
		LOG.debug(">> onCreate");

		super.onCreate();

		// for network on main thread
		if (Build.VERSION.SDK_INT > 9) {
			// The size check in onFilenameInsert opens HTTP connections from the response
			// callback. Without permitAll those calls throw NetworkOnMainThreadException.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Later steps assume these are set, so they must be created before any request goes out.
		context = getApplicationContext();
		prefManager = SharedPrefManager.getInstance(context);
		dbManager = new DBManager(context);
		networkManager = NetworkManager.getInstance(context);
		checkAuthData = new AuthCheckData();
		retryCount = 0;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug(">> onStartCommand");

		super.onStartCommand(intent, flags, startId);
		if (intent == null) {
			LOG.debug("++ intent == null");
			// Under START_STICKY the system may restart the service with a null intent; nothing is
			// parsed then and the service stays running.
			return START_STICKY;
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			reissueParam = bundle.getString("reissue");
		} else {
			// With no extras the text is empty, so the substring calls in the try below fail and
			// are only logged.
			reissueParam = "";
		}

		String strMdn = "";

		// 1. 문자 내역에서 각각 번호 , 전송청구서, 날자, 코드 값을 포함할 변수를 선언한다. 
		int idxHwa = reissueParam.indexOf("화");
		int idxIntr = reissueParam.indexOf("넷");
		int idxTv = reissueParam.indexOf("타");
		int idxIptv = reissueParam.indexOf("IPTV");
		int idxEnterprise = reissueParam.indexOf("기업솔루션");
		int idxEnterpriseData = reissueParam.indexOf("기업데이터");
		int idxAppService = reissueParam.indexOf("앱서비스");
		int idxHardware = reissueParam.indexOf("하드웨어");
		// Working strings start as "" so a failed cut leaves them empty rather than null, and the
		// digit filters below then yield "".
		String strMdnNum = "";
		String strInvDtYear = "";
		String strInvDtMonth = "";
		String strCheck = "";
		// Each cut is relative to a marker character. A missing marker gives indexOf -1 and an
		// out-of-range exception, which is caught and logged, so the remaining strings keep their
		// earlier values.
		try {
			LOG.debug(">> requestCheckInfo sendwire_leng " + idxHwa);
			if (idxHwa != -1) // 전송청구서 삭제.
				strCheck = reissueParam.substring(5, reissueParam.indexOf("화"));

			strMdn = reissueParam.substring(0, reissueParam.indexOf("님")); // 전화번호
			// Four characters before the "년" marker, e.g. "2024" from text containing "2024년".
			strInvDtYear = reissueParam.substring(reissueParam.indexOf("년") - 4, reissueParam.indexOf("년")); // 년도
			// Two characters before the "월" marker, e.g. " 3" or "12". The digit filter further
			// down drops a space.
			strInvDtMonth = reissueParam.substring(reissueParam.indexOf("월") - 2, reissueParam.indexOf("월")); // 월

		} catch (Exception el) {
			TBLog.e("test", el.getMessage().toString());
		}
		
		// Outside the try, so the text must contain a "]" after its first character for
		// onStartCommand to continue.
		coclCode = reissueParam.substring(1, reissueParam.indexOf("]"));
		
		LOG.debug(">> onStartCommand sendWire  :: " + strCheck);
		LOG.debug(">> onStartCommand cocl  :: " +  coclCode);
		LOG.debug(">> onStartCommand sendmsgMdn  :: " + strMdn);
		LOG.debug(">> onStartCommand sendmsgMonth  :: " + strInvDtMonth);
		// S is the default. Only the mobile branch and the fallback wireless branch below can
		// change it to R.
		checkAuthData.setRSCode("S");
		
		// Keeps only digits and commas. Each branch joins the matches, e.g. "010-1234-5678"
		// becomes "01012345678".
		Pattern pDstr = Pattern.compile("[0-9]|,"); // 전화번호 자르기.
		// The first marker found in this order decides the branch, and only when it sits past
		// index 0. The word from index 5 up to the marker picks the sub-case.
		if (idxHwa != -1 && idxHwa != 0) {

			String send_wail = reissueParam.substring(5, reissueParam.indexOf("화"));
			String strMdn_1 = "";
			if (send_wail != null && "유선전".equals(send_wail)) {

				// The index comes from reissueParam but is applied to strMdn. Both start at index
				// 0, so it points at the same "-" as long as that dash lies before the "님" marker.
				strMdn_1 = strMdn.substring(0, reissueParam.indexOf("-")); // 전화번호
				String mdn_1 = "";				
				Matcher m = pDstr.matcher(strMdn_1);				
				while (m.find())
					mdn_1 += m.group();
				
				
				LOG.debug(">> onStartCommand mdn_1 length  :: " + mdn_1.length());
				String cut_mdn_2 = "";
				String strMdn_2 = "";
				// A 3-digit area code gets one leading 0, e.g. "031" becomes "0031", and its
				// number part starts at index 13. Otherwise two zeros are added and the number
				// part starts at index 12.
				if (mdn_1.length() == 3) {
					cut_mdn_2 = reissueParam.substring(13, reissueParam.indexOf("님"));	
					strMdn_1 = "0" + mdn_1;					
				} else {
					cut_mdn_2 = reissueParam.substring(12, reissueParam.indexOf("님"));		
					strMdn_1 = "00" + mdn_1;					
				}
				LOG.debug(">> onStartCommand mdn_1  :: " + strMdn_1);
				LOG.debug(">> onStartCommand cut_mdn_2  :: " + cut_mdn_2);
				Matcher m1 = pDstr.matcher(cut_mdn_2);
				while (m1.find())
					strMdn_2 += m1.group();				

				LOG.debug(">> onStartCommand mdn_2  :: " + strMdn_2);
				LOG.debug(">> onStartCommand mdn_2 length :: " + strMdn_2.length());
				// A 7-digit remainder gets a "0" inserted, e.g. "0031" and "1234567" give
				// "003101234567".
				if (strMdn_2.length() == 7){
					strMdnNum = strMdn_1 + "0" + strMdn_2;
				}else{
					strMdnNum = strMdn_1 + strMdn_2;
				}
				LOG.debug(">> onStartCommand 유선전화 :: " + strMdnNum);
				checkAuthData.setRSCode("S");
			} else if (send_wail != null && "이동전".equals(send_wail)) {
				
				Matcher m = pDstr.matcher(strMdn);
				
				while (m.find())
					strMdnNum += m.group();
				
				// Compares against this device's own number; a message about another line is sent
				// with RS code R.
				String realMdn = TelephoneUtils.getMdn(context);
				LOG.debug(">> onStartCommand real_mdn_num  :: " + realMdn);
				
				if (!strMdnNum.equals(realMdn)) {//실제 디바이스 번호와 동일하지 않다면 R로 처리
					checkAuthData.setRSCode("R");
				} else {//디바이스 번호와 똑같으면 S
					checkAuthData.setRSCode("S");
				}
				LOG.debug(">> onStartCommand 이동전화  :: " + strMdnNum);
			} else {
				Matcher m = pDstr.matcher(strMdn);
				while (m.find())
					strMdnNum += m.group();

				// Here only a mismatch changes the code; a match keeps the default S.
				if (!strMdnNum.equals(TelephoneUtils.getMdn(context))) {
					checkAuthData.setRSCode("R");
				}
				LOG.debug(">> onStartCommand 무선전화  :: " + strMdnNum);
			}
		} else if (idxIntr != -1 && idxIntr != 0) {
			// The remaining product branches follow one pattern: confirm the word before the
			// marker, take the digits of the number part and keep RS code S. A different word
			// leaves strMdnNum as "".
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("넷"));
			if (send_wail != null && "인터".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while(m.find())
					strMdnNum += m.group();

				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 인터넷  :: " + strMdnNum);
			} 
		} else if (idxTv != -1 && idxTv != 0) {
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("타"));
			if (send_wail != null && "TV/기".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while(m.find())
					strMdnNum += m.group();
				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand TV/기타  :: " + strMdnNum);
			}
		}else if (idxIptv != -1 && idxIptv != 0) {
			// Cuts at the first "V", so characters 5 to 7 must spell "IPT".
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("V"));
			if (send_wail != null && "IPT".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while(m.find())
					strMdnNum += m.group();
						
				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand IPTV  :: " + strMdnNum);
			}			
		} else if (idxEnterprise != -1 && idxEnterprise != 0) {
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("션"));
			if (send_wail != null && "기업솔루".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while(m.find())
					strMdnNum += m.group();
										
				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand IPTV  :: " + strMdnNum);
			}
		} else if (idxEnterpriseData != -1 && idxEnterpriseData != 0) {
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("터"));
			if (send_wail != null && "기업데이".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while(m.find())
					strMdnNum += m.group();
				
				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 기업데이터  :: " + strMdnNum);
			}
		} else if (idxAppService != -1 && idxAppService != 0) {
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("스"));
			if (send_wail != null && "앱서비".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while (m.find())
					strMdnNum += m.group();
							
				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 앱서비스  :: " + strMdnNum);
			}
		} else if (idxHardware != -1 && idxHardware != 0) {
			String send_wail = reissueParam.substring(5, reissueParam.indexOf("어"));
			if (send_wail != null && "하드웨".equals(send_wail)) {
				Matcher m = pDstr.matcher(strMdn);
				while(m.find())
					strMdnNum += m.group();
						
				checkAuthData.setRSCode("S");
				LOG.debug(">> onStartCommand 하드웨어  :: " + strMdnNum);
			}
		}else {
			// Used for text with none of the markers past index 0: the digits of the number part
			// are sent and the RS code stays S.
			Matcher m = pDstr.matcher(strMdn);
			while(m.find())
				strMdnNum += m.group();
			LOG.debug(">> onStartCommand 그외  :: " + strMdnNum);
		}
		LOG.debug(">> onStartCommand resultMdn  :: " +  strMdnNum );
		
		// The date is year digits plus a two-digit month, e.g. "2024" and " 3" give "2024" + "03"
		// = "202403".
		Matcher m1 = pDstr.matcher(strInvDtYear);
		String strDate = "";
		while(m1.find())
			strDate += m1.group();

		Matcher m2 = pDstr.matcher(strInvDtMonth);
		String strDateMonth = "";
		while(m2.find())
			strDateMonth += m2.group();
		
		if(strDateMonth.length() == 1){
			strDate += "0" + strDateMonth;
		}else{
			strDate += strDateMonth;
		}
				
		// Later steps may replace GB code 2 with 10 or 6, depending on the check reply.
		checkAuthData.setGBCode("2");
		checkAuthData.setInvDate(strDate);
		
		//서버에서 입력받은 ServiceMgmtNum 값을 가져와서 보내준다.
		checkAuthData.setServiceMgmtNum(prefManager.getSharedValueByString("req_svc_num","N"));
		LOG.debug( "***ServiceMgmtNum : "+prefManager.getSharedValueByString("req_svc_num","N"));
		LOG.debug( "***onStartCommand setInvDate : "+strDate);
		
		//조회 RSCODE / unicode 처리로 가입 mdn 조회.
		checkAuthData.setSvcNum(strMdnNum);
		checkAuthData.setM_repSvcNum(strMdnNum); 
		String appver = TBUtil.getApplicationVersionName(context);
		// The reply arrives in onResponseReceived. checkAuthData is kept so that a retry there
		// sends the same values.
		Request req = MakeHttpRequest.requestSmartBillCheckAuth(context, IConst.PROTOCOL_CHECK_AUTH, EbillReissueService.this, checkAuthData, appver);
		networkManager.requestServerData(req);
		
		LOG.debug(">> onStartCommand");
		
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		LOG.debug(">> onBind");

		return null;
	}

	@Override
	public void onDestroy() {
		LOG.debug(">> onDestroy");

		// Releases the DBManager created in onCreate.
		dbManager.close();

		super.onDestroy();
	}

	/**
	 * Posts the reissue notification, sets the list refresh flag and, when the popup preference
	 * allows, opens the popup page. The text comes from currentAuthData's DB file name, so
	 * receiveBill must have filled currentAuthData first.
	 */
	private void showNotification(String RS_CD, String strFile, String strNum, String strCoCl ,String docDate,String invoiceAmount) {
		LOG.debug(">> showNotify");

		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Ebill_S0000_IntroPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ORG_ID","SKT");
		intent.putExtra("FILENAME",strFile);
		intent.putExtra("COCL",strCoCl);
		// Request code and notification id are both -65535, so each new reissue notice replaces
		// the last one, and FLAG_UPDATE_CURRENT puts the new FILENAME and COCL extras into the
		// existing PendingIntent.
		PendingIntent pIntent = PendingIntent.getActivity(this,- 65535, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		NotificationCompat.Builder notifBuilder;
		// API 26 and up need a channel, whose id the builder takes. Below that, priority stands in
		// for channel importance.
		if(Build.VERSION.SDK_INT >= 26) {
			// Oreo
			final String CHANNEL_ID = "t_smart_push_01";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getApplicationContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH );
			notificationManager.createNotificationChannel(notificationChannel);
			
			notifBuilder =  new NotificationCompat.Builder(getApplicationContext(), notificationChannel.getId());
		} else {
			notifBuilder =  new NotificationCompat.Builder(getApplicationContext());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notifBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			}
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notifBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(currentAuthData.getM_strDBFilename_map()));
		}
		notifBuilder.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(SB_NotificationManager.getNotificationIcon())
				.setTicker("Bill Letter(재발행) 도착")
				.setContentTitle("Bill Letter(재발행)")
				.setContentText(currentAuthData.getM_strDBFilename_map())
				.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
				.setContentIntent(pIntent);
		notificationManager.notify(- 65535, notifBuilder.build());
		
		prefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);  //리스트 갱신 서비스 호출하기
		
		// The popup is shown when the preference was never set, because the default is "Y".
		if(prefManager.getSharedValueByString("bill_popup_flag","Y").equals("Y")){
			showPopup(strFile,strCoCl,docDate,invoiceAmount);
		}
	}

	/**
	 * Starts Ebill_NotiPopupPage with the text, file name, company code, date and amount in two
	 * cases only: no call in progress and no screen of this app other than the popup in front, or
	 * the screen is off.
	 */
	private void showPopup(final String fileName, final String cocl, final String docDate, final String invoicAmount) {
		LOG.debug(" >> showPopup ");

		String PackageName = context.getPackageName();
		String CLSName = context.getPackageName()+".ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage";
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// From API 21, getRunningTasks returns only this app's own tasks, so the list can be
		// empty; then no screen of this app is in front.
		List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
		String currenttActivityName = rti.isEmpty() ? "" : rti.get(0).topActivity.getClassName().toString();
		
		boolean isPlay = false;
		// isPlay is true when the top activity's class name contains the package name but not the
		// popup class, that is, another screen of this app is showing.
		if( currenttActivityName.indexOf(CLSName) < 0 &&  currenttActivityName.indexOf(PackageName) > -1 ) isPlay = true;
		
		LOG.debug(" >> isPlay :  "+isPlay);
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	
		if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE && !isPlay) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(EbillReissueService.this, Ebill_NotiPopupPage.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// Service context. new Handler() binds to the calling thread's Looper, so this
					// code must run on a thread that has one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("value",reissueParam);
					intent.putExtra("FILENAME",fileName);
					intent.putExtra("COCL",cocl);
					intent.putExtra("DOC_DT",docDate);
					intent.putExtra("INVO_AMT",invoicAmount);
					
					EbillReissueService.this.startActivity(intent);
				}
			});
		} else if (pm.isScreenOn() == false) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(EbillReissueService.this, Ebill_NotiPopupPage.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("value",reissueParam);
					intent.putExtra("FILENAME",fileName);
					intent.putExtra("COCL",cocl);
					intent.putExtra("DOC_DT",docDate);
					intent.putExtra("INVO_AMT",invoicAmount);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onResponseReceived(Response response) {
		LOG.debug(">> onResponseReceived");

		String result = (String) response.getResponseData();
		int reqId = response.getRequest().m_nRequestId;

		LOG.debug("++ responseData: " + result);
		LOG.debug("++ requestId: " + reqId);

		if (result == null || result == "MDN Error" || result == "Network Connection Error")
		{
			stopSelf();
			return;
		}
		
		// Trimmed so that leading whitespace does not defeat the XML prefix check below.
		result = result.trim();
		if (reqId == IConst.PROTOCOL_CHECK_AUTH)
		{
			if (result.startsWith("<?xml"))
				receiveCheckAuth(result);
			else if(retryCount<=3)
			{
				// A non-XML reply is resent while retryCount is 0 to 3, so at most four resends
				// happen before the service stops.
				String appver = TBUtil.getApplicationVersionName(context);
				Request req = MakeHttpRequest.requestSmartBillCheckAuth(context, IConst.PROTOCOL_CHECK_AUTH, EbillReissueService.this, checkAuthData, appver);
				networkManager.requestServerData(req);
				retryCount++;
			}
			else
				stopSelf();
		}
		else if (reqId == IConst.PROTOCOL_RECEIVE_BILL)
		{
			receiveBill(result);
		}
		else if (reqId == IConst.PROTOCOL_REQUEST_INTROPAGE)
		{
			receiveNoRecvList(result);
		}
	}

	/**
	 * Handles the check reply. On RESULT_CD "0" it builds currentAuthData from the first record
	 * and the values in checkAuthData, checks the file size, and starts the download; other codes
	 * stop the service.
	 */
	private void receiveCheckAuth(String result)
	{
		LOG.debug(">> receiveCheckAuth");

		try
		{
			ArrayList<LinkedHashMap<String, String>> hashResult = new ArrayList<LinkedHashMap<String, String>>();
			PullParserHandler handler = new PullParserHandler();
			hashResult = handler.StartProtocolPullParser(result);

			// Only the first parsed record is read. A missing RESULT_CD or TOT_YN throws and lands
			// in the generic catch. Any code other than "0" ends the flow and stops the service.
			LinkedHashMap<String, String> map = hashResult.get(0);
			String RESULT_CD = map.get("RESULT_CD");

			if (RESULT_CD.equals("0"))
			{
				String retfileURL = map.get("FILE_URL");
				LOG.debug(">> receiveCheckAuth retfileURL :: " + retfileURL);

				// Replaced on each successful reply; the download and save steps read this new
				// object.
				currentAuthData = new AuthCheckData();
				//조회 완료 일때만 처리.. 서버에서 응답 내려주는 XML 양식 다름.
				String encrycode = map.get("SECU_YN");
				String strReBillSeqNum = map.get("REBILL_SEQ_NUM");
				currentCoCl = map.get("CO_CL_CD");

				String strCoCl = map.get("CO_CL_CD");
				String svcType = map.get("SVC_TYPE");
				
				String mdn = map.get("MDN");
				LOG.info("++ mdn:" + mdn);
									
				String maskSvcNum = map.get("MASK_SVC_NUM");
				currentAuthData.setM_maskSvcNum(maskSvcNum);
                LOG.info("++ maskSvcNum:" + maskSvcNum);
				
				String svcCd = map.get("SVC_CD");
				currentAuthData.setM_SvcCd(svcCd);
				
				String svcCdNum = map.get("SVC_CD_NM");
				currentAuthData.setM_SvcCdNum(svcCdNum);
				
				docDate = map.get("DOC_DT");
				invoiceAmount = map.get("INVO_AMT");
				
				// Missing DOC_DT or INVO_AMT become "" so the values handed to the popup are not
				// null.
				if(docDate != null && !docDate.equals("")){
					LOG.debug(">> m_strDocDt :: " + docDate);
				}else{
					docDate = "";
				}
				
				if(invoiceAmount != null && !invoiceAmount.equals("")){
					LOG.debug(">> m_strInvoAmt :: " + invoiceAmount);
				}else{
					invoiceAmount = "";
				}					
				
				LOG.debug(">> receiveCheckAuth strCoCl :: " + strCoCl);

				currentAuthData.setM_strCoCl(strCoCl);
				currentAuthData.setM_StrReBillSeqNum(strReBillSeqNum);
				currentAuthData.setM_strEncryCode(encrycode);
				currentAuthData.setInvDate(checkAuthData.getInvDate());
				currentAuthData.setSvcNum(checkAuthData.getSvcNum());
				currentAuthData.setGBCode(checkAuthData.getGBCode());
				currentAuthData.setRSCode(checkAuthData.getRSCode());
				currentAuthData.setM_repSvcNum(checkAuthData.getM_repSvcNum());
				currentAuthData.setM_SvcType(svcType);
				currentAuthData.setM_Mdn(mdn);
				
				String strTotYn = map.get("TOT_YN");
				// With TOT_YN "Y", GB code 8 becomes 9, and company T with service type M becomes
				// 10.
				if (strTotYn.equals("Y"))
				{
					if ("8".equals(currentAuthData.getGBCode()))
						currentAuthData.setGBCode("9");
					else if (currentCoCl.equals("T") && svcType != null && svcType.equals("M"))
						currentAuthData.setGBCode("10");
				}
				
				// The returned object replaces currentAuthData, so values set above survive only
				// if that call carries them over.
				currentAuthData = DBManager.addMainListDataFromTBServer(currentAuthData, map);					
				// The whole reply is also kept on the record in JSON form.
				JSONObject jsonObj = new XmlToJson.Builder(result).build().toJson();
				currentAuthData.setResponse(jsonObj);

				LOG.debug(">> onFilenameInsert call!! :: " + retfileURL);
				boolean fileSaved = onFilenameInsert(retfileURL);
				LOG.debug(">> onFilenameInsert file_save_yn :: " + fileSaved);

				// The download starts only when the size check found a positive Content-Length.
				if (fileSaved)
					onRequestFileURL(retfileURL);
				else
					stopSelf();
			}
			else
				stopSelf();
		}
		catch (XmlPullParserException | IOException e)
		{ }
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the file at the URL reports a positive size, then sets the local file name and
	 * GB code on currentAuthData before the download. It returns false when no connection opens,
	 * when the length stays at or below zero, or when the URL is malformed, and true otherwise.
	 * IOExceptions from connect() propagate to receiveCheckAuth.
	 */
	private boolean onFilenameInsert(String strRetFileURL) throws IOException
	{
		LOG.debug(">> onFilenameInsert");
		boolean file_save_yn = true;
		try {
			URL url = new URL(strRetFileURL);
			LOG.debug(">> retfileURL"+strRetFileURL);
			HttpURLConnection httpConn = getHttpURLConnection(strRetFileURL);
			
			String size = "";			
			if(httpConn == null)
				return false;

				// Reconnects up to five times, each with 10 s connect and read timeouts, until the
				// server reports a length other than -1, which means unknown.
				for (int k = 0; k < 5; k++)
				{
					url = new URL(strRetFileURL);
					httpConn.disconnect();
					httpConn = getHttpURLConnection(strRetFileURL);
					httpConn.setConnectTimeout(10000);
					httpConn.setReadTimeout(10000);
					httpConn.connect();
					size = String.valueOf(httpConn.getContentLength());
					LOG.debug("++ size: " + size);

					if (!size.equals("-1")) break;
				}
						
				// Reads the length from the last connection of the loop; 0 or -1 means there is no
				// file to fetch.
				int contentLength = httpConn.getContentLength();
				httpConn.disconnect();
				if (contentLength <= 0) {
					return false;
				}

							
					//-------------- 이후 문자에서 받은 경우
					String ls_filename = "";
					if(!url.getFile().equals("") || url.getFile() == null){
						ls_filename =url.getFile();
						LOG.debug(">> INV_DT   :: ls_filename" + ls_filename);
						// Keeps the last path segment, e.g. "/a/b/x.pdf" gives "x.pdf".
						ls_filename = ls_filename.substring(ls_filename.lastIndexOf("/") + 1, ls_filename
								.length());
						currentAuthData.setM_strFilename_map(ls_filename);
					}				
					
		
					// A reissue for another line (R) on company T is stored under GB code 6.
					if(currentAuthData.getRSCode().equals("R") && currentCoCl.equals("T")){
						currentAuthData.setGBCode("6");
					}
					
					// currentGbCode follows only codes 2 and 10; any other code leaves its
					// previous value in place.
					if(currentAuthData.getGBCode().equals("2")){
						currentAuthData.setGBCode("2");
						currentGbCode = "2";
					}else{
						if(currentAuthData.getGBCode().equals("10")) {
							currentGbCode = "10";
						}
					}
					currentAuthData.setM_strDBFilename_map(currentAuthData.makeM_strDBFilename());
					
					LOG.debug(">> INV_DT   ::onFilenameInsert getM_strFilename_map  :: " + currentAuthData.getM_strFilename_map());
					
					// The count of saved entries with this name is only logged here; receiveBill
					// runs the same query to choose between inserting and overwriting.
					int cnt = dbManager.BillListRepit_filename(currentAuthData.getM_strFilename_map(), currentAuthData.getM_OldDBFilename());
					LOG.debug(">> INV_DT   ::onFilenameInsert cnt  :: " + cnt);
					
					if (cnt != 0) {
						LOG.debug(">> onFilenameInsert cnt  :: " + cnt);
					}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			}
		
		return file_save_yn;
	}

	/**
	 * Opens a connection for the URI without connecting it, and returns null when the URL is
	 * malformed or opening fails. https URLs get an HttpsURLConnection returned under the
	 * HttpURLConnection type.
	 */
	private HttpURLConnection getHttpURLConnection(String uri) {
		LOG.debug(">> getHttpURLConnection");

		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(uri);
			String protocol = url.getProtocol().toLowerCase();
			if (protocol.equals("https"))
				urlConnection = (HttpsURLConnection)url.openConnection();
			else
				urlConnection = (HttpURLConnection)url.openConnection();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		return urlConnection;
	}

	/**
	 * AsyncTask.execute runs tasks one after another on the shared background executor, and the
	 * result returns through the task's onPostExecute on the main thread.
	 */
	private void onRequestFileURL(String strRetFileURL) {
		LOG.debug(">> onRequestFileURL");
		new ReceiveBillDownloadTask().execute(strRetFileURL);
	}

	/**
	 * Reads the billData field filled by the download task, not the parameter, which is the null
	 * that doInBackground returns. A non-null billData sends PROTOCOL_RECEIVE_BILL, whose reply
	 * reaches receiveBill; null stops the service.
	 */
	private void onPostExecute(ReceiveBillData m_billValue)
	{
		LOG.debug(">> onPostExecute");
		LOG.debug("++ m_billValue: " + String.valueOf(billData));

		if (billData != null)
		{
			Request req = MakeHttpRequest.requestReceiveBill(EbillReissueService.this, IConst.PROTOCOL_RECEIVE_BILL, EbillReissueService.this, billData);
			networkManager.requestServerData(req);
		}
		else
			stopSelf();
	}

	/**
	 * Handles the PROTOCOL_RECEIVE_BILL reply. On RESULT_CD "0" it writes billBuffer to
	 * app-private storage under currentAuthData's file name, and when no saved entry matches that
	 * name it also stores a DB row and notifies.
	 */
	private void receiveBill(String result)
	{
		LOG.debug(">> receiveBill");

		try 
		{						
			ArrayList<LinkedHashMap<String, String>> hashResult = new ArrayList<>();
			PullParserHandler handler = new PullParserHandler();
			hashResult = handler.StartProtocolPullParser(result);
			String RESULT_CD;
			LinkedHashMap<String, String> map = hashResult.get(0);
			RESULT_CD = map.get("RESULT_CD");
			if (RESULT_CD.equals("0"))
			{
				LOG.debug(">> receiveBill m_getAuthData.getM_strFilename_map() :: " + currentAuthData.getM_strFilename_map());
				int cnt = dbManager.BillListRepit_filename(currentAuthData.getM_strFilename_map(), currentAuthData.getM_OldDBFilename());
				LOG.debug("++ receiveBill DB : cnt: " + cnt);

				// cnt 0 means a new bill: write the file, insert the row, notify, and stop.
				if (cnt == 0) {
					try{
						FileOutputStream fos = openFileOutput(currentAuthData.getM_strFilename_map(), 
								MODE_PRIVATE);

						try {
							// The finally closes the stream even when the write fails, and the
							// failure then goes to retryDequeue.
							fos.write(billBuffer.toByteArray());
						} finally {
							fos.close();
						}

						LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strDBFilename_map(): " + currentAuthData.getM_strDBFilename_map());
						LOG.debug("++ DB : INV_DT   ::receiveBill m_strFilename: " + fileName);
						LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strFilename_map(): " + currentAuthData.getM_strFilename_map());
						LOG.debug("++ DB : INV_DT   ::receiveBill m_billValue.getInvDt(): " + currentAuthData.getInvDate());	

						
						// The server's MDN overrides the device number when present; the value
						// goes to showNotification.
						String mdn = TelephoneUtils.getMdn(context);
						if(currentAuthData.getM_Mdn() != null && !currentAuthData.getM_Mdn().equals("")){
							mdn = currentAuthData.getM_Mdn();
							
						}
						CLOG.info("++ keys:"+mdn);
						
						// The existence check gates the DB insert.
						File file = new File(getFilesDir(), currentAuthData.getM_strFilename_map());
						boolean fileYn = file.exists();
						
						CLOG.info("++ fileYn:"+fileYn);
						
						long count = -1;
						
						LOG.debug("++ m_DBMgmr.BillListSaveData GB_CD:" + currentAuthData.getGBCode());
			
						if (fileYn) {
							count = dbManager.BillListSaveData(currentAuthData);
						}					
						CLOG.info("++ count:"+count);
						// A notification needs both the saved file and a positive result from
						// BillListSaveData.
						if(count > 0 && fileYn){
							this.showNotification(currentAuthData.getM_strEncryCode(),currentAuthData.getM_strFilename_map(),mdn ,currentAuthData.getM_strCoCl(),docDate,invoiceAmount);
						}
						// The service stops after this bill whether or not a notification was
						// shown.
						stopSelf();
					} catch(Exception e){							
						// A write or DB failure moves on to the next queued request, which has an
						// effect only when requestQueue exists.
						retryDequeue();
					}						
				} else {
					// A known file name: the stored file is deleted and rewritten with the new
					// bytes, and no DB row or notification follows.
					try{
						new File(getFilesDir(), currentAuthData.getM_strFilename_map()).delete();
						LOG.debug("++  delFileName :" + currentAuthData.getM_strFilename_map());
						FileOutputStream fos = openFileOutput(currentAuthData.getM_strFilename_map(), 
								MODE_PRIVATE);
						fos.write(billBuffer.toByteArray());
						fos.close();
						stopSelf();
					} catch(Exception e){
						retryDequeue();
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
	 * Parses a list reply with StartCheckIntroPullParser. When the first record's RESULT_CD is
	 * "0", it builds a check request with its own AuthCheckData for each record the loop covers
	 * and queues it.
	 */
	private void receiveNoRecvList(String result)
	{
		LOG.debug(">> receiveRequestNoRecv");
		LOG.debug("++ result: " + result);

		try
		{
			ArrayList<HashMap<String, String>> hashReceiveResult = new ArrayList<>();
			PullParserHandler handler = new PullParserHandler();
			hashReceiveResult = handler.StartCheckIntroPullParser(result,2);
			
			String retCode = hashReceiveResult.get(0).get("RESULT_CD");
			LOG.debug("+++ retCode: " + retCode);
			
			if (retCode.equals("0"))
			{
				int nNoReciveBillCount = hashReceiveResult.size();

				LOG.debug("+++ nNoReciveBillCount: " + nNoReciveBillCount);
				
				pendingAuthList = new ArrayList<AuthCheckData>(nNoReciveBillCount);
				
				for (int init = 0; init < nNoReciveBillCount - 1; init++)
				{

					HashMap<String, String> map = hashReceiveResult.get(init);

					String strInvDt = map.get("INV_DT");
					String strGbCd = map.get("GB_CD");
					String strRsGB = map.get("RS_GUBUN");
					String strSvcType =  map.get("SVC_TYPE");
					String strRepSvcNum = map.get("REP_SVC_NUM");
					String strAcntNum = map.get("ACNT_NUM");

					LOG.debug("++ strInvDt: " + strInvDt + ", strGbCd: " + strGbCd + ", strRsGB: " + strRsGB);
					LOG.debug("++ strSvcType: " + strSvcType);

					// Only 8-character dates are moved one month ahead, e.g. "20240315" becomes
					// "202404". Other lengths are sent as they are.
					if (strInvDt.length() == 8)
					{
						int year = Integer.parseInt(strInvDt.substring(0, 4));
						LOG.debug("++ year: " + year);
						int month = Integer.parseInt(strInvDt.substring(4, 6));
						LOG.debug("++ month: " + month);

						// December rolls over to January of the next year: month becomes 0, so the
						// +1 in the format gives 01, e.g. "20241201" becomes "202501".
						if (month + 1 > 12)
						{
							year = year + 1;
							month = 0;
						}
						strInvDt = String.format("%04d%02d", year, month + 1);
						LOG.debug("++ strDate: " + strInvDt);					
					}
					
					pendingAuthData = new AuthCheckData();
					// The codes, dates and numbers come from the record; the service number is
					// this device's MDN.
					pendingAuthData.setServiceMgmtNum(prefManager.getSharedValueByString("req_svc_num","N"));
					pendingAuthData.setGBCode(strGbCd);
					pendingAuthData.setInvDate(strInvDt);
					pendingAuthData.setRSCode(strRsGB);
					pendingAuthData.setM_SvcType(strSvcType);
					pendingAuthData.setM_AcntNum(strAcntNum);
					pendingAuthData.setM_repSvcNum(strRepSvcNum);
					pendingAuthData.setSvcNum(TelephoneUtils.getMdn(this));
					
					// Added before enqueueNoRecvRequest so that, for the first request,
					// pendingAuthList.get(0) is this entry.
					pendingAuthList.add(pendingAuthData);

					Request req = MakeHttpRequest.requestSmartBillCheckAuth(EbillReissueService.this, IConst.PROTOCOL_CHECK_AUTH, EbillReissueService.this, pendingAuthData
							, TBUtil.getApplicationVersionName(context));
					enqueueNoRecvRequest(req);
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds a request and sends it at once only when it is the sole entry; later ones wait for
	 * retryDequeue. Sending moves the head of pendingAuthList into currentAuthData and
	 * currentGbCode, so the list and the queue must stay in the same order.
	 */
	private void enqueueNoRecvRequest(Request req)
	{
		LOG.debug(">> requestNoRecvData req");
		
		if (requestQueue == null)
			requestQueue = new RequestQueue();
		requestQueue.enque(req);
		LOG.debug("+++++ size: " + requestQueue.size());
		if (requestQueue.size() == 1)
		{
			currentAuthData = pendingAuthList.get(0);
			currentGbCode = pendingAuthList.get(0).getGBCode();
			LOG.debug("++ requestNoRecvData GB_CD:" + currentGbCode);
			pendingAuthList.remove(0);
			networkManager.requestServerData(req);
		}
	}

	/**
	 * Drops the finished head request and sends the next one, again taking its data from the head
	 * of pendingAuthList; once the queue is empty it is destroyed. Does nothing when no queue was
	 * ever created.
	 */
	private void retryDequeue()
	{
		LOG.debug(">> requestNoRecvData");
		
		if (requestQueue != null)
		{
			requestQueue.deque();
			Request req = requestQueue.head();
			if(req!=null) {
				currentAuthData = pendingAuthList.get(0);
				currentGbCode = pendingAuthList.get(0).getGBCode();
				pendingAuthList.remove(0);
				networkManager.requestServerData(req);
			} else {
				requestQueue.destroy();
			}
		}
	}

	/**
	 * Downloads the bill on the task's worker thread and leaves the bytes in billBuffer and the
	 * request body in billData for the service.
	 */
	class ReceiveBillDownloadTask extends AsyncTask<String, String, ReceiveBillData>
	{
		/**
		 * Loop flag: true while another attempt is wanted. It is cleared after a finished attempt
		 * or on the third failure.
		 */
		private boolean 	 p_bQuit 	 = true;
		/**
		 * Failed attempts so far.
		 */
		private int			 p_nCount 	 = 0;

		protected ReceiveBillData doInBackground(String... aurl) {

			LOG.debug("++ DownloadFileAsync doInBackground");
			LOG.debug("++ url: " + aurl[0]);

			// DOWNLOAD SIZE FILE CHECK AND RETRY IF FAIL
			while (p_bQuit)
			{
				// Each failure adds one to the count, and the third failure clears p_bQuit, so the
				// loop makes at most three download attempts.
				LOG.debug("++ nCount: " + p_nCount);
				if (p_nCount > 3)
					break;

				// Called directly, not through publishProgress, so the network work runs on this
				// worker thread.
				onProgressUpdate(aurl[0]);

				try
				{
					// Every attempt, a successful one included, is followed by a 5 s pause before
					// p_bQuit is checked again.
					Thread.sleep(5000); // 5 Sec.
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			// Results travel through the service fields; the service's onPostExecute reads
			// billData.
			return null;
		}

		protected void onProgressUpdate(String... aurl)
		{
			LOG.debug(">> onProgressUpdate");

			// Calls made after a success return here without another download.
			if (!p_bQuit)
				return;

			URL url;
			try
			{
				url = new URL(aurl[0]);
				HttpURLConnection httpConn = getHttpURLConnection(aurl[0]);
				// A connection that fails to open counts as a failed attempt.
				if (httpConn == null) {
					p_bQuit = true;
					p_nCount = p_nCount + 1;
					if (p_nCount == 3) p_bQuit = false;
					return;
				}
				String size = "";
				// Polls up to five fresh connections until one reports a known length, the same
				// way onFilenameInsert does.
				for (int k = 0; k < 5; k++)
				{
					url = new URL(aurl[0]);
					httpConn.disconnect();
					httpConn = getHttpURLConnection(aurl[0]);
					httpConn.setConnectTimeout(10000);
					httpConn.setReadTimeout(10000);
					httpConn.connect();
					size = String.valueOf(httpConn.getContentLength());
					LOG.debug("++ size: " + size);

					if (!size.equals("-1")) break;
				}
															
				// The length reported by the last polled connection decides whether to download.
				if (httpConn.getContentLength() > 0) {
				
					//-------------- 이후 문자에서 받은 경우

					if(!url.getFile().equals("") || url.getFile() == null){
						// fileName becomes the last path segment of the URL.
						fileName =url.getFile();
						fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName
								.length());
					}
					
			
					// Repeats the GB code adjustment of onFilenameInsert on currentAuthData before
					// billData copies currentGbCode.
					if(currentAuthData.getRSCode().equals("R") && currentCoCl.equals("T")){
						currentAuthData.setGBCode("6");
					}
												
					LOG.debug("++ DownloadFileAsync GB_CD:" + currentGbCode);
					
					if(currentAuthData.getGBCode().equals("2")){	
						currentAuthData.setGBCode("2");
						currentGbCode = "2";
					}else{
						if(currentAuthData.getGBCode().equals("10")) {
							currentGbCode = "10";
						}
					}
					
					LOG.debug("++++++ size: " + size);
					// The bytes come through a new stream from url, not httpConn. The read buffer
					// and billBuffer are both sized to the reported length, and bytes are appended
					// one at a time.
					BufferedInputStream bis = new BufferedInputStream(
							url.openStream(), Integer.parseInt(size));
					try {
						billBuffer = new ByteArrayBuffer(Integer
								.parseInt(size));
						int current = 0;
						while ((current = bis.read()) != -1) {
							billBuffer.append((byte) current);
						}
					} finally {
						bis.close();
					}

					// This runs only when the length check above passes. Otherwise billData is
					// cleared, and the loop stops.
					billData = new ReceiveBillData();
					
					//조회 완료에서 사용 값
					billData.setSvcMgmtNum(currentAuthData.getServiceMgmtNum());
					// billData takes currentGbCode, which the block above updates only for codes 2
					// and 10.
					billData.setGbCd(currentGbCode);
					LOG.debug("++ DownloadFileAsync GB_CD:" + currentGbCode);
					billData.setInvDt(currentAuthData.getInvDate());
					billData.setFileSize(size);
					billData.setRsGb(currentAuthData.getRSCode());
					billData.setSvcNum(currentAuthData.getSvcNum());
					billData.setPrtSvcNum(currentAuthData.getParentNum());
					billData.setM_repSvcNum(currentAuthData.getM_repSvcNum());
					billData.setM_reBillSeqNum(currentAuthData.getM_StrReBillSeqNum());
					billData.setM_acnt_num(currentAuthData.getM_AcntNum());
				} else {
					billData = null;
				}

					// A finished download and a zero length both end the loop here.
					httpConn.disconnect();
					p_bQuit = false;

			} 
			catch (Exception e)
			{
				// Any exception counts as a failed attempt and asks for another one, until the
				// third.
				e.printStackTrace();
				p_nCount = p_nCount + 1;
				p_bQuit = true;
				if (p_nCount == 3) p_bQuit = false;
			}
		}

		/**
		 * Runs on the main thread after doInBackground and hands control to the service's
		 * onPostExecute.
		 */
		protected void onPostExecute(ReceiveBillData result)
		{
			EbillReissueService.this.onPostExecute(result);
		}
	}
}
