/*
 * Acts as an entry screen that reads the launching intent and routes away from itself, to the
 * phone-number certification page or to the main intro page, depending on whether the session
 * already holds an MDN key. onCreate first saves any PUSH_CALL extra to shared preferences, and
 * onLoadWindow does the routing. When ORG_ID is present it builds an explicit intent, copies
 * extras chosen by the ORG_ID value, and starts it with clear-top and single-top flags. Otherwise
 * it packs a Bundle and hands it to the Page show helpers. After routing it finishes itself, while
 * an exception is only logged.
 */
package com.skt.smartbill.ui;

import android.content.Intent;
import android.os.Bundle;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0011_CertifyMDNPage;
import com.skt.smartbill.page.SB_S0100_IntroPage;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

/**
 * @description 인트로 페이지
 *
 */
public class Ebill_S0000_IntroPage extends Page implements OnProtocolListener {
  @Override
	public void	onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);

	   // Runs right after super.onCreate and saves the PUSH_CALL extra, if any, as soon as the
	   // page is created.
	   storePushCall();
	 }
	@Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");
        setContentView(R.layout.main);
        try {
			// Both log helpers get their tags and release mode before any routing, so the later
			// log calls in this method use those settings.
			LOG.setLogTag("SBPPofEBILL");
			LOG.setReleaseMode(true);
			CLOG.setLogTag("SBPP");
			CLOG.setReleaseMode(true);
			initialize();
			installEvent();
			Intent INTENT = getIntent();
			String strORG_ID = INTENT.getStringExtra("ORG_ID");
			CLOG.debug("++ strORG_ID:"+strORG_ID);
			Bundle bundle = new Bundle();
			// A non-null ORG_ID, even an empty one, selects the explicit-intent path, and a null
			// ORG_ID falls to the Bundle path in the else branch.
			if(strORG_ID != null) {
				Intent mainIntent = null;
				// The session context is initialised with the application context before
				// existMDN_key() is queried, as the else branch also does.
				SessionManger.initContext(getApplicationContext());
				// With no stored MDN key the user goes to certification first, and the same extras
				// are forwarded on both paths.
				if (!SessionInfoManger.INSTANCE.existMDN_key()) {
					 mainIntent = new Intent(this, SB_S0011_CertifyMDNPage.class);
				}else{
					mainIntent = new Intent(this, SB_S0100_IntroPage.class);
				}
				bundle.putString("BUNDLE_KEY_ORG_CODE",strORG_ID);
				mainIntent.putExtra("BUNDLE_KEY_ORG_CODE",strORG_ID);

				String strCoCl = INTENT.getStringExtra("COCL");
				String strFileName= INTENT.getStringExtra("FILENAME");
				// COCL and FILENAME are forwarded only when they are non-null and non-empty.
				if(strCoCl != null && !strCoCl.equals("")){
					CLOG.debug("++ coCl:"+strCoCl);
					mainIntent.putExtra("COCL",strCoCl);
				}
				if(strFileName != null && !strFileName.equals("")){
					CLOG.debug("++ filename:"+strFileName);
					mainIntent.putExtra("FILENAME",strFileName);
				}
				String requestId= INTENT.getStringExtra("BUNDLE_KEY_REQUEST_ID");
				if(requestId!=null){
					CLOG.debug("++ requestId="+requestId);
					// finish() only schedules this activity to close and execution continues, so
					// the request id is still attached and the intent is still started below.
					finish();
					mainIntent.putExtra("BUNDLE_KEY_REQUEST_ID",requestId);
				}
				String pushNoticeId = INTENT.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_ID");
				String pushNoticeType = INTENT.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE");
				if(pushNoticeId!=null && !pushNoticeId.equals("")){
					CLOG.debug("++ pushNoticeId="+pushNoticeId);

					mainIntent.putExtra("BUNDLE_KEY_PUSH_NOTICE_ID", pushNoticeId);
				}
				if(pushNoticeType!=null && !pushNoticeType.equals("")){
					CLOG.debug("++ pushNoticeType="+pushNoticeType);

					mainIntent.putExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE", pushNoticeType);
				}
				// Example: ORG_ID "WEB_BILL" forwards ACTION_ID, ORG_CODE and CLICK_TYPE when each
				// is present, then sets BUNDLE_KEY_ORG_CODE to the same literal. The MBILL block
				// below does the same for "MBILL".
				if(strORG_ID.equals("WEB_BILL") ){
					String actionId= INTENT.getStringExtra("ACTION_ID");
					if(actionId!=null){
						CLOG.debug("++ actionId="+actionId);

						mainIntent.putExtra("ACTION_ID", actionId);
					}
					String orgCode = INTENT.getStringExtra("ORG_CODE");
					if(orgCode!=null){
						CLOG.debug("++ orgCode="+orgCode);

						mainIntent.putExtra("ORG_CODE", orgCode);
					}
					String clickType = INTENT.getStringExtra("CLICK_TYPE");
					if(clickType!=null){
						CLOG.debug("++ clickType="+clickType);

						mainIntent.putExtra("CLICK_TYPE", clickType);
					}
					mainIntent.putExtra("BUNDLE_KEY_ORG_CODE", "WEB_BILL");
				}
				if(strORG_ID.equals("MBILL")){
					String actionId= INTENT.getStringExtra("ACTION_ID");
					if(actionId!=null){
						CLOG.debug("++ actionId="+actionId);

						mainIntent.putExtra("ACTION_ID", actionId);
					}
					String orgCode = INTENT.getStringExtra("ORG_CODE");
					if(orgCode!=null){
						CLOG.debug("++ orgCode="+orgCode);
						mainIntent.putExtra("ORG_CODE", orgCode);
					}
					String clickType = INTENT.getStringExtra("CLICK_TYPE");
					if(clickType!=null){
						CLOG.debug("++ clickType="+clickType);
						mainIntent.putExtra("CLICK_TYPE", clickType);
					}
					mainIntent.putExtra("BUNDLE_KEY_ORG_CODE", "MBILL");
				}
				// For these two IDs the deep-link extras are copied with no null check, so a
				// missing extra is forwarded as null.
				if(strORG_ID.equals("DEEP_MOA") || strORG_ID.equals("DEEP_REAL")){
					String deepActionId = INTENT.getStringExtra("extra_deep_action_id");
					String whereEnter = INTENT.getStringExtra("extra_where_entered");
					mainIntent.putExtra("extra_deep_action_id", deepActionId);
					mainIntent.putExtra("extra_where_entered", whereEnter);
				}
				// For ADD_SVC the request id is put again under the same key from the same source,
				// even when it is null.
				if (strORG_ID.equals("ADD_SVC")) {
					String serviceRequestId = INTENT.getStringExtra("BUNDLE_KEY_REQUEST_ID");
					mainIntent.putExtra("BUNDLE_KEY_REQUEST_ID",serviceRequestId);
				}
				SLOG.debugWithTag("SessionManger", " Ebill_S0000_IntroPage startActivity intent :  "+mainIntent.toString());
				// CLEAR_TOP together with SINGLE_TOP reuses an instance of the target that is
				// already in the task and clears the activities above it, instead of stacking a
				// new copy.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainIntent);
			}else{
				// Without ORG_ID, the routing data travels in a Bundle given to the Page show
				// helpers rather than in an Intent.
				String strPushCall = INTENT.getStringExtra("PUSH_CALL");
				String strPageDetailNo = INTENT.getStringExtra("PageDetailNo");
				CLOG.debug("++ PageDetailNo="+strPageDetailNo);
				bundle.putString("PageDetailNo", strPageDetailNo);
				if(strPageDetailNo != null) {
					bundle.putString("PageDetailNo", strPageDetailNo);
				}
				//extra_company_class_letter
				String extra_company_class_letter = INTENT.getStringExtra("extra_company_class_letter");
				CLOG.debug("extra_company_class_letter="+extra_company_class_letter);
				bundle.putString("extra_company_class_letter", extra_company_class_letter);
				//extra_this_month
				String extra_this_month = INTENT.getStringExtra("extra_this_month");
				CLOG.debug("++ invDt="+extra_this_month);
				bundle.putString("extra_this_month", extra_this_month);
				String whereEnter = getIntent().getStringExtra("extra_where_entered");
				// The SMS-entry extras, requestId and the deep action id, are copied only when
				// extra_where_entered equals "from_sms", ignoring case.
				if("from_sms".equalsIgnoreCase(whereEnter)){
					bundle.putString("extra_where_entered", whereEnter);
					bundle.putString("requestId",getIntent().getStringExtra("requestId"));
					bundle.putString("extra_deep_action_id",getIntent().getStringExtra("extra_deep_action_id"));
				}
				SessionManger.initContext(getApplicationContext());
				if(!SessionInfoManger.INSTANCE.existMDN_key()) {
					SLOG.debugWithTag("SessionManger", " Ebill_S0000_IntroPage show111(CertifyMDNPage.class, bundle);   :  "+bundle.toString());
					show(SB_S0011_CertifyMDNPage.class, bundle, -1);
				}else{
					// When an MDN key exists, PUSH_CALL "payment" uses showWithClear, and any
					// other value or none uses show. The comparison handles null.
					if (null != strPushCall && strPushCall.equals("payment")) {
						showWithClear(SB_S0100_IntroPage.class, bundle, -1);
					}else{
						// 페이지 이동
						show(SB_S0100_IntroPage.class, bundle, -1);
					}
				}
			}
			// Reached only when no exception was thrown, so an error leaves this page open with
			// the failure logged.
			finish();
        }
        catch(Exception e) {
        	CLOG.error(e);
        }
    }
	
	/** {@inheritDoc} */
	@Override
	public void initialize(){
		CLOG.debug(">> initialize()");
		CLOG.debug("-- returned");
	}
	
	/** {@inheritDoc} */
	@Override
	public void installEvent(){
		CLOG.debug(">> installEvent()");
	}

	/** {@inheritDoc} */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response){
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);
	}
	/**
	 * Writes the PUSH_CALL extra under TB_KEY_OF_PUSH_CALL. A null or empty extra returns early
	 * and leaves any earlier stored value unchanged.
	 */
	private void storePushCall() {
		// Intent 데이터 설정
		Intent params = getIntent();
		String pushCall = params.getStringExtra("PUSH_CALL");
		if (null == pushCall || 0 == pushCall.length()) {	// null 처리
			return;
		}
		// 값이 존재하면 삽입
		SB_SharedPrefManager prefManager = SB_SharedPrefManager.getInstance(this);
		prefManager.setSharedValueByString("TB_KEY_OF_PUSH_CALL", pushCall);
	}
}
