/*
 * Lets the user register a bill with one billing organization: it shows that organization's
 * details, loads two clause pages into WebViews, and collects a name and a two-part registration
 * number. onLoadWindow sets the layout and m_Context, then calls initialize and installEvent.
 * initialize reads the intent extras and member data, then fills the title bar, the organization
 * block and the clause WebViews. The confirm button checks the form in onClick and opens a
 * confirmation popup tagged ID_POPUP_CONFIRM. When that popup returns POPUP_BUTTON_1,
 * onEventFromPopup puts the entered values and the matched organization's data in a bundle and
 * opens SB_S2210_RegisterBillWebPage.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * @Class Name : SB_S2200_RegisterBillNativePage
 * @Description : 청구서 등록
 */
public class SB_S2200_RegisterBillNativePage extends Page implements View.OnClickListener, SB_Const, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Read twice: once when the confirm button is checked in onClick, and again when the
	 * confirmation popup is accepted in onEventFromPopup.
	 */
	private EditText nameEditText;
	private EditText jumin1EditText;
	private EditText jumin2EditText;
	private WebView clause1WebView;
	private WebView clause2WebView;
	
	/**
	 * Must be checked before onClick moves on to the name and number checks.
	 */
	private CheckBox clauseCheckBox;
	
	
	private SB_SharedPrefManager preferenceManager = null;
	private SB_DataManager dataManager = null; 
	
	/**
	 * The WebView client passes this context to SB_WebviewUtility and SB_DataManager.
	 */
	private Context m_Context;
	private String strCustCode = null;
	/**
	 * Taken from the "ORG_ID" extra. setBillInfo calls equalsIgnoreCase on it for each joined
	 * organization, so it must be set whenever that list is not empty.
	 */
	private String strORG_ID = null;
	private String strMdn = null;
	private String strGrade = null;
	private String strCustCommCode = null;
	private String strResCiUseCd = null;
	private String m_firstPageUrl = null;
	/**
	 * The first joined organization whose org_id matches strORG_ID. If none matches it stays null:
	 * the bill info views keep their layout defaults, and the confirm bundle carries a null
	 * RES_CI_USE_CD.
	 */
	private OrgDao orgDao = null; 
	
	/**
	 * onEventFromPopup acts only on popups with this tag.
	 */
	private final int ID_POPUP_CONFIRM = 100;
	
	/**
	 * @method Name : setBillInfo
	 * @description : 청구기관 정보 세팅
	 */
	private void setBillInfo()
	{
		
		CLOG.debug(">> setBillInfo()");
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.SB_S2200_LL_CERTIFY_ME);
		ImageView logoImageView = (ImageView)findViewById(R.id.SB_S2200_IV_LOGO);
		TextView categoryTextView = (TextView)findViewById(R.id.SB_S2200_TV_CATEGORY_NAME);
		TextView billPhoneTextView = (TextView)findViewById(R.id.SB_S2200_TV_BILL_PHONE);
		TextView urlTextView = (TextView)findViewById(R.id.SB_S2200_TV_URL);
		TextView phoneTextView = (TextView)findViewById(R.id.SB_S2200_TV_PHONE);
		

			
			// If the number is null, the phone view keeps the text from the layout.
			strMdn = TelephoneUtils.getMdn(this);
			
			if(strMdn != null) 
			{
				phoneTextView.setText(SB_Util.changeMdnString(strMdn));
			}


			// Linear scan that stops at the first case-insensitive org_id match.
			List<OrgDao> orgList = dataManager.getJoinListOrg();
			for(OrgDao org : orgList)
			{
				
				if(strORG_ID.equalsIgnoreCase(org.org_id))
				{
					orgDao = org;
					break;
				}
			}
			
			// Two biller codes use bundled icons. Other organizations use the stored image bytes,
			// and fall back to the default drawable when nothing can be decoded.
			if(orgDao != null )
			{
				if(orgDao.org_code.equals(BillerCodeEnum.SKT.getCode()))
					logoImageView.setImageResource(R.drawable.billler_icon_skt);
				else if(orgDao.org_code.equals(BillerCodeEnum.SKB.getCode()))
					logoImageView.setImageResource(R.drawable.billler_icon_skb);
				else
				{
					Bitmap bitmap = getBitmapSoftReference(orgDao);
					if(bitmap != null)
					{
						logoImageView.setImageBitmap(bitmap);
					}
					else
						logoImageView.setImageResource(R.drawable.biller_defalut);
				}
					
				
				// The name also becomes the logo's content description, for example "<org_name>
				// logo".
				if(orgDao.org_name != null)
				{
					categoryTextView.setText(orgDao.org_name);
					logoImageView.setContentDescription(orgDao.org_name+" logo");
				}
					
				
				// A missing contact number or homepage URL hides its view, so no empty row is
				// shown.
				if(orgDao.cust_cntr_num != null)
					billPhoneTextView.setText(orgDao.cust_cntr_num);
				else
					billPhoneTextView.setVisibility(View.GONE);
				
				if(orgDao.home_page_url != null)
					urlTextView.setText(orgDao.home_page_url);
				else
					urlTextView.setVisibility(View.GONE);
			}
	}
	
	
	/**
	 * @method Name : setRegisterWebview
	 * @description :약관 웹뷰 세팅 
	 */
	private void setRegisterWebview()
	{
		CLOG.debug(">> setRegisterWebview()");
		WebView webView1 = (WebView)findViewById(R.id.SB_S2200_WEBVIEW_CLAUSE1);
		WebView webView2 = (WebView)findViewById(R.id.SB_S2200_WEBVIEW_CLAUSE2);
		
		webView1 = setWebViewOption(webView1);
		webView2 = setWebViewOption(webView2);
		
		String strURL = "";
		String strURL2 ="";
		// The base URL depends on ServerConfig.isRealServer_V4, and both clause URLs share the
		// same path.
		if(ServerConfig.isRealServer_V4())
		{
			strURL  = "https://m.billservice.example/m";
		}
		else
		{

			strURL  = "http://203.0.113.10/m";
		}
		
		strURL += "/appBill/getOrganizationGuideFrame.do";
		// The consent URL comes from the guide URL by swapping the suffix:
		// ".../getOrganizationGuideFrame.do" becomes ".../getOrganizationConsentFrame.do".
		strURL2 = strURL.replace("GuideFrame.do", "ConsentFrame.do");
		CLOG.debug("++ strURL     :"+strURL);
		CLOG.debug("++ strURL2     :"+strURL2);
		
		
		try {
			// Both frames are loaded by POST. URLEncoder turns the single space into "+", so the
			// body is one byte. UTF-8 is a charset every Java platform must support, so the catch
			// only logs.
			webView1.postUrl(strURL, URLEncoder.encode(" ", "utf-8").getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			webView2.postUrl(strURL2, URLEncoder.encode(" ", "utf-8").getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @method Name : setTitleBarLayout
	 * @description :타이틀바 
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");

		// The page passes itself as listener, so title bar events arrive at onEventFromTitleView.
		SB_TitleBarLayout titleBarLayout = new SB_TitleBarLayout(this, 1, SB_S2200_RegisterBillNativePage.this);
		titleBarLayout.setLeftSoftKey(0);
		titleBarLayout.setTitleText(getString(R.string.sb_common_service));

		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.SB_S2200_FL_TOP);
		frameLayout.addView(titleBarLayout);
	}
	
	
	

	/**
	 * @method Name : setWebViewOption
	 * @description : 웹뷰 옵션 설정
	 */
	private WebView setWebViewOption(WebView webView) 
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(true);

		// 해당 어플리케이션 캐쉬를 사용하지 않음.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(4);

		// 웹클라이언트 설정
		webView.setWebViewClient(new SB_WebViewClient());

		// 크롬클라이언트 설정 (자바스크립 AlertBox 띄우기 위한)
		webView.setWebChromeClient(new SB_WebChromeClient(this));

		// WebView 터치 방지(Webview 내부에서만 드래그 가능)
		webView.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the WebView still handle the touch; the request only keeps the
			// parent views from intercepting it.
			public boolean onTouch(View v, MotionEvent event) {
				((ViewGroup)v).requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		return webView;
	}
	
	
	/**
	 * Reads the stored image bytes by img_file_url. Images over 50,000 bytes are decoded with
	 * inSampleSize 4, so each side is a quarter. For example, 60,000 bytes decode at sample 4 and
	 * 40,000 bytes at sample 1. The result is copied to a mutable ARGB_8888 bitmap and the decoded
	 * one is recycled. Returns null when there are no bytes or decoding fails.
	 */
	public final Bitmap getBitmapSoftReference(OrgDao orgDao)
	{
		CLOG.debug(">> getBitmapSoftReference()");
		
		byte[] byteImage = SB_DataManager.getInstance(this).getBillerDaoImage(orgDao.img_file_url);				
		Bitmap b = null;
		
		if (byteImage != null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options(); 					
			
			if(byteImage.length > 50 * 1000)
				options.inSampleSize = 4;
			else
				options.inSampleSize = 1;
			
			b = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length, options); 
			if (b != null)
			{
				Bitmap nb = b.copy(Bitmap.Config.ARGB_8888, true);
				b.recycle();
				b = nb;
			}
		}
		
		return b;
	}
	
	
	/**
	 * @Class Name : SB_WebViewClient
	 * @Description : 웹뷰 클라이언트
	 */
	private final class SB_WebViewClient extends WebViewClient 
	{

		// 웹뷰가 처음 로딩 발생시
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Errors are only logged; the default WebView handling follows.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// 웹뷰가 특정 컨트롤 선택(가상키 선택)시 발생
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			// SB_WebviewUtility gets the first chance at every URL. When it handles one, true is
			// returned and the WebView does not load it.
			boolean isUrlMessageExcuted = new SB_WebviewUtility().excuteMessage(m_Context, url);

			// The URL was already handled, so true is returned with nothing more to do.
			if (isUrlMessageExcuted) 
			{
			} 
			else 
			{ 
				// This pseudo URL from the page asks for the organization list to be refreshed and
				// closes this page.
				if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) 
				{
					SB_DataManager.getInstance(m_Context).setRefreshOrgList(true);
					finish();
					isUrlMessageExcuted = true;
				} 
				else 
				{
					// Any other URL is loaded in the same WebView; true is returned because the
					// load was started here.
					view.loadUrl(url);
					isUrlMessageExcuted = true;
				}
			}
			return isUrlMessageExcuted;
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) 
		{
			CLOG.debug(">> onFormResubmission");
			// The form data is not sent again
			dontResend.sendToTarget();
			// Goes back to the previous page instead of staying on the unsent one.
			view.goBack();
		}

		// 웹뷰가 전체 로딩을 완료 하였을 때 호출 됨
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);
			super.onPageFinished(view, url);
		}
	}

	
	
	
	

	/**
	 * @Class Name : SB_WebChromeClient
	 * @Description : WebView에서 JS alert, confirm창을 사용하기 위한  크롬클라이언트
	 */
	private class SB_WebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener 
	{
		private Context m_context = null;
		private JsResult m_result = null;
		private boolean deleteHistory = false;

		SB_WebChromeClient(Context contextFromWebView) {
			this.m_context = contextFromWebView;
		}

		@Override
		public void onEventFromPopup(String message, int tag)
		{
			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("++ nTag : [%s]", tag);

			if(message.equals("POPUP_BUTTON_0"))
			{
			}
			else if(message.equals("POPUP_BUTTON_1"))
			{
			}
			else if(message.equals("POPUP_BUTTON_2"))
			{
			}
		}

		// alert창 처리
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) 
		{
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// Alerts are confirmed at once with no dialog, and returning true stops the WebView
			// from showing its own.
			result.confirm();
			return true;
		}

		// confirm 처리
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) 
		{
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// The JS confirm is shown as a two-button popup with this client as listener and tag
			// 0; returning true tells the WebView the dialog is handled.
			m_result = result;

			SB_ButtonPopup popup = new SB_ButtonPopup(this.m_context, this, 0);
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(message);
			popup.setButtonText(getString(R.string.sb_common_yes), getString(R.string.sb_common_no));
			popup.show();

			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) 
		{
			super.onProgressChanged(view, newProgress);

			CLOG.debug(">> onProgressChanged");
			CLOG.debug("++ url : %s", view.getUrl());
		}
	}
	
	
	
	

	/**
	 * Fields are assigned before setBillInfo runs, because it needs dataManager and strORG_ID. The
	 * comm code falls back to "S" when the preference is absent.
	 */
	@Override
	public void initialize() 
	{
		CLOG.debug(">> initialize()");

		/***************************************************************
		 * 멤버변수 초기화
		 ***************************************************************/
		preferenceManager = SB_SharedPrefManager.getInstance(this);
		dataManager = SB_DataManager.getInstance(this);

		nameEditText = (EditText)findViewById(R.id.SB_S2200_ET_NAME);
		jumin1EditText = (EditText)findViewById(R.id.SB_S2200_ET_JUMIN1);
		jumin2EditText = (EditText)findViewById(R.id.SB_S2200_ET_JUMIN2);
		clauseCheckBox = (CheckBox)findViewById(R.id.SB_S2200_CHECKBOX_CLAUSE);
		clause1WebView = (WebView)findViewById(R.id.SB_S2200_WEBVIEW_CLAUSE1);
		clause2WebView = (WebView)findViewById(R.id.SB_S2200_WEBVIEW_CLAUSE2);
		
		
		Intent intent = getIntent();
		
		strORG_ID = intent.getStringExtra("ORG_ID");
		m_firstPageUrl = intent.getStringExtra("LINK_URL");
		strCustCode = SB_DataManager.getInstance(this).getMemberDao().cust_code;
		strGrade = SB_DataManager.getInstance(this).getMemberDao().grade;
		strCustCommCode = preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");

		if(jumin1EditText != null && jumin1EditText != null)
		{
			jumin1EditText.addTextChangedListener(new TextWatcher() 
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void afterTextChanged(Editable s) 
				{
					// Moves focus to the second field once the first holds six characters, for
					// example when the sixth digit of "900101" is typed.
					if(s.toString().length() == 6)
					{
						jumin2EditText.requestFocus();
					}
				}
			});
		}

		
		// Order matters: setBillInfo depends on the values read above, and setRegisterWebview
		// starts the clause loads last.
		setTitleBarLayout();
		setBillInfo();
		setRegisterWebview();
	}

	/**
	 * All three buttons route to onClick on this page.
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		Button confirmButton = (Button)findViewById(R.id.SB_S2200_BT_CONFIRM);
		Button allButton1 = (Button)findViewById(R.id.SB_S2200_BT_CLAUSE1_SHOW_ALL);
		Button allButton2 = (Button)findViewById(R.id.SB_S2200_BT_CLAUSE2_SHOW_ALL);

		confirmButton.setOnClickListener(this);
		allButton1.setOnClickListener(this);
		allButton2.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) 
	{
		Bundle bundle = null;

		switch(v.getId())
		{
		// Each "show all" button opens SB_S9800_CommonPage with the full clause path. The PARAM
		// and TITLE values are empty.
		case R.id.SB_S2200_BT_CLAUSE1_SHOW_ALL:
			bundle = new Bundle();
			bundle.putString("URL", "/appBill/getOrganizationGuide.do");
			bundle.putString("PARAM", "");
			bundle.putString("TITLE", "");
			show(SB_S9800_CommonPage.class, bundle);
			break;
		case R.id.SB_S2200_BT_CLAUSE2_SHOW_ALL:
			bundle = new Bundle();
			bundle.putString("URL", "/appBill/getOrganizationConsent.do");
			bundle.putString("PARAM", "");
			bundle.putString("TITLE", "");
			show(SB_S9800_CommonPage.class, bundle);
			break;
			
		// Checks run in order and stop at the first failure: clause checkbox, a name of at least
		// two characters, then six plus seven registration digits. Each failure shows a one-button
		// popup with a null listener, so closing it does nothing more. For example, "900101" and
		// "1234567" pass the length check.
		case R.id.SB_S2200_BT_CONFIRM:
			boolean isChecked = clauseCheckBox.isChecked();
			String name = nameEditText.getText().toString();
			String jumin1 = jumin1EditText.getText().toString();
			String jumin2 = jumin2EditText.getText().toString();
			
			if(!isChecked)
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
				popup.setTitle(getString(R.string.sb_popup_title2));
				popup.setContentText(getString(R.string.sb_popup_text2));
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.show();
			}
			
			else if(name == "" || name.length() < 2)
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
				popup.setTitle(getString(R.string.sb_will_title));
				popup.setContentText(getString(R.string.sb_s1300_name_hint));
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.show();
			}
			else if(jumin1.length() != 6 || jumin2.length() != 7)
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
				popup.setTitle(getString(R.string.sb_popup_title7));
				popup.setContentText(getString(R.string.sb_popup_text7));
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.show();
			}
			else
			{
				// Builds a two-line summary such as "· <name label> : <name>" and "· <number
				// label> : 900101-1234567", shown above the confirmation text.
				String contextStr = "";
				contextStr += "· "+getString(R.string.sb_s2200_name);
				contextStr += " : "+name;
				contextStr += "\n";
				contextStr += "· "+getString(R.string.sb_s2200_jumin2);
				contextStr += " : "+jumin1+"-"+jumin2;
				
				// Only this popup has a listener and the ID_POPUP_CONFIRM tag, so its answer comes
				// back to onEventFromPopup.
				SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_POPUP_CONFIRM);
				popup.setTitle(getString(R.string.sb_popup_title11));
				popup.setContentText(contextStr + "\n\n" + getString(R.string.sb_popup_text11));
				popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				popup.show();
			}
			break;
		}
	}

	/**
	 * Only the message POPUP_BUTTON_1 on the ID_POPUP_CONFIRM tag does anything. The fields are
	 * read again here, not passed in from onClick.
	 */
	@Override
	public void onEventFromPopup(String message, int tag) 
	{
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", tag);

		Bundle bundle = null;

		switch(tag)
		{
		case ID_POPUP_CONFIRM:
			if(message.equals("POPUP_BUTTON_1"))
			{
				String name = nameEditText.getText().toString();
				String jumin1 = jumin1EditText.getText().toString();
				String jumin2 = jumin2EditText.getText().toString();
				bundle = new Bundle();
				strResCiUseCd = (orgDao != null) ? orgDao.res_ci_use_cd : null;
				
				bundle.putString("RES_CI_USE_CD", strResCiUseCd);

				bundle.putString("ORG_ID", strORG_ID);
				bundle.putString("CUST_CODE", strCustCode);
				bundle.putString("CUST_NAME", name);
				// The two parts are joined with no hyphen, so "900101" and "1234567" become a
				// 13-character value.
				bundle.putString("RES_RGST_NUM", jumin1+jumin2);
				bundle.putString("LINK_URL", "/appBill/getSubOrganizationListNew.do");

				// Starts the web registration page with request code 2000, then this page
				// finishes.
				showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);

				finish();
			}
			break;
		}
	}

	/**
	 * Only event 0 is handled, and it closes the page; other events are logged and ignored.
	 */
	@Override
	public void onEventFromTitleView(int event) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);

		switch(event)
		{
		case 0:
			finish();
			break;
		}

	}

	/**
	 * The global font is applied to the content root after the layout is set. Any exception during
	 * setup is logged, and the page keeps whatever was already set up.
	 */
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.page_sb_s2200_register_bill_native_page);
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		try {
			
			// m_Context must be set before initialize, because the WebView client passes it to
			// SB_WebviewUtility and SB_DataManager.
			m_Context = this;
			initialize();
			installEvent(); 
			setBottomMenu(this);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
}
