package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ellazo.android.util.CertinfoList;
import com.skt.smartbill.R;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.common.code.SessionResultCodeEnum;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.listener.OnProtocolListener;
import com.skt.smartbill.npki.NPKI_Import;
import com.skt.smartbill.npki.NPKI_List;
import com.skt.smartbill.page.SB_S0011_CertifyMDNPage;
import com.skt.smartbill.page.SettingPage;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TBWebBaseActivity extends TBBaseActivity
{
	/**
	 * Asset-relative template paths, turned into file URLs by TBUtil.makeTemplateFileUrl;
	 * goNetworkErrorPage opens the first one and isErrorPage tests the current main URL against
	 * both.
	 */
	public static final String PATH_NETWORK_ERROR = "template/html/network_error.html";
	public static final String PATH_BILLDATA_ERROR = "template/html/billdata_error.html";
	
	/**
	 * Null until setWebSettings or setPopWebSettings stores them; loadUrl, loadUrlOnNewView and
	 * onResume switch visibility between the main view and the overlay pop view.
	 */
	protected WebView mWebView;
	protected WebView mPopWebView;

	/**
	 * The sktb body is URL-encoded JSON, the sknative body is a page name with an optional query,
	 * and sktemplate maps to a local template file.
	 */
	public static final String SKNATIVE_SCHEME = "sknative://";
	public static final String SKTB_SCHEME = "sktb://";
	public static final String SBPP_SCHEME = "sbpp://";
	public static final String SKTEMPLATE_SCHEME = "sktemplate://";
	
	/**
	 * Page names matched exactly by goNativePage after the scheme and any "?query" are stripped;
	 * only the bill page reads a query value (invdt).
	 */
	public static final String NATIVE_HOME = "home";
	public static final String NATIVE_BILL_LIST = "bill_list";
	public static final String NATIVE_BILL = "bill";
	public static final String NATIVE_REISSUE = "reissue";
	public static final String NATIVE_PAYMENT = "payment";
	public static final String NATIVE_BACK = "back";
    public static final String NATIVE_GUIDE = "show_guide"; // 이용가이드 탭
    public static final String NATIVE_CUSTOMER_CENTER = "show_customercenter"; // 고객센터 탭
	public static final String NATIVE_TITLE = "screen_title";
	public static final String NATIVE_FAMILY_BILL ="family_bill";
	public static final String NATIVE_NAME_CHECK ="name_check";
	
    protected int currentTabCode = 0;
	
	/**
	 * action_code values in sktb JSON; handleSKTBAction has no case for ACTION_ONLY_ONE_OPEN_POPUP
	 * or ACTION_BANNERCLICK, so requests carrying those codes do nothing here.
	 */
	public static final int ACTION_OPEN_POPUP = 1000;
	public static final int ACTION_MOVE_PAGE = 2000;
	public static final int ACTION_WIRELESS_NETWORK_CONNECT = 3000;
	public static final int ACTION_ONLY_ONE_OPEN_POPUP = 4000;
	public static final int ACTION_NPKI = 5000;
	public static final int ACTION_BANNERCLICK = 6000;
	public static final int ACTION_BANNERGOTOBILL = 7000;
	public static final int ACTION_CALL_LOADING = 9000;
	
	/**
	 * Main view title saved by loadUrlOnNewView before the pop view covers it; it is handed back
	 * to reloadTitle when the pop view is closed or a screen_title link arrives.
	 */
	protected String webViewTitle;

	// 텍스트 팝업의 버튼명 (팝업 호출 간에 유지됨)
	String positiveButtonText = "확인";
	String negativeButtonText = "취소";
	
    /**
     * On return to this screen a visible pop view is dismissed through onBackPressed, unless the
     * inherited lastIsNPKI flag is set, in which case the pop view stays as it was.
     */
    @Override
    protected void onResume() 
    {
            LOG.debug(">>> onResume()");
            super.onResume();
            if(lastIsNPKI == false)
            {                           
                    if(mPopWebView != null && mPopWebView.getVisibility() == View.VISIBLE)
                    {
                            onBackPressed();
                    }   
            }
    }

    /**
     * Hooks that subclasses must supply; both WebViews report through them, so the view argument
     * tells which one fired, and titles arrive only after TBWebChromeClient has filtered them.
     */
    public abstract void onPageStarted(final WebView view, String url, Bitmap favicon);

    public abstract void onPageFinished(final WebView view, String url);

    public abstract void onReceivedTitle(final WebView view, String title);
	
    /**
     * Must run before loadUrl, loadData, callJavascript and the other loaders, because they post
     * to mWebView without a null check.
     */
    protected void setWebSettings(final WebView webView)
	{
		mWebView = webView;
		WebSettings settings = mWebView.getSettings();
		if(Build.VERSION.SDK_INT >= 16){
            // Pages loaded from file URLs may read other file URLs but get no universal access to
            // other origins.
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }	
		
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setHorizontalScrollBarEnabled(false); // web view 스크롤 좌우로 안나타나게
		
		mWebView.setWebViewClient(new TBWebViewClient());
		mWebView.setWebChromeClient(new TBWebChromeClient());
       
		// The cache is cleared and LOAD_NO_CACHE is set, so every load fetches fresh content
		// instead of a stored copy.
		mWebView.clearCache(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
	    webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT<=11)
        {
        	webSettings.setUseWideViewPort(true);
		}	

        if (Build.VERSION.SDK_INT > 14)
		{
			// Text zoom is pinned at 100 so the system font-size setting does not rescale the page
			// layout.
			settings.setTextZoom(100);
		}

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // From Lollipop on, mixed http content inside https pages is refused and third-party
        // cookies are accepted for this view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}

	}
	
	/**
	 * Same setup as the main view except for a software layer and no wide-viewport or text-zoom
	 * settings; mPopWebView stays null unless a subclass calls this.
	 */
	protected void setPopWebSettings(final WebView webView)
	{
		mPopWebView = webView;
		WebSettings settings = mPopWebView.getSettings();
		if(Build.VERSION.SDK_INT >= 16){
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }	
		if(Build.VERSION.SDK_INT >= 11)
			mPopWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,  null);
		
		mPopWebView.setVerticalScrollbarOverlay(true);
		mPopWebView.setHorizontalScrollBarEnabled(false); // web view 스크롤 좌우로 안나타나게

		mPopWebView.setWebViewClient(new TBWebViewClient());
		mPopWebView.setWebChromeClient(new TBWebChromeClient());
       
		mPopWebView.clearCache(true);
		WebSettings webSettings = mPopWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
	    webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(mPopWebView, true);
		}
	}	

	/**
	 * Shared by both WebViews. shouldOverrideUrlLoading always returns true, so a WebView never
	 * follows a link by itself; links go through loadUrl, which loads into mWebView even when the
	 * click came from the pop view.
	 */
	class TBWebViewClient extends WebViewClient
	{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
	        TBLog.d(TAG, "shouldOverrideUrlLoading, url="+url);

	        try
	        {	        	
	        	if(url.startsWith(SKTB_SCHEME))
	        	{
	        		// Only the app's own e-bill pages (its templates and the e-bill server's pages) may ask for an action.
	        		String pageUrl = String.valueOf(view.getUrl());
	        		// getUrl can be null; String.valueOf then gives "null", which matches no
	        		// prefix, so the request is dropped silently, as is any request from another
	        		// page.
	        		if(pageUrl.startsWith(TBUtil.makeTemplateFileUrl(mContext, "template/")) || pageUrl.startsWith("https://billing.example/") || pageUrl.startsWith("https://smartbill.example/"))
	        		{
	        			handleSKTBAction( URLDecoder.decode(url.substring(SKTB_SCHEME.length()), "utf-8") );
	        		}
	        	}
	        	else if(url.startsWith("tel:"))
	        	{
			        // tel: links go to the system handler through ACTION_VIEW rather than being
			        // loaded in the WebView.
			        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			        startActivity(intent);
	        	}
	        	else
	        	{
	        		loadUrl(url);
	        	}
	        }
	        catch(Exception e)
	        {
	        	// Bad JSON, a missing action_code, a decode failure or a RuntimeException from
	        	// goNativePage all end here with the generic error dialog.
	        	e.printStackTrace();
	        	TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
	        }
        	return true;
        }

		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon)
		{
		    TBLog.d(TAG, "onPageStarted, url="+url);
		    TBWebBaseActivity.this.onPageStarted(view, url, favicon);
		}
		

		@Override
		public void onPageFinished(final WebView view, String url)
		{
		    TBLog.d(TAG, "onPageFinished, url="+url);
		    TBWebBaseActivity.this.onPageFinished(view, url);
		}


	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    {
	        TBLog.d(TAG, "onReceivedError, errorCode="+errorCode + ", description="+description + ", failingUrl="+failingUrl);
	        // The failing view is hidden and the loading dialog closed; goNetworkErrorPage then
	        // replaces this activity with the network-error template.
	        view.setVisibility(View.INVISIBLE);
					TBWebBaseActivity.this.dismissLoadingDialog();
	        
	        goNetworkErrorPage(getString(R.string.tb_alert_title));
	    }
	    
	    

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
		{
	        TBLog.d(TAG, "onReceivedSslError, error="+error);
	        // Every SSL error cancels the load and offers no prompt to continue.
	        handler.cancel();
		}
	    
	}    


	/**
	 * 사용자 첫 화면의 redirect 처리 -- 고지서상세화면 이동 or 현재창 닫기
	 * @param jsonString
	 * @throws JSONException 
	 */
	private void handleFirstEnterenceUserPage(final String jsonString) throws JSONException
	{
		// "url" is required; "action" is optional and defaults to -1, which matches no case, so
		// nothing happens.
		JSONObject jobj = new JSONObject(jsonString);
		String url = jobj.getString("url");
		
		int action = -1;
		try
		{
			action = jobj.getInt("action");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		TBLog.d(TAG, "handleFirstEnterenceUserPage, action="+action);
		
		switch(action)
		{
			case 0:
				// Takes everything after the key, so ".../x?CNTNT_KEY=ABC123" gives "ABC123" and
				// "?CNTNT_KEY=ABC&X=1" gives "ABC&X=1"; without the key, indexOf is -1 and
				// substring throws, which the caller's catch turns into the error dialog.
				String substring = url.substring(url.indexOf("CNTNT_KEY="));
				String cntntkey = substring.substring("CNTNT_KEY=".length());
				TBLog.d(TAG, "handleFirstEnterenceUserPage, cntntkey="+cntntkey);
				startEbillDetailPage(this, cntntkey);
				// Finishing after the detail screen starts keeps the banner page out of the back
				// stack.
				finish();
				break;

			case 1:
				// Action 1 closes the screen only when the URL contains closeWebView; otherwise
				// nothing happens.
				if(url.contains("closeWebView"))
				{
					finish();
				}
				break;
		}
	}	

	
	/**
	 * SKTB 유형의 redirect url 을 처리한다.
	 * @param jsonString
	 * @throws JSONException 
	 */
	protected void handleSKTBAction(final String jsonString) throws JSONException
	{
		TBLog.d(TAG, "handleSKTBAction, jsonString="+jsonString);
		// action_code is required, and codes without a case are ignored; each handler parses the
		// raw string again for its own fields.
		JSONObject jobj = new JSONObject(jsonString);
		
		int actionCode = jobj.getInt("action_code");
		
		switch(actionCode)
		{
			case ACTION_OPEN_POPUP:
				// 팝업을 여는 동작.
				handleOpenPopup(jsonString);
				break;

			case ACTION_MOVE_PAGE:
				// 페이지를 이동하는(로딩) 동작.
				handleMovePage(jsonString);
				break;

			case ACTION_WIRELESS_NETWORK_CONNECT:
				// 무선망접속 확인후 실행 또는 팝업 오픈
				handleWirelessNetworkConnect(jsonString);
				break;

			case ACTION_NPKI:
				// NPKI 동작. 띄워줌.
				handleNPKI(jsonString);
				break;

			case ACTION_BANNERGOTOBILL:  // 배너 첫화면이동
				handleFirstEnterenceUserPage(jsonString);
				break;
				
			case ACTION_CALL_LOADING: // 로딩 팝업 호출
				handleLoadingPopup(jsonString);
				break;
		}
	}
	

	/**
	 * SKTB 유형의 url  중에서 ACTION_OPEN_POPUP 인 형태를 처리함.
	 * @param jsonString
	 * @throws JSONException 
	 */
	protected void handleOpenPopup(final String jsonString) throws JSONException
	{
		TBLog.d(TAG, "handleOpenPopup, json:"+jsonString);
		
		JSONObject jobj = new JSONObject(jsonString);
		
		// The action_type key must exist, or getString throws; an empty value leaves 0, which
		// means a web popup, and a non-numeric non-empty value makes getInt throw.
		String actiontype = jobj.getString("action_type");
		
		int action_type = 0;
		
		if(actiontype != null && actiontype.length() > 0)
		{
			action_type = jobj.getInt("action_type");
		}

		String title = "";
		if(jobj.has("title"))
		{
			title = jobj.getString("title");
		}

		JSONArray jarray = null;
		try
		{
			// "button" is optional; if it is missing or not an array, the popup gets no buttons.
			jarray = jobj.getJSONArray("button");
		}
		catch(Exception e)
		{

		}

		String screen = null;

		if (jobj.has("screen"))
		{
			screen = jobj.getString("screen");
		}

		// For screen "main", handleTworldPopup shows a popup only when action_type is 2, and the
		// activity finishes either way.
		if (screen != null && screen.equals("main"))
		{
			handleTworldPopup(jsonString);
			finish();
			return;
		}

		// Buttons are stored under the codes the dialogs report in onClick: type 0 as -2 and type
		// 1 as -1. Other types are dropped, and if two buttons share a type, the later one wins.
		final Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();

		for(int i=0; jarray !=null && i < jarray.length(); ++i)
		{
			JSONObject subobj = jarray.getJSONObject(i);
			
			int type = subobj.getInt("type");
			switch(type)
			{
				case 0: // 취소 버튼
					map.put(-2, subobj);
					break;
					
				case 1: // 확인 버튼
					map.put(-1, subobj);
					break;
			}
		}
		
		// 웹 팝업
		if(action_type == 0)
		{
			final String url = jobj.getString("url");
			final TBWebPopupDialog dlg = new TBWebPopupDialog(mContext);
			
			String turl = url;
			if(url.startsWith(SKTEMPLATE_SCHEME))
			{
				turl = TBUtil.makeTemplateFileUrl(mContext, url.substring(SKTEMPLATE_SCHEME.length()));
			}
			
			if(TextUtils.isEmpty(title) == false)
			{
				dlg.setTitle(title);
			}
			dlg.setUrl(turl);
			

			TBWebPopupDialog.OnClickListener listener = new TBWebPopupDialog.OnClickListener()
			{
				@Override
				public void onClick(int which)
				{
					TBLog.d(TAG, "onClick, which="+which);
					// If the dialog reports a code with no stored button, subobj is null;
					// handlePopupButtonAction then throws inside its try and shows the generic
					// error.
					JSONObject subobj = map.get(which);
					handlePopupButtonAction(subobj);
				}
			};
			
			for(Entry<Integer, JSONObject> entry : map.entrySet())
			{
				int code = entry.getKey();
				JSONObject subobj = entry.getValue();
				String text = subobj.getString("text");
				dlg.setButton(code, text, listener);
			}
			
			dlg.show();
		}
		// 텍스트 팝업
		else if(action_type == 1)
		{
			final String msg = jobj.getString("msg");
			
			// A missing or empty title falls back to "알림".
			String dialogTitle = TextUtils.isEmpty(title) ? "알림" : title;
			TBAlertPopupDialogDefault dlg = new TBAlertPopupDialogDefault(mContext);

			TBAlertPopupDialogDefault.OnClickListener listener = new TBAlertPopupDialogDefault.OnClickListener()
			{
				@Override
				public void onClick(int which)
				{
					TBLog.d(TAG, "onClick, which333="+which);
					JSONObject subobj = map.get(which);
					handlePopupButtonAction(subobj);
				}
			};

			for(Entry<Integer, JSONObject> entry : map.entrySet())
			{
				int code = entry.getKey();
				JSONObject subobj = entry.getValue();

				// Only the buttons present overwrite the fields. For example, a popup with just
				// {"type":1,"text":"Go"} sets "Go", and a later popup with no buttons still shows
				// "Go" and the last negative text.
				if (code == -1)
					positiveButtonText = subobj.getString("text");
				else if (code == -2)
					negativeButtonText = subobj.getString("text");
			}

			dlg.showOkCancelDialog2(mContext, dialogTitle, msg, positiveButtonText, negativeButtonText, listener);
		}

		// Kept separate from the 0/1 chain; action_type 2 shows the bundle popup, and any other
		// value shows nothing.
		if(action_type == 2)
		{
			showTworldNAPBUPopup();
		}
	}

	
	/**
	 * "action" and "url" are required and "param" is optional. Actions 1 and 4 both load into the
	 * main view, 2 opens an external viewer, 3 opens a native page, and any other value does
	 * nothing; any failure shows the generic error.
	 */
	private void handlePopupButtonAction(final JSONObject subobj)
	{
		try
		{
			int action = subobj.getInt("action");
			String url = subobj.getString("url");
			if(subobj.has("param"))
			{
				String param = subobj.getString("param");
				url = appendParams(url, param);
			}

			switch(action)
			{
				case 1:
				{
					loadUrl(url);
					break;
				}

				case 2:
				{
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					break;
				}

				case 3:
				{
					goNativePage(url);
					break;
				}

				case 4:	
				{
					loadUrl(url);
					break;
				}
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
		}

	}


	/**
	 * SKTB 유형의 url  중에서 ACTION_MOVE_PAGE 인 형태를 처리함.
	 * @param jsonString
	 * @throws JSONException 
	 */
	protected void handleMovePage(final String jsonString) throws JSONException
	{
		// "url" is required. action, co_cl_cd and svc_mgmt_num are read in that order in one try,
		// so a missing co_cl_cd keeps the action already read but leaves svcMgmtNum empty, and a
		// missing action keeps 1234, which matches no case.
		JSONObject jobj = new JSONObject(jsonString);
		
		String url = jobj.getString("url");
		if(jobj.has("param"))
		{
			String param = jobj.getString("param");
			url = appendParams(url, param);
		}
		
		int action = 1234; // 어떤 동작에도 해당하지 않는 기본값
		String co_cl_cd = "";
		String svcMgmtNum = "";

		try
		{
			action = jobj.getInt("action");
			co_cl_cd = jobj.getString("co_cl_cd");
			svcMgmtNum = jobj.getString("svc_mgmt_num");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		TBLog.d(TAG, "handleSKTBAction, action="+action);
		
		switch(action)
		{
			case 0:
				// Action 0 only records the join result; the url and param are ignored.
				saveJoinResult(co_cl_cd, svcMgmtNum);
				break;
				
			case 1:
				loadUrl(url);
				break;
				
			case 2:
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			}

			case 3:
			{
				goNativePage(url);
				break;
			}
				
			case 4:
			{
				// Unlike a popup button's action 4, page-move action 4 opens in the pop view and
				// skips the session-key check.
				loadUrlOnNewView(url);
				break;
			}
		}
	}

	// 회원가입 결과를 저장한다.
	private void saveJoinResult(String co_cl_cd, String svcMgmtNum)
	{
		Toast.makeText(this, "회원가입성공해서 값 저장함", Toast.LENGTH_LONG);
		// Records the join flag and the two identifiers in shared preferences, then updates the
		// database row for the same co_cl_cd.
		mSharedPrefManager.setSharedValueByString("jn_join", "Y");
		mSharedPrefManager.setSharedValueByString("req_svc_num", svcMgmtNum);
		mSharedPrefManager.setSharedValueByString("co_cl_cd", co_cl_cd);
		SB_DBManager.getInstance(mContext).updateTBRgstStatusInOrgTable(co_cl_cd);
	}
	
	
	/**
	 * params is a colon-separated list of tokens matched case-insensitively; each known token
	 * appends "&NAME=value", unknown or empty tokens are skipped, and a repeated token appends
	 * twice.
	 */
	private String appendParams(final String url, final String params)
	{
		String finalurl = url;
		
		if(params != null && params.length() > 0)
		{
			final String [] array = params.split(":");
			
			for(String param : array)
			{
				if(param == null || param.length() == 0)
				{
					continue;
				}
				
				if(param.equalsIgnoreCase("SVC_NUM"))
				{
					finalurl += ("&MY_SVC_NUM="+TelephoneUtils.getMdn(this));
				}
				
				if(param.equalsIgnoreCase("SVC_MGMT_NUM"))
				{
					finalurl += ("&MY_SVC_MGMT_NUM="+loadSvcMgmtNum());
				}
				
				if(param.equalsIgnoreCase("CI"))
				{
					// CI is appended only when loadCI returns non-null, and it is the only value
					// URL-encoded; the other values are appended as they are.
					if(loadCI() != null)
					{
						finalurl += ("&MY_CNNT_INFO="+ URLEncoder.encode(loadCI()));
					}
				}
				
				if(param.equalsIgnoreCase("APP_VER"))
				{
					finalurl += ("&APP_VER="+TBUtil.loadVersionName(mContext));
				}
				
				if(param.equalsIgnoreCase("OS_TYPE"))
				{
					finalurl += ("&OS_TYPE=A");
				}

				if(param.equalsIgnoreCase("CO_CL_CD"))
				{
					finalurl += ("&MY_CO_CL_CD="+getCompanyClassLetter());
				}

			}
			
		}
		return finalurl;
	}

	public void loadUrl(String url)
	{
		if(url.startsWith(SKTEMPLATE_SCHEME))
		{
			url = TBUtil.makeTemplateFileUrl(mContext, url.substring(SKTEMPLATE_SCHEME.length()));
		}
		
		if(mPopWebView != null)
		{
			mPopWebView.setVisibility(View.GONE);
			if(mWebView != null)
			{
					mWebView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(mWebView != null)
			{
				mWebView.setVisibility(View.GONE);
			}
		}
		
		// Only paths starting with /WSI/ get the server host; every other URL passes through
		// unchanged.
		final String encodedUrl = toAbsoluteUrl(url);
		
		// 세션키가 필요한 페이지는 세션키를 확인한 뒤 로딩한다.
		if(encodedUrl.indexOf("/WSI/mobileweb_uiux/payment_2018/PaymentCtrl.jsp") != -1 ||
				encodedUrl.indexOf("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp") != -1 ||
				encodedUrl.indexOf("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclB.jsp") != -1 ||
				encodedUrl.indexOf("/WSI/mobileweb_uiux/family_2018/FamilyList.jsp") != -1 ||
				encodedUrl.indexOf("/WSI/mobileweb_uiux/family/FamilyCtrl.jsp") != -1 )
		{
			// The paths are matched as substrings anywhere in the URL, so a match inside a query
			// string also triggers the session check.
			TBLog.d(TAG, "loadUrl, plainUrl="+encodedUrl);
			// The loading dialog shown here is dismissed by the listener on its failure branches.
			showLoadingDialog();


			/**
			 * 세션 키 check
			 */
			SessionManger.INSTANCE.setListener(new OnProtocolListener()
			{
				@Override
				public void onEventFromProtocol(Session_ProtocolDao.ResponseDao iResponseDao)
				{

					// The cast assumes the session manager delivers a ResponseSessionConfirm to
					// this listener.
					SessionProtocolDao.SessionConfirm.ResponseSessionConfirm iConfirm = (SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) iResponseDao;
					// On OK, the key is stored and the session cookie loaded before the URL is
					// wrapped by makeSessionURL_SKTB and loaded; the SKTB error count is then
					// reset to 0.
					if (SessionResultCodeEnum.OK.getCode().equals(iConfirm.result_code))
					{
						SessionManger.INSTANCE.setSESSION_Key(iConfirm);
						SessionManger.INSTANCE.loadCookieFromSession();
						String sessionURL = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(encodedUrl);
						loadUrlInWebView(sessionURL);
						SessionManger.INSTANCE.sESSION_ERROR_COUNT_SKTB = 0;
					}
					else if(SessionResultCodeEnum.E4004.getCode().equals(iConfirm.result_code))
					{
						// On E4004, the app returns to the phone-number certification page with
						// the task cleared, the channel key and every MDN key are wiped, and this
						// screen finishes.
						dismissLoadingDialog();
						Intent intent = new Intent(TBWebBaseActivity.this, SB_S0011_CertifyMDNPage.class);
						if (Build.VERSION.SDK_INT >= 11)
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

						SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();
						SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
						finish();
					}
					else
					{
						dismissLoadingDialog();
						// An empty result code shows the network error text and any other code
						// shows the session error text; both popups finish the activity on OK.
						if (iResponseDao.result_code.equals(""))
							showErrPopup(getString(R.string.sb_network_error));
						else
							showErrPopup(getString(R.string.sb_popup_text61));
					}

				}
			});
			// The listener must be set before the request, because the singleton reports to
			// whichever listener is current; the return keeps the page from loading without a key.
			SessionManger.INSTANCE.receiveSESSION_KEY_SKTB(); //요청

			return;
		}
		
		
		TBLog.d(TAG, "loadUrl, encodedUrl common="+encodedUrl);
		loadUrlInWebView(encodedUrl);
	}

	/**
	 * View.post runs the load on the UI thread, so callers such as the session listener can use it
	 * from any thread.
	 */
	private void loadUrlInWebView(final String finalUrl)
	{
		mWebView.post(new Runnable()
		{
			public void run()
			{
				TBLog.d(TAG, "current , Url" + mWebView.getUrl());
				TBLog.d(TAG, "loadUrl, loadUrl is "+ finalUrl);
				mWebView.loadUrl(finalUrl);
			}
		});
	}

	private String toAbsoluteUrl(String url)
	{
		String encodedUrl = url;
		
		if(url.startsWith("/WSI/"))
		{
			encodedUrl = "https://smartbill.example" + url;
		}
		
		return encodedUrl;
	}

	/**
	 * The main view's title is saved first, even when no pop view exists, so mWebView must be set.
	 * "close" hides and blanks the pop view; any other URL is shown in the pop view with the main
	 * view hidden.
	 */
	protected void loadUrlOnNewView(String url)
	{
		TBLog.d(TAG, "loadUrlOnNewView, turl="+url);
		webViewTitle = mWebView.getTitle();
		TBLog.d(TAG, "loadUrlOnNewView, orig title="+webViewTitle);
		if(mPopWebView == null)
		{
			return;
		}
		
		String turl = url;
		if(turl.startsWith(SKTEMPLATE_SCHEME))
		{
			turl = TBUtil.makeTemplateFileUrl(mContext, turl.substring(SKTEMPLATE_SCHEME.length()));
		}

		// 닫기 처리 
		if("sktb://close".equals(turl) || "close".equals(turl))
		{
			if(mPopWebView == null)
			{
				return;
			}
			mPopWebView.setVisibility(View.GONE);
			if(mWebView != null)
			{
				mWebView.setVisibility(View.VISIBLE);
			}
			
			// Blanks the pop view's page; onReceivedTitle ignores the about:blank title that
			// follows, so the restored title is not overwritten.
			mPopWebView.loadUrl("about:blank");
			reloadTitle(webViewTitle);
			return;
		}

		
		if(mPopWebView.getVisibility() == View.GONE)
		{
			mPopWebView.setVisibility(View.VISIBLE);
			if(mWebView != null)
			{
				mWebView.setVisibility(View.GONE);
			}
		}
		
		// Only the /WSI/ prefixing applies here; no session key is requested for pages opened in
		// the pop view.
		final String encodedUrl = toAbsoluteUrl(turl);


		mPopWebView.post(new Runnable()
		{
			@Override
			public void run()
			{
				mPopWebView.loadUrl(encodedUrl);
				mPopWebView.requestFocus();
			}
		});
	}
	
	/**
	 * Posted to the UI thread; the MIME type carries the charset so non-ASCII text decodes as
	 * UTF-8.
	 */
	public void loadData(final String html)
	{
		TBLog.d(TAG, "loadDta");
		
		mWebView.post(new Runnable(){
			public void run(){
				mWebView.loadData(html, "text/html; charset=utf-8", "utf-8");
			}
		});
	}

	/**
	 * The base URL resolves relative links in the HTML, and historyUrl becomes the history entry.
	 */
	public void loadDataWithBaseURL(final String url, final String html, final String historyUrl)
	{
		TBLog.d(TAG, "loadDta");
		
		mWebView.post(new Runnable(){
			public void run(){
				mWebView.loadDataWithBaseURL(url, html, "text/html; charset=utf-8", "utf-8", historyUrl);
			}
		});
	}
	
	/**
	 * Runs script in the main view by loading a javascript: URL; for example "foo(1)" becomes
	 * "javascript:foo(1);".
	 */
	public void callJavascript(final String script)
	{
		TBLog.d(TAG, "callJavascript, url=javascript:"+script+";");
		
		mWebView.post(new Runnable(){
			public void run(){
				mWebView.loadUrl("javascript:" + script + ";");
			}
		});

	}

	
	/**
	 * Empty by default; subclasses override it to show a title, and it is called when the pop view
	 * closes and when a screen_title link arrives.
	 */
	protected void reloadTitle(String title)
	{
		
	}
	
	protected void handleWirelessNetworkConnect(final String jsonString) throws JSONException
	{
		// When NetworkUtils.isWifiEnabled reports true, the OK button's action runs at once with
		// no popup; otherwise the same JSON is shown as an ordinary popup.
		boolean connect = NetworkUtils.isWifiEnabled(mContext);
		if(connect)
		{
			JSONObject jobj = new JSONObject(jsonString);
			// Here "button" is required, and only the last type-1 entry is used. Its param is not
			// appended, and only actions 1 to 3 are handled.
			JSONArray jarray = jobj.getJSONArray("button");
			
			JSONObject targetSubObj = null;

			for(int i=0; i < jarray.length(); ++i)
			{
				JSONObject subobj = jarray.getJSONObject(i);
				
				int type = subobj.getInt("type");
				switch(type)
				{
					case 1: // 확인 버튼
						targetSubObj = subobj;
						break;
				}
			}
			
			if(targetSubObj != null)
			{
				final String url = targetSubObj.getString("url");
				int action = targetSubObj.getInt("action");
				
				switch(action)
				{
					case 1:	
						loadUrl(url);
						break;
						
					case 2:
					{
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						break;
					}

					case 3:
					{
						goNativePage(url);
						break;
					}

				}
			}
		}
		else
		{
			handleOpenPopup(jsonString);
		}
	}

	
	/**
	 * Holds the most recent NPKI request so it can be replayed after the storage permission is
	 * granted.
	 */
	String npkiJson;

	/**
	 * NPKI 동작을 실행함.
	 * @param jsonString
	 * @throws JSONException
	 */
	public void handleNPKI(final String jsonString) throws JSONException
	{
		// action_type 9 opens certificate import and 8 lists certificates; any other value only
		// sets mNPKICompanyClassLetter. isNull treats both an absent key and JSON null as missing.
		npkiJson = jsonString;

		JSONObject jobj = new JSONObject(jsonString);
		int action_type = jobj.getInt("action_type");
		
		String svcMgmtNum = "";
		String pay_info ="";
		
		if(!jobj.isNull("p_svc_mgmt_num"))
		{
			svcMgmtNum = jobj.getString("p_svc_mgmt_num");
		}

		if(!jobj.isNull("pay_info"))
		{
			pay_info = jobj.getString("pay_info");
			// pay_info is URL-decoded once before it is passed to the certificate list screen.
			pay_info = URLDecoder.decode(pay_info);
		}
		
		mNPKICompanyClassLetter  = getCompanyClassLetter();

		if(action_type == 9) // 인증서 발급
		{
			Intent intent = new Intent(getApplicationContext(), NPKI_Import.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startTBActivity(intent);
		}	
		else if (action_type == 8) // 인증서 목록보기.
		{
			if (Build.VERSION.SDK_INT >= 23) {
				// Without the storage permission the request stops here; clearKeysIfTimedOut asks
				// for it, and the saved npkiJson is replayed once it is granted.
				if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					clearKeysIfTimedOut();
					return;
				}
			}

			CertinfoList tmpCertinfoList = new CertinfoList();
			tmpCertinfoList.setAllowOidPattern("*");
			tmpCertinfoList.load();

			// With no certificates the page's showPop() runs in the pop view, which must already
			// be set; otherwise the list screen opens with the payment data as extras.
			if(tmpCertinfoList.getCertSetList().size() <= 0)
			{
				mPopWebView.loadUrl("javascript:showPop()");
			}
			else
			{
				Intent intent = new Intent(this, NPKI_List.class);
				intent.putExtra("pay_info", pay_info);
				intent.putExtra("p_svc_mgmt_num", svcMgmtNum);
				startTBActivity(intent);
			}
		
		}	
	}

	// 저장 권한이 없으면 요청하고, 있으면 NPKI 동작을 다시 실행한다.
	@TargetApi(23)
	private void clearKeysIfTimedOut() {

		// Request code 6 ties this request to the case in onRequestPermissionsResult; when called
		// from handleNPKI, the permission is missing, so only this branch runs.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			LOG.debug(TAG, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
		} else {
			LOG.debug(TAG, "저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");

			try {
				handleNPKI(npkiJson);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Only request code 6 is handled. A grant replays the saved NPKI request, and a denial shows a
	 * message whose OK does nothing further.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		switch (requestCode) {
			case 6: {

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LOG.debug(TAG, "사용자가 저장 권한을 켰다. ON");

					try {
						handleNPKI(npkiJson);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					LOG.debug(TAG, "사용자가 저장 권한을 켜지 않았다. OFF");
					TBAlertPopupDialogDefault dlg = new TBAlertPopupDialogDefault(this);
					dlg.showOkDialog(this, "저장 권한을 설정 후, 다시 실행해주세요.", new TBAlertPopupDialogDefault.OnClickListener()
					{
						@Override
						public void onClick(int which)
						{
						}
					});
				}
			}
		}
	}


	protected void handleLoadingPopup(String jsonString) throws JSONException
	{
		
	JSONObject jobj = new JSONObject(jsonString);

	// "action_type" is required; "show" opens the loading dialog and any other value, including an
	// empty one, dismisses it.
	String actiontype = jobj.getString("action_type");

	if ("show".equals(actiontype))
	{
        this.showLoadingDialog();
	}
	else
	{
        this.dismissLoadingDialog();
	}
	}

	

	/**
	 * Replaces the page's JavaScript alert and confirm dialogs with app dialogs; returning true
	 * tells the WebView the dialog is handled here.
	 */
	class TBWebChromeClient extends WebChromeClient
	{
	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) 
	    {
	    	// While the activity is finishing, the alert is swallowed and no dialog is shown.
	    	if(isFinishing())
	    	{
	    		return true;
	    	}

			TBAlertPopupDialogDefault.OnClickListener listener = new TBAlertPopupDialogDefault.OnClickListener()
			{
				@Override
				public void onClick(int which)
				{
					// The alert is confirmed only on the OK code -1.
					if (which == -1)
					{
						result.confirm();
					}
				}
			};

			TBAlertPopupDialogDefault dlg = new TBAlertPopupDialogDefault(view.getContext());
			dlg.showOkCancelDialog1(view.getContext(), "알림", message, null, listener);
	        return true;
	    }	
	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) 
	    {
	        
			TBAlertPopupDialogDefault.OnClickListener listener = new TBAlertPopupDialogDefault.OnClickListener()
			{
				@Override
				public void onClick(int which)
				{
					// -1 resolves confirm() to true and -2 to false.
					if (which == -1)
					{
						result.confirm();

					}
					else if(which == -2)
					{
						result.cancel();
					}
				}
			};

			TBAlertPopupDialogDefault dlg = new TBAlertPopupDialogDefault(view.getContext());
			dlg.showOkCancelDialog2(view.getContext(), "알림", message, "네", "아니오", listener);
	        return true;
	    }
	    
		@Override
		public void onReceivedTitle(WebView view, String title)
		{
		        TBLog.d(TAG, "onReceivedTitle, title="+title);

		        // Titles are dropped while finishing, for about:blank, and when they start with
		        // http, as a bare URL would; only the rest reach the subclass.
		        if(isFinishing()) return;

		        if(title.equals("about:blank")) return;

		        if(title.startsWith("http")) return;

				TBWebBaseActivity.this.onReceivedTitle(view, title);
		}

	    @Override
	    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
	    {
	        TBLog.d(TAG, "onConsoleMessage, lineNumber="+consoleMessage.lineNumber()+", message="+consoleMessage.message()+", messageLevel="+consoleMessage.messageLevel()+", sourceId="+consoleMessage.sourceId());
	        // The message is only logged, then default handling applies.
	        return super.onConsoleMessage(consoleMessage);
	    }
	    
	    
	}
	
	/**
	 * 팝업 요청(action_code 1000, action_type 2)이면 번들 팝업을 띄운다.
	 */
	 private void handleTworldPopup(String jsonString) 
	 {
			// The length check skips null and very short strings before parsing, and JSON errors
			// are only logged.
			if(jsonString != null && jsonString.length() > 5)
			{
				try 
				{
					JSONObject jobj = new JSONObject(jsonString);
				      int action_code = jobj.getInt("action_code");
				      int action_type = jobj.getInt("action_type");
				      
				      if(action_code == ACTION_OPEN_POPUP && action_type == 2)
				      {
				    	  showTworldNAPBUPopup();
				      }
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
	 }	

	private void startEbillDetailPage(final Context context, final String dbKey)
	{
		CLOG.debug(">> startEbillDetailPage()");

		CLOG.debug("############################################");

		// Passes the content key under extra_bill_db_key; CLEAR_TOP removes activities above an
		// existing instance of the template screen.
		Intent intent = new Intent(context, TBWebTemplate.class);
		intent.putExtra("extra_bill_db_key", dbKey);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startTBActivity(intent);
	}

	/**
	 * 네이티브 페이지 이동 처리. 
		sknative://home
		sknative://bill_list
		sknative://bill?invdt=201501
		sknative://reissue
		sknative://payment
		sknative://back	
		
	 * @param nativeUrl
	 */
	private void goNativePage(final String nativeUrl)
	{
		TBLog.d(TAG, "goNativePage, nativeUrl="+nativeUrl);
		
		String nativePage = nativeUrl.substring(SKNATIVE_SCHEME.length());

		String querys = null;
		int index = nativePage.indexOf("?");
		if(index > 0)
		{
			if(index < nativePage.length() - 1)
			{
				querys = nativePage.substring(index+1);
			}
			nativePage = nativePage.substring(0, index);
		}
		
		final Map<String, String> map = new HashMap<String, String>();
		if(querys != null && querys.indexOf("=") > 0)
		{
			String [] arr = querys.split("\\&");
			
			for(String query : arr)
			{
				index = query.indexOf("=");
				// A pair ending in "=" is skipped, for example "a=" has index 1 and length 2; a
				// repeated key keeps its last value.
				if(index < query.length() - 1)
				{
					map.put(query.substring(0, index), query.substring(index+1));
				}
			}
		}
		
		for(Entry<String, String> entry : map.entrySet())
		{
			TBLog.d(TAG, "goNativePage, key="+entry.getKey()+", value="+entry.getValue());
		}
		
		TBLog.d(TAG, "nativePage="+nativePage);
		
		if(nativePage.equals(NATIVE_BILL))
		{
			String invdt = map.get("invdt");

			// One bill for the month opens directly, several open the bill list for invdt, and
			// none throws. Each caller here reaches this inside a try that shows the generic
			// error.
			List<EbillListData> list = mDBManager.selectBillList(mCompanyClassLetter, invdt, false);
			if(list != null && list.size() != 0)
			{
				if(list.size() == 1)
				{
					final EbillListData billInfo = list.get(0);
					final String url = TBMenuLink.makeBillMenuURL(mContext, billInfo, null, null);
					goBill(url, billInfo);
				}
				else
				{
					// to SBPP BillList
					SmartbillLinkSBPP_PageConnector.goPP_BillList(this, invdt);
				}
			}
			else
			{
				throw new RuntimeException("invalid invdt="+invdt);

			}
		}
		else if(nativePage.equals(NATIVE_BILL_LIST))
		{
			// Members get no action here; non-members are sent to join.
			if(!checkMember())
			{
				goJoin();
			}
		}
		else if(nativePage.equals(NATIVE_FAMILY_BILL))
		{
			if(checkMember())
			{
				int cnt = mDBManager.getFamilyBillCount(mCompanyClassLetter);
				// A member with no family bills is asked to confirm, and OK starts
				// requestFamAbleChk; with one or more, nothing happens here.
				if(cnt <= 0)
				{
					TBAlertPopupDialog.showOkCancelDialog(mContext, getString(R.string.tb_main_alert_have_no_family_bill), new TBAlertPopupDialog.OnClickListener()
					{
						@Override
						public void onClick(int which)
						{
							if(which == -1)
							{
								requestFamAbleChk();
							}
						}
					});
				}
			}
			else
			{
				goJoin();
			}
		}
		else if(nativePage.equals(NATIVE_REISSUE))
		{
			if(checkMember())
			{
				final DataManager dataManager = DataManager.getInstance();
				// 공지 동작이 "0" 이면 공지 팝업을 먼저 띄운다.
				if ("0".equals(dataManager.getNoticeAction()))
				{
					TBAlertPopupDialog.showOkDialog(this, dataManager.getNoticeContent(), new TBAlertPopupDialog.OnClickListener()
					{
						@Override
						public void onClick(int which)
						{
                            // The reissue screen opens after the notice only when getNoticeDoing
                            // is "0".
                            if("0".equals(dataManager.getNoticeDoing()))
                            {
                                Intent intent = new Intent(mContext, TBReissue.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startTBActivity(intent);
                            }
						}
					});
				}
				else
				{
					Intent intent = new Intent(mContext, TBReissue.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startTBActivity(intent);
				}
			}
			else
			{
				goJoin();
			}
		}

		else if(nativePage.equals(NATIVE_NAME_CHECK))
		{
			goSettingPage();
		}
		
		else if(nativePage.equals(NATIVE_PAYMENT))
		{
			if(checkMember())
			{
				goPayment();
			}
			else
			{
				goJoin();
			}
		}
		else if(nativePage.equals(NATIVE_HOME))
		{
			goHome();
		}
		else if(nativePage.equals(NATIVE_BACK))
		{
			// Calls the parent's onBackPressed directly, so any override in this class's
			// subclasses is skipped.
			super.onBackPressed();	
		}
		else if(nativePage.equals(NATIVE_TITLE))
		{
			// Reads the main view's current title again and passes it to reloadTitle.
			webViewTitle = mWebView.getTitle();
			reloadTitle(webViewTitle);
		}
		else if(nativePage.equals(NATIVE_GUIDE))
		{
			// 이용가이드 탭
			SmartbillLinkSBPP_PageConnector.goPP_HelpPage(this);
		}
		else if(nativePage.equals(NATIVE_CUSTOMER_CENTER))
		{
			// 고객센터 탭
			SmartbillLinkSBPP_PageConnector.goPP_CustomerServicePage(this);
		}
	}

	private void goSettingPage()
	{

		// Compares the top activity's name with a fixed class-name string and starts the settings
		// screen only when they differ.
		if ( !SB_Util.isTopActivity(this, "com.skt.smartbill.page.SB_S0040_SettingPage") )
		{
			TBLog.i("test", "--> 설정페이지로 이동합니다");
			startActivity(new Intent(this, SettingPage.class));
		}
		else
		{
			TBLog.i("test", "--> none");
		}

	}
	
	protected boolean isErrorPage()
	{
		String url = mWebView.getUrl();
		// True when the main view's current URL contains either error template path; null means no
		// page, so false.
		return ((url != null) && (url.indexOf(PATH_BILLDATA_ERROR) > 0 || url.indexOf(PATH_NETWORK_ERROR) > 1));
	}

	protected void goNetworkErrorPage(String title)
	{
		// Opens the common web screen with the network-error template and the given title, then
		// finishes this activity.
		Intent intent = new Intent(mContext, TBWebCommon.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_url", TBUtil.makeTemplateFileUrl(mContext, PATH_NETWORK_ERROR));
		startTBActivity(intent);
		finish();
	}

	public void showErrPopup(String msg)
	{
		// The message is set as HTML. The channel key is cleared as the popup is shown, before the
		// user taps OK, and OK finishes this activity.
		TBAlertPopupDialog dialog = new TBAlertPopupDialog(mContext);
		dialog.setHtmlMessage(msg);
		dialog.setButton(-1, "확인", new TBAlertPopupDialog.OnClickListener()
		{
			@Override
			public void onClick(int which)
			{
				finish();
			}
		});

		SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();

		dialog.show();
	}
}
