/*
 * Shows one billing organization's details and three server-hosted terms pages, then registers the
 * member for the digital-receipt service. onLoadWindow builds the screen and calls initialize and
 * installEvent. When both agreement checkboxes are ticked, the confirm button leads to
 * checkPermissions, which on Android M and later makes sure READ_SMS and ACCESS_FINE_LOCATION are
 * granted before doDReceiptRegister sends the request. The reply comes back through
 * onEventFromProtocol, which either opens the result page or shows an error popup. The member's
 * customer code, the organization ID from the intent and m_Context are shared by all these steps.
 */
package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao.RegisterDReceipt.ResponseRegisterDReceipt;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout.OnEventListener;
import com.skt.smartbill.page.popup.BasePopupLayout.OnPopupListener;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.DigitalReceiptManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as its own listener for button clicks, protocol responses, title-bar events and popups, so
 * the network and UI callbacks all arrive on this instance.
 */
public class SB_S2300_RegisterDReceiptPage extends Page implements View.OnClickListener, SB_Const, OnProtocolListener, OnEventListener, OnPopupListener
{
	/**
	 *  AOM Data Manager
	 */
	private SB_DataManager dataManager = null;
	
	/**
	 *  빌링계정번호
	 */
	private String strCustCode = null;

	/**
	 *  조직ID
	 */
	private String strORG_ID = null;
	
	/**
	 * Matching entry from the member's joined-organization list, found by setBillInfo; stays null
	 * when no entry has this page's ORG_ID.
	 */
	private OrgDao orgDao = null;
	
	/**
	 * Set to this in onLoadWindow before initialize runs; used for the network manager, popups and
	 * the digital-receipt manager.
	 */
	private Context m_Context = null;

	/**
	 * 동의 체크박스
	 */
	private CheckBox clauseCheckBox;
	
	/**
	 * 위치 동의 체크박스
	 */
	private CheckBox clauseCheckBoxForLocation;

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private final int REQUEST_PERMISSIONS_SMS_AND_LOCATION = 1;

	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		dataManager = SB_DataManager.getInstance(this);
		this.clauseCheckBox  = (CheckBox) findViewById(R.id.SB_S2300_CHECKBOX_CLAUSE);
		this.clauseCheckBoxForLocation  = (CheckBox) findViewById(R.id.SB_S2300_CHECKBOX_CLAUSE_LOCATION);

		// ORG_ID must be present: setBillInfo calls equalsIgnoreCase on it, and a null would throw
		// inside initialize, where onLoadWindow catches and logs it and skips the later setup.
		this.strORG_ID  = getIntent().getStringExtra("ORG_ID");	

		// Customer code of the logged-in member, later sent with the registration request and used
		// as the key when the registration time is stored.
		this.strCustCode = SB_DataManager.getInstance(this).getMemberDao().cust_code;
		setTitleBarLayout();
		setBillInfo();
		setRegisterWebview();

