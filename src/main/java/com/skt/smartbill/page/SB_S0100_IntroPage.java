/*
 * Runs the app's startup screen and decides which page opens next. initialize shows the splash
 * image and version, then runs the one-time permission notice, the phone-state and storage
 * permission checks, and the service-info request in that order. Network answers arrive in
 * onEventFromProtocol, which saves keys, checks the app version, builds the member record and
 * chains handler messages through a content backup, old-data cleanup and the grade check.
 * applyTransition leaves the screen only after two flags are both set: one by the SmartBill
 * connector event and one by any other transition call. The chosen step is saved until then.
 * startMainPage forwards the launch intent's extras to the login or web pages.
 */
package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.skt.smartbill.R;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBIntroHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.OnSBPPConnectorListener;
import com.skt.smartbill.shared.SmartbillLinkSBPP_DataConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.shared.ui.Page_Ebill_S0000_IntroPage;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SB_S0100_IntroPage extends Page_Ebill_S0000_IntroPage implements OnProtocolListener, BasePopupLayout.OnPopupListener, OnSBPPConnectorListener{

    /**
     * First-launch notice with tag 3002. Its button event 'POPUP_BUTTON_6' continues into
     * checkPhoneStateThenProceed.
     */
    private SB_ButtonPopup permissionPopup;

    /**
     * Shared singletons looked up in initialize. Later methods use them without null checks, so
     * initialize must run before any protocol or popup callback.
     */
    private SB_DataManager dataManager = null;
    private SB_NetworkManager networkManager = null;
    private SB_SharedPrefManager sharedPrefManager = null;

    /**
     * MSG CODE
     */
    private final static int	MSG_CHECK_GRADE						= 0;
    /**
     * Handler message codes. MSG_CHECK_GRADE starts a chain in which each step posts the next one:
     * backup, then MSG_REQUEST_DELETE_OLD_CNTNT_DATA, then DELETE_ALL_OLD_DATA, which runs
     * checkGrade. MSG_STEP4_FINISH and MSG_STEP5_MAIN only show popups when their obj is an
     * Exception.
     */
    private final static int	MSG_STEP4_FINISH					= 1;
    private final static int	MSG_STEP5_MAIN						= 2;
    private final static int	MSG_CHANGE_SERVICE					= 3;
    private final static int	MSG_REQUEST_DELETE_OLD_CNTNT_DATA	= 5;
    private final static int	DELETE_ALL_OLD_DATA					= 6;

    /**
     * NetworkError CallBack Tag Code
     */
    private final int		errorPopupTagCode1001				= 1001;
    /**
     * Popup tags that onEventFromPopup switches on. Each value must stay distinct from the others
     * and from the literal tags 1005, 1006 and 3002 used in this class.
     */
    private final int		networkErrorTag						= 1002;
    private final int		failurePopupTag						= 1003;
    private final int noMdnPopupTag = 1010;
    private final int       oldDataPopupTag                     = 1011;

    /**
     * Step codes passed to applyTransition. stepSmartBillDone is special: it only marks the
     * SmartBill side as finished and never selects a page itself.
     */
    private final int stepMainPage = 200;
    private final int stepTermCheck = 8;
    private final int stepNameCheck = 10;
    private final int stepExistUser = 1300;
    private final int stepSmartBillDone = 100;  // 최후의 1인이 작업이 끝나면 결과 값에 따라


    /**
     * Tag for the popup telling a non-certified member that the web bill entry is unavailable.
     */
    private final int onlyCertifiedPopupTag = 500;
    /**
     * 사용 변수
     */
    private int             m_nPendingStep = -1;

    private SB_ButtonPopup onlyCertifiedPopup = null;
    /**
     * Set when a WEB_BILL launch reaches the login pattern page without a certified grade. Later
     * service-info handling then shows the only-certified popup instead of continuing.
     */
    private boolean isWebBill = false;
    /**
     * Holds the last GetServiceInfo response. A later DoCustCert answer is merged into it and read
     * back, so it must be set before that answer arrives.
     */
    SB_ProtocolDao.ResponseDao responseDao = null;

    /**
     * The step requested by whichever side finished first; -1 until applyTransition has been
     * called once without both flags set.
     */
    private int     m_nSavedStartStep       = -1;
    /**
     * Set by any applyTransition call other than stepSmartBillDone. Both flags must be true before
     * a page is opened.
     */
    private boolean m_bFinishIntroSBPP      = false;
    private boolean m_bFinishIntroSmartBill = false;
    /**
     * Update popup kept so the update button handlers can dismiss it before finishing.
     */
    private SB_ButtonPopup updatePopup = null;

    /**
     * Entry point for this page's window. Any exception from setup is only logged, which leaves
     * the intro screen showing without a next step.
     */
    @Override
    protected void onLoadWindow(){
        CLOG.debug(">> onLoadWindow() : SB_S0100_IntroPage");
        setContentView(R.layout.page_sb_s0100_intro);
        try {
            initialize();
            installEvent();
        } catch(Exception e){
            CLOG.error(e);
        }
    }

    /**
     * Prepares the screen and starts the startup sequence. Running it a second time, as the
     * phone-permission grant does, replays the whole setup. Because the notice flag is already "Y"
     * by then, the second run goes straight to checkPhoneStateThenProceed.
     */
    @Override
    public void initialize(){
        CLOG.debug(">> initialize()");

        SessionManger.initContext(this.getApplicationContext());
        // The splash image is used only when a file exists in app storage. Otherwise the layout's
        // own background stays.
        String fullPath = this.getFilesDir() + "/image/splashImg.png";
        File file = new File(fullPath);
        if (file.exists()) {
            ImageView v = findViewById(R.id.splash_bg);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.splash_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .priority(Priority.HIGH);

            // Caching is turned off in both disk and memory, so a replaced file with the same path
            // is read again each launch. A load failure shows splash_default.
            Glide.with(this).applyDefaultRequestOptions(options).load(fullPath).into(v);
        }
            CookieSyncManager.createInstance(SB_S0100_IntroPage.this);

        dataManager = SB_DataManager.getInstance(this);
        // Clears data held from an earlier run before new service information is stored.
        dataManager.setResetData();

        networkManager = SB_NetworkManager.getInstance(this);
        sharedPrefManager = SB_SharedPrefManager.getInstance(this);

        // Registers this page for the connector callback onEventFromSmartBill, which supplies the
        // stepSmartBillDone side of applyTransition.
        SmartbillLinkSBPP_ServiceConnector.setEventListener(this);
        // Fixed-range queries for the two org codes. Their results are not read here.
        SmartbillLinkSBPP_DataConnector.selecctCntntTableFromBillList(this, "2015-11-03 13:00:00", "2015-11-05 23:00:00", "SKT");
        SmartbillLinkSBPP_DataConnector.selecctCntntTableFromBillList(this, "2015-11-03 13:00:00", "2015-11-05 23:00:00", "SKB");

        // Font set
        SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));

        // Version set
        String versionName = SB_DataManager.getInstance(this).getAppVersionName();
        TextView txt = (TextView)findViewById(R.id.SB_INTRO_VERSION);
        // The version label is "V" followed by the version name.
        txt.setText("V" + versionName);

        // 단말 권한정보 수집 팝업관련
        String tempPermissionPopup = SB_SharedPrefManager.getInstance(this).getSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "N");
        CLOG.debug(">> permissionPopup = " + tempPermissionPopup);
        // The preference is written as "Y" before the popup is shown, so the notice appears on
        // only one launch even if the app is closed while it is open.
        if(!tempPermissionPopup.equals("Y")){
            SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
            permissionPopup = new SB_ButtonPopup(this, this, 3002);
            permissionPopup.setCancelable(false);
            permissionPopup.show();
            Page.permissionPopupYN = true;
        } else{
            // On later launches startup moves on directly without the notice.
            checkPhoneStateThenProceed();
        }
    }

    @Override
    public void installEvent(){
        CLOG.debug(">> installEvent()");
    }

    /**
     * Method : checkGradeBizLogic<br>
     * 등급별 로직
     */
    private void checkGrade() {
        CLOG.debug(">> checkGradeBizLogic()");

        // 등급별 화면 전환 로직
        String custGrade = dataManager.getMemberDao().grade;

        // Grade comparison ignores case. An associate member goes to the name-check step, and the
        // grade is read from the member record built in onEventFromProtocol.
        if (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(custGrade)) { // 준회원
            CLOG.debug("++ 준회원 : 메인화면 진입");
            applyTransition(stepNameCheck);
        }
        else { // 일반회원/명의회원
            // The first-run flag defaults to true when never stored, so a fresh install takes the
            // existing-user certification step.
            boolean isFirstRun = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", true);
            if(isFirstRun){
                CLOG.debug("++++++++++++++++++++++++++++++++++++++++++++++++");
                CLOG.debug("++ 일반회원/명의회원 : 실명인증체크(회원계승 및 인증) ++");
                CLOG.debug("++++++++++++++++++++++++++++++++++++++++++++++++");
                applyTransition(stepExistUser);
            } else{
                CLOG.debug("++ 일반회원/명의회원 : 메인화면 진입");
                applyTransition(stepMainPage);
            }
        }
    }

    /**
     * Routes to the next page from the launch intent's BUNDLE_KEY_ORG_CODE extra. Most branches
     * open LoginPatternCheckPage and carry over only the extras that branch needs. An unmatched
     * non-empty code starts nothing. The callers in applyTransition finish this page afterwards.
     */
    private void startMainPage(){
        CLOG.debug(">> startMainPage()");
        Intent oReceivedIntent = getIntent();
        String strORG_ID = oReceivedIntent.getStringExtra("BUNDLE_KEY_ORG_CODE");

        CLOG.debug("++ strORG_ID:" + strORG_ID);
        // A null or empty code falls to the last branch, which passes page, company, month and SMS
        // entry extras to the login pattern page.
        if(strORG_ID != null && strORG_ID.length() > 0){
            oReceivedIntent.putExtra("ORG_ID", (String)null); // 초기화
            if(strORG_ID.equals("SKT")){
                String coCl = oReceivedIntent.getStringExtra("COCL");
                String filename = oReceivedIntent.getStringExtra("FILENAME");
                CLOG.debug("++ String check coCl:" + coCl);
                CLOG.debug("++ String check filename:" + filename);
                show(LoginPatternCheckPage.class, null);
            } else if (strORG_ID.equals("REQUEST_BOX")) { // 신청서 도착 알림
                CLOG.info("신청서가 도착했습니다.");

                // The page numbers stored under SP_KEY_OF_URL_SCHEME_PAGE_INFO (14, 15, 41, 42,
                // 50) tell the next page which screen to open after login. Each branch writes its
                // own value before starting the login page.
                sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 14);

                Intent login_page = new Intent(this, LoginPatternCheckPage.class);
                String requestId = oReceivedIntent.getStringExtra("BUNDLE_KEY_REQUEST_ID");
                if (requestId != null) {
                    CLOG.debug("++ requestId=" + requestId);
                    login_page.putExtra("BUNDLE_KEY_REQUEST_ID", requestId);
                }
                login_page.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login_page);
            } else if (strORG_ID.equals("COUPON")) {
                CLOG.info("신청서가 도착했습니다.");

                sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 15);

                Intent login_page = new Intent(this, LoginPatternCheckPage.class);
                String requestId = oReceivedIntent.getStringExtra("BUNDLE_KEY_REQUEST_ID");
                if (requestId != null) {
                    CLOG.debug("++ requestId=" + requestId);
                    login_page.putExtra("BUNDLE_KEY_REQUEST_ID", requestId);
                }
                login_page.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login_page);
            } else if (strORG_ID.equals("WEB_BILL")){ // 웹뷰형 빌러 청구서 or 자가검침
                CLOG.info("웹뷰형 빌러 청구서 or 자가검침");

                // Only a certified grade opens the web page directly. Any other grade goes through
                // the login pattern page, with isWebBill set.
                boolean isCertified = UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(dataManager.getMemberDao().grade);

                if(isCertified){
                    Intent it = new Intent(SB_S0100_IntroPage.this, SB_S9810_WebOrgPage.class);

                    String actionId = oReceivedIntent.getStringExtra("ACTION_ID");
                    String orgCode = oReceivedIntent.getStringExtra("ORG_CODE");
                    String clickType = oReceivedIntent.getStringExtra("CLICK_TYPE");
                    String custCode = dataManager.getMemberDao().cust_code;
                    String osType = "A";
                    String osVer = android.os.Build.VERSION.RELEASE;
                    String patternYn;

                    // patternYn is "Y" only when the stored login pattern string is longer than
                    // four characters. An unset pattern defaults to "" and gives "N".
                    if (sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "").length() > 4) {
                        patternYn = "Y";
                    } else {
                        patternYn = "N";
                    }
                    CLOG.debug("++ actionId: [%s]", actionId);
                    CLOG.debug("++ orgCode: [%s]", orgCode);
                    CLOG.debug("++ custCode: [%s]", custCode);
                    CLOG.debug("++ osType: [%s]", osType);
                    CLOG.debug("++ osVer: [%s]", osVer);
                    CLOG.debug("++ clickType: [%s]", clickType);
                    CLOG.debug("++ patternYn: [%s]", patternYn);

                    String parameter = "";

                    Map<String, String> params = new HashMap<>();
                    params.put("ACTION_ID", actionId);
                    params.put("ORG_CODE", orgCode);
                    params.put("CUST_CODE", custCode);
                    params.put("OS_TYPE", osType);
                    params.put("OS_VER", osVer);
                    params.put("CLICK_TYPE", clickType);
                    params.put("PATTERN_YN", patternYn);

                    try {
                        parameter = SB_Util.addParameters(params);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The gateway path and the encoded parameters go to SB_S9810_WebOrgPage, which
                    // receives SHORTCUT "Y".
                    String url = "/appEns/commonGateway.do";

                    CLOG.debug("++ url :" + url);
                    CLOG.debug("++ param :" + parameter);

                    it.putExtra("URL", url);
                    it.putExtra("TITLE", "");
                    it.putExtra("PARAM", parameter);
                    it.putExtra("SHORTCUT", "Y");
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                    // No count is changed when the action id is null, empty or "SFCHK". Any other
                    // action clears this org's publish count.
                    if(actionId == null || actionId.equals("") || actionId.equals("SFCHK")) {

                    } else {
                        HashMap<String ,String > pblshCnt = new HashMap<>();
                        pblshCnt	= dataManager.getPblshCnt();

                        // Subtracts the org's count from the total and stores "0" for that org.
                        // For example, a total of 7 and an org count of "3" leave a total of 4 and
                        // the org at "0". Nothing changes if the map, the org code or the org's
                        // entry is missing.
                        if(pblshCnt != null && orgCode != null && !orgCode.equals("") && pblshCnt.get(orgCode) != null){
                            int pblshCnt_tem = Integer.parseInt(pblshCnt.get(orgCode));
                            CLOG.debug("++ pblshCnt :" + pblshCnt_tem);

                            int totCnt	= dataManager.getTotPblshCnt();
                            CLOG.debug("++ totCnt :" + totCnt);

                            dataManager.setTotPblshCnt(totCnt - pblshCnt_tem);

                            // 완료 후 해당 기관의 pblsh_cnt를 0으로 초기화
                            pblshCnt.remove(orgCode);
                            pblshCnt.put(orgCode, "0");

                            dataManager.setPblshCnt(pblshCnt);
                        }
                    }
                }else{
                    // 로그인 패턴 연계
                    isWebBill = true;
                    // isWebBill stays true for the rest of this page's life and steers the
                    // service-info branches toward the only-certified popup.
                    CLOG.debug("++ isWebBill:" + isWebBill);
                    Intent it = new Intent(SB_S0100_IntroPage.this, LoginPatternCheckPage.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                // This branch finishes the page itself. The transition methods that call
                // startMainPage also call finish.
                finish();
            } else if (strORG_ID.equals("MAIN_BILL")){
                SB_SharedPrefManager oSharedPreManager = SB_SharedPrefManager.getInstance(getApplicationContext());
                // Records that startup came from the main bill entry, and passes IS_SBPP_START to
                // the login page.
                oSharedPreManager.setSharedValueByBoolean("SP_KEY_OF_IS_START_SBPP", true);
                Intent smartbillInfoIntent = new Intent(SB_S0100_IntroPage.this, LoginPatternCheckPage.class);


                smartbillInfoIntent.putExtra("IS_SBPP_START", true);
                smartbillInfoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(smartbillInfoIntent);
            } else if (strORG_ID.equals("PUSH_NOTICE")) { // 알림 푸시 도착
                CLOG.info("알림 푸시 도착");

                Intent login_page = new Intent(this, LoginPatternCheckPage.class);
                String pushNoticeId = oReceivedIntent.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_ID");
                String pushNoticeType = oReceivedIntent.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE");

                if (pushNoticeId != null && !pushNoticeId.equals("")) {
                    CLOG.debug("++ pushNoticeId=" + pushNoticeId);
                    login_page.putExtra("BUNDLE_KEY_PUSH_NOTICE_ID", pushNoticeId);
                }
                if (pushNoticeType != null && !pushNoticeType.equals("")) {
                    CLOG.debug("++ pushNoticeType=" + pushNoticeType);
                    login_page.putExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE", pushNoticeType);
                }
                login_page.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login_page);
            } else if (strORG_ID.equals("DEEP_MOA") || strORG_ID.equals("DEEP_REAL")) {
                if (oReceivedIntent != null) {
                    // DEEP_MOA stores page 41 and DEEP_REAL stores page 42. Push entry extras are
                    // forwarded only when extra_where_entered is "from_push", ignoring case.
                    sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", strORG_ID.equals("DEEP_MOA") ? 41 : 42);

                    Intent login_page = new Intent(this, LoginPatternCheckPage.class);
                    String fromPush = oReceivedIntent.getStringExtra("extra_where_entered");
                    if ("from_push".equalsIgnoreCase(fromPush)) {
                        login_page.putExtra("extra_where_entered", fromPush);
                        String action_id = oReceivedIntent.getStringExtra("extra_deep_action_id");
                        login_page.putExtra("extra_deep_action_id", action_id);
                    }
                    startActivity(login_page);
                }
            } else if ("ADD_SVC".equals(strORG_ID)) {

                if (oReceivedIntent != null) {

                    sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 50);

                    Intent login_page = new Intent(this, LoginPatternCheckPage.class);
                    String requestId = oReceivedIntent.getStringExtra("BUNDLE_KEY_REQUEST_ID");
                    if (requestId != null) {
                        CLOG.debug("++ requestId=" + requestId);
                        login_page.putExtra("BUNDLE_KEY_REQUEST_ID", requestId);
                    }
                    startActivity(login_page);
                }
            }
        } else {
            // Default route when no org code was given.
            Intent it = new Intent(this, LoginPatternCheckPage.class);
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String PageDetailNo		= oReceivedIntent.getStringExtra("PageDetailNo");
            CLOG.debug("++ PageDetailNo=" + PageDetailNo);
            if(PageDetailNo != null) {
                it.putExtra("PageDetailNo", PageDetailNo);
            }

            String inv_org_code	= oReceivedIntent.getStringExtra("extra_company_class_letter");
            CLOG.debug("extra_company_class_letter=" + inv_org_code);
            it.putExtra("extra_company_class_letter", inv_org_code);

            String invDt	= oReceivedIntent.getStringExtra("extra_this_month");
            CLOG.debug("++ invDt=" + invDt);
            it.putExtra("extra_this_month", invDt);

            // SMS로 진입한 경우
            String fromSms = getIntent().getStringExtra("extra_where_entered");
            // The request id and deep action id are forwarded only for an SMS entry, matched
            // ignoring case.
            if ("from_sms".equalsIgnoreCase(fromSms)) {
                it.putExtra("extra_where_entered", fromSms);
                it.putExtra("requestId", getIntent().getStringExtra("requestId"));
                String action_id = getIntent().getStringExtra("extra_deep_action_id");
                it.putExtra("extra_deep_action_id", action_id);
            }
            startActivity(it);
        }
    }

    /* ==========================================
	 * Transition
	 */

    private void applyTransition(int nextStep) {
        // Rendezvous for the two startup sides. For example, checkGrade calls this with 200 first:
        // the SBPP flag becomes true and 200 is saved. Later onEventFromSmartBill passes 100, both
        // flags are true, and 100 is swapped for the saved 200, which opens the main page. In the
        // other order the saved 100 is never used, because the second call carries the real step.
        CLOG.debug(">> startFirstPage(%d)", nextStep);

        // Any step other than stepSmartBillDone counts as the SBPP side, including the main-page
        // calls from error popups.
        if(nextStep == stepSmartBillDone){
            m_bFinishIntroSmartBill = true;
        }else{
            m_bFinishIntroSBPP = true;
        }

        CLOG.debug("++ m_bFinishIntroSBPP     :%d", m_bFinishIntroSBPP);
        CLOG.debug("++ m_bFinishIntroSmartBill:%d", m_bFinishIntroSmartBill);

        // Until both sides are done, the requested step is only saved and no page opens.
        if(m_bFinishIntroSBPP && m_bFinishIntroSmartBill){
            // The SmartBill event carries no target, so the target comes from the step saved by
            // the other side.
            if(nextStep == stepSmartBillDone){
                nextStep = m_nSavedStartStep;
            }
            if (nextStep == stepMainPage) {
                // A missing member record is replaced by a placeholder with grade "N" and empty
                // ids, so startMainPage and later pages can read the grade without a null record.
                if(dataManager.getMemberDao() == null){
                    SB_Data.MemberDao memberDao = new SB_Data.MemberDao();
                    memberDao.grade = "N";
                    memberDao.cust_id = "";
                    memberDao.cust_code = "";
                    dataManager.setMemberDao(memberDao);
                }
                startMainPage();
                finish();
            } else if (nextStep == stepTermCheck) {
                Intent it = new Intent(this, SB_S0012_TermCheckPage.class);
                startActivity(it);
                finish();
            } else if (nextStep == stepNameCheck) { // 실명인증
                // Name certification is asked only when the member record has adultYn "Y" and the
                // run is the first one or the member is marked new. Otherwise the main route is
                // used.
                if ("Y".equals(dataManager.getMemberDao().adultYn)) { // 성인인증(19금)
                    boolean isFirstRun = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", true);
                    boolean isNewMember = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_NEW_MEMBER", false);
                    if (isFirstRun || isNewMember) {  // 최초실행 또는 신규회원
                        Intent it = new Intent(this, SB_S0013_NameCheckPage.class);
                        it.putExtra("IS_GRADE_A", true);
                        it.putExtra("CERT_TYPE", "R");  // 실명인증
                        startActivity(it);
                    } else {
                        startMainPage();
                    }
                } else { // 나이 제한 없음
                    startMainPage();
                }
                finish();
            } else if (nextStep == stepExistUser) { // 명의회원 실명인증
                Intent it = new Intent(this, SB_S0016_ExistUserPage.class);
                it.putExtra("CERT_TYPE", "R");  // 실명인증
                startActivity(it);
                finish();
            } else {
                if(dataManager.getMemberDao() == null){
                    SB_Data.MemberDao memberDao = new SB_Data.MemberDao();
                    memberDao.grade = "N";
                    memberDao.cust_id = "";
                    memberDao.cust_code = "";
                    dataManager.setMemberDao(memberDao);
                }
                startMainPage();
                finish();
            }
        } else{
            // The saved step is overwritten by each call that arrives while the other side is
            // still pending.
            m_nSavedStartStep = nextStep;
        }
    }

    /**
     * Returns -1 when startup should skip the service request and go to the main route, 0 when it
     * may proceed, and 1 when READ_PHONE_STATE must be requested. An empty MDN shows the no-MDN
     * popup and returns -1. A null MDN passes this first check.
     */
    private int checkTerminalInfo() {
        LOG.debug(">> checkTerminalInfo");

        // 1. MDN 체크
        String mdn = SmartbillLinkSBPP_UtillConnector.isCheckedUsim(this.getApplicationContext());
        // Only an empty string counts as missing. The popup's confirm sets the SmartBill flag and
        // takes the main route.
        if (mdn != null && mdn.equals("")) {
            SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, noMdnPopupTag);
            oPopupCreator.setTitle(getString(R.string.sb_will_title));
            oPopupCreator.setContentText(getString(R.string.sb_popup_no_mdn));
            oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
            oPopupCreator.setCancelable(false);
            oPopupCreator.show();
            return -1;
        }

        // 2. 전화권한 체크
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and later the answer depends only on the runtime permission, and the
            // special MDN value below is not consulted.
            int nPermissionResult = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (nPermissionResult == PackageManager.PERMISSION_GRANTED) {
                CLOG.debug("전화권한 O");
                return 0;
            }
            CLOG.debug("전화권한 X");
            return 1;
        }
        // Below API 23, the connector's "REQUEST_READ_PHONE_STATE" answer gives -1 and any other
        // MDN gives 0.
        if (mdn != null && mdn.equals("REQUEST_READ_PHONE_STATE"))
            return -1;
        return 0;
    }

    /**
     * Chooses the error popup from the result code of the stored response. E0001 shows error 5001
     * with tag 1001. E0008 opens the terms check. Otherwise a first run shows the common network
     * error and a later run shows error 5002. All of these popups end in applyTransition through
     * onEventFromPopup.
     */
    private void showErrorPopup(Exception oException) {
        if(ResultCodeEnum.E0001.getCode().equals(responseDao.result_code) ){
            SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, this.errorPopupTagCode1001);
            oPopupCreator.setTitle(getString(R.string.sb_error_title));
            oPopupCreator.setContentText(getString(R.string.sb_error_message) + "[5001]");
            oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
            oPopupCreator.setCancelable(false);
            oPopupCreator.show();
        } else if(ResultCodeEnum.E0008.getCode().equals(responseDao.result_code)){
            applyTransition(stepTermCheck);
        }else{
            // The first-run choice only changes which popup and tag are shown. Both tags lead to
            // the main route.
            boolean isFirstRun = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", true);
            if(isFirstRun){
                NetworkUtils.showCommonNetworkError(this, this, networkErrorTag);
            } else {
                SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, this.failurePopupTag);
                oPopupCreator.setTitle(getString(R.string.sb_will_title));
                oPopupCreator.setContentText(getString(R.string.sb_error_message) + "[5002]");
                oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
                oPopupCreator.setCancelable(false);
                oPopupCreator.show();
            }
        }
    }

    /**
     * Same routing as showErrorPopup, with codes 5003, 5004 and 5005. responseDao may be null
     * here, in which case the first-run or later-run popup is chosen.
     */
    private void showFailurePopup(Exception oException) {
        if(this.responseDao != null && ResultCodeEnum.E0001.getCode().equals(responseDao.result_code)){
            SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, this.errorPopupTagCode1001);
            oPopupCreator.setTitle(getString(R.string.sb_error_title));
            oPopupCreator.setContentText(getString(R.string.sb_error_message) + "[5003]");
            oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
            oPopupCreator.setCancelable(false);
            // Popups are shown only while the activity is not finishing.
            if(!this.isFinishing()) oPopupCreator.show();
        } else if(this.responseDao != null && ResultCodeEnum.E0008.getCode().equals(responseDao.result_code)){
            applyTransition(stepTermCheck);
        }else{
            boolean isFirstRun = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", true);
            if(isFirstRun){
                SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, this.networkErrorTag);
                oPopupCreator.setTitle(getString(R.string.sb_will_title));
                oPopupCreator.setContentText(getString(R.string.sb_error_message) + "[5004]");
                oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
                oPopupCreator.setCancelable(false);
                if(!this.isFinishing()) oPopupCreator.show();
            } else{
                SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, this.failurePopupTag);
                oPopupCreator.setTitle(getString(R.string.sb_will_title));
                oPopupCreator.setContentText(getString(R.string.sb_error_message) + "[5005]");
                oPopupCreator.setCancelable(false);
                oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
                if(!this.isFinishing())oPopupCreator.show();
            }
        }
    }

    /* ==========================================
     * Implement event Listener
     */

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        // Handles protocol answers in two rounds. A GetServiceInfo answer is stored, its keys
        // saved, and DoCustCert requested unless cust_comm_code is already "S". The DoCustCert
        // answer then continues with the stored response: version check, member record, first org,
        // grade routing. Any exception ends in the failure popup.
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);

        try {

            // A null response means the request failed, and it shows the network error popup with
            // tag 1002.
            if (response == null) {
                // 네트워크 장애 팝업 - API 실패
                NetworkUtils.showCommonNetworkError(this, this, networkErrorTag);
                return;
            }

            CLOG.debug("########### 서비스 정보 조회 프로토콜 ###############");

            IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo responseDao = null;


            // Response types other than these two are ignored.
            if ((response instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo)
                    || (response instanceof IMemberProtocolDao.DoCustCert.ResponseDoCustCert)) {
                if (response instanceof IMemberProtocolDao.DoCustCert.ResponseDoCustCert) {

                    IMemberProtocolDao.DoCustCert.ResponseDoCustCert tem = (IMemberProtocolDao.DoCustCert.ResponseDoCustCert)response;
                    SB_DataManager oDataManager = SB_DataManager.getInstance(SB_S0100_IntroPage.this);

                    // Only a DoCustCert answer of "S" changes the stored response. Another value
                    // leaves the stored cust_comm_code as it was.
                    if (tem.cust_comm_code.equals("S")) {
                        ((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao).cust_comm_code = "S";
                    }
                    responseDao = (IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao;
                } else {

                    // Kept in the field so the DoCustCert round can read this response again.
                    this.responseDao = response;
                    responseDao = (IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) response;

                    SB_SharedPrefManager sharedPref = SB_SharedPrefManager.getInstance(getApplicationContext());

                    Map<String, String> encryptKey = responseDao.encryptKey;

                    // Keys are saved only when the response has a key map. On API 23 and later
                    // they are encrypted with KeyStoreHelper under the ENCRYPT_ key names. Below
                    // that they go under separate plain key names, so readers must pick the key
                    // names by API level too.
                    if(encryptKey != null){

                        String smmKey = encryptKey.get("SP_KEY_OF_ENCRYPT_SMM_KEY");
                        String pmKey = encryptKey.get("SP_KEY_OF_ENCRYPT_PM_KEY");
                        String scrapKey = encryptKey.get("SP_KEY_OF_ENCRYPT_SCRAP_KEY");

                        CLOG.debug("++ encryptKey received (smmKey, pmKey, scrapKey)");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            sharedPref.setSharedValueByString("SP_KEY_OF_ENCRYPT_SMM_KEY", KeyStoreHelper.encryptString(smmKey));
                            sharedPref.setSharedValueByString("SP_KEY_OF_ENCRYPT_PM_KEY", KeyStoreHelper.encryptString(pmKey));
                            sharedPref.setSharedValueByString("SP_KEY_OF_ENCRYPT_SCRAP_KEY", KeyStoreHelper.encryptString(scrapKey));
                        } else {
                            sharedPref.setSharedValueByString("SP_KEY_OF_SMM_KEY", smmKey);
                            sharedPref.setSharedValueByString("SP_KEY_OF_PM_KEY", pmKey);
                            sharedPref.setSharedValueByString("SP_KEY_OF_SCRAP_KEY", scrapKey);
                        }
                    }
                }

                // Only a GetServiceInfo response triggers the certification request, so the
                // DoCustCert answer never asks again and cannot loop. A failure to send the
                // request shows the failure popup.
                if ((response instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo)
                        && !("S".equalsIgnoreCase(responseDao.cust_comm_code))) {

                    try {
                        networkManager.requestDoCustCert(this);
                    } catch (Exception err) {
                        CLOG.error(err);
                        showFailurePopup(err);
                    }
                    return;
                }

                SB_DataManager oDataManager = SB_DataManager.getInstance(this);
                // checkVersion compares the installed version with last_app_ver. 1005 gives the
                // two-button update popup and 1006 gives the one with a cancel button. Any other
                // value continues startup.
                final int			nUpdateStatus = SB_Util.checkVersion(oDataManager.getAppVersionName(), responseDao.last_app_ver);

                CLOG.debug("++ nUpdateStatus : " + nUpdateStatus);

                // Both update popups stop this round. Startup continues only through the popup
                // buttons.
                if(nUpdateStatus == 1005) {
                    updatePopup = new SB_ButtonPopup(this, this, 1005);
                    updatePopup.setTitle(getString(R.string.sb_popup_title25));
                    updatePopup.setContentText(getString(R.string.ebill_intro_update_major));
                    updatePopup.setButtonText(getString(R.string.sb_popup_btn_t_update), getString(R.string.sb_popup_btn_p_update));
                    updatePopup.setCancelable(false);
                    updatePopup.show();
                    return;
                } else if(nUpdateStatus == 1006) {
                    updatePopup = new SB_ButtonPopup(this, this, 1006);
                    updatePopup.setTitle(getString(R.string.sb_popup_title25));
                    updatePopup.setContentText(getString(R.string.sb_popup_text25));
                    updatePopup.setButtonText(getString(R.string.sb_popup_btn_t_update), getString(R.string.sb_popup_btn_p_update), getString(R.string.sb_common_cancel));
                    updatePopup.setCancelable(false);
                    updatePopup.show();
                    return;
                }

                // The member record is built from the stored GetServiceInfo response, which on the
                // DoCustCert round is the one saved earlier.
                IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo r = (IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao;

                SB_Data.MemberDao memberDao = new SB_Data.MemberDao();
                memberDao.cust_id 	= r.cust_id;
                memberDao.cust_code = r.cust_code;
                memberDao.grade 	= r.grade;

                dataManager.setMemberDao(memberDao);

                // 첫번째 기관 로컬 저장
                IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo data = (IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao;
                // The first org in listOrg is stored. An empty list throws here, and the outer
                // catch turns that into the failure popup.
                dataManager.setOrgId(data.listOrg.get(0).org_id);

                // 일반회원 등급조정 - 등급 조정 페이지로 이동
                if (memberDao.grade.equals(UserCodeEnum.MemberOfFull.getCode())) {
                    // A full member is sent to the grade demotion page with customer code, id and
                    // MDN. This screen finishes and the steps below are skipped.
                    String parameter = "";

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CUST_CODE", r.cust_code);
                    params.put("CUST_ID", r.cust_id);
                    params.put("MDN", TelephoneUtils.getMdn(this));
                    try {
                        parameter = SB_Util.addParameters(params);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "/appCust/getCustomerGradeDemotion.do");    // API
                    bundle.putString("PARAM", parameter);
                    bundle.putString("TITLE", "");
                    show(SB_S9800_CommonPage.class, bundle);
                    finish();
                    return;
                }

                // First run: a full member has already returned above, so only a certified member
                // starts the backup, cleanup and grade-check chain. The cust_comm_code is saved
                // for later pages.
                boolean isFirstRun = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", true);
                if(isFirstRun){
                    // The message is posted to the handler, not run at once, so the chain runs
                    // after this callback returns.
                    boolean isCertified = UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(memberDao.grade);
                    boolean isType = UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(memberDao.grade);
                    if (isCertified || isType) {
                        // 서비스 정보 저장
                        sharedPrefManager.setSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", r.cust_comm_code); // 고객통신사구분코드

                        // 등급별 화면 전환 진행
                        Message message = new Message();
                        message.what = MSG_CHECK_GRADE;
                        m_oMainHandler.sendMessage(message);
                    } else {
                        String strORG_ID = getIntent().getStringExtra("BUNDLE_KEY_ORG_CODE");
                        CLOG.debug("++ strORG_ID:" + strORG_ID);
                        CLOG.debug("++ isWebBill:" + isWebBill);

                        // The web bill condition is true if isWebBill is set, or if the member is
                        // not certified and the launch code is WEB_BILL.
                        if( isWebBill || (!isCertified && strORG_ID != null && strORG_ID.length() > 0 && strORG_ID.equals("WEB_BILL"))){
                            CLOG.info("웹뷰형 빌러 청구서 or 자가검침");
                            onlyCertifiedPopup = new SB_ButtonPopup(this, this, onlyCertifiedPopupTag);
                            onlyCertifiedPopup.setTitle(getString(R.string.sb_will_title));
                            onlyCertifiedPopup.setContentText(getString(R.string.sb_popup_only_memberofcertified));
                            onlyCertifiedPopup.setButtonText(getString(R.string.sb_common_confirm));
                            onlyCertifiedPopup.setCancelable(false);
                            onlyCertifiedPopup.show();
                            return;
                        }else{
                            // Other grades pass the stored response and the main handler to the
                            // network manager. That handler's MSG_STEP4_FINISH and MSG_STEP5_MAIN
                            // cases show popups when given an Exception.
                            networkManager.doGetServiceInfo(((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao), m_oMainHandler, 1);
                        }
                    }
                } else{
                    // Later runs send E0008 to the terms check before anything else.
                    if(this.responseDao != null && ResultCodeEnum.E0008.getCode().equals(this.responseDao.result_code)){
                        applyTransition(stepTermCheck);
                    } else{
                        boolean isCertified = UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(memberDao.grade);
                        String strORG_ID = getIntent().getStringExtra("BUNDLE_KEY_ORG_CODE");
                        CLOG.debug("++ strORG_ID:" + strORG_ID);
                        CLOG.debug("++ isWebBill:" + isWebBill);
                        // This condition is the exact opposite of the web bill test: no isWebBill,
                        // and either certified or a launch code other than WEB_BILL.
                        if(!isWebBill && (isCertified || strORG_ID == null || strORG_ID.length() <= 0 || !strORG_ID.equals("WEB_BILL"))){
                            networkManager.doGetServiceInfo(((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao), m_oMainHandler, 1);
                        } else {
                            CLOG.info("웹뷰형 빌러 청구서 or 자가검침");
                            onlyCertifiedPopup = new SB_ButtonPopup(SB_S0100_IntroPage.this, this, onlyCertifiedPopupTag);
                            onlyCertifiedPopup.setTitle(getString(R.string.sb_will_title));
                            onlyCertifiedPopup.setContentText(getString(R.string.sb_popup_only_memberofcertified));
                            onlyCertifiedPopup.setButtonText(getString(R.string.sb_common_confirm));
                            onlyCertifiedPopup.setCancelable(false);
                            onlyCertifiedPopup.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the handling above, including class casts of the stored response,
            // ends in the failure popup.
            CLOG.error(e);
            showFailurePopup(e);
        }
    }

    /**
     * Runs each step of the startup chain in message order. MSG_CHECK_GRADE backs up content, that
     * step posts the cleanup, and the cleanup posts the grade check.
     */
    @Override
    protected void handlingMessage(Message message) {
        switch (message.what) {
            // Both cases do nothing unless obj is an Exception.
            case MSG_STEP4_FINISH:
                if(message.obj != null && message.obj instanceof Exception) {
                    showFailurePopup((Exception)message.obj);
                }
                return;
            case MSG_STEP5_MAIN:
                if(message.obj != null && message.obj instanceof Exception) {
                    showErrorPopup((Exception)message.obj);
                }
                return;
            // Opens the existing-user page directly, without the two-flag transition.
            case MSG_CHANGE_SERVICE:
                CLOG.debug(">> handlingMessage() ++MSG_CHANGE_SERVICE");
                Intent intent = new Intent(this, SB_S0016_ExistUserPage.class);
                startActivity(intent);
                finish();
                return;
            // Second link of the chain, posted by backupTbDataToCntntMainDb.
            case MSG_REQUEST_DELETE_OLD_CNTNT_DATA:
                deleteOldCntntMainData();
                return;
            // Last link: only after the cleanup does checkGrade call applyTransition.
            case DELETE_ALL_OLD_DATA:
                checkGrade();
                return;
            // First link, posted by onEventFromProtocol on a first run.
            case MSG_CHECK_GRADE:
                backupTbDataToCntntMainDb();
                return;
            default:
                return;
        }
    }

    /**
     * Routes popup button events by tag. The update tags start a store update or continue. Error
     * and no-data tags go to the main route. The only-certified tag restarts the request and opens
     * the login page. Tag 3002 starts the permission checks. Unknown tags, including -1, go to the
     * main route.
     */
    @Override
    public void onEventFromPopup(String eventMessage, int tag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", eventMessage);
        CLOG.debug("++ nTag : [%s]", tag);
        switch (tag) {
            // On the forced update popup, button 1 finishes only when updateApp succeeds.
            // Otherwise a toast names the missing store and the popup stays.
            case 1005:
                if(eventMessage.equalsIgnoreCase("POPUP_BUTTON_1")){
                    if(SB_Util.updateApp(this, "POPUP_BUTTON_1")){
                        if(updatePopup != null){
                            updatePopup.dismiss();
                        }
                        finish();
                    } else {
                        Toast.makeText(this, "ONE store 가 설치되어 있지 않습니다. ONE store 설치 후 업데이트 또는 Play 스토어를 통해 업데이트 해 주시기 바랍니다.", Toast.LENGTH_LONG).show();
                    }
                } else if(eventMessage.equalsIgnoreCase("POPUP_BUTTON_2")){
                    // Button 2 passes "POPUP_BUTTON_3" to updateApp, and the page finishes whether
                    // or not the update could start.
                    if(SB_Util.updateApp(this, "POPUP_BUTTON_3")){
                        if(updatePopup != null){
                            updatePopup.dismiss();
                        }
                    } else {
                        Toast.makeText(this, "Play 스토어가 설치되어 있지 않습니다. Play 스토어 애플리케이션 설치 후 업데이트 해 주시기 바랍니다", Toast.LENGTH_LONG).show();
                    }

                    // This finish is reached in both the success and the toast case.
                    finish();
                }

                break;
            // The optional update popup has the same two store buttons plus a third one that skips
            // the update.
            case 1006:
                if(eventMessage.equalsIgnoreCase("POPUP_BUTTON_1")){
                    if(SB_Util.updateApp(this, "POPUP_BUTTON_1")){
                        if(updatePopup != null){
                            updatePopup.dismiss();
                        }
                        finish();
                    } else {
                        Toast.makeText(this, "ONE store 가 설치되어 있지 않습니다. ONE store 설치 후 업데이트 또는 Play 스토어를 통해 업데이트 해 주시기 바랍니다.", Toast.LENGTH_LONG).show();
                    }
                } else if(eventMessage.equalsIgnoreCase("POPUP_BUTTON_2")){
                    if(SB_Util.updateApp(this, "POPUP_BUTTON_3")){
                        if(updatePopup != null){
                            updatePopup.dismiss();
                        }
                    } else {
                        Toast.makeText(this, "Play 스토어가 설치되어 있지 않습니다. Play 스토어 애플리케이션 설치 후 업데이트 해 주시기 바랍니다", Toast.LENGTH_LONG).show();
                    }

                    finish();
                } else if (eventMessage.equalsIgnoreCase("POPUP_BUTTON_3")) {

                    // Skipping the update passes the stored response to doGetServiceInfo with mode
                    // 2. A thrown exception shows the error popup.
                    try {
                        networkManager.doGetServiceInfo(((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao), m_oMainHandler, 2);
                    } catch (Exception e) {
                        CLOG.error(e);
                        showErrorPopup(e);
                    }

                }
                break;
            // These popups set the SmartBill flag first, so the main route opens without waiting
            // for the connector event.
            case errorPopupTagCode1001:
            case noMdnPopupTag:
            case oldDataPopupTag:
            {
                // Without this assignment the transition would only be saved, because the
                // SmartBill event may never arrive on these failure paths.
                m_bFinishIntroSmartBill = true;
                applyTransition(stepMainPage);
                break;
            }
            // Here the SmartBill flag is not forced, so the main route still waits for
            // onEventFromSmartBill.
            case networkErrorTag:
            {
                applyTransition(stepMainPage);
                break;
            }
            case failurePopupTag:
            {
                applyTransition(stepMainPage);
                break;
            }
            case onlyCertifiedPopupTag: {

                // Acts only on button 0 while the popup is still showing, so a second event after
                // dismissal does nothing.
                if(eventMessage.equalsIgnoreCase("POPUP_BUTTON_0")) {
                    if (onlyCertifiedPopup != null && onlyCertifiedPopup.isShowing()) {
                        onlyCertifiedPopup.dismiss();
                        try {
                            // The service request is sent, and then the login pattern page opens
                            // right away and this page finishes.
                            networkManager.doGetServiceInfo(((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) this.responseDao), m_oMainHandler, 2);
                        } catch (Exception e) {
                            CLOG.error(e);
                            showErrorPopup(e);
                        }

                        show(LoginPatternCheckPage.class, null);
                        finish();
                    }
                }
                break;
            }
            // Only button 6 of the first-launch notice continues startup. Other button events
            // leave the screen waiting.
            case (3002):
            {
                if(eventMessage.equalsIgnoreCase("POPUP_BUTTON_6")) {
                    checkPhoneStateThenProceed();
                }
                break;
            }
            // Any tag not listed above, including the -1 tag of the no-permission popup, goes to
            // the main route.
            default: {
                applyTransition(stepMainPage);
                break;
            }
        }
    }

    /**
     * Connector callback registered in initialize. Only code 0 marks the SmartBill side as done.
     */
    @Override
    public void onEventFromSmartBill(int nCode) {
        CLOG.debug(">> onEventFromSmartBill(%d)", nCode);
        if (nCode == 0) { // SmartBill
            applyTransition(stepSmartBillDone);
        }
    }



    /**
     * Resets the rendezvous flags so a stale flag cannot open a page. Dismisses the only-certified
     * popup so it is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        m_bFinishIntroSBPP = false;
        m_bFinishIntroSmartBill = false;

        if(onlyCertifiedPopup != null && onlyCertifiedPopup.isShowing()) {
            onlyCertifiedPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Starts the GetServiceInfo request, whose answer comes back through onEventFromProtocol, and
     * then runs TBIntroHandler.
     */
    private void requestServiceInfo() {
        CLOG.debug(">> getSeviceInfo()");

        try {
            networkManager.requestGetServiceInfo(this);

            TBIntroHandler tbIntroHandler = new TBIntroHandler(this);
            tbIntroHandler.execute();

        } catch (Exception e) {
            CLOG.debug(e.getMessage());
            // A thrown exception shows popup 5502 with tag 1011. Its confirm sets the SmartBill
            // flag and takes the main route.
            SB_ButtonPopup oPopupCreator = new SB_ButtonPopup(this, this, oldDataPopupTag);
            oPopupCreator.setTitle(getString(R.string.sb_will_title));
            oPopupCreator.setContentText(getString(R.string.sb_popup_text61) + "[5502]");
            oPopupCreator.setButtonText(getString(R.string.sb_common_confirm));
            oPopupCreator.setCancelable(false);
            oPopupCreator.show();
        } // end try
    }

    /**
     * Called only on API 23 and later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkWriteStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The static Page.requestPermissionYn flag makes sure the system storage prompt is shown at
     * most once. After that the service request always goes ahead.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        CLOG.debug(">> requestPermission()");
        CLOG.debug(">> requestPermissionYn:" + Page.requestPermissionYn);
        if(!Page.requestPermissionYn){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 권한 없으면
                // Request code 3 is answered in onRequestPermissionsResult, which sends the
                // service request whatever the user chose.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
            // 임의의 요청 값  실패시 callback 값을 서비스 정보 조회로 전달
            else {

                // Already granted, so no prompt is needed.
                requestServiceInfo();
            }
        } else {

            requestServiceInfo();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CLOG.debug(">> onRequestPermissionsResult");
        CLOG.debug(">> requestCode" + requestCode);
        switch (requestCode) {
            // Request code 0 is the phone-state permission. A grant reruns initialize. A denial
            // shows the no-permission popup. An empty result array, as when the request is
            // cancelled, does nothing.
            case 0: {
                // Check Permissions Granted
                if (grantResults.length > 0) {
                    // Exactly one granted result is needed. Any other result counts as a denial.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted
                        CLOG.debug("++ checkSelfPermission(RECEIVE_TEL): TRUE");
                        try {
                            // The rerun finds the notice flag already "Y" and calls
                            // checkPhoneStateThenProceed again, which now returns 0.
                            initialize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Permission Denied
                        CLOG.debug("++ checkSelfPermission(RECEIVE_TEL): FALSE");
                        // Tag -1 matches no case in onEventFromPopup and falls to its default.
                        SB_ButtonPopup permissionPopup = new SB_ButtonPopup(this, this, -1);
                        permissionPopup.showNoPermission();
                        Page.permissionPopupYN = true;
                    }
                }

            } break;
            // The grant result is not checked. The flag stops requestStoragePermission from asking
            // again, and startup continues either way.
            case 3: {
                Page.requestPermissionYn = true;
                requestServiceInfo();
            } break;
        }
    }

    /** 전화 권한 및 안드로이드 버전별 처리 */
    private void checkPhoneStateThenProceed() {
        // Uses the result of checkTerminalInfo. 0 moves on to the storage check and then the
        // service request. A negative value takes the main route. 1 asks for phone-state
        // permission and continues in onRequestPermissionsResult.
        int nRet = checkTerminalInfo();
        CLOG.debug(">> nRet ="+ nRet);

        // Below API 23 there is no runtime storage check, so the request goes out at once.
        if(nRet == 0){
            if(Build.VERSION.SDK_INT >= 23) {
                CLOG.debug(">> checkPermission() : " + checkWriteStoragePermission());
                if (checkWriteStoragePermission()) {  // 권한 있을 경우, 서비스 정보 조회
                    requestServiceInfo();
                }  else {	// 쓰기권한 없을 경우
                    // The launch intent can turn off the storage prompt by setting
                    // BUNDLE_SET_PERMISSON_CHECK to false. The default is true, which prompts.
                    if (getIntent().getBooleanExtra("BUNDLE_SET_PERMISSON_CHECK", true)) {
                        requestStoragePermission();
                    } else {
                        requestServiceInfo();
                    }
                }
            } else {
                CLOG.debug("++ checkSelfPermission: TRUE");
                requestServiceInfo();
            }
        } else if(nRet < 0) {
            // After the no-MDN popup this is the SBPP side of the rendezvous. The popup's confirm
            // later supplies the other side.
            applyTransition(stepMainPage);
        } else if(nRet == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This branch only runs on API 23 and later, because checkTerminalInfo returns 1
                // only there.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }

    /**
     * One-time copy of stored content rows for the SKT and SKB org codes into the content main
     * table. The next chain message is posted whether or not the copy ran or failed.
     */
    private void backupTbDataToCntntMainDb(){
        SB_SharedPrefManager sharedPref = SB_SharedPrefManager.getInstance(getApplicationContext());
        boolean isAlreadyBackup = sharedPref.getSharedValueByBoolean("SP_KEY_OF_IS_BACKUP_TB_DATA_TO_CNTNT_MAIN_DB", false);

        // The preference flag is set only after the whole loop succeeds. An exception leaves it
        // false, so the copy runs again on the next first-run pass.
        if(!isAlreadyBackup){
            try {
                for(SB_Data.CntntDao cntnt : SB_DBManager.getInstance(getApplicationContext()).selectCntntTable(null, null)){
                    // Org codes are matched ignoring case, and rows with a null org code are
                    // skipped.
                    boolean isSkt = cntnt.org_code != null && (cntnt.org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode()) || cntnt.org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode()));
                    if(isSkt){
                        SB_Data.CntntMainDao cntntMain = new SB_Data.CntntMainDao();
                        cntntMain.cntnt_key = cntnt.cntnt_key;
                        cntntMain.pay_date_info = cntnt.pay_end_date;
                        cntntMain.gb_cd = cntnt.gb_cd;
                        cntntMain.inv_dt = cntnt.pblsh_mth;
                        cntntMain.svc_type = cntnt.svc_type;
                        cntntMain.pay_mthd = cntnt.pay_mthd;
                        cntntMain.org_code = cntnt.org_code;
                        cntntMain.title = cntnt.cntnt_name;
                        // The download time is the publish month with eight '9' characters
                        // appended.
                        cntntMain.download_dt = cntnt.pblsh_mth + "99999999";
                        cntntMain.org_name = cntnt.org_name;
                        Long ret = SB_DBManager.getInstance(getApplicationContext()).insertCntntMainTableIfNotHas(cntntMain);
                    }
                }
                // From here on the copy is skipped on every later call.
                sharedPref.setSharedValueByBoolean("SP_KEY_OF_IS_BACKUP_TB_DATA_TO_CNTNT_MAIN_DB", true);
            } catch (Exception err) {
                CLOG.error(err);
            }
        }

        // Posted in every case, so the cleanup and grade check always follow.
        Message message = new Message();
        message.what = MSG_REQUEST_DELETE_OLD_CNTNT_DATA;
        m_oMainHandler.sendMessage(message);
    }

    /**
     * Deletes content main rows older than a year-month limit four months before now, then posts
     * DELETE_ALL_OLD_DATA so checkGrade runs next.
     */
    private void deleteOldCntntMainData(){
        Calendar cal = Calendar.getInstance();
        // Calendar rolls the year back as needed. For a current month of February, subtracting 4
        // gives October of the previous year.
        cal.add(Calendar.MONTH, -4);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        // Calendar.MONTH counts from 0, hence the +1. October is stored as 9 and written as "10",
        // giving six digits: year then two-digit month.
        String limitTime = String.format("%04d%02d", year, (month + 1));
        SB_DBManager.getInstance(getApplicationContext()).deleteCntntMainTableFnuLimitDay(limitTime);
        // Posted after the delete call returns.
        Message message = new Message();
        message.what = DELETE_ALL_OLD_DATA;
        m_oMainHandler.sendMessage(message);
    }
}
