/*
 * Handles incoming SMS broadcasts for a registered user. It joins the message parts and asks
 * SKTReceiptLibrary whether the sender number belongs to a known card company. On a match it fills
 * an smsDTO with the text, the matched company's phone and name, and location and network info,
 * then calls procCreateReceipt. Registration is judged from two saved preferences, and other
 * broadcast actions are ignored.
 */
package com.fendaro.sktdr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.util.Log;

import com.melteto.receiptlinklib.CardCompClass;
import com.fendaro.sktdr.common.ComUtils;
import com.fendaro.sktdr.common.GpsInfo;
import com.fendaro.sktdr.dto.smsDTO;

public class SMSReceiver extends BroadcastReceiver {
	
	static final String logTag = "SMSReceiver";
	
	final static String PUSHACTION = "MELTETO.PUSH.MESSAGE.CHECK";

	final static String SYSBOOTACTION = "android.intent.action.BOOT_COMPLETED";

	final static String SMSACTION = "android.provider.Telephony.SMS_RECEIVED";
	
	/**
	 * Each handled SMS clears and rebuilds strMsgSrc, while strCardPhone keeps the sender of the
	 * last PDU read.
	 */
	public String strCardPhone = "";
	public String strCardComp = "";
	public String strMsgSrc = "";
	
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		final Bundle extras;
		SharedPreferences preferences;
		String sGCMId = "";
		String sDRRegYN = "N";
		final CardCompClass cardComp;
		
		//리시브전 dreceipt 등록여부 확인
		preferences = mContext.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE);
		sGCMId = preferences.getString("SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE", "");
		sDRRegYN = preferences.getString("SP_KEY_OF_DRECEIPT_REGISTER_YN", "N");

		// Both checks must pass: a member code that is blank after trimming, or a register flag of
		// exactly "N" (also the default when unset), stops all processing.
		if (!sGCMId.trim().equals("") && !sDRRegYN.equals("N")) {
			if (intent.getAction().equals(SMSACTION)) {
				extras = intent.getExtras();
				if(extras!=null){
					// A long SMS arrives as several PDUs, and each body is appended in order, so
					// parts "Approved 10,000" and " at Store" give "Approved 10,000 at Store".
					final Object[] smsExtra = (Object[])extras.get("pdus");
					if(smsExtra != null){
						final SmsMessage[] smsMsgData = new SmsMessage[smsExtra.length];
						strMsgSrc = "";
						for(int i=0; i<smsExtra.length; i++){
							smsMsgData[i] = SmsMessage.createFromPdu((byte[])smsExtra[i]);
							strCardPhone = smsMsgData[i].getDisplayOriginatingAddress();	//번호
							strMsgSrc = 	strMsgSrc + smsMsgData[i].getMessageBody();	//메시지
						}
						final SKTReceiptLibrary receiptLib = new SKTReceiptLibrary(mContext, intent);
						
						// A null result or a false SMS check ends handling here, so no receipt is
						// made.
						cardComp = receiptLib.procCardPhoneChk(strCardPhone);
						
						if ( (cardComp != null) && (cardComp.GetCardSmsChk()) ){
							// The new thread only schedules the work: the Runnable is posted to a
							// main-looper Handler, so the receipt is built on the main thread
							// about 500 ms later.
							Thread t = new Thread(new Runnable() {
							    public void run() {
							    	Handler handler = new Handler(Looper.getMainLooper());
							    	handler.postDelayed(new Runnable()
							    	{				    		
							    		public void run() 
							    		{
						    				// Any exception from filling the DTO or creating the
						    				// receipt is printed and otherwise dropped.
						    				try {
						    					//데이터 담기
												receiptLib.rMsgData = new smsDTO();
												
												receiptLib.rMsgData.setStrSmsMessage(strMsgSrc);    	//메시지내용
												receiptLib.rMsgData.setStrSmsRecivePhone(cardComp.GetPhoneNumber());	//발신번호
												receiptLib.rMsgData.setStrCardCompNm(cardComp.GetCardCompanyName());	//카드사명
												
												//위치정보가 있으면 그것을 추가
												String tminfo = "";
												// These defaults, with an empty tminfo, are what the
												// DTO gets when no provider is enabled or the
												// location lookup throws.
												String mlatitude = "0.0";  // GPS정보  위도
												String mlongitude = "0.0"; // GPS정보  경도
												

												try
												{
													// GPS수신기가 이용가능한지 조사
													LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
													
													boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
													boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

												    // With neither GPS nor network provider enabled,
												    // nothing is looked up and the defaults stand.
												    if (!isGPSEnabled && !isNetworkEnabled)
												    {

												    }
												    else
												    {
												    	// GPS 또는 네트워크 Provider를 사용가능한 경우
												        GpsInfo gpsInfo = new GpsInfo(mContext);
												        
												    	try {
												    		mlatitude = String.valueOf(gpsInfo.getLatitude());
														    mlongitude = String.valueOf(gpsInfo.getLongitude());	 
														} catch (Exception e) {
															mlatitude = "0.0";
														}
												    		

												    	tminfo = ComUtils.GetNetKeyInfo(mContext); // 통신 정보 가져오기
												    }
												}
												catch(Exception e) 
												{
													mlatitude = "0.0";
													mlongitude = "0.0";
												}
					    				  
												
												receiptLib.rMsgData.setLatitude(mlatitude);    	//위도
												receiptLib.rMsgData.setLongitude(mlongitude);    	//경도
												receiptLib.rMsgData.setCurGsmInfo(tminfo);    	//통신정보
												// Altitude and signal level are always sent empty.
												receiptLib.rMsgData.setAltitude("");    	//고도
												receiptLib.rMsgData.setSignalLvl("");    	//신호
						    					
						    					//영수증 생성
						    					receiptLib.procCreateReceipt();
											} catch (Exception e) {
												e.printStackTrace();
											}
							    		}
					    			}, 500);
							    }
							  });

							t.start(); // spawn thread	
						}
					}
				}
			}
		}
	}
}
