/*
 * Drives the app's main screen: a four-tab bar whose tabs swap fragments into one container, plus
 * routing of launch and relaunch intents to other pages, popups and tabs. onLoadWindow builds the
 * managers and tabs in initialize, which reads intent extras into fields and shows the notice and
 * main popups; checkUrlSchemePageInfo then reads a page code from shared preferences, resets it to
 * 0 and opens the page, tab or guard popup matching that code. onNewIntent repeats the same extra
 * reading and routing for intents delivered while the activity is alive. Popup buttons come back
 * through onEventFromPopup by tag, and network replies come back through onEventFromProtocol and
 * onResponseReceived. The page also registers the Firebase push token, starts the Welbemex SDK and
 * downloads a splash image picked to fit the screen.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.welbemex.billletter.library.WelbemexAPI;
import com.skt.smartbill.R;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.ICountProtocol;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBBlockCheckHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.network.SB_DownLoader;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_Protocol;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.page.main.MainBillListFragment;
import com.skt.smartbill.page.main.MainRecommFragment;
import com.skt.smartbill.page.main.MainWebFragment;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_WebViewPopup;
import com.skt.smartbill.service.SB_Service;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance is the click, ebill network, protocol and popup listener at once, so the fields
 * below are shared between the lifecycle callbacks, the routing code and every reply or button
 * callback.
 */
