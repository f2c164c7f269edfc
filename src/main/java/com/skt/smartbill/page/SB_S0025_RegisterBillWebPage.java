/*
 * Runs a bill-registration flow inside a WebView. On launch or on a new intent, it reads the
 * intent extras, builds a form body whose fields depend on the link path and those extras, and
 * POSTs it to the billing site. A WebViewClient routes navigation: app event URLs, market and
 * intent schemes, and external links. When the redirect page reports an existing account, it
 * starts a certification activity, and that activity's result re-posts the saved fields. A
 * WebChromeClient turns JavaScript alerts and confirms into native button popups and hides the
 * loading popup when a page completes. Both clients and the back handling share the activity's
 * fields, which hold the link path, the values parsed from the redirect, and popup and flag state.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.databinding.PageSbS0025RegisterBillWebBinding;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SB_S0025_RegisterBillWebPage extends SideMenuPage implements BasePopupLayout.OnPopupListener{
	PageSbS0025RegisterBillWebBinding binding;
	/**
	 * Prefix of the market details URI; doFallback appends a package name to it when an intent has
	 * no fallback web page.
	 */
	public static final String URI_SCHEME_MARKET = "market://details?id=";
	public static final String INTENT_URI_START = "intent:";
	/**
	 * Intent extra key that doFallback reads as an alternative web page for an intent URI that no
	 * installed app can handle.
	 */
	public static final String INTENT_FALLBACK_URL = "browser_fallback_url";
	/**
	 * Request code for the certification activity; onActivityResult acts only on this code.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1001;
	SB_ButtonPopup buttonPopup;
	SB_Data.localBillParamDao billParam;
	/**
	 * orgId, oldCustCode, viewType, selectType, gateType and workType are filled from the intent
	 * or from the redirect URL in onPageFinished, then re-posted by onActivityResult after
	 * certification succeeds.
	 */
	private String orgId =null;
	private String oldCustCode = null;
	private String viewType = null;
	private String selectType = null;
	private String gateType = null;
	private String workType = null;
	/**
	 * custCode, grade and custCommCode start empty and are overwritten only by the matching query
	 * keys of the redirect page.
	 */
	private String custCode = "";
	private String grade = "";
	private String custCommCode = "";
    private String mdn = null;
    private String resCiUseCd = null;
    /**
     * Set when a page alert carries the message "biller"; the next 100% progress event clears it
     * and only hides the loading popup, skipping the history clearing.
     */
    private boolean billerPending = false;
    private String intentCustCode = null;
    /**
     * Counts redirect pages that reported an existing account, so the certification activity is
     * started only for the first one.
     */
    private int redirectCount = 0;
    private final int enabledFlag = 1;
    private final int disabledFlag = 0;
    Context context = null;
    private SB_LoadingPopup loadingPopup = null;
    /**
     * Path of the first page, relative to the site base. It is compared against WebView URLs by
     * back handling and by progress handling, and the ADD_SVC branch can append a query string to
     * it.
     */
    private String linkUrl = null;
    /**
     * Last form body that was built; onActivityResult and the request-box back handling overwrite
     * it before they POST.
     */
    private String postData = null;
    /**
     * Set when a page alert reports a failed member match or a failed real-name check; the chrome
     * client's popup handler reads it.
     */
    private boolean errorShown = false;
    /**
     * True while the web page's terms dialog is open, as signalled by the showTermPage event URL;
     * the back key then closes that dialog instead of navigating.
     */
    boolean termPageShown = false;

    String mergeYn = "";
    String appCanCode = "";
    ArrayList<SB_Data.localBillDao> billList = new ArrayList<>();

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		View view = getLayoutInflater().inflate(R.layout.page_sb_s0025_register_bill_web, null, false);
		// The inflated view is bound to the generated binding, and every WebView and header access
		// goes through that binding.
		binding = DataBindingUtil.bind(view);
		setContentView(view);
		SB_Util.setGlobalFont(this, binding.registerWebRoot);
		setTitleAndInitialize();
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		// Clears the base page's reset flag, shows the loading popup, and then loads the first
		// page; onPageFinished or the 100% progress event hides the popup again.
		resetPage = false;
		showLoadingPopup();
		setRegisterWebview();
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that setRegisterWebview reads the extras of the new
		// request rather than those of the one that launched the page.
		setIntent(intent);
		setTitleAndInitialize();
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		// Tag 0 is used by the error popups created with this activity as listener (page load
		// errors and the member-mismatch alert), so confirming one of them closes the page.
		if(nTag == 0){
			if(	message.equalsIgnoreCase("POPUP_BUTTON_0")){
				CLOG.debug("++ 확인버튼");
				finish();
			}
		}
	}

    //	 하드웨어 뒤로가기 버튼에 의해 액티비티가 이벤트 받았을 떄 호출.
	@Override
	public void onBackPressed(){
		// Order matters: an open terms dialog is closed first, then the request-box flow steps
		// back inside the WebView, and every other flow simply finishes the activity.
		if(termPageShown) {
			termPageShown = false;
			binding.registerWebWebview.loadUrl("javascript:closeAgreePop()");
		} else if(linkUrl.equalsIgnoreCase("/appRequestBox/selectRequestBoxList.do")) {
			// When the WebView is still on the request-box list itself, back leaves the page.
			if(binding.registerWebWebview.getUrl() != null && binding.registerWebWebview.getUrl().contains(linkUrl)) {
				finish();
			} else {
				WebBackForwardList currList = binding.registerWebWebview.copyBackForwardList();
				// Looks one entry back in the WebView history; with the current index at 0 there
				// is no previous entry, so backUrl stays null and the code falls through to
				// goBack.
				String backUrl = currList.getCurrentIndex() > 0 ? currList.getItemAtIndex(currList.getCurrentIndex()-1).getUrl() : null;

				if(!TextUtils.isEmpty(backUrl) && backUrl.contains("/appRequestBox/selectRequestBoxList.do")) {
					// Instead of returning to the cached list entry, history is dropped and the
					// list is posted again with the member's customer code so the server rebuilds
					// it.
					binding.registerWebWebview.clearHistory();

					Map<String, String> paramMap = new HashMap<>();
					paramMap.put("CUST_CODE", SB_DataManager.getInstance(this).getMemberDao().cust_code);
					try {
						postData = SB_Util.addParameters(paramMap);
					} catch (UnsupportedEncodingException e) {}
					String strURL = "https://m.billing.example/m" + linkUrl;
					binding.registerWebWebview.postUrl(strURL, postData.getBytes());
				} else {
					binding.registerWebWebview.goBack();
				}
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		if(loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		CLOG.debug(">> onActivityResult : requestCode="+requestCode+" / resultCode="+resultCode);

		// A successful certification re-posts the fields parsed from the redirect page to the
		// redirect endpoint. A cancelled certification closes the registration page.
		if(requestCode == ACTIVITY_RESULT_CODE) {
			if(resultCode == Activity.RESULT_OK) {
				final WebView WebViewRegister = binding.registerWebWebview;
				Map<String, String> paramMap = new HashMap<String, String>();
				// oldCustCode, viewType, selectType, gateType and workType hold whatever
				// onPageFinished last parsed from the redirect URL; orgId still holds the value
				// from the intent.
				paramMap.put("CUST_CODE", oldCustCode);
				paramMap.put("ORG_ID", orgId);
				paramMap.put("VIEW_TYPE", viewType);
				paramMap.put("WORK_TYPE", workType);
				paramMap.put("SELECT_TYPE", selectType);
				paramMap.put("gateType", gateType);
				try {
					postData = SB_Util.addParameters(paramMap);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String strURL = "https://m.billing.example/m" + "/appBill/getSubOrganizationListForNotSktRedirect.do";
				CLOG.debug("++ strPostData:"+postData);
				CLOG.debug("++ strURL     :"+strURL);
				WebViewRegister.postUrl(strURL, postData.getBytes());
			} else if(resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		} 
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void setTitleAndInitialize() {
		// An empty or missing TITLE extra falls back to the default bill-registration title
		// string.
		String strTitle = getIntent().getStringExtra("TITLE");
		if(strTitle != null && !strTitle.equals("")) {
			binding.couponHeader.setTitle(strTitle);
		} else {
			binding.couponHeader.setTitle(getString(R.string.sb_common_title_bill_regist));
		}

		// Any exception during setup is logged and the loading popup is hidden, so a failure does
		// not leave the non-cancelable popup on screen.
		try {
			context = this;
			initialize();
			installEvent();
		} catch(Exception e) {
			CLOG.error(e);
			hideLoadingPopup();
		}
	}

	// 웹뷰를 설정하고 인텐트 값으로 첫 페이지를 POST 로 로드한다.
	private void setRegisterWebview(){
		CLOG.debug(">> setRegisterWebview()");

		final WebView WebViewRegister = binding.registerWebWebview;

		// Pages need JavaScript and DOM storage. The cache is bypassed so each POST gets a fresh
		// response, and on API 21 and later, mixed HTTP content on HTTPS pages is blocked.
		WebViewRegister.getSettings().setJavaScriptEnabled(true);    //자바스크립트 지원여부
		WebViewRegister.getSettings().setAllowFileAccess(true);

		WebViewRegister.getSettings().setSaveFormData(true);
		WebViewRegister.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if(Build.VERSION.SDK_INT >= 21) {
            WebViewRegister.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
		WebViewRegister.getSettings().setDomStorageEnabled(true);

		WebViewRegister.setWebViewClient(new PageWebViewClient());
		WebViewRegister.setWebChromeClient(new PageWebChromeClient(this));
		
		final Intent intent = getIntent(); 
		String session;
		// The logged-in member's customer code; the request-box branches read the same value again
		// from the data manager.
		session = SB_DataManager.getInstance(SB_S0025_RegisterBillWebPage.this).getMemberDao().cust_code;

		orgId = intent.getStringExtra("ORG_ID");
		linkUrl = intent.getStringExtra("LINK_URL");
		mdn = intent.getStringExtra("MDN");
		intentCustCode = intent.getStringExtra("CUST_CODE");
		resCiUseCd = intent.getStringExtra("RES_CI_USE_CD");
        CLOG.debug("++ resCiUseCd : "+resCiUseCd);

        mergeYn = intent.getStringExtra("IS_MERGE_YN");
        appCanCode = intent.getStringExtra("APP_CAN_CODE");
        // BILL_LIST decides which branch builds the default form. With a list, the fields come
        // from the bills and from BILL_PARAM; without one, they come from the single-bill extras.
        billList = intent.getParcelableArrayListExtra("BILL_LIST");
        billParam = intent.getParcelableExtra("BILL_PARAM");

		String bundleKeyRequestID = intent.getStringExtra("BUNDLE_KEY_REQUEST_ID");
		String intentWhereEntered = getIntent().getStringExtra("extra_where_entered");
		String addSvc = intent.getStringExtra("ADD_SVC");

		Map<String, String> paramMap = new HashMap<String, String>();
		// RES_CI_USE_CD selects the parameter set. With "S", the organization CI list and
		// sub-organization paths omit MDN and the other paths include it. Any other non-null value
		// is sent back as RES_CI_USE_CD. Null falls through to the branches keyed on the link
		// path.
		if (resCiUseCd != null) {
			if(resCiUseCd.equals("S")){
			    if (linkUrl.equals("/appBill/getOrganizationCiList.do")||linkUrl.equals("/appBill/getSubOrganizationListNew.do")) {
			        paramMap.put("CUST_CODE", intentCustCode);
					paramMap.put("ORG_ID", orgId);
					paramMap.put("VIEW_TYPE", "I");
					paramMap.put("WORK_TYPE", "R");
				}else{
                    paramMap.put("CUST_CODE", intentCustCode);
                    paramMap.put("ORG_ID", orgId);
                    paramMap.put("MDN", mdn);
                    paramMap.put("VIEW_TYPE", "I");
                    paramMap.put("WORK_TYPE", "R");
                }
			}else{
				paramMap.put("CUST_CODE", intentCustCode);
				paramMap.put("ORG_ID", orgId);
				paramMap.put("RES_CI_USE_CD", resCiUseCd);
				paramMap.put("VIEW_TYPE", "I");
				paramMap.put("WORK_TYPE", "R");
			}
		} else {
			if(linkUrl.equals("/appRequestBox/selectRequestBoxList.do")) {
				paramMap.put("CUST_CODE", SB_DataManager.getInstance(this).getMemberDao().cust_code);
				// REQUEST_ID and os_type "A" are added only when a non-empty request id came with
				// the intent.
				if(bundleKeyRequestID != null && !bundleKeyRequestID.equals("")) {
					paramMap.put("REQUEST_ID", bundleKeyRequestID);
					paramMap.put("os_type", "A");
				}
			} else if(linkUrl.equals("/appRequestBox/getApplyView.do")) {
				paramMap.put("CUST_CODE", SB_DataManager.getInstance(this).getMemberDao().cust_code);
				if(bundleKeyRequestID != null && !bundleKeyRequestID.equals("")) {
					paramMap.put("REQUEST_ID", bundleKeyRequestID);
					paramMap.put("os_type", "A");
					// A page entered from SMS additionally sends APPLY_DEP_TYPE "S".
					if("from_sms".equalsIgnoreCase(intentWhereEntered)) {
		                paramMap.put("APPLY_DEP_TYPE", "S");
		            }
				}
			} else if (linkUrl.equals("/appBill/getOrganizationCiList.do")||linkUrl.equals("/appBill/getSubOrganizationListNew.do")) {
				paramMap.put("CUST_CODE", intentCustCode);
				paramMap.put("ORG_ID", orgId);
				paramMap.put("VIEW_TYPE", "I");
				paramMap.put("WORK_TYPE", "R");
			} else {
				// With ADD_SVC "Y", the page is opened with a GET: the parameters are appended to
				// linkUrl after "?" or "&" depending on whether it already has a query. The method
				// then returns before the POST, and linkUrl keeps the appended query for the later
				// URL checks.
				if (!TextUtils.isEmpty(addSvc) && "Y".equalsIgnoreCase(addSvc)) {
					paramMap.put("BACK_YN", "Y");
					if(bundleKeyRequestID != null && !bundleKeyRequestID.equals("")) {
						paramMap.put("REQUEST_ID", bundleKeyRequestID);
						paramMap.put("os_type", "A");
					}

					try {
						String addParam = SB_Util.addParameters(paramMap);
						CLOG.debug("++ ADD_SVC_strPostData:"+addParam);
						CLOG.debug("++ ADD_SVC_strURL     :"+linkUrl);
						if(linkUrl.contains("?")){
							linkUrl += "&"+addParam;
						}else{
							linkUrl += "?"+addParam;
						}
						WebViewRegister.loadUrl(linkUrl);
					} catch(UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					return;
				}

				
				// Each bill becomes "REP_GRP_ORG_ID|RGST_STATUS|ORG_NAME|LT_MERGE_YN", and bills
				// are joined by commas. Two bills A and B give "A1|Y|NameA|N,B1|N|NameB|Y". A null
				// bill contributes only its separator, so a null first element yields
				// ",B1|N|NameB|Y".
				if(billList != null) {
					String value = "";
					for(int i = 0; i<billList.size(); i++) {
						SB_Data.localBillDao billDao = billList.get(i);
						if(billDao != null){
							value += billDao.REP_GRP_ORG_ID+"|";
							value += billDao.RGST_STATUS+"|";
							value += billDao.ORG_NAME+"|";
							value += billDao.LT_MERGE_YN;
						}
						if(i < billList.size()-1) {
							value += ",";
						}
					}
					// The same joined string is sent under both REP_GRP_ORG_ID and CNCL_DATA, and
					// only when it is not blank.
					if(value!=null&&value.trim().length()>0){
						paramMap.put("REP_GRP_ORG_ID", value);
						paramMap.put("CNCL_DATA", value);
					}
					// Each BILL_PARAM field is copied only when it is non-blank after trimming, so
					// blank fields are left out of the form.
					if (billParam.APP_DOWN_POPUP_YN != null && billParam.APP_DOWN_POPUP_YN.trim().length()>0){
						paramMap.put("APP_DOWN_POPUP_YN", billParam.APP_DOWN_POPUP_YN);
					}
					if (billParam.CUST_CODE != null && billParam.CUST_CODE.trim().length()>0){
						paramMap.put("CUST_CODE", billParam.CUST_CODE);
					}
					if (billParam.CUST_COMM_CODE != null && billParam.CUST_COMM_CODE.trim().length()>0){
						paramMap.put("CUST_COMM_CODE", billParam.CUST_COMM_CODE);
					}
					if (billParam.CUST_NAME != null && billParam.CUST_NAME.trim().length()>0){
						paramMap.put("CUST_NAME", billParam.CUST_NAME);
					}
					if (billParam.GRADE != null && billParam.GRADE.trim().length()>0){
						paramMap.put("GRADE", billParam.GRADE);
					}
					if (billParam.JOIN_FLAG != null && billParam.JOIN_FLAG.trim().length()>0){
						paramMap.put("JOIN_FLAG", billParam.JOIN_FLAG);
					}
					if (billParam.LOGIN_FIRST != null && billParam.LOGIN_FIRST.trim().length()>0){
						paramMap.put("LOGIN_FIRST", billParam.LOGIN_FIRST);
					}
					if (billParam.MDN != null && billParam.MDN.trim().length()>0){
						paramMap.put("MDN", billParam.MDN);
					}
					if (billParam.ORG_ID != null && billParam.ORG_ID.trim().length()>0){
						paramMap.put("ORG_ID", billParam.ORG_ID);
					}
					if (billParam.RES_RGST_NUM != null && billParam.RES_RGST_NUM.trim().length()>0){
						paramMap.put("RES_RGST_NUM", billParam.RES_RGST_NUM);
					}
					if (billParam.SELECT_TYPE != null && billParam.SELECT_TYPE.trim().length()>0){
						paramMap.put("SELECT_TYPE", billParam.SELECT_TYPE);
					}
					if (billParam.VIEW_TYPE != null && billParam.VIEW_TYPE.trim().length()>0){
						paramMap.put("VIEW_TYPE", billParam.VIEW_TYPE);
					}
					if (billParam.WORK_TYPE != null && billParam.WORK_TYPE.trim().length()>0){
						paramMap.put("WORK_TYPE", billParam.WORK_TYPE);
					}

					// An APP_CAN_CODE of "C" replaces any SELECT_TYPE copied above with "S".
					if("C".equalsIgnoreCase(appCanCode)){
						paramMap.put("SELECT_TYPE", "S");
					}
				}else{
					paramMap.put("CUST_CODE", intentCustCode);
					paramMap.put("MDN", mdn);
					paramMap.put("ORG_ID", orgId);
					paramMap.put("VIEW_TYPE", "I");
					paramMap.put("WORK_TYPE", "R");
				}
			}
		}
		CLOG.debug("++ m_firstPageUrl : "+linkUrl);

        // These four paths are matched by substring, so a query or prefix around them still adds
        // CS_YN "Y".
        if(linkUrl.contains("doOrganizationRegistNewInfoSelect.do")==true||
				linkUrl.contains("doSubOrganizationCancelNewLt.do")==true||
				linkUrl.contains("doOrganizationRgstCkView.do")==true||
				linkUrl.contains("getOrganizationCiList.do")==true){
			paramMap.put("CS_YN", "Y");
		}

        if(linkUrl.equals("/appRequestBox/selectRequestBoxList.do")||!linkUrl.equals("/appRequestBox/getApplyView.do")) {
		}
		// The first page is POSTed to the site base plus linkUrl, with postData as the URL-encoded
		// body built from paramMap.
		String strURL = "https://m.billing.example/m" + linkUrl;
		try {
			postData = SB_Util.addParameters(paramMap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		

		CLOG.debug("++ strPostData:"+postData);
		CLOG.debug("++ strURL     :"+strURL);
		WebViewRegister.postUrl(strURL, postData.getBytes());
	}

	/**
	 * 외부 URL 을 호출한다.(전화, 이메일 등)
	 * @param url 호출할 URL
	 * @return 외부페이지 호출하면 true 그렇지 않으면  false
	 */
	private boolean openExternalUrl ( String url) {
		CLOG.debug("[ISP] called__test - url=["+url+"]");
		// Hands the URL to any activity that handles ACTION_VIEW for it, which covers schemes such
		// as tel: or mailto:. Returning false lets the WebView try to load the URL itself.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(intent);
		} catch ( ActivityNotFoundException e) {
			return false;
		}

		return true;
	}

	private final class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon ) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);
			// Only the redirect endpoint carries handover data. Its query is split on "&" and "=",
			// and values are taken as they appear in the URL; no percent-decoding is done.
			if(url.contains("getSubOrganizationListForNotSktRedirect.do")) {
		      
		        String resultCode = "";
		        String grade = "";
		        // These locals exist only for this page load. The local grade receives OLD_GRADE
		        // and shadows the activity field, which GRADE fills.
		        String _oldMdn ="";;
		        String authToken = "";
		        String strLog = "";
			 
			 String[] query_string = url.split("\\?");
			 if (query_string != null) {
				 if(query_string.length > 1) {
			        
					 String[] param = query_string[1].split("\\&");
			        
					 for (int i = 0; i < param.length; i ++) {
						 // A pair with no "=" or with an empty value splits to fewer than two
						 // parts and is skipped. For "A=b=c", only "b" is kept.
						 String key_value[] = param[i].split("\\=");
						 if (key_value != null) {
							 if(key_value.length > 1) {
								if(key_value[0].equalsIgnoreCase("RESULT_CODE")) {
									resultCode = key_value[1];
									strLog += "resultCode="+resultCode;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("OLD_CUST_CODE")) {
									SB_S0025_RegisterBillWebPage.this.oldCustCode = key_value[1];
									strLog += "oldCustCode="+SB_S0025_RegisterBillWebPage.this.oldCustCode;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("OLD_MDN")) {
									_oldMdn = key_value[1];
									strLog += "oldMdn="+_oldMdn;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("OLD_GRADE")) {
									grade = key_value[1];
									strLog += "oldGrade="+grade;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("AUTH_TOKEN")) {
									authToken = key_value[1];
									strLog += "authToken=****";
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("GRADE")) {
									SB_S0025_RegisterBillWebPage.this.grade = key_value[1];
									strLog += "grade="+SB_S0025_RegisterBillWebPage.this.grade;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("VIEW_TYPE")) {
									SB_S0025_RegisterBillWebPage.this.viewType = key_value[1];
									strLog += "view_type="+viewType;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("SELECT_TYPE")) {
									SB_S0025_RegisterBillWebPage.this.selectType = key_value[1];
									strLog += "select_type="+selectType;
									strLog += " / ";
								} else if(key_value[0].equalsIgnoreCase("gateType")) {
									SB_S0025_RegisterBillWebPage.this.gateType = key_value[1];
									strLog += "gateType="+gateType;
									strLog += " / ";
								}else if(key_value[0].equalsIgnoreCase("WORK_TYPE")) {
									SB_S0025_RegisterBillWebPage.this.workType = key_value[1];
									strLog += "WORK_TYPE="+workType;
									strLog += " / ";
								}else if(key_value[0].equalsIgnoreCase("CUST_CODE")) {
									SB_S0025_RegisterBillWebPage.this.custCode = key_value[1];
									strLog += "CUST_CODE="+custCode;
									strLog += " / ";
								}else if(key_value[0].equalsIgnoreCase("CUST_COMM_CODE")) {
									SB_S0025_RegisterBillWebPage.this.custCommCode = key_value[1];
									strLog += "CUST_COMM_CODE="+custCommCode;
									strLog += " / ";
								}
							 }
						 
						 }
					 }
					 CLOG.debug(">> ++ 승계 정보 : [%s]", strLog);
				 }
			 }

			 // "RESULT_CODE=0000" together with an old customer code longer than one character
			 // means an existing account. That account must be certified in a separate activity,
			 // which receives the old code, number, grade and token as bundle extras.
			 if(resultCode.equals("0000") && oldCustCode != null && oldCustCode.length() > 1 && !oldCustCode.equals("")) {
				 
				 Bundle bundle = new Bundle();
				 bundle.putString("BUNDLE_KEY_OF_OLD_CUST_CODE::String", oldCustCode);
				 bundle.putString("BUNDLE_KEY_OF_OLD_MDN_CODE::String", _oldMdn);
		         bundle.putString("BUNDLE_KEY_OF_OLD_GRADE::String", grade);
		         bundle.putString("AUTH_TOKEN", authToken);
				 
					// Only the first such redirect launches certification. Later ones still
					// increment the counter, so repeated redirect loads do not stack certification
					// screens.
					if(redirectCount == 0) {
						Intent certifyUserIntent = new Intent(SB_S0025_RegisterBillWebPage.this, SB_S0017_CertifyExistUserPage.class);
						certifyUserIntent.putExtras(bundle);
						certifyUserIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivityForResult(certifyUserIntent, ACTIVITY_RESULT_CODE);
					}
					redirectCount++;

			 }else if(resultCode.equals("0000") && SB_S0025_RegisterBillWebPage.this.grade != ""){
				 SB_Data.MemberDao memberDao = SB_DataManager.getInstance(SB_S0025_RegisterBillWebPage.this).getMemberDao();
				 memberDao.cust_code = custCode;
				 memberDao.grade = SB_S0025_RegisterBillWebPage.this.grade;
				 SB_DataManager.getInstance(SB_S0025_RegisterBillWebPage.this).setMemberDao(memberDao);
                 SB_SharedPrefManager.getInstance(SB_S0025_RegisterBillWebPage.this).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", custCode);
			 }
			}

			// Every finished page hides the loading popup, whether or not it was the redirect
			// page.
			hideLoadingPopup();
			super.onPageFinished(view, url);
		}

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			// The shared web-message helper sees the URL first. If it handles the URL, loading
			// stops here and none of the checks below run.
			Boolean excuteMessageFlag = (new SB_WebviewUtility()).excuteMessage(context,url);

			if(excuteMessageFlag) {
				return true;
			}

			// Back and home events from the page ask the organization list to refresh, then close
			// this page.
			if(url.equalsIgnoreCase("sendEventToApp:onClickedBackButton") || url.equalsIgnoreCase("sendEventToApp:onClickedHomeButton")){
				SB_DataManager.getInstance(context).setRefreshOrgList(true);
				finish();
				return true;
			}else if(url.toLowerCase().contains("sendEventToApp:showTermPage".toLowerCase())) {
				termPageShown = true;
				return true;
			}else if(url.toLowerCase().contains("sendEventToApp:onClickedOutPage".toLowerCase())) {
				try {

					// The external target is the text after "onClickedOutPage=". With Wi-Fi
					// enabled it opens right away, with no notice popup.
					String[] strArr = url.split("onClickedOutPage=");

					if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context)){

						Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strArr[1]));
						startActivity(mainIntent);
						return true;
					}

					CLOG.debug(">> ++ popup3 : [%s]", buttonPopup);
					// If a notice popup reference is still held, this event only drops it and
					// returns. The event after that builds a new popup.
					if (buttonPopup != null) {
						buttonPopup=null;
						return true;
					}

					final String outUrl = strArr[1];
					// The popup listener opens the target on POPUP_BUTTON_1, and releases the
					// popup on any button.
					buttonPopup = new SB_ButtonPopup(context, new BasePopupLayout.OnPopupListener()  {
						@Override
						public void onEventFromPopup(String message, int nTag)      {
							if(message.equalsIgnoreCase("POPUP_BUTTON_1")) {
								try{
									Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl));
									startActivity(mainIntent);
								}catch(Exception e){


									if (buttonPopup != null) {
										buttonPopup.cancel();
										buttonPopup = null;
									}
								}
							}
							if (buttonPopup != null) {
								buttonPopup.cancel();
								buttonPopup = null;
							}

						}
					}, 0);
					buttonPopup.setTitle(context.getString(R.string.sb_popup_title43));
					buttonPopup.setContentText(context.getString(R.string.sb_popup_text43));
					buttonPopup.setButtonText(context.getString(R.string.sb_common_confirm), context.getString(R.string.sb_common_cancel));
					buttonPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (buttonPopup != null) {
								buttonPopup.cancel();
								buttonPopup.dismiss();
								buttonPopup = null;
							}
						}
					});

					// The data-network notice is shown at most once, as tracked by the data
					// manager's LTE popup flag. After it has been shown, later out-page events
					// open the target directly.
					if(!SB_DataManager.getInstance(context).getLtePopup())
					{
						if(!isFinishing()) {
							SB_DataManager.getInstance(context).setLtePopup(true);
							buttonPopup.show();
						} else {
							CLOG.debug(">> getClass():[%s]", getClass().toString());
							if (buttonPopup != null) {
								buttonPopup.cancel();
								buttonPopup = null;
							}
						}
					}
					else {
						if (buttonPopup != null) {
							buttonPopup.cancel();
							buttonPopup = null;
						}

						Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl));
						startActivity(mainIntent);
					}
				} catch(Exception e) {
					CLOG.error(e);
				}
				// Every out-page event is consumed, even when opening the target throws; the
				// exception is only logged.
				return true;
			} else if (url.contains("grade=c")) {
				SB_Data.MemberDao memberDao = SB_DataManager.getInstance(SB_S0025_RegisterBillWebPage.this).getMemberDao();
				memberDao.grade = UserCodeEnum.MemberOfCertified.getCode();
				SB_DataManager.getInstance(SB_S0025_RegisterBillWebPage.this).setMemberDao(memberDao);
			} else {
				// Plain web links load in this same WebView instead of an external browser.
				if(url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
					return true;
				}

				// 마켓설치 하이퍼링크에 대한 처리
				if(url == null || url.equals("about:blank"))
					return true;

				// Market and bank-pay links are parsed as intent URIs. Component and selector are
				// cleared, and BROWSABLE is added, so the system picks a browsable handler. If
				// none starts, returning false leaves the URL to the WebView.
				if ((url != null && (url.contains("market://") || url.contains("kftc-bankpay://")))) {

					Intent intent = null;
					
			        try {
					    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);				    
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
		
				    intent.addCategory(Intent.CATEGORY_BROWSABLE);
				    intent.setComponent(null);
				    intent.setSelector(null);
					try {
						if (startActivityIfNeeded(intent, -1)) {
							return true;
						}
					} catch (ActivityNotFoundException e) {
					}
					return false;
				}

				String strURL = url.substring(0, Math.min(10, url.length()));
				if (!strURL.contains("http://") && !strURL.contains("https://")) {
					Intent intent = null;
					// For "intent:" URIs with no resolvable activity, a declared package leads to
					// a market search for that package. A missing app or a bad URI goes to
					// doFallback.
					if (url != null && url.toLowerCase().startsWith(INTENT_URI_START)) {
						try {
							intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							if (getPackageManager().resolveActivity(intent, 0) == null) {
								String packagename = intent.getPackage();
								CLOG.debug("PakageName = "+ packagename);
								if (packagename != null) {
									intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:"
											+ packagename));
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									startActivity(intent);
									return true;
								}
							}

							CLOG.debug("Application exist");
							startActivity(intent);
							return true;
						} catch (ActivityNotFoundException | URISyntaxException e) {
							CLOG.debug("Application not exist");
							return doFallback(view, intent);
						}
					}
					// Any other non-web scheme goes to an external app; openExternalUrl returns
					// false when no app handles it.
					return openExternalUrl(url);
				} else {
					// Market pages, a vaccine download page, APK files and paypin links open
					// outside the WebView; everything else here stays inside it.
					if (url.contains("http://market.android.com")
							|| url.contains("http://m.ahnlab.com/kr/site/download") || url.endsWith(".apk") || url.startsWith("paypin://")) {
						// 외부 브라우저
						return openExternalUrl(url);
					} else {
						view.loadUrl(url);
						return true;
					}
				}
	        }
			return false;
		}
		
		// called when a form is resubmitted. eg. history back, reload
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			CLOG.debug(">> onFormResubmission");

			// A form resubmission during history navigation or reload is declined, and the WebView
			// steps back one page instead of posting the form again.
			dontResend.sendToTarget();
			view.goBack();
		}

		// when a webview cannot display a page
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CLOG.debug(">> onReceivedError : "+failingUrl);
			CLOG.debug(">> ErrorCode : "+errorCode);
			CLOG.debug(">> Description : "+description);

			// Load errors for these app-scheme URLs are ignored without a popup.
			if(failingUrl.startsWith("vguardcheck://") || failingUrl.startsWith("ahnlabv3mobileplus:") || failingUrl.startsWith("droidxantivirus:") || failingUrl.startsWith("hdcardappcardansimclick://")
					|| failingUrl.startsWith("lottesmartpay://") || failingUrl.startsWith("shinhan-sr-ansimclick://") || failingUrl.startsWith("hanaansim://")
					|| failingUrl.startsWith("mpocketansimclick://") || failingUrl.startsWith("mpocket.online.ansimclick://") || failingUrl.startsWith("vguardstart://")
					|| failingUrl.startsWith("smartvaccinecheck://") || failingUrl.startsWith("smartvaccinestart://") || failingUrl.startsWith("smartvaccineexit://") || failingUrl.startsWith("droidxantivirusweb:")){
				// 백신/카드 앱 스킴 오류는 팝업 없이 무시
			}else{
				// Any other load error shows a non-cancelable popup whose listener is the activity
				// with tag 0, so confirming it closes the page.
				SB_ButtonPopup buttonPopup = new SB_ButtonPopup(context, SB_S0025_RegisterBillWebPage.this, 0);
				buttonPopup.setTitle(getString(R.string.sb_will_title));
				buttonPopup.setContentText(getString(R.string.sb_popup_text41));
				buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
				buttonPopup.setCancelable(false);
				buttonPopup.show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}
	
	// 로딩 팝업 표시
	private void showLoadingPopup(){
		CLOG.debug(">> showPopup()");
		
		// A single instance is reused while it is held. onStop and onDestroy drop it, so the next
		// call creates a new, non-cancelable one.
		if(loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			loadingPopup.setCancelable(false);
		}
		loadingPopup.show();
	}
	
	/**
	 * Cancels and hides the popup but keeps the instance, so a later showLoadingPopup shows the
	 * same object again.
	 */
	private void hideLoadingPopup() {
		CLOG.debug(">> hidePopup()");
		if(loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
		}
	}
	
	/**
	 * Reports whether this page's class is the top activity of any of up to 100 running tasks, as
	 * listed by ActivityManager.getRunningTasks.
	 */
	public boolean isMyActivity() {
		boolean isMyActivity = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(100);
		if(info != null) {
			CLOG.debug("++ info.size() : [%s]", info.size());
		}

		for(ActivityManager.RunningTaskInfo runningTaskInfo : info){
			CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
			if(runningTaskInfo.topActivity.getClassName().equals("com.skt.smartbill.page.SB_S0025_RegisterBillWebPage")){
				CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
				isMyActivity = true;
			}
		}
		return isMyActivity;
	}

	/**
	 * Used when an intent URI cannot be started. A browser_fallback_url extra loads in the
	 * WebView; failing that, a declared package opens its market details page; otherwise returns
	 * false.
	 */
	public boolean doFallback(WebView appWebView, Intent intent){
		if (intent == null) return false;

		// Fallback 웹페이지가 있는 경우, 현재 웹뷰를 fallback 웹페이지로 변경
		String fallbackUrl = intent.getStringExtra(INTENT_FALLBACK_URL);
		if (fallbackUrl != null){
			appWebView.loadUrl(fallbackUrl);
			return true;
		}

		// Fallback 웹페이지가 없는 경우, 마켓을 통해 사용자가 앱을 설치하도록 유도
		String pkgName = intent.getPackage();
		if (pkgName != null){
			Uri uri = Uri.parse(URI_SCHEME_MARKET + pkgName);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			return true;
		}
		return false;
	}

	private class PageWebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {
		
		private Context 	  context;
		/**
		 * Cleared when the first page finishes loading and set when a confirm dialog is accepted.
		 */
		private boolean confirmed = false;
		/**
		 * The JsResult of the latest onJsConfirm. A newer confirm replaces it, and the popup
		 * buttons complete whichever result is stored.
		 */
		private JsResult jsResult;
		
		PageWebChromeClient(Context context){
    		this.context = context;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			CLOG.debug(">> onProgressChanged");

			CLOG.debug("++ url : %s", view.getUrl());

			// At 100%, a page reached through the "biller" alert only hides the loading popup.
			// Otherwise, landing on a URL containing linkUrl clears the history, so back cannot
			// return to pages before the first page.
			if(newProgress == 100) {

				if(billerPending) {
					billerPending = false;
					hideLoadingPopup();
				} else {
					if(linkUrl != null && view.getUrl() != null) {
						if(view.getUrl().contains(linkUrl)) {
							view.clearHistory();
							confirmed = false;
							CLOG.debug("++ view.clearHistory()");
						}
					}

					hideLoadingPopup();
				}
			}
		}


		@Override
    	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// The "biller" alert runs the activity's back handling, then confirms the alert
			// without showing a popup.
			if(message != null && message.equals("biller")){
				billerPending = true;
				onBackPressed();
				result.confirm();
				return true;
			}else if( message.contains("입력하신 정보가 회원 정보와 일치하지 않습니다") == true){
				errorShown = true;

				SB_ButtonPopup buttonPopup = new SB_ButtonPopup( context, SB_S0025_RegisterBillWebPage.this, 0) ;
				buttonPopup.setTitle(getString(R.string.sb_will_title));
				buttonPopup.setContentText(message);
				buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
				buttonPopup.setCancelable(false);
				buttonPopup.show();

				result.confirm();
				return true;
			}else if ( message.contains("실명인증에 실패하였습니다.") == true) {
				errorShown = true;
			}else if( message.contains("지방자치단체") == true){
				message = message.replaceAll("#"," • ");
				SB_ButtonPopup buttonPopup = new SB_ButtonPopup( context, this, 1) ;
				buttonPopup.setTitle("신청 가능 청구서");
				buttonPopup.setContentTextWebView(message);
				buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
				buttonPopup.setCancelable(true);
				if (isMyActivity()) {
					buttonPopup.show();
				}

				result.confirm();
				return true;
			}


			// This is the activity's buttonPopup field, also used for the out-page notice. While
			// it is set, further alerts are confirmed silently instead of stacking popups.
			if(buttonPopup != null) {
				result.confirm();
				return true;
			}

      		// The generic alert popup uses this chrome client as listener, and its
      		// onEventFromPopup releases the field.
      		buttonPopup = new SB_ButtonPopup( context, this, 0) ;
			buttonPopup.setTitle(getString(R.string.sb_will_title));
			buttonPopup.setContentText(message);
				buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
			buttonPopup.setCancelable(false);
			buttonPopup.show();

			result.confirm();	
          	return true;
    	}
	 
    	@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    		CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);
			
			CLOG.debug("-- nTag == m_result="+jsResult);
			// The page's script waits on this result until a popup button confirms or cancels it.
			jsResult = result;
    		
    		SB_ButtonPopup buttonPopup = new SB_ButtonPopup( this.context, this, 0) ;
			buttonPopup.setTitle(getString(R.string.sb_will_title));
			buttonPopup.setContentText(message);
			buttonPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			buttonPopup.show();
			
        	return true;
		}

		@Override
		public void onEventFromPopup(String message, int nTag) {
    		CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("++ nTag : [%s]", nTag);
			
			// Any button releases the shared popup field, so the next alert can show a popup
			// again.
			if(buttonPopup != null) {
				buttonPopup.cancel();
    			buttonPopup = null;
    		}
			
			// POPUP_BUTTON_0 comes from the single-button alert popup and only logs here.
			if(message.equals("POPUP_BUTTON_0")) {
				final WebView WebViewRegister = binding.registerWebWebview;

				if(linkUrl != null && errorShown) {
					CLOG.debug("++ strPostData:"+postData);
					CLOG.debug("++ Reload page");
				}
			} else if(message.equals("POPUP_BUTTON_1")) {
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
				CLOG.debug("-- nTag == m_result="+jsResult);
				// POPUP_BUTTON_1 confirms the stored confirm result and POPUP_BUTTON_2 cancels it,
				// which resumes the page's script with the matching answer.
				jsResult.confirm();
				confirmed = true;
			} else if(message.equals("POPUP_BUTTON_2")) {
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");
				jsResult.cancel();
			}
    	}
	}

}