		// Fires the network manager's stats request for this organization, independently of the
		// registration flow below.
		SB_NetworkManager.getInstance(this.getApplicationContext()).new requestDReceiptStats().execute(this.strORG_ID);
	}

	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
		
		// (확인) Button
		((Button)findViewById(R.id.SB_S2300_BT_CONFIRM)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(  v.getId() )
		{
			case R.id.SB_S2300_BT_CONFIRM:
			{
				boolean bCheck1 = this.clauseCheckBox.isChecked();
				boolean bCheck2 = this.clauseCheckBoxForLocation.isChecked();

				// Registration needs both the terms agreement and the location agreement; if
				// either is unticked, a notice popup with no listener is shown and nothing is
				// sent.
				if( ! bCheck1 || ! bCheck2 )
				{
					SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
					popup.setTitle(getString(R.string.sb_popup_title2));
					popup.setContentText(getString(R.string.sb_s2300_check_clause_agree));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();

					return;
				}
				else
				{
					checkPermissions();
				}
			}
		}
	}

	private void checkPermissions()
	{
		final String methodName = ">> checkPermissions()";
		CLOG.debug( methodName );														    


		// Runtime permissions exist only from Android M on; older versions granted them at
		// install, so registration goes straight ahead.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			if(checkPermission())
			{
				CLOG.debug( "++ : 위치/SMS 권한이 이미 모두 부여되어있음. 바로 등록." );														    
				
				doDReceiptRegister();
			}
			else
			{
				CLOG.debug( "++ : 위치 또는 SMS 권한이 없음, 안내팝업 및 권한요청" );														    
				
				// The popup is not cancelable, and any button event on it calls requestPermission,
				// so the user always reaches the system permission dialog from here.
				SB_ButtonPopup popup = new SB_ButtonPopup(this, new OnPopupListener(){
					@Override
					public void onEventFromPopup(String message, int nTag)
					{
		
						requestPermission();
					}
				}, 0);
				popup.setTitle(  getString( R.string.sb_will_title ));
				popup.setContentText( getString( R.string.sb_2300_popup_no_pemmission ) );
				popup.setButtonText( getString( R.string.sb_common_confirm ) );
				popup.setCancelable(false);
				popup.show();
			}
		}
		else
		{
			CLOG.debug( "++ : Android M 이하 버전. 권한 요청없이 등록" );														    
			doDReceiptRegister();
		}
	}

	/**
	 * Shows the loading indicator, which each branch of onEventFromProtocol dismisses again.
	 */
	private void doDReceiptRegister()
	{
		showLoading();
		String strLocationAgreeYN = "N";
		
		// Called only after both boxes were ticked at confirm time, so the flag is normally Y; it
		// is still read from the checkbox rather than assumed.
		if ( clauseCheckBoxForLocation.isChecked() == true )
		{
			strLocationAgreeYN = "Y";
		}
		
		// Passes this page as the listener, so the reply is delivered to onEventFromProtocol.
		SB_NetworkManager.getInstance( m_Context ).requestRegisterDReceiptService( this, strCustCode, strLocationAgreeYN );
	}

	@Override
	public void onEventFromProtocol( ResponseDao response )
	{
		// Three outcomes: no response means a network error and the page closes; a non-OK result
		// code shows the server message and closes; OK with registeredYn other than Y shows the
		// message but keeps the page open so the user can try again.
		if( response != null )
		{
			if( ResultCodeEnum.OK.getCode().equals( response.result_code ) )
			{
				// Casting assumes every response reaching this listener comes from the
				// registration request, the only request in this page that names this page as its
				// listener.
				String strRegisterYN = ((ResponseRegisterDReceipt)response).registeredYn;
				if( "Y".equalsIgnoreCase(strRegisterYN) )
				{
					// Stores the server's registration time under this customer code before moving
					// on, so other screens can see the member as registered.
					DigitalReceiptManager.getInstance(m_Context).setRegistred( strCustCode, ((ResponseRegisterDReceipt) response).registeredDateTime );

					Bundle dataBundle = new Bundle();
					dataBundle.putString("ORG_ID",  strORG_ID );
					dataBundle.putString("REGISTER_SUCCESS_YN", ((ResponseRegisterDReceipt) response).registeredYn );		
					
					// Hands ORG_ID and the success flag to the result page; loading is dismissed
					// before this page finishes.
					showForResult(SB_S2310_RegisterDReceiptResultPage.class, dataBundle, 2000);
					dismissLoading();
					finish();
				}
				else
				{
					SB_ButtonPopup oNetErrPopup = new SB_ButtonPopup(m_Context, null, 0);
					oNetErrPopup.showNetworkResult(response.result_code , response.result_msg);
					
					dismissLoading();
				}
			}
			else 
			{
				SB_ButtonPopup oNetErrPopup = new SB_ButtonPopup(m_Context, null, 0);
				oNetErrPopup.showNetworkResult(response.result_code, response.result_msg);
				
				dismissLoading();
				finish();
			}
		}
		else 
		{
			SB_ButtonPopup oNetErrPopup = new SB_ButtonPopup(m_Context, null, 0);
			oNetErrPopup.showNetworkError();
			
			dismissLoading();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Popups created by this page pass null or their own listener, so this callback only logs.
	 */
	@Override
	public void onEventFromPopup(String message, int nTag)
	{
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message );
		CLOG.debug("++ nTag : [%s]", nTag );
	}

	@Override
	protected void onLoadWindow()
	{
		CLOG.debug(">> onLoadWindow()");
		// Content view and global font must be set before initialize, because initialize looks up
		// views by ID.
		setContentView(R.layout.page_sb_s2300_register_dreceipt_page);
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content) );
		try
		{
			m_Context = this;
			initialize();
			installEvent();
			// Any exception in these steps is only logged, and the steps after it are skipped; for
			// example, a failure in initialize leaves the confirm button without a click listener.
			setBottomMenu(this);
		}
		catch (Exception e)
		{
			CLOG.error(e);
		}
	}

	/**
	 * TitleBarLayout 셋팅
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");
		
		SB_TitleBarLayout titleBarLayout;

		// Base Style
		titleBarLayout = new SB_TitleBarLayout(this, 1, (OnEventListener) this);

		// Left Soft Key
		titleBarLayout.setLeftSoftKey(0);

		// Title
		titleBarLayout.setTitleText(getString(R.string.sb_common_service));

		// Item setting
		FrameLayout flTop = (FrameLayout)findViewById(R.id.SB_S2300_FL_TOP);
		flTop.addView(titleBarLayout);

	}

	@Override
	public void onEventFromTitleView( int event )
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug( "++ event : [%s]",event );
		
		// Event 0 is the back soft key; it closes the page without registering.
		switch( event )
		{
			// BACK
			case 0:
				finish();
				break;
		}
	}

	/**
	 * 청구서 정보 설정
	 */
	private void setBillInfo()
	{
		CLOG.debug(">> setBillInfo()");

		ImageView iv_logo = (ImageView)findViewById(R.id.SB_S2300_IV_LOGO);
		TextView tv_name  = (TextView)findViewById(R.id.SB_S2300_TV_CATEGORY_NAME);
		TextView tv_phone = (TextView)findViewById(R.id.SB_S2300_TV_BILL_PHONE);
		TextView tv_url = (TextView)findViewById(R.id.SB_S2300_TV_URL);

		// Linear, case-insensitive search for the organization ID; the first match wins, and if
		// none matches, the views keep their layout defaults.
		for(OrgDao item : dataManager.getJoinListOrg())
		{
			if(strORG_ID.equalsIgnoreCase(item.org_id))
			{
				orgDao = item;
				break;
			}
		}

		if(orgDao != null)
		{
			Bitmap logo_bitmap = getBitmapSoftReference(orgDao); // 로고가져오기
			if(logo_bitmap != null)
				iv_logo.setImageBitmap(logo_bitmap);
			else
				iv_logo.setImageResource(R.drawable.biller_defalut);

			if(orgDao.org_name != null)
				tv_name.setText(orgDao.org_name);

			// A missing phone number or homepage removes that view with GONE, so no blank row
			// takes up space.
			if(orgDao.cust_cntr_num != null)
			{
				tv_phone.setText(orgDao.cust_cntr_num);
			}
			else
				tv_phone.setVisibility(View.GONE);

			if(orgDao.home_page_url != null)
			{
				tv_url.setText(orgDao.home_page_url);
			}
			else
				tv_url.setVisibility(View.GONE);
		}
	}

	/**
	 * 기관의 Logo를 읽어서 bitmap으로 리턴 한다.
	 * 
	 * @param oFpsOrgInfo Organization Information.
	 * @return Biller Logo
	 */
	public final Bitmap getBitmapSoftReference( OrgDao oFpsOrgInfo )
	{
		final String methodName = ">> getBitmapSoftReference()";
		CLOG.debug( methodName );
		
		Bitmap oBitmap = null;
		SB_DataManager oDataManager = SB_DataManager.getInstance(this);
		// The logo bytes are looked up by the organization's image URL; a null result makes the
		// caller fall back to the default logo drawable.
		byte[] oByteArray = oDataManager.getBillerDaoImage(oFpsOrgInfo.img_file_url );

		if(null == oByteArray)
		{
			oBitmap = null;
		} else
		{
			BitmapFactory.Options oOption = new BitmapFactory.Options();
			// Images over 50000 bytes are decoded at a quarter of their width and height, so a
			// 60,000-byte 800x600 logo becomes 200x150, a sixteenth of the pixels; smaller ones
			// are decoded at full size.
			if(oByteArray.length > 50000)
			{
				oOption.inSampleSize = 4;
			} else
			{
				oOption.inSampleSize = 1;
			}

			Bitmap oImageBitmap = BitmapFactory.decodeByteArray(oByteArray, 0, oByteArray.length, oOption);
			// Copies the decoded image into a mutable ARGB_8888 bitmap and recycles the original,
			// so only the copy stays in memory.
			oBitmap = oImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
			oImageBitmap.recycle();
		}

		return oBitmap;
	}
	
	/**
	 * 웹뷰 셋팅
	 */
	private void setRegisterWebview()
	{
		CLOG.debug(">> setRegisterWebview()");

		WebView webview = (WebView)findViewById(R.id.SB_S2300_WEBVIEW_CLAUSE1);
		WebView webview2 = (WebView)findViewById(R.id.SB_S2300_WEBVIEW_CLAUSE2);
		WebView webview3 = (WebView)findViewById(R.id.SB_S2300_WEBVIEW_CLAUSE3);
		
		setWebViewOption(webview);
		setWebViewOption(webview2);
		setWebViewOption(webview3);
		
		String strURL  = null;
		String strURL2 = null;
		String strURL3 = null;
		
		{
			String strActiveServerAddress;

			// The same three page paths are requested from either the production or the test base
			// address, as ServerConfig reports.
			if( ServerConfig.isRealServer_V4() == true )
			{
				strActiveServerAddress = "https://m.receipt-portal.example/m";
			}
			else 
			{
				strActiveServerAddress = "http://203.0.113.10/m";
			}
			
			strURL  = strActiveServerAddress + "/appReceipt/getReceiptGuideFrame.do";
			strURL2 = strActiveServerAddress + "/appReceipt/getReceiptConsentFrame.do";
			strURL3 = strActiveServerAddress + "/appReceipt/getReceiptLocationFrame.do";					
		}
		
		CLOG.debug("++ strURL     :" + strURL );
		CLOG.debug("++ strURL2     :" + strURL2 );
		CLOG.debug("++ strURL3     :" + strURL3 );
   		
		try
		{
			// Each view is loaded with a POST whose body is the URL-encoded single space, a plus
			// sign; each post has its own try block, so one failure does not stop the other two
			// pages from loading.
			webview.postUrl(strURL, URLEncoder.encode( " " , "utf-8").getBytes());
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		
		try
		{
			webview2.postUrl(strURL2, URLEncoder.encode( " ", "utf-8").getBytes());
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		
		try
		{
			webview3.postUrl(strURL3, URLEncoder.encode( " ", "utf-8").getBytes());
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
	}

	private WebView setWebViewOption(WebView webview)
	{
		// JavaScript is on for the terms pages; LOAD_NO_CACHE makes every load fetch the pages
		// from the server again rather than reuse stored copies.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setSaveFormData(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Each view gets its own client instances, so per-view state such as the pending JsResult
		// is not shared between the three views.
		webview.setWebViewClient(new SB_WebViewClient());
		webview.setWebChromeClient(new SB_WebChromeClient(this));
		return webview;
	}

	private final class SB_WebViewClient extends WebViewClient
	{
		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.webkit.WebViewClient#onFormResubmission(android.webkit.WebView
		 * , android.os.Message, android.os.Message)
		 */
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend)
		{
			CLOG.debug(">> onFormResubmission");
			// The form data is not sent again
			dontResend.sendToTarget();
			view.goBack();
			return;
		}
		
		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
		 * WebView, java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Always true, so the WebView never loads a URL by itself; every URL is either handled
			// here or loaded again explicitly through loadUrl.
			boolean bRetVal = true;
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);
	
			SB_WebviewUtility oHandler = new SB_WebviewUtility();
			// SB_WebviewUtility gets the first chance at every URL. When it handles the URL, true
			// is returned and the WebView does not load it.
			Boolean isURLMessage = oHandler.excuteMessage( m_Context, url);
			
			if( !isURLMessage )
			{
				// The page signals its own back button with this pseudo-URL; the organization list
				// is flagged for refresh before this page closes.
				if( url.equalsIgnoreCase("sendEventToApp:onClickedBackButton") )
				{
					SB_DataManager.getInstance( SB_S2300_RegisterDReceiptPage.this.m_Context ).setRefreshOrgList( true );
					finish();
				}
				else 
				{
					view.loadUrl(url);
				}
			}	
			return bRetVal;
		}
		
		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
		 * java.lang.String)
		 */
		@Override
		public void onPageFinished( WebView view, String url )
		{
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);
			
			super.onPageFinished(view, url); 
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}
	}

	private class SB_WebChromeClient extends WebChromeClient  implements OnPopupListener
	{

		private Context m_context = null;
		private JsResult m_result = null;
		/**
		 * 히스토리 삭제 유무
		 */
		private boolean deleteHistory = false;

		SB_WebChromeClient(Context context)
		{
			this.m_context = context;
		}

		// Confirm
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// The JsResult is kept in m_result for the popup callback; returning true tells the
			// WebView the app owns this dialog.
			m_result = result;
			
			SB_ButtonPopup oPopup = new SB_ButtonPopup(m_context, this, 0);
			oPopup.setTitle( getString( R.string.sb_will_title ));
			oPopup.setContentText(message);
			oPopup.setButtonText( getString( R.string.sb_common_yes ), getString( R.string.sb_common_no ));
			oPopup.show();
			
			return true;
		}

		// Alert
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);
			
			// Alerts are confirmed at once without showing anything, so page scripts waiting on an
			// alert carry on right away.
			result.confirm();
			return true; 
		}
	
		// calback from button click.
		@Override
		public void onEventFromPopup(String message, int nTag)
		{
			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]", message );
			CLOG.debug("++ nTag : [%s]", nTag );
			
			// Buttons are told apart by the strings POPUP_BUTTON_0 to POPUP_BUTTON_2; message must
			// be non-null, because equals is called on it.
			if( message.equals("POPUP_BUTTON_0"))
			{
			}
			else if( message.equals("POPUP_BUTTON_1") )
			{
			}
			else if( message.equals("POPUP_BUTTON_2"))
			{
			}
		}
		@Override
		public void onProgressChanged( WebView view, int newProgress )
		{
			super.onProgressChanged( view, newProgress );
			
			CLOG.debug(">> onProgressChanged");
			CLOG.debug("++ url : %s", view.getUrl());
		}
	}

	
	    
	    @TargetApi(Build.VERSION_CODES.M)
		public boolean checkPermission()
		{
	    	boolean bRetVal = false;
	    	
	    	// Both permissions must be granted; if either one is missing, the whole set is
	    	// requested again through requestPermission.
	    	if(checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
		                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
	    	{
	    		bRetVal = true;
	    	}
	    	
	    	return bRetVal;
	    }

	    @TargetApi(Build.VERSION_CODES.M)
		public void requestPermission()
		{
	    	CLOG.debug(">> requestPermission()");
	        String[] strPermArray = new String[]{ Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION };
	    	// The system shows its dialog for the ungranted permissions and reports the outcome to
	    	// onRequestPermissionsResult with this request code.
	    	requestPermissions( strPermArray, REQUEST_PERMISSIONS_SMS_AND_LOCATION );
	    }

	    @TargetApi(Build.VERSION_CODES.M)
	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
	    	CLOG.debug(">> onRequestPermissionsResult");
	    	CLOG.debug(">> requestCode" + requestCode );
	    	
	            switch( requestCode )
	            {
	                // On this request code, registration goes ahead whatever grantResults hold;
	                // the switch has a single case, so no break is needed.
	                case REQUEST_PERMISSIONS_SMS_AND_LOCATION:
	                	doDReceiptRegister();
	            }
	    }
}