public class SB_S0000_MainPage extends SideMenuPage implements View.OnClickListener, NetworkEventListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

    /**
     * These tab view IDs also arrive as BUNDLE_KEY_TAB_ID intent values; applyTransition maps them
     * to positions 0 bill, 1 collection, 2 realtime and 3 recommendation, the same order setupTabs
     * adds them.
     */
    public static final int TAB_ID_BILL = R.id.tv_bill;
    public static final int TAB_ID_REAL_TIME = R.id.tv_realtime;
    public static final int TAB_ID_COLLECT = R.id.tv_collection;
    public static final int TAB_ID_RECOMM = R.id.tv_recommendation;

    private SB_NetworkManager mNetworkManager;
    private NetworkManager mEbillNetworkManager;
    private Context context;

    /**
     * Position of the tab now shown, or -1 before the first changeTab; -1 keeps changeTab from
     * setting a slide animation on the first replace, and onResume reuses this value to rebuild
     * the current tab.
     */
    private int mPrevTabPosition = -1;

    private SB_DataManager _Datamanager;
    private SB_SharedPrefManager sharedPrefManager;

    private List<TabHolder> mLstTabs;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long backTime = 0;

    // 중복 팝업 방지 위해 popup 선언
    private SB_ButtonPopup buttonPopup;
    /**
     * Main web popup shown in initialize; the where-to-go branch of onEventFromPopup dismisses it
     * after opening the common page.
     */
    private SB_WebViewPopup webViewPopup = null;

    /** Set by a page that ends the app, before it brings this page to the front. */
    public static boolean mfinish;

    // onNewIntent로 전달된 PageDetailNo 보관
    private String tempPageDetailNo = "";

    /**
     * Filled from "requestId" when the entry source is from_sms and from BUNDLE_KEY_REQUEST_ID
     * otherwise; a non-empty value makes page codes 14 and 50 open the apply view instead of the
     * list.
     */
    private String requestId = "";
    /**
     * Entry source extra, such as "from_sms"; copied onto the request box and add-on service
     * intents.
     */
    private String whereEntered = "";
    /**
     * A non-empty push notice ID shows the loader and, when no page code is stored, opens the push
     * view page.
     */
    private String pushNoticeId = "";
    private String pushNoticeType = "";
    /**
     * Carrier code read in initialize with "S" as the default; any other value makes
     * checkUrlSchemePageInfo block page codes 11 and 12 with a popup.
     */
    private String custCommCode = "";

    // 중복 팝업 방지를 위해 tag값으로 관리
    private int certPopupTag = 1001;
    private int cancelPopupTag = 2001;
    private int whereToGoPopupTag = 1002;
    private int noShowPopupTag = 1003;
    private int linkPopupTag = 1004;
    /**
     * 0 until an offline start or an error is recorded, then 1; while it is 1 initialize skips the
     * main popup and onEventFromProtocol shows no further error popup, and this class never sets
     * it back to 0.
     */
    private int errorPopupShown = 0;

    //화면 최 초 Onload
    @Override
    protected void onLoadWindow() {
        // Exit and restart requests return before context and the managers are set, so those paths
        // reach none of the code below that uses them.
        CLOG.debug(">> onLoadWindow()");

        setContentView(R.layout.page_sb_s0000_main);

        // App 종료 요청일 경우는 그냥 종료
        Intent intent = getIntent();

        if (intent.getBooleanExtra("BUNDLE_KEY_EXIT_APP", false)) {
            exitApp();
            return;

        }

        // App 재기동 요청일 경우는 그냥 재기동후 종료
        if (intent.getBooleanExtra("BUNDLE_KEY_RESTART_APP", false)) {
            restartApp();
            return;
        }

        // context and the managers must be set before initialize, because registerPushToken reads
        // context and the tab fragments read the data and preference managers.
        context = this;
        mNetworkManager = SB_NetworkManager.getInstance(this);

        mEbillNetworkManager = NetworkManager.getInstance(context);

        _Datamanager = SB_DataManager.getInstance(this);
        sharedPrefManager = SB_SharedPrefManager.getInstance(this);

        // Clearing the refresh flag keeps onResume from rebuilding the tab that initialize is
        // about to create; the hot-bill time is reset to 0 here and only set again in
        // onResponseReceived after a hot-bill reply with RESULT_CD "0".
        sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);
        _Datamanager.setHotBillReqTime(0);
            
        // An exception from initialize or installEvent is only logged, so the rest of onLoadWindow
        // still runs even when the tabs or the click listeners are only partly set up.
        try {
            initialize();
            installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }

        SB_SharedPrefManager.getInstance(this).setSharedValueByBoolean("SP_KEY_OF_IS_NEW_APP_RUN", true);

        stopService(new Intent(SB_S0000_MainPage.this, SB_Service.class));

        // Only a member whose grade is not "N" clears the first-run flag; initialize puts a grade
        // "N" placeholder in place of a missing member, so a fresh user keeps the flag.
        SB_Data.MemberDao memberDao = _Datamanager.getMemberDao();
        if (memberDao != null) {
            if (!"N".equals(memberDao.grade)) {
                sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", false);
            }
        }

        // An offline start is recorded after initialize has already decided on the main popup, so
        // here it only keeps onEventFromProtocol and later loads from showing another error popup.
        if (SB_Util.isOffLine(this)) {
            if (errorPopupShown == 0) {
                errorPopupShown = 1;
            }
        }

        // When the flag is false, routing runs now; when it is true the flag is used up by
        // resetting it to false and routing is skipped for this load.
        if (!sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_URL_SCHEME_IS_SET_PAGE_INFO", false)) {
            checkUrlSchemePageInfo();
        } else {
            sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_URL_SCHEME_IS_SET_PAGE_INFO", false);
        }

        // The SDK start and the splash download run after routing, so a slow or failing step in
        // them does not delay the page opened above.
        initWelbemex();

        selectSplashImage();

    }


    /**
     * Called from onLoadWindow; setupTabs shows the bill tab at once, then the intent extras are
     * copied into the fields that checkUrlSchemePageInfo reads, and the main web popup and the
     * notice popup are shown.
     */
    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");
        registerPushToken();

        setupTabs();

        // Default "S" means a missing carrier code is treated like the "S" carrier in
        // checkUrlSchemePageInfo.
        custCommCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");

        int pageInfoPrev = 0;
        // The stored page code, 0 when none, only decides whether the loader is shown here.
        pageInfoPrev = sharedPrefManager.getSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 0);

        // "from_sms" is matched ignoring case; SMS entries carry the request ID under "requestId",
        // every other source under BUNDLE_KEY_REQUEST_ID.
        whereEntered = getIntent().getStringExtra("extra_where_entered");
        if ("from_sms".equalsIgnoreCase(whereEntered)) {
            requestId = getIntent().getStringExtra("requestId");
        } else {
            requestId = getIntent().getStringExtra("BUNDLE_KEY_REQUEST_ID");//requestBox
        }

        pushNoticeId = getIntent().getStringExtra("BUNDLE_KEY_PUSH_NOTICE_ID");
        pushNoticeType = getIntent().getStringExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE");
        CLOG.debug("++ pushNoticeType=" + pushNoticeType);
        // pageInfoPrev is read before page 11 may be stored below, so the company and month extras
        // alone do not show the loader. Every path through checkUrlSchemePageInfo dismisses it.
        if (pageInfoPrev > 0
                || (pageInfoPrev <= 0 && requestId != null && !requestId.equals(""))
                || (pageInfoPrev <= 0 && pushNoticeId != null && !pushNoticeId.equals(""))) {
            CLOG.debug("++ requestId=" + requestId);
            CLOG.debug("++ pageInfo=" + pageInfoPrev);
            CLOG.debug("++ pushNoticeId=" + pushNoticeId);
            showLoading();
        }


        // The notice text is read before the main popup is shown but its popup opens afterwards,
        // so both can be on screen together.
        final String noticeMessage = _Datamanager.getNoticeMsg();

        SB_Data.MemberDao memberDao = _Datamanager.getMemberDao();
        CLOG.debug(">> member:"+memberDao);
        // A missing member is replaced by a placeholder with grade "N" and empty IDs, so later
        // reads of getMemberDao().cust_code or grade, as in checkUrlSchemePageInfo and
        // onEventFromPopup, get a value.
        if(memberDao == null){
            memberDao = new SB_Data.MemberDao();
            memberDao.grade = "N";
            memberDao.cust_id = "";
            memberDao.cust_code = "";
            _Datamanager.setMemberDao(memberDao);
        }
        if(_Datamanager.getMainPopup() != null) {
            String postYN = _Datamanager.getMainPopup().post_yn;
            String typeYN = _Datamanager.getMainPopup().tmpl_type;
            String poType = _Datamanager.getMainPopup().disp_os_type;

            // The main popup shows only when post_yn is "Y", tmpl_type is A, B or C, disp_os_type
            // is A or D and no error has been recorded; for example "Y", "B", "D" shows it, while
            // disp_os_type "I" does not.
            if (!TextUtils.isEmpty(postYN) && postYN.equals("Y")
                    && !TextUtils.isEmpty(typeYN) && (typeYN.equals("A") || typeYN.equals("B") || typeYN.equals("C"))
                    && !TextUtils.isEmpty(poType) && (poType.equals("A") || poType.equals("D"))
                    && errorPopupShown == 0) {

                String custCode = memberDao.cust_code;
                String popupId = _Datamanager.getMainPopup().popup_id;
                String CUST_TAR_YN = _Datamanager.getMainPopup().cust_tar_yn;


                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("CUST_CODE", custCode);
                paramMap.put("POPUP_ID", popupId);
                paramMap.put("CUST_TAR_YN", CUST_TAR_YN);
                paramMap.put("DISP_OS_TYPE", poType);

                // If encoding fails the exception is printed and allParam stays "", so the popup
                // still opens with no query parameters.
                String allParam = "";
                try {
                    allParam = SB_Util.addParameters(paramMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // This page is passed as the listener, so the popup's button events arrive in
                // onEventFromPopup.
                webViewPopup = new SB_WebViewPopup(SB_S0000_MainPage.this, this, 0, "/appCust/getBodyInfo.if?", allParam, _Datamanager.getMainPopup());
                webViewPopup.setCancelable(true);
                webViewPopup.show();
            }
        }


        CLOG.info(">> pageDetailNo:" + getIntent().getStringExtra("PageDetailNo") );


        String classLetter = getIntent().getStringExtra("extra_company_class_letter");
        CLOG.debug("extra_company_class_letter="+classLetter);
        String invDt = getIntent().getStringExtra("extra_this_month");
        CLOG.debug("++ invDt=" + invDt);
        // Only when both extras are non-empty is page code 11 stored for checkUrlSchemePageInfo; a
        // class letter with an empty month leaves the stored code as it was.
        if(classLetter != null  && !classLetter.equals("") && invDt != null && !invDt.equals("")){
            sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 11);
        }

        if (noticeMessage != null && noticeMessage.length() > 0) {
            // Tag -1 matches none of the tags handled in onEventFromPopup, so the confirm button
            // of the notice popup starts no routing.
            SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentTextWebView(noticeMessage);


            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.setCancelable(true);
            popup.show();
        }

        CLOG.info(">> locationPopup:"+ sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOCATION_POPUP", "Y"));
        CLOG.info(">> locationSeverUse:"+ sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOCATION_SEVER", "Y"));
        CLOG.info(">> location0300Popup:" + _Datamanager.getLocationPopup());
    }

    /**
     * All eight controls share onClick, which tells them apart by view ID.
     */
    @Override
    public void installEvent() {
        findViewById(R.id.iv_logo).setOnClickListener(this);
        findViewById(R.id.ib_cbc_menu).setOnClickListener(this);
        findViewById(R.id.ib_my_menu).setOnClickListener(this);
        findViewById(R.id.ib_hambug_menu).setOnClickListener(this);
        findViewById(R.id.tv_bill).setOnClickListener(this);
        findViewById(R.id.tv_realtime).setOnClickListener(this);
        findViewById(R.id.tv_collection).setOnClickListener(this);
        findViewById(R.id.tv_recommendation).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CLOG.debug("onCreate");
    }

    /**
     * Releases the shared SB_DataManager state whenever this page finishes, including the finish
     * that onNewIntent triggers through mfinish.
     */
    @Override
    public void finish() {
        CLOG.debug(">> finish()");
        SB_DataManager.release();
        super.finish();
    }

    /**
     * dismissLoading removes a loader left by initialize or onNewIntent; when another page has set
     * the refresh flag, the current tab is rebuilt with a null bundle and the flag is cleared, and
     * then any pending push action is handled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CLOG.debug(">> onResume()");
        dismissLoading();

        boolean mIsMainRefresh = sharedPrefManager.getSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);
        if (mIsMainRefresh) {
            changeTab(mPrevTabPosition, null);
            sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);
        }

        checkPushCall();
    }

    /**
     * The block check runs on every start, but only when EbillApp.IS_Block is set and a network is
     * available.
     */
    @Override
    protected void onStart() {
        super.onStart();
        runBlockCheck();
    }

    @Override
    protected void onStop() {
        CLOG.debug(">> onStop()");
        dismissLoading();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CLOG.debug(">> onDestroy()");
        dismissLoading();
        super.onDestroy();
    }

    private void runBlockCheck() {
        if (EbillApp.IS_Block && NetworkUtils.isNetworkEnabled(this)) {
            new TBBlockCheckHandler(this).execute();
        }
    }

    /**
     * Returns at once when no push action is stored; otherwise the page opens after 100 ms on a
     * Handler made on the calling thread, which for onResume is the main thread.
     */
    private void checkPushCall() {
        String paymentState = SB_SharedPrefManager.getInstance(this).getSharedValueByString("TB_KEY_OF_PUSH_CALL", "");
        if (paymentState == null || paymentState.length() == 0) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPushCallPage();
            }
        }, 100);
    }

    private void openPushCallPage() {
        // The stored value is read again because it can change during the 100 ms delay.
        String paymentState = SB_SharedPrefManager.getInstance(this).getSharedValueByString("TB_KEY_OF_PUSH_CALL", "");
        if (paymentState == null || paymentState.length() == 0) {
            return;
        }

        // Clearing the key before starting a page means one stored value opens at most one page;
        // "payment" opens the payment page, "offering" the offering page, and any other value is
        // dropped unused.
        SB_SharedPrefManager.getInstance(this).setSharedValueByString("TB_KEY_OF_PUSH_CALL", "");
        if ("payment".equals(paymentState)) {
            SmartbillLinkSBPP_PageConnector.startEBillPaymentPage(SB_S0000_MainPage.this);
        }
        else if ("offering".equals(paymentState)) {
            SmartbillLinkSBPP_PageConnector.startEBillOffering(SB_S0000_MainPage.this);
        }
    }

    /**
     * List order gives the positions used by updateTabIndicator and changeTab: 0 bill, 1
     * collection, 2 realtime, 3 recommendation, matching applyTransition. The closing changeTab(0)
     * works even offline, because only position 0 skips the offline check.
     */
    private void setupTabs() {
        mLstTabs = new ArrayList<TabHolder>();

        TabHolder t = new TabHolder();
        t.tabLabel = (TextView) findViewById(R.id.tv_bill);
        t.tabIndicator = findViewById(R.id.tab_indicator_1);

        mLstTabs.add(t);

        t = new TabHolder();
        t.tabLabel = (TextView) findViewById(R.id.tv_collection);
        t.tabIndicator = findViewById(R.id.tab_indicator_2);
        mLstTabs.add(t);

        t = new TabHolder();
        t.tabLabel = (TextView) findViewById(R.id.tv_realtime);
        t.tabIndicator = findViewById(R.id.tab_indicator_3);
        mLstTabs.add(t);

        t = new TabHolder();
        t.tabLabel = (TextView) findViewById(R.id.tv_recommendation);
        t.tabIndicator = findViewById(R.id.tab_indicator_4);
        mLstTabs.add(t);

        changeTab(0, null);
    }

    /**
     * Skipped offline. Firebase returns the instance ID asynchronously; a failed task is only
     * logged. A token that differs from the stored one, or any token when none is stored, is sent
     * with push type "F" only when the session holds an MDN key; this method does not store the
     * new token itself.
     */
    private void registerPushToken() {
        if (SB_Util.isOffLine(context)) {
            return;
        }

        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                CLOG.debug("getInstanceId failed", task.getException());
                                return;
                            }

                            String newToken = task.getResult().getToken();

                            String preToken = _Datamanager.getPushToken();
                            CLOG.debug("checkPushToken, new:" + newToken + ", pre:" + preToken);

                            if (TextUtils.isEmpty(preToken) || !preToken.equals(newToken)) {
                                if (SessionInfoManger.INSTANCE.existMDN_key()) {
                                    CLOG.debug("sendRegistrationToServer, token:" + newToken);
                                    _Datamanager.setPushType("F");
                                    mNetworkManager.requestModifyPushToken(SB_S0000_MainPage.this, newToken);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles intents delivered to the running page. An SBPP start sends a stat and switches to
     * the bill tab only; any other intent switches to its requested tab, reads the same extras as
     * initialize and runs routing again. An exception is printed and routing for that intent
     * stops.
     */
    @Override
    public void onNewIntent(Intent intent) {
        CLOG.debug("onNewIntent, intent:" + intent);
        if (mfinish) {
            mfinish = false;
            finish();
            return;
        }
        try {
            boolean isSbppTriger = intent.getBooleanExtra("IS_SBPP_START", false);
            if (isSbppTriger) {
                mNetworkManager.new requestGetStats().execute(new String[]{"121"});
                changeTab(applyTransition(TAB_ID_BILL), null);
            } else {
                // A missing tab ID gives -1, which applyTransition returns unchanged; changeTab
                // then builds no fragment and keeps the current tab, though offline it still shows
                // the network error, since -1 is not 0.
                int tabId = intent.getIntExtra("BUNDLE_KEY_TAB_ID", -1);
                changeTab(applyTransition(tabId), null);

                int pageInfoPrev = 0;
                // The loader check below uses the code stored before this intent's intPageInfo and
                // class and month extras are written.
                pageInfoPrev = sharedPrefManager.getSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", pageInfoPrev);


                whereEntered = intent.getStringExtra("extra_where_entered");
                if ("from_sms".equalsIgnoreCase(whereEntered)) {
                    requestId = intent.getStringExtra("requestId");
                } else {
                    requestId = intent.getStringExtra("BUNDLE_KEY_REQUEST_ID");
                }
                pushNoticeId = intent.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_ID");
                pushNoticeType = intent.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE");
                CLOG.debug("++ pushNoticeId=" + pushNoticeId);
                CLOG.debug("++ pushNoticeType=" + pushNoticeType);
                // The same test as in initialize: a stored page code, a request ID or a push
                // notice ID each show the loader that checkUrlSchemePageInfo later dismisses.
                if (pageInfoPrev > 0
                        || (pageInfoPrev <= 0 && requestId != null && !requestId.equals(""))
                        || (pageInfoPrev <= 0 && pushNoticeId != null && !pushNoticeId.equals(""))) {
                    {
                        CLOG.debug("++ requestId=" + requestId);
                        CLOG.debug("++ pageInfo=" + pageInfoPrev);
                        showLoading();
                    }
                }

                CLOG.debug(">> onNewIntent() PageDetailNo=" + intent.getStringExtra("PageDetailNo") + " / " + intent.getStringExtra("PageDetailNo"));
                // Kept in a field so checkUrlSchemePageInfo can still use it when getIntent()
                // carries no PageDetailNo.
                if (intent.getStringExtra("PageDetailNo") != null) {
                    tempPageDetailNo = intent.getStringExtra("PageDetailNo");
                }

                int intPageInfo = intent.getIntExtra("intPageInfo", -1);
                // Any value from 0 up replaces the stored code; storing 0 leaves routing with only
                // the push notice check.
                if (intPageInfo >= 0) {
                    // 인텐트값을 shared 에 저장하면 checkUrlSchemePageInfo() 에서 해당 화면으로 이동합니다.
                    sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", intPageInfo);
                }


                String classLetter = intent.getStringExtra("extra_company_class_letter");
                CLOG.debug("extra_company_class_letter="+classLetter);
                String invDt = intent.getStringExtra("extra_this_month");
                CLOG.debug("++ invDt=" + invDt);
                // Written after intPageInfo, so both extras being non-empty makes page code 11 win
                // over an intPageInfo in the same intent.
                if(classLetter != null  && !classLetter.equals("") && invDt != null && !invDt.equals("")){
                    sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 11);
                }

                // setIntent must come before checkUrlSchemePageInfo, which reads PageDetailNo,
                // extra_where_entered and extra_deep_action_id through getIntent().
                setIntent(intent);
                checkUrlSchemePageInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses up the page code in SP_KEY_OF_URL_SCHEME_PAGE_INFO. With no code only a pending push
     * notice is opened. Otherwise the code is reset to 0, guard popups may stop the route for no
     * network, offline, a non-"S" carrier or an associate grade, and the switch opens the page or
     * tab for the code. Every return path calls dismissLoading.
     */
    private void checkUrlSchemePageInfo() {
        CLOG.debug(">> checkUrlSchemePageInfo()");

        int pageInfo = 0;
        pageInfo = sharedPrefManager.getSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", pageInfo);
        CLOG.debug(">++ pageInfo=" + pageInfo);
        // A code of 0 or less means nothing is stored; a push notice ID then opens the common page
        // with the push view URL, CUST_CODE and PUSH_ID, passing pushNoticeType as TYPE.
        if (pageInfo <= 0) {
            if (pushNoticeId != null && !pushNoticeId.equals("")) {
                CLOG.debug("++ pushNoticeId=" + pushNoticeId);
                String url = "/news/getCommPushView.do?";
                String param = "";
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("CUST_CODE", _Datamanager.getMemberDao().cust_code);
                paramMap.put("PUSH_ID", pushNoticeId);

                try {
                    param = SB_Util.addParameters(paramMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                CLOG.debug("++ url :" + url);
                CLOG.debug("++ param :" + param);
                CLOG.debug("++ pushNoticeType=" + pushNoticeType);
                Bundle b = new Bundle();
                b.putString("URL", url);
                b.putString("PARAM", param);
                b.putString("TITLE", "알림");
                b.putString("TYPE", pushNoticeType);
                show(SB_S9800_CommonPage.class, b);
                dismissLoading();
            }
            dismissLoading();
            return;
        }

        // 처리 후 초기화
        sharedPrefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 0);

        // Code 10 is reset and only stops the loader.
        if (pageInfo == 10) {
            dismissLoading();
            return;
        }

        // Code 14 with no network shows a network-disconnected popup; if a guard popup is already
        // up, none is added. Its listener is null, so only the cancel listener clears buttonPopup.
        if (!NetworkUtils.isNetworkEnabled(context) && pageInfo == 14) {
            if(buttonPopup != null){
                dismissLoading();
                return;
            }
            buttonPopup = new SB_ButtonPopup(this, null, cancelPopupTag);
            buttonPopup.setWifiButtonText(getString(R.string.sb_network_disconnected));
            buttonPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(buttonPopup!=null){
                        buttonPopup.cancel();
                        buttonPopup=null;
                    }
                }
            });
            buttonPopup.show();
            dismissLoading();
            return;
        }
        // Offline with code 12 or 14 shows a no-member-info popup and records the error, so later
        // protocol failures show no second error popup.
        if (SB_Util.isOffLine(this) && (pageInfo == 12 || pageInfo == 14)) {
            if(buttonPopup != null){
                dismissLoading();
                return;
            }
            errorPopupShown = 1 ;
            buttonPopup = new SB_ButtonPopup(this, null, cancelPopupTag);
            buttonPopup.setTitle(getString(R.string.sb_will_title));
            buttonPopup.setContentText(getString(R.string.sb_popup_no_memberinfo));
            buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
            buttonPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(buttonPopup!=null){
                        buttonPopup.cancel();
                        buttonPopup=null;
                    }
                }
            });
            buttonPopup.show();

            dismissLoading();
            return;
        }
        // A carrier other than "S" cannot use codes 11 or 12; the popup uses cancelPopupTag, so
        // its button clears buttonPopup in onEventFromPopup.
        if ( !"S".equals(custCommCode) && (pageInfo == 11 || pageInfo == 12) ){
            if(buttonPopup != null){
                dismissLoading();
                return;
            }
            dismissLoading();
            buttonPopup = new SB_ButtonPopup(SB_S0000_MainPage.this, this, cancelPopupTag);
            buttonPopup.setTitle(getString(R.string.sb_popup_title57));
            buttonPopup.setContentText(getString(R.string.sb_popup_text57));
            buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
            buttonPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(buttonPopup!=null){
                        buttonPopup.cancel();
                        buttonPopup=null;
                    }
                }
            });
            buttonPopup.show();
            dismissLoading();
            return;
        } else if ("S".equals(custCommCode)) {
            String grade = _Datamanager.getMemberDao().grade;
            // For the "S" carrier, an associate grade (compared ignoring case) with code 12 gets a
            // confirm and cancel popup under certPopupTag; confirm opens the name check page
            // through onEventFromPopup.
            if (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(grade) && pageInfo == 12) {
                if(buttonPopup != null){
                    dismissLoading();
                    return;
                }
                dismissLoading();
                buttonPopup = new SB_ButtonPopup(SB_S0000_MainPage.this, this, certPopupTag);
                buttonPopup.setTitle(getString(R.string.sb_popup_title56));
                buttonPopup.setContentText(getString(R.string.sb_popup_text56));
                buttonPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
                buttonPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if(buttonPopup!=null){
                            buttonPopup.cancel();
                            buttonPopup=null;
                        }
                    }
                });
                buttonPopup.show();
                dismissLoading();
                return;
            }
        }

        Bundle b = new Bundle();
        // The current intent's PageDetailNo wins; the value saved by onNewIntent is used only when
        // the intent has none.
        String pageDetailNo = getIntent().getStringExtra("PageDetailNo");
        CLOG.debug("++ PageDetailNo="+pageDetailNo);
        CLOG.debug("++ tempIntPageInfo="+tempPageDetailNo);
        if(pageDetailNo != null ){
            b.putString("PageDetailNo", pageDetailNo);
        }else if(pageDetailNo == null && tempPageDetailNo != null && !tempPageDetailNo.equals("")){
            b.putString("PageDetailNo", tempPageDetailNo);
        }

        // Clears the saved value whenever it is non-empty, so one saved PageDetailNo is used at
        // most once; for example "A1" becomes "".
        if(tempPageDetailNo == null || !tempPageDetailNo.equals("")){
            tempPageDetailNo = "";
        }

        // Codes 11 and 12 that pass the guards, and any code not listed, reach default and only
        // stop the loader at the end.
        switch (pageInfo) {
            case 10:
                dismissLoading();
                break;
            case 13:
                // Codes 13 and 16 open MyPage on a chosen sub-tab through the
                // BUNDLE_KEY_SUB_TAB_ID int; 16 also sends stat code "102".
                Bundle b2 = new Bundle();
                b2.putInt("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_rcv_list);
                show(MyPage.class, b2);

                break;
            case 14:
                // With a request ID the apply view opens carrying the ID and entry source; without
                // one the request box list opens. Each branch sends its own stat code.
                Intent intent = new Intent(context, SB_S0025_RegisterBillWebPage.class);
                intent.putExtra("TITLE", getString(R.string.sb_s0000_request_box));
                if (requestId != null && !requestId.isEmpty()) {
                    dismissLoading();
                    mNetworkManager.new requestGetStats().execute(new String[]{"107"});
                    intent.putExtra("BUNDLE_KEY_REQUEST_ID", requestId);
                    intent.putExtra("LINK_URL", "/appRequestBox/getApplyView.do");
                    intent.putExtra("extra_where_entered", whereEntered);
                    startActivity(intent);
                } else {
                    mNetworkManager.new requestGetStats().execute(new String[]{"106"});
                    intent.putExtra("LINK_URL", "/appRequestBox/selectRequestBoxList.do");
                    startActivity(intent);
                }

                break;
            case 30:
                // Codes 30, 31, 41 and 42 clear the refresh flag because onResume would otherwise
                // rebuild the tab with a null bundle and drop the sub-category or entry data
                // passed here.
                sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);
                b = new Bundle();
                b.putString("BUNDLE_KEY_SUB_CATEGORY_ID", "1001");
                changeTab(applyTransition(TAB_ID_BILL), b);
                break;
            case 31:
                sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);
                b = new Bundle();
                b.putString("BUNDLE_KEY_SUB_CATEGORY_ID", "1002");
                changeTab(applyTransition(TAB_ID_BILL), b);
                break;
            case 16:
                mNetworkManager.new requestGetStats().execute(new String[]{"102"});
                b2 = new Bundle();
                b2.putInt("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_add_reg);
                show(MyPage.class, b2);
                break;
            case 41:
                sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);
                b = new Bundle();
                // The entry source and deep action ID go into the bundle that
                // createCollectionFragment or createRealTimeFragment turns into the APPLY_DEP_TYPE
                // and DEEP_ACTION_ID parameters.
                b.putString("extra_where_entered", getIntent().getStringExtra("extra_where_entered"));
                b.putString("extra_deep_action_id", getIntent().getStringExtra("extra_deep_action_id"));
                mNetworkManager.new requestGetStats().execute(new String[]{"202"});
                changeTab(applyTransition(TAB_ID_COLLECT), b);
                break;
            case 42:
                sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", false);

                b = new Bundle();
                b.putString("extra_where_entered", getIntent().getStringExtra("extra_where_entered"));
                b.putString("extra_deep_action_id", getIntent().getStringExtra("extra_deep_action_id"));
                mNetworkManager.new requestGetStats().execute(new String[]{"201"});
                changeTab(applyTransition(TAB_ID_REAL_TIME), b);
                break;
            // 부가서비스
            case 50:
                // With a request ID the add-on service apply view is started, and the
                // recommendation tab is still switched to the "ADD_SVC" sub-category behind it.
                if (requestId != null && !requestId.isEmpty()) {

                    Intent intent1 = new Intent(context, SB_S0025_RegisterBillWebPage.class);
                    intent1.putExtra("TITLE", "부가서비스");
                    intent1.putExtra("BUNDLE_KEY_REQUEST_ID", requestId);
                    intent1.putExtra("LINK_URL", "/appRequestBox/getApplyView.do");
                    intent1.putExtra("extra_where_entered", whereEntered);
                    startActivity(intent1);
                }

                b = new Bundle();
                b.putString("BUNDLE_KEY_SUB_CATEGORY_ID", "ADD_SVC");
                changeTab(applyTransition(TAB_ID_RECOMM), b);


                break;

            case 17:
                show(SB_S0030_NoticePage.class, null);
                break;
            // 환경설정, 가이드 페이지
            case 18:
                show(SettingPage.class , null);
                mNetworkManager.new requestGetStats().execute(new String[]{"129"});
                break;
            case 19:

                show(GuidePage.class , null);
                break;
            case 40:
                // Sends stat code "211", then opens the payment page through the connector.
                mNetworkManager.new requestGetStats().execute(new String[]{"211"});
                SmartbillLinkSBPP_PageConnector.startEBillPaymentPage(this);
                break;

            default:

                break;
        }

        // A last dismissLoading covers every switch case, including those that start another page
        // without stopping the loader.
        dismissLoading();
        dismissLoading();
    }

    @Override
    public void onBackPressed() {
        // An open side menu is closed first. Otherwise two presses within 2500 ms exit: presses at
        // 1000 and 3000 ms exit, since 2000 is not above 2500, while 1000 and 4000 ms only show
        // the toast again and restart the window.
        if (isSideSlideMenuOpened()) {
            closeSideSlideMenu();

        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - backTime <= 2500L) {
                exitApp();
            } else {
                backTime = currentTime;
                createToast(getString(R.string.sb_app_exit));
            }
        }
    }

    /**
     * Nothing happens before a fragment is in the container. Each case may set a stat code, sent
     * only online, and a DBP name; the logo and bill tab change only when the bill list is not
     * already shown, while the realtime, collection and recommendation tabs are rebuilt even when
     * already shown.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        String gaCd  = null;
        BaseFragment currentfragment = getCurrentFragment();
        if (currentfragment == null) {
            return;
        }

        String str_DBP = null;
        switch (viewId) {
            case R.id.iv_logo:
                if (!(currentfragment instanceof MainBillListFragment)) {
                    changeTab(applyTransition(TAB_ID_BILL), null);
                }
                break;
            // On the bill list the card with sub-category "10" is opened unless it is already
            // open, using openPreCard for a pre card; on any other tab the bill tab is created
            // with that sub-category in its bundle.
            case R.id.ib_cbc_menu:
                if (currentfragment instanceof MainBillListFragment) {
                    MainBillListFragment billFrag = (MainBillListFragment) currentfragment;
                    int position = billFrag.findCardBySubCategoryId("10");
                    if (position != -1) {
                        if (position != billFrag.getOpenedCardPosition()) {
                            if (billFrag.isPreCard(position)) {
                                billFrag.openPreCard(false);
                            } else {
                                billFrag.openCard(position, false);
                            }
                        }
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putString("BUNDLE_KEY_SUB_CATEGORY_ID", "10");
                    changeTab(applyTransition(TAB_ID_BILL), b);
                }
                break;
            case R.id.ib_hambug_menu:
                // Offline, the side menu shows the network error, and the return skips both the
                // stat and the DBP report.
                if (SB_Util.isOffLine(context)) {
                    NetworkUtils.showCommonNetworkError(this, null, -1);
                    return;
                }
                str_DBP = "menu";
                openSideSlideMenu();
                break;

            case R.id.ib_my_menu:
                if (!SB_Util.isOffLine(context)) {
                    gaCd = "239";
                    show(MyPage.class, null);
                } else {
                    NetworkUtils.showCommonNetworkError(this, null, -1);
                    return;
                }
                break;

            case R.id.tv_bill:
                if (!(currentfragment instanceof MainBillListFragment)) {
                    gaCd = "200";
                    changeTab(applyTransition(TAB_ID_BILL), null);
                }
                break;
            case R.id.tv_realtime:
                gaCd = "201";
                changeTab(applyTransition(TAB_ID_REAL_TIME), null);

                str_DBP = "realtime";
                break;
            case R.id.tv_collection:
                gaCd = "202";
                changeTab(applyTransition(TAB_ID_COLLECT), null);

                str_DBP = "moa";
                break;
            case R.id.tv_recommendation:
                gaCd = "235";
                changeTab(applyTransition(TAB_ID_RECOMM), null);
                break;
            default:
                break;
        }

        if (!SB_Util.isOffLine(context) && null != gaCd) {
            mNetworkManager.new requestGetStats().execute(new String[]{gaCd});
        }


        // "menu" is reported as a button name, and every other DBP value as a page name.
        if (str_DBP != null) {
            if ("menu".equalsIgnoreCase(str_DBP)) {
                SB_DBPManager.getInstance(context).DBPRequestButtonName(str_DBP);
            } else {
                SB_DBPManager.getInstance(context).DBPRequestPage(str_DBP);
            }
        }
    }

    /**
     * Shows the indicator and selects the label of the tab at selectedPos only; a value outside 0
     * to 3 clears all four.
     */
    private void updateTabIndicator(int selectedPos) {
        for (int i = 0; i < mLstTabs.size(); i++) {
            TabHolder t = mLstTabs.get(i);
            t.tabIndicator.setVisibility((selectedPos == i) ? View.VISIBLE : View.INVISIBLE);
            t.tabLabel.setSelected(selectedPos == i);
        }
    }

    /**
     * Offline, every position except 0 is refused with the network error. Positions 0 to 3 build
     * fragments; the realtime builder returns null for an associate grade, and any other position
     * builds nothing, so the current tab stays. Only a replaced fragment updates the indicator and
     * mPrevTabPosition.
     */
    private void changeTab(int position, Bundle data) {

        CLOG.debug("changeTab, position:" + position);

        BaseFragment fragment = null;

        if(position != 0 && SB_Util.isOffLine(context)){
            NetworkUtils.showCommonNetworkError(this, null, -1);
            return;
        }

        switch (position) {
            case 0:
                fragment = MainBillListFragment.newInstance(data);
                break;
            case 1:
                fragment = createCollectionFragment(data);
                break;
            case 2:
                fragment = createRealTimeFragment(data);
                break;
            case 3:
                fragment = MainRecommFragment.newInstance(data);
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            // Moving to a higher position slides in from the right and a lower one from the left;
            // for example 0 to 2 uses enter_from_right and 3 to 1 uses enter_from_left. The same
            // position or a first show gets no animation.
            if (mPrevTabPosition != position && mPrevTabPosition != -1) {
                if (mPrevTabPosition < position) {
                    tran.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

                } else {
                    tran.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                }
            }

            tran.replace(R.id.fl_container, fragment);
            // commitAllowingStateLoss lets the switch go through even when the activity state has
            // already been saved, as can happen for calls made from onNewIntent.
            tran.commitAllowingStateLoss();

            updateTabIndicator(position);
            mPrevTabPosition = position;
        }
    }

    /**
     * Returns whatever sits in fl_container, cast to BaseFragment, or null before the first
     * committed tab is attached.
     */
    private BaseFragment getCurrentFragment() {
        getSupportFragmentManager().beginTransaction();

        return (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }


    // Realtime
    private MainWebFragment createRealTimeFragment(Bundle  b) {
        // Associate grade members get an OK and cancel cert dialog, and null is returned so
        // changeTab keeps the current tab. Otherwise a hot-bill request may be sent and the menu
        // page URL is returned with ORG_CODE, CUST_CODE, PATTERN_YN, SKT_REG_YN and optional entry
        // parameters.
        String url = SB_Util.makeSBFullUrl("/appBill/getOrganizationMenuList.do");

        SB_Data.MemberDao dao = _Datamanager.getMemberDao();
        if (dao != null) {
            if (UserCodeEnum.MemberOfAssociate.getCode().equals(dao.grade)) {
                CommonAlertDialog.showOkCancelDialog(context, getString(R.string.main_cert_popup_msg), (dialog, which) -> onCertDialogResult(dialog, which));
                return null;
            }
        }

        if (isHotBillReqTime()) {
            String mdn = TelephoneUtils.getMdn(this.context);
            String cust_id = _Datamanager.getSvcMgmtNum();
            // The reply arrives in onResponseReceived with this request ID, where RESULT_CD "0"
            // records the request time.
            Request request = MakeHttpRequest.requestHotbillReq(this.context, IConst.PROTOCOL_HOT_BILL_REQ, (NetworkEventListener) this, mdn, cust_id); // 조회
            mEbillNetworkManager.requestServerData(request);
        }

        String param = "";
        String org_code = "B00POCKET1";
        // When no member code is stored, the literal four-letter text "null" is sent as CUST_CODE.
        String cust_code = sharedPrefManager.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "null");

        // 로그인 패턴 저장 유무에 따른 Y/N 로 구분
        String loginPattern = SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        String login_yn = "";
        // A stored pattern shorter than 4 characters, including none, gives PATTERN_YN "N"; a
        // pattern of 4 or more characters gives "Y".
        if (loginPattern.length() < 4) {
            login_yn = "N";

        } else {
            login_yn = "Y";
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORG_CODE", org_code);
        paramMap.put("CUST_CODE", cust_code);
        paramMap.put("PATTERN_YN", login_yn);

        // Skt 회원 유무
        paramMap.put("SKT_REG_YN", SB_Util.isSKTMember(this.context) ? "Y" : "N");
        // Only "from_sms" and "from_push", matched ignoring case, add APPLY_DEP_TYPE "S" or "P";
        // DEEP_ACTION_ID is added only when non-empty. A null bundle adds neither.
        if (b != null) {
            String eWhereEntered = b.getString("extra_where_entered");
            if ("from_sms".equalsIgnoreCase(eWhereEntered) || "from_push".equalsIgnoreCase(eWhereEntered)) {
                String from_yn = ("from_sms".equalsIgnoreCase(eWhereEntered)) ? "S" : "P";
                paramMap.put("APPLY_DEP_TYPE", from_yn);

                String deepActionId = b.getString("extra_deep_action_id", "");
                if (!TextUtils.isEmpty(deepActionId)) {
                    paramMap.put("DEEP_ACTION_ID", deepActionId);
                }
            }
        }
        param = SB_Util.makeParameterString(paramMap);

        return MainWebFragment.newInstance(url, param);
    }

    /**
     * Only the positive button opens name check, with cert type "R" and the back key allowed;
     * cancel only closes the dialog.
     */
    private void onCertDialogResult(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Intent intent = new Intent(context, SB_S0013_NameCheckPage.class);
            intent.putExtra("CERT_TYPE"	, "R");
            intent.putExtra("ALLOW_BACK_KEY", true);
            intent.putExtra("TITLE", "명의인증");
            startActivity(intent);
        }
    }

    // Collection
    private MainWebFragment createCollectionFragment(Bundle b) {
        // Builds the same menu page as the realtime tab with org code B00POCKET2, but with no
        // SKT_REG_YN, no grade check and no hot-bill request, so it never returns null.
        String url = SB_Util.makeSBFullUrl("/appBill/getOrganizationMenuList.do");

        String param = "";
        String org_code = "B00POCKET2";
        String cust_code = sharedPrefManager.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "null");

        // 로그인 패턴 저장 유무에 따른 Y/N 로 구분
        String loginPattern = SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        String login_yn = "";
        if (loginPattern.length() < 4) {
            login_yn = "N";

        } else {
            login_yn = "Y";
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORG_CODE", org_code);
        paramMap.put("CUST_CODE", cust_code);
        paramMap.put("PATTERN_YN", login_yn);
        if (b != null) {
            String eWhereEntered = b.getString("extra_where_entered");
            if ("from_sms".equalsIgnoreCase(eWhereEntered) || "from_push".equalsIgnoreCase(eWhereEntered)) {
                String from_yn = ("from_sms".equalsIgnoreCase(eWhereEntered)) ? "S" : "P";
                paramMap.put("APPLY_DEP_TYPE", from_yn);

                String deepActionId = b.getString("extra_deep_action_id", "");
                if (!TextUtils.isEmpty(deepActionId)) {
                    paramMap.put("DEEP_ACTION_ID", deepActionId);
                }
            }
        }
        param = SB_Util.makeParameterString(paramMap);

        return MainWebFragment.newInstance(url, param);
    }

    @Override
    public void onEventFromPopup(String message, int nTag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug(">> " + "message : " + message);
        CLOG.debug(">> " + "nTag : " + nTag);
        // Popup events are routed by tag. The cert and cancel handlers clear buttonPopup first so
        // the duplicate guard in checkUrlSchemePageInfo lets a new popup show.
        if (nTag == certPopupTag) {
            if(buttonPopup != null){
                buttonPopup.cancel();
                buttonPopup = null;
            }
            // The cert popup's "POPUP_BUTTON_1" is confirm and opens name check with cert type
            // "R"; other buttons only close it.
            if (message.equals("POPUP_BUTTON_1")) {//확인

                Bundle b = new Bundle();
                b.putString("CERT_TYPE"	, "R");
                show(SB_S0013_NameCheckPage.class, b);
            }

        }
        else if (nTag == cancelPopupTag) {
            if(buttonPopup != null){
                buttonPopup.cancel();
                buttonPopup = null;
            }
        }

        else if (nTag == whereToGoPopupTag) {
            // "POPUP_BUTTON_0" opens the where-to-go page with member code, org ID, grade and
            // carrier code, then dismisses the main web popup.
            if (message.equals("POPUP_BUTTON_0")) {
                String param = "";
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("CUST_CODE", _Datamanager.getMemberDao().cust_code);
                paramMap.put("ORG_ID", _Datamanager.getOrgId());
                paramMap.put("GRADE", _Datamanager.getMemberDao().grade);
                paramMap.put("CUST_COMM_CODE", custCommCode);
                try {
                    param = SB_Util.addParameters(paramMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String url = "/appPopup/doCheckWhereToGo.do?";
                CLOG.debug("++ url :" + url);
                CLOG.debug("++ param :" + param);
                Bundle b = new Bundle();
                b.putString("URL", url);
                b.putString("PARAM", param);
                b.putString("TITLE", "");
                show(SB_S9800_CommonPage.class, b);

                if (webViewPopup != null) {
                    webViewPopup.dismiss();
                }
            }
        }
        else if (nTag == noShowPopupTag) {
            // "POPUP_BUTTON_2" queues a no-show request for the current main popup with data type
            // "MPUP" and runs it through the network manager.
            if (message.equals("POPUP_BUTTON_2")) {
                SB_DownLoader downLoader = new SB_DownLoader(mNetworkManager);
                ICountProtocol.NoShow.RequestNoShow noShow = new ICountProtocol.NoShow.RequestNoShow();
                noShow.cust_code = _Datamanager.getMemberDao().cust_code;
                noShow.popup_id = _Datamanager.getMainPopup().popup_id;
                noShow.data_type = "MPUP";
                downLoader.addProtocol(new SB_Protocol(context, noShow));
                mNetworkManager.excuteDownLoader(downLoader);
            }
        }else if (nTag == linkPopupTag) {
            // "POPUP_BUTTON_3" opens link_url: type "O" through queryAboutConnect, type "I"
            // directly, any other type not at all. Stat code "242" is sent whether or not a link
            // opened.
            if (message.equals("POPUP_BUTTON_3")) {//이동 확인
                String url = _Datamanager.getMainPopup().link_url;


                if(!TextUtils.isEmpty(url)) {

                    CLOG.debug("++ link_url     :" + url);
                    String type = _Datamanager.getMainPopup().link_type;

                    if (!TextUtils.isEmpty(type)) {

                        if (type.equals("O")) {
                            queryAboutConnect(url, context);
                        } else if (type.equals("I")) {
                            startBrowse(url, context);
                        }
                    }
                }
                mNetworkManager.new requestGetStats().execute(new String[]{"242"});

            }

        }


    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);

        // Only a null response is handled. The first one shows a network or server error popup
        // depending on connectivity and records it; later ones only stop the loader. Non-null
        // responses are only logged.
        if (null == response) {
            try {
                if (errorPopupShown == 0) {
                    errorPopupShown = 1;
                    if (!NetworkUtils.isNetworkEnabled(SB_S0000_MainPage.this)) {
                        new SB_ButtonPopup(context, null, 0).showNetworkError();
                    } else {
                        new SB_ButtonPopup(context, null, 0).showServerError();
                    }
                }
                dismissLoading();
            } catch (Exception e) {
                CLOG.error(e);
                dismissLoading();
            }

        }

    }

    @Override
    public void onResponseReceived(Response response) {
        // The local requestId is the network request ID and hides the field of the same name
        // inside this method.
        String responseData = (String) response.getResponseData();
        int requestId = response.getRequest().m_nRequestId;
        CLOG.debug("onResponseReceived, responseData="+responseData+", requestId="+requestId);
        try {
            // The XML reply is turned into JSON and its "aebill" object read; for the hot-bill
            // request only RESULT_CD "0" stores the current time. Any parse error is printed and
            // nothing is stored.
            JSONObject jObjectAll = new XmlToJson.Builder(responseData).build().toJson().optJSONObject("aebill");
            if (jObjectAll != null) {
                String result = jObjectAll.optString("RESULT_CD");

                if (requestId == IConst.PROTOCOL_HOT_BILL_REQ) {
                    if("0".equals(result)) {
                        _Datamanager.setHotBillReqTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Label and underline indicator of one tab, toggled together by updateTabIndicator.
     */
    class TabHolder {
        TextView tabLabel;
        View tabIndicator;
    }


    // Welbemex SDK init
    private void initWelbemex() {
        // After the scrap key is copied, the SDK gets the context and debug mode off, and saved
        // certificate and account data are restored. Any exception is printed, which can leave the
        // SDK only partly set up.
        CLOG.debug("initWelbeMex()");
        try {

            // The key is copied into the "welbemexData" preferences because setContext is given
            // the key name, not the value. commit() writes it synchronously before that call.
            String scrapKey = KeyStoreHelper.getScrapSecretKey(context);
            CLOG.debug("scrapKey loaded - " + !TextUtils.isEmpty(scrapKey));

            SharedPreferences sp = context.getSharedPreferences("welbemexData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SP_KEY_OF_SCRAP_KEY", scrapKey);
            editor.commit();

            WelbemexAPI.getInstance().setContext(context, "SP_KEY_OF_SCRAP_KEY");
            WelbemexAPI.getInstance().setDebugMode(false);

            String iVCert = sharedPrefManager.getSharedValueByString("IV_SAVE_CERT","");
            String iVAccount = sharedPrefManager.getSharedValueByString("IV_SAVE_ACCOUNT","");
            // Restores IV_SAVE_CERT and IV_SAVE_ACCOUNT only when non-empty; the SDK results are
            // only logged.
            if(!TextUtils.isEmpty(iVCert)){
                CLOG.debug("Welbemex saveCertAllData : " + WelbemexAPI.getInstance().saveCertAllData(iVCert));
            }
            if(!TextUtils.isEmpty(iVAccount)){
                CLOG.debug("Welbemex saveAccountAllData : " + WelbemexAPI.getInstance().saveAccountAllData(iVAccount));
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 브라우저를 이용하여 접속하도록 조치
     */
    public static void queryAboutConnect(final String url, final Context context) {

        // On Wi-Fi the link opens directly.
        if (SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context)) {
            startBrowse(url, context);

        } else {

            // Off Wi-Fi, links containing the app's own page scheme, kakaolink or either listed
            // portal host open without asking.
            if (url.contains("com.skt.smartbill://page") ||
                    url.contains("kakaolink:") ||
                    url.contains("mobile-portal.example") ||
                    url.contains("service-portal.example")) {
                startBrowse(url, context);

            } else {

                // Other links get a confirm popup; "POPUP_BUTTON_1" opens the link and cancel does
                // nothing.
                SB_ButtonPopup ltePopup = new SB_ButtonPopup(context, new BasePopupLayout.OnPopupListener() {

                    @Override
                    public void onEventFromPopup(String szEvent, int nEventTypeID) {
                        if (szEvent.equalsIgnoreCase("POPUP_BUTTON_1")) {//확인
                            startBrowse(url, context);
                        }
                    }
                }, 0);

                ltePopup.setTitle(context.getString(R.string.sb_popup_title43));
                ltePopup.setContentText(context.getString(R.string.sb_popup_text43));
                ltePopup.setButtonText(context.getString(R.string.sb_common_confirm), context.getString(R.string.sb_common_cancel));

                // The LTE flag is set before the popup shows, so the popup appears at most once
                // while the flag stays set, and later calls open links directly.
                if (!SB_DataManager.getInstance(context).getLtePopup()) {
                    SB_DataManager.getInstance(context).setLtePopup(true);

                    ltePopup.show();

                } else {
                    startBrowse(url, context);
                }
            }
        }
    }
    /**
     * The url is comma separated: target, current market URL, then Google market URL, with any
     * further parts ignored; "a,b,c" gives target "a" and markets "b" and "c". The target opens
     * with ACTION_VIEW and FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs. When
     * starting throws, for example because no app handles the URI, either market URL leads to
     * installAppMarket. An empty target starts nothing.
     */
    public static void startBrowse(final String url, final Context context) {
        CLOG.debug(">> startBrowse()   url=" + url);
        String currentMarketUrl = null;
        String googleMarketUrl = null;

        try {
            String[] urlSplit = url.split(",");
            String targetUrl = "";

            for (int i = 0; i < urlSplit.length; i++) {
                CLOG.debug("++ urlSplit=" + urlSplit[i]);
                if (i == 0) {
                    targetUrl = urlSplit[i];
                } else if (i == 1) {
                    currentMarketUrl = urlSplit[i];
                    CLOG.debug("++ tStoreProductId=" + currentMarketUrl);
                } else if (i == 2) {
                    googleMarketUrl = urlSplit[i];
                    CLOG.debug("++ googleMarketUrl=" + googleMarketUrl);
                }
            }

            if (!targetUrl.equals("")) {
                Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                intentView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentView);
            }
        } catch (Exception e) {
            CLOG.error("++ Exception:" + e.getMessage());

            if(!TextUtils.isEmpty(currentMarketUrl) || !TextUtils.isEmpty(googleMarketUrl)) {
                SB_Util.installAppMarket(context, currentMarketUrl, googleMarketUrl);
            }
        }
    }


    /**
     * Picks the splash entry whose height-to-width ratio and pixel height are closest to the
     * screen, then downloads it. For a 1080 by 2340 screen, ratio about 2.167, entry A (2.0, 1920)
     * stores diffs 0.167 and 420, and entry B (2.167, 2340) replaces it since both its diffs are
     * 0. A later entry must be no worse on both diffs to replace the current pick.
     */
    private void selectSplashImage(){

        // 1) Device appearance 와 적합한 splash image 찾기
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float ratio = 0.0f;
        int deviceWidth = 0;
        int deviceHeight = 0;
        float tempRatioDiff;
        float tempHeightDiff;
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;

        // Height over width, so a portrait screen gives a value above 1.
        ratio = Float.valueOf(deviceHeight) / Float.valueOf(deviceWidth);

        CLOG.debug("deviceHeight = " + deviceHeight + " , deviceWidth = " + deviceWidth );
        CLOG.debug("ratio = " + ratio );

        SB_Data.SplashInfo targetSplashInfo = null;

        List<SB_Data.SplashInfo>  splashInfoes = SB_DataManager.getInstance(context).getSplashInfoList();

        // A null list skips both the choice and the download; otherwise the first entry is the
        // starting pick.
        if( splashInfoes != null ){

            targetSplashInfo = splashInfoes.get(0);

            for (int i = 0; i < splashInfoes.size(); i++) {
                SB_Data.SplashInfo tempSplashInfo = splashInfoes.get(i);

                tempRatioDiff = Math.abs(ratio - tempSplashInfo.ratio);

                CLOG.debug("ratioDiff = " + tempRatioDiff);
                CLOG.debug("targetSplashInfo.ratioDiff = " + targetSplashInfo.ratioDiff);

                tempHeightDiff = Math.abs(Float.valueOf(deviceHeight) - Float.valueOf(tempSplashInfo.height));

                CLOG.debug("heightDiff = " + tempHeightDiff);
                CLOG.debug("targetSplashInfo.heightDiff = " + targetSplashInfo.heightDiff);
                CLOG.debug("targetSplashInfo.heightDiff = " + targetSplashInfo.imgDownPath);
                CLOG.debug("");
                if (i != 0 ) {//not first indicator
                    if (tempRatioDiff <= targetSplashInfo.ratioDiff) {
                        if ( tempHeightDiff <= targetSplashInfo.heightDiff) {
                            targetSplashInfo = tempSplashInfo;
                            targetSplashInfo.ratioDiff = tempRatioDiff;
                            targetSplashInfo.heightDiff = tempHeightDiff;
                        }
                    }
                }else{
                    // The diffs are written into the SplashInfo objects themselves, so the first
                    // entry's fields are set before any comparison with later entries.
                    targetSplashInfo.ratioDiff = tempRatioDiff;
                    targetSplashInfo.heightDiff = tempHeightDiff;
                }
            }
            CLOG.debug("targetSplashInfo.ratioDiff = " + targetSplashInfo.ratioDiff);
            CLOG.debug("targetSplashInfo.heightDiff = " + targetSplashInfo.heightDiff);

            // 2) splash image 다운로드 및 파일 생성
            new SplashImageTask().execute(targetSplashInfo.splashVer, targetSplashInfo.imgDownPath);

        }

    }

    /**
     * Maps tab view IDs to list positions; any other ID gives -1, for which changeTab builds no
     * fragment.
     */
    private int applyTransition(int id) {
        int position = -1;

        switch (id) {
            case TAB_ID_BILL:
                position = 0;
                break;
            case TAB_ID_COLLECT:
                position = 1;
                break;
            case TAB_ID_REAL_TIME:
                position = 2;
                break;
            case TAB_ID_RECOMM:
                position = 3;
                break;
            default:
                break;
        }

        return position;
    }

    /**
     *
     *Splash image 의 다운로드를 위한 AsyncTask
     */
    private class SplashImageTask extends AsyncTask<String, Integer, Void> {

        /**
         * Stored by doInBackground and read by onPostExecute, so the version saved belongs to this
         * download.
         */
        private String splashVer = "";

        /**
         * Runs on the main thread before the download: makes the image folder, and deletes any old
         * splash file while clearing its stored version, so a failed download leaves no version
         * naming a missing file.
         */
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            //해당 파일 경로에 폴더 유무 확인하고 없다면 폴더 드라이브 생성.
            File dir = new File(getFilesDir()+ "/image" );
            if(!dir.exists()) {
                dir.mkdirs();
            }

            File deleteFile = new File(getFilesDir(), "/image/splashImg.png");
            if( deleteFile.exists() ){

                deleteFile.delete();
                sharedPrefManager.setSharedValueByString("splash_ver", "");
            }

        }

        /**
         * params[0] is the splash version and params[1] the image URL. The buffer is sized by the
         * reported content length and reused, and chunks are copied until read returns 0 or less.
         * Any exception is printed and the task still completes.
         */
        @Override
        protected Void doInBackground(String... params) {

            // 1. Process 파라미터 추출
            this.splashVer = params[0];
            String urlString = params[1];

            String indicatorImgLocalPath = getFilesDir() + "/image" + "/splashImg.png";

            // 2. Download process
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
                byte[] data = new byte[conn.getContentLength()];
                InputStream is = conn.getInputStream();
                File saveFile = new File(indicatorImgLocalPath);

                FileOutputStream fosIndicatorImg = new FileOutputStream(saveFile);

                int readCnt = 0;
                while (true) {
                    readCnt = is.read(data);
                    if (readCnt <= 0) {
                        break;
                    }
                    fosIndicatorImg.write(data, 0, readCnt);
                }

                is.close();
                fosIndicatorImg.close();
                conn.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground and checks the same path it writes.
         */
        @Override
        protected void onPostExecute(Void param) {

            super.onPostExecute(param);
            String splashImgPath = getFilesDir() + "/image" + "/splashImg.png";
            File splashImgFile = new File(splashImgPath);

            //이미지 다운로드가 성공했을 경우에만 splashVer 세팅
            if( splashImgFile.exists() ){
                sharedPrefManager.setSharedValueByString("splash_ver" , splashVer);

            }
        }
    }



}
