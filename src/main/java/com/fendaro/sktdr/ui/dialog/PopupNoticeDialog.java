/*
 * Shows a web page inside a popup-styled activity: the URL, query data, receipt code, size and
 * scroll lock come from the launching intent. The URL is loaded only after a network check, a
 * stored customer ID check and a domain check, and a token cookie is set first. JavaScript alert
 * and confirm calls are shown through DialogActivity, and the pending JsResult is kept in the
 * WebView tag until onActivityResult answers it. The page calls back through the "DRApp" bridge to
 * build a result string, open other screens or close the popup. Static fields let other code swap
 * the URL or close the popup, and a repeating timer closes it when nothing touches it.
 */
package com.fendaro.sktdr.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.fendaro.sktdr.DRPreferences;
import com.fendaro.sktdr.Constant;
import com.fendaro.sktdr.R;
import com.fendaro.sktdr.atcReceiptDetail;
import com.fendaro.sktdr.atcReceiptList;
import com.fendaro.sktdr.common.BaseActivity;
import com.fendaro.sktdr.common.ComUtils;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class PopupNoticeDialog extends BaseActivity{
    // Set to the newest instance in onCreate so that the static SetFinish can close it from
    // outside.
    public static Activity curActivity = null;
	private Context mContext;
	// True from onCreate, onStart and onResume, and false after onStop, onDestroy or back, so
	// other code can see whether the popup is in the foreground.
	public static boolean bAppRunned = false;
	
	public boolean bDeviceSlipMode = false;
	
    private ProgressDialog mProgressDialog = null;
    private FrameLayout frmBodyPannel = null;
    // "Y" locks scrolling: the scroll bars are hidden and drag moves are consumed by the touch
    // listener set in onCreate.
    private String strScrollLock = "N";
    
    private String strCustID = ""; 
    
    // Keep-alive flag shared with the timer. Touches and SetChangeURL set it to true, and each
    // timer tick clears it or closes the popup if it is already false.
    private static Boolean mTimerFlag = false;
    private TimerTask mTask;
	private Timer mTimer; 
	
    public ComUtils _cUtil;
    
    private String sGoPageUrl = "";
    private String sParamData = "";
    // Static so that SetChangeURL can replace it and CallDetailView can put it into the detail
    // deep link.
    private static String sReceiptCD = "";
    private String sAppFirstChk = "";
    
	private Intent ResultIntent = null;
	private String strResultData = "";
	// Static so that SetChangeURL and onActivityResult can reach the single view. Its tag holds
	// the JsResult of the dialog that is currently open.
	private static WebView webview = null;
    private ImageButton dreceipt_btnClose = null;
    public float lpVal=0;
    private InputStream in = null;
    
    private DRPreferences drPreferences;
    
    private Handler WebViewLoadHandler;
    
    // Needs onCreate to have run, because webview must be non-null and sParamParamData must not be
    // null. Query data is appended after "?", so ("a.html", cd, "x=1", ...) loads "a.html?x=1".
    // Setting mTimerFlag keeps the next timer tick from closing the popup.
    public static void SetChangeURL(String sParamPageURL, String sParamReceiptCD, String sParamParamData, int nWebviewWidth, int nWebviewHight)
    {    
    	String sPageURL = "";
    	
		// parameters string을 붙인다.
		sPageURL = sParamPageURL;    		
		if( !sParamParamData.trim().equals("") )
			sPageURL = sPageURL + "?" + sParamParamData;   		
		
		sReceiptCD = sParamReceiptCD;
		
		// 해당 url 호출	
	    webview.loadUrl(sPageURL);
	    
	    mTimerFlag = true;
	}
    
	// Closes the most recently created instance. Any exception from finish is only printed.
	public static void SetFinish()
    {
    	try{    		
    		if( curActivity != null )
    		{    		
    			curActivity.finish();
    		}
    	} catch( Exception e )
		{
    		e.printStackTrace();
		}
    }
	
	// Divides by 1.5 and then scales by screen density. For example, 300 at density 2.0 gives (300
	// / 1.5) * 2.0 = 400.
	public int DPFromPixel(int pixel) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) ((float) (pixel / 1.5) * scale);
	}

	// Code 400 answers a pending alert. Code 500 confirms or cancels a pending confirm, depending
	// on the dialog's result code. Code 200 needs no JsResult.
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( requestCode == 200) // 도메인 오류 DialogAlert 종료 시
		{
			
		} else if( requestCode == 400) // onJsAlert 팝업 DailogAlert 종료 시
		{
			if( webview.getTag() != null )
				((JsResult) webview.getTag()).confirm();
		} else if( requestCode == 500) // onJsConfirm 팝업 DialogConfirm 종료 시
		{
			if( resultCode == Constant.DialogResultConfirm || resultCode == Constant.DialogResultYes )
			{
				if( webview.getTag() != null )
					((JsResult) webview.getTag()).confirm();
			}
			else
			{
				if( webview.getTag() != null )
					((JsResult) webview.getTag()).cancel();
			}
		}
		
		// For every request code, a returned FINISHD_YN of "Y" or "1" (case and spaces ignored)
		// also closes the popup. A missing extra throws, and the empty catch swallows it.
		try {
			if( data != null )
			{
				Bundle extras = data.getExtras();
				if( extras != null )
					if( ( extras.getString("FINISHD_YN").trim().toUpperCase().equals("Y") ) || ( extras.getString("FINISHD_YN").trim().toUpperCase().equals("1") ) )
						finish();
			}		
		}
		catch(Exception ex)
		{
			
		}
	};
	
    @Override
    public void onBackPressed(){
    	bAppRunned = false;
    	
		// On API 21 and above, the task is removed as well so that the popup does not stay in the
		// recent-apps list. Plain finish is the fallback.
		if(Build.VERSION.SDK_INT >= 21){
			try{
				finishAndRemoveTask();
			} catch(Exception e){
				e.printStackTrace();
				finish();
			}
		} else {
			finish();
		}
    } 
    
	public void onCreate(Bundle savedInstanceState)
	{
		// The fields and static flags are set before super.onCreate so that they are already valid
		// for anything the base class starts.
		mContext = getApplicationContext();
		
		ResultIntent = getIntent();
		
	    curActivity = this;
	    bAppRunned = true;
		super.onCreate(savedInstanceState);
		
		//보여주는 레이아웃 설정
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_diag_popup_notice2);
		
		// HTML 파일을 보여줄 WebView 관련 초기화
	    webview = (WebView) findViewById(R.id.webview);
	    // Script, multiple windows and automatic window opening are enabled because the page calls
	    // the DRApp bridge and may open windows.
	    webview.getSettings().setJavaScriptEnabled(true);
	    webview.getSettings().setPluginState( WebSettings.PluginState.ON);
	    webview.getSettings().setSupportMultipleWindows(true);
	    webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    // The alpha is zero, so the page is drawn over a transparent background and the popup
	    // shape comes from the layout.
	    webview.setBackgroundColor(0x00FFFFFF);  
	    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);		// No Cache정책 셋팅
	    
		// Text zoom is fixed at 100 so the system font scale does not enlarge the popup's page
		// text.
		if( Build.VERSION.SDK_INT > 14 )
			webview.getSettings().setTextZoom(100);
		else
			webview.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH );
		
		// 네트워크접속 불가능시 종료
		if(!ComUtils.isNetworkCheck(mContext)){
			// With no network the activity finishes and none of the setup below runs, including
			// the timer.
			finish();
		} 
		else{	
			drPreferences = new DRPreferences(this);
			
			strCustID = drPreferences.GetCustID();
			
			// An empty stored customer ID ends the popup, because that ID is the value written
			// into the TOKEN_VALUE cookie.
			if( strCustID.trim().equals("") ){
				finish();
				return;
			} 
			
			// 화면 꺼짐방지 및 잠금화면 위 표시
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);		
		
			// Statistics failures are only logged, so they never stop the popup from opening.
			try {
				// 통계로그 작성
				ComUtils.SetSamStatistics( mContext, "U20");
				ComUtils.SetNewApiStatistics( mContext, "btn101");
			} catch(Exception e){
				e.printStackTrace();
				Log.e("DRLibrary", "PopupNoticeDialog :: " + e.getMessage());
			}
		
			Bundle extras = getIntent().getExtras(); 
			// 화면 가로/세로 처리
			int nWebviewWidth = -1;
			int nWebviewHight = -1;
			if( extras != null ){
				sGoPageUrl = extras.getString("GO_URL");  
				sParamData = extras.getString("PARAM_DATA", "");
				sReceiptCD = extras.getString("RECEIPT_CD");
				try{
					strScrollLock = extras.getString("SCROLL_LOCK", "N");
				} catch( Exception e ){
					strScrollLock = "N";
				}
				
				try{
					nWebviewWidth = Integer.parseInt(extras.getString("WINDOW_WIDTH"));
				} catch( Exception e ){
					e.printStackTrace();
					nWebviewWidth = -1;
				}
				
				try{
					nWebviewHight = Integer.parseInt(extras.getString("WINDOW_HIGHT"));
				} catch( Exception e ){
					e.printStackTrace();
					nWebviewHight = -1;
				}
			}
			else{
				sGoPageUrl = "";
				sParamData = "";
				sReceiptCD = "";
				strScrollLock = "N";
				nWebviewWidth = -1;
				nWebviewHight = -1;
			}
			
			// 전달받은 크기로 화면크기 조절
			frmBodyPannel = (FrameLayout) findViewById(R.id.frmBodyPannel);
			
			if (nWebviewWidth != -1)
				frmBodyPannel.getLayoutParams().width = DPFromPixel( nWebviewWidth );
			if (nWebviewHight != -1)
				frmBodyPannel.getLayoutParams().height = DPFromPixel( nWebviewHight );
			
			//팝업 닫기버튼 초기화
			dreceipt_btnClose = (ImageButton) findViewById(R.id.dreceipt_btnPopClose);
			// The close button returns result code 0 with the launching intent and adds no result
			// data.
			dreceipt_btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(0, ResultIntent);
					finish();
				}
			});
			
			// 화면스크롤 막기
			if (strScrollLock.equals("Y"))
			{
				webview.setHorizontalScrollBarEnabled(false);
				webview.setVerticalScrollBarEnabled(false);
				// Returning true for ACTION_MOVE consumes drags so the page cannot scroll, while
				// taps and other events still reach the page.
				webview.setOnTouchListener(new View.OnTouchListener(){
	
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						mTimerFlag = true;
						if( event.getAction() == MotionEvent.ACTION_MOVE)
							return true;
						else
							return false;
					}
	
				});
			} else {
				webview.setHorizontalScrollBarEnabled(true);
				webview.setVerticalScrollBarEnabled(true);
				webview.requestFocus(View.FOCUS_DOWN);
				// Gives the WebView focus on every down and up event so that page input fields can
				// take the keyboard. Returning false lets the WebView handle the touch normally.
				webview.setOnTouchListener(new View.OnTouchListener() {
	
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						mTimerFlag = true;
						switch (event.getAction()) 
						{
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_UP:
								if (!v.hasFocus()) 
								{
									v.requestFocus();
								}
								break;
						}
						return false;
					}
				});
			}
		    
			// WEBVIEW Event들 처리
		    webview.setWebChromeClient(new WebChromeClient(){
	
		        // Returning true tells the WebView that the alert is being handled. The page waits
		        // until onActivityResult calls confirm on the stored result.
		        @Override
		        public boolean onJsAlert(WebView view, String url, String message,final JsResult result)
		        {   
		      		// JsResult를 webview tag에 저장
		            webview.setTag(result);
		            
		             Intent mAlertDlgIntent  = new  Intent(getApplicationContext(), DialogActivity.class);
		             mAlertDlgIntent.putExtra("STR_MSG", message);
		             mAlertDlgIntent.putExtra("WIDTH", "-1");
		             mAlertDlgIntent.putExtra("HIGHT", "-1");
		             
		             // The title becomes "삭제" with image code 1 when the message holds "삭제"
		             // together with "하겠습니까" or "하시겠습니까", or when it holds "할까요". Any other
		             // message gets "알림" with image code 0.
		             if( ( (message.indexOf("삭제") != -1) && ( (message.indexOf("하겠습니까") != -1) || (message.indexOf("하시겠습니까") != -1) ) ) || (message.indexOf("할까요") != -1) )
		             {
		            	 mAlertDlgIntent.putExtra("STR_TITLE", "삭제");
		            	 mAlertDlgIntent.putExtra("TITLE_IMG_CODE", "1");
		             }
		             else
		             {
		            	 mAlertDlgIntent.putExtra("STR_TITLE", "알림");
		             	 mAlertDlgIntent.putExtra("TITLE_IMG_CODE", "0");
		             }
		             mAlertDlgIntent.putExtra("DIALOG_TYPE", "0");
		             mAlertDlgIntent.putExtra("FINISHD_YN", "N");
		             startActivityForResult(mAlertDlgIntent ,  400);
		             
		            return true;
		        }
		        
		        // This works like onJsAlert but uses dialog type "1" and request code 500, so
		        // onActivityResult can confirm or cancel depending on which button was pressed.
		        @Override
		        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		        {   
		        	// JsResult를 webview tag에 저장
		            webview.setTag(result);
		            
		             Intent mAlertDlgIntent  = new  Intent(getApplicationContext(), DialogActivity.class);
		             mAlertDlgIntent.putExtra("STR_MSG", message);
		             mAlertDlgIntent.putExtra("WIDTH", "-1");
		             mAlertDlgIntent.putExtra("HIGHT", "-1");
		             
		             if( ( (message.indexOf("삭제") != -1) && ( (message.indexOf("하겠습니까") != -1) || (message.indexOf("하시겠습니까") != -1) ) ) || (message.indexOf("할까요") != -1) )
		             {
		            	 mAlertDlgIntent.putExtra("STR_TITLE", "삭제");
		            	 mAlertDlgIntent.putExtra("TITLE_IMG_CODE", "1");
		             }
		             else
		             {
		            	 mAlertDlgIntent.putExtra("STR_TITLE", "알림");
		             	 mAlertDlgIntent.putExtra("TITLE_IMG_CODE", "0");
		             }
		             mAlertDlgIntent.putExtra("DIALOG_TYPE", "1");
		             mAlertDlgIntent.putExtra("FINISHD_YN", "N");
		             startActivityForResult(mAlertDlgIntent ,  500);
		             
		            return true;
		        }
		        
		        @Override
		        public void onProgressChanged(WebView view, int newProgress)
		        {
		        	
		        }
		    });
		    
			// javascript와 연계할 Class를 생성하여 설정
			webview.addJavascriptInterface(new JScriptInterface(), "DRApp");
		    
			webview.setWebViewClient(new WebViewClient()
		    {
		        @Override
		        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
		        {
		        	return false;
		        }
		        
		        @Override
		        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
		        {
		        	super.doUpdateVisitedHistory(view, url, isReload);
		        	
		        }
		    	
		    	@Override
		    	public void onLoadResource (WebView view, String url) {
		    		super.onLoadResource(view, url);
		    	}
		    	
		        @Override
		        public void onPageFinished(WebView view, String url){
		            super.onPageFinished(view, url);
		        }
		        
		        @Override
		        public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        }
		        
		        // Only links whose domain matches the domain of sGoPageUrl (case ignored) stay in
		        // the popup. Other links, or links with an empty domain, open through an
		        // ACTION_VIEW intent. If an exception is thrown, the link is consumed and nothing
		        // loads.
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url){			        	
		        	// 같은 도메인의 Url만 해당 Activity에서 Load, 그 외는 외부 브라우저로 연다
		        	try{
		        		String strUrlDomain = getDomainName( url );
		        		if( strUrlDomain == null || strUrlDomain.trim().equals("") || !strUrlDomain.trim().equalsIgnoreCase( getDomainName( sGoPageUrl ).trim() ) ){
		        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        			startActivity(intent);
		        			return true;
		        		}
		        	} catch(Exception e){
		        		return true;
		        	}
		        	view.loadUrl(url);
		            return true;
		        }
		    });
		    
			String sCustID = strCustID;
			
			if( !sGoPageUrl.trim().equals("") )
			{	
				String strDomain = "";
				
				try{
					strDomain = getDomainName( sGoPageUrl );
				} catch(Exception e){
					strDomain = "";
				}
				
				// A start URL with no domain shows an error dialog that is sent with FINISHD_YN
				// "Y", and the page is not loaded.
				if( strDomain.trim().equals("") )
				{
					Intent mAlertDlgIntent  = new  Intent(getApplicationContext(), DialogActivity.class);
		            mAlertDlgIntent.putExtra("STR_TITLE", "오류");
					mAlertDlgIntent.putExtra("STR_MSG", mContext.getString(R.string.dreceipt_err_domain_null));
					mAlertDlgIntent.putExtra("WIDTH", "-1");
					mAlertDlgIntent.putExtra("HIGHT", "-1");
					mAlertDlgIntent.putExtra("TITLE_IMG_CODE", "0");
		            mAlertDlgIntent.putExtra("DIALOG_TYPE", "0");
		            mAlertDlgIntent.putExtra("FINISHD_YN", "Y");
		            startActivityForResult(mAlertDlgIntent ,  200);
				}
				else
				{
					String strCookieVal = "";
					// The cookie is written only when it differs from the stored customer ID. A
					// failed write is ignored and loading still goes ahead.
					strCookieVal = getCookie( strDomain.trim(), "TOKEN_VALUE" );
					
					try{
						if( !sCustID.equals(strCookieVal) )
							setCookie( strDomain.trim(), "TOKEN_VALUE", sCustID );
					} catch(Exception e){
						
					}
				
					if( !sParamData.trim().equals("") )
					{
						// Query data is added after the domain was taken from sGoPageUrl, and
						// shouldOverrideUrlLoading later reads the domain from this extended URL.
						sGoPageUrl = sGoPageUrl + "?" + sParamData;
					}
				
					 // The new thread only hands the work back to the UI thread, so the page loads
					 // and the progress dialog is shown after onCreate returns.
					 new Thread(new Runnable(){
			             public void run(){
			                runOnUiThread(new Runnable(){
			                   public void run(){
			                	   webview.loadUrl( sGoPageUrl );
			                	   
			                	   PopupNoticeDialog.this.runOnUiThread(new Runnable(){
				     		    		@Override
				     		    		public void run() {
				     		    			// customProgressDialog 생성
			     			    	   		try{
			     			    	   			if (customProgressDialog == null) {
			     			    	   				customProgressDialog = new CustomProgressDialog(PopupNoticeDialog.this);
			     		        			}
			     			    	   		//  투명하게 안보이도록 처리
			     			    	   		customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			     			    	   		
			     			    	   		customProgressDialog.show();
			     			    	   		}
			     			    	   		catch(Exception ex)
			     			    	   		{
			     			    	   			
			     			    	   		}
			     			    	   		
			     			    	   	// 15초 후 프로그레스 자동 닫기
			     			    	   	WebViewLoadHandler = new Handler();
			     			    	   	// The progress dialog is dismissed after 15000 ms even if
			     			    	   	// the page never calls HideProgress. Setting it to null in
			     			    	   	// finally lets the next ShowProgress build a new one.
			     			    	   	WebViewLoadHandler.postDelayed(new Runnable(){

												@Override
												public void run() {
													try{
													customProgressDialog.dismiss();
													}
													catch(Exception ex)
													{
														return;
													}
													finally
													{
														customProgressDialog = null;
													}
												}
				     		    		
				     		    		}, 15000);
				     		    		
			                	   		}
			                	   });
			                   }
			                });
			             }
		        	}).start();	                	                   
				}
		    }
		    
		    setTimer();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {	
		// Dismissing here keeps a showing progress dialog from outliving the activity window.
		if( customProgressDialog != null && customProgressDialog.isShowing() ) {
    		customProgressDialog.dismiss();
    	}
		
    	if(WebViewLoadHandler!=null){
    		WebViewLoadHandler.removeMessages(0);
    		WebViewLoadHandler = null;
    	}
    	
    	bAppRunned = false;
		super.onDestroy();
	}
	protected void onResume() {
		bAppRunned = true;
		super.onResume();
	}
	protected void onStart() {
		bAppRunned = true;
		super.onStart();
	}
	protected void onStop() {
		bAppRunned = false;
		super.onStop();
	}
	
    // Every method runs on the page's call. Those that call finish end the popup right after the
    // call, and setResultConfirm is the only one that returns the collected data.
    public class JScriptInterface
    {
    	InputMethodManager mgr;
    	
    	/**
    	 * On a background thread it waits 200 ms and then hides the keyboard when mode is 0, or
    	 * forces it to show for any other mode.
    	 */
    	private void ShowSoftKeyBoard(final View view, final int mode)
    	{
        	if( mgr == null )
        		mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        	Runnable Invoke = new Runnable(){
   				public void run(){
   					SystemClock.sleep(200);
   					if (mode == 0){
   						mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
   					}else{
   						// IME 표시
   						mgr.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
   					}
   				}
   			};
   			new Thread(Invoke).start();
    	}
    	
    	/**
    	 * Removes the clients first so that no further page callbacks arrive, then waits 200 ms.
    	 * Result 0 finishes without setting a result, and any other value is passed to setResult.
    	 */
    	public void ProcFinish(final int nRetVal){
    		webview.cancelLongPress();
    		webview.setWebChromeClient(null); 
    		webview.setWebViewClient(null);

    		if(nRetVal==0){
    			SystemClock.sleep(200);
    			finish();
    		}else{
    	    	SystemClock.sleep(200);
    	    	setResult(nRetVal);
    			finish();
    		}
    	}
    	
		/*
		 * 사용 유저 입력값 반환 함수 
		 */
    	@JavascriptInterface
    	public void setResultData(String key, String value)
    	{
    		// Replaces all collected data with one "key=value;" entry. For example, ("a","1")
    		// gives "a=1;".
    		strResultData = key + "=" + value + ";";
    	}
    	
		/*
		 * 사용 유저 입력값 추가 함수 
		 */
    	@JavascriptInterface
    	public void addResultData(String key, String value)
    	{
    		// Appends without checking for duplicates. For example, "a=1;" plus ("b","2") gives
    		// "a=1;b=2;".
    		strResultData = strResultData + key + "=" + value + ";";
    	}
    	
		/*
		 * 사용 유저 입력값 반환 항목 제거 함수 
		 */
    	@JavascriptInterface
    	public void delResultData(String key) 
    	{
    		// Keeps every entry whose key differs from the given key, with spaces and case
    		// ignored. For example, "a=1;b=2;" with key " A " gives "b=2;".
    		String[] strInfo = strResultData.split("\\;");
			String[] strDetailInfo;
			String strNewResult = "";

			if( strInfo.length > 0 )
			{
				for( int i=0; i < strInfo.length; i++ )
				{
					if( !strInfo[i].trim().equals("") )
					{
						// The -1 limit keeps an empty value, so "c=;" is rebuilt as "c=;" and is
						// not dropped.
						strDetailInfo = strInfo[i].split("\\=", -1);

						if( !strDetailInfo[0].trim().toLowerCase().equals(key.trim().toLowerCase()) )
							strNewResult = strNewResult + strDetailInfo[0] + "=" + strDetailInfo[1] + ";";
					}
				}
			}
			strResultData = strNewResult;
		}  
    	
    	/*
		 * 현재 단말 ver code확인 
		 */
    	public int getAndroidVerCode()
    	{
    		// Takes the part of the release string before the first dot. For example, "8.1.0"
    		// gives 8.
    		return Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
    	}
    	
    	/*
		 * 현재 단말 version 확인 
		 */
    	public String getAndroidVersion()
    	{
    		return Build.VERSION.RELEASE;
    	}
    	
    	/*
		 * 영수증 detail page로 이동 
		 */
    	@JavascriptInterface
		public void vwReceiptDetail( String strReceiptCD )
		{
			Intent mMainIntent = new Intent(getApplicationContext(), atcReceiptDetail.class);
			mMainIntent.putExtra("RECEIPT_CD", strReceiptCD);
			mMainIntent.putExtra("FINISHD_YN", "N");
			startActivityForResult(mMainIntent, 111);
		}
		
    	/*
		 * 영수증 전송 화면 이동 
		 */
    	@JavascriptInterface
		public void vwReceiptSend( String sReceiptList )
		{
    		Intent mMainIntent = new Intent(getApplicationContext(), SendSelectActivity.class);
    	    mMainIntent.putExtra("STR_RECEIPT_LIST", sReceiptList);
			mMainIntent.putExtra("FINISHD_YN", "N");
			startActivityForResult(mMainIntent, 600);
		}
    	
    	/*
		 * 프로그레스바 show
		 */
    	@JavascriptInterface
		public void ShowProgress()
		{
			try{
		    	// A dialog is reused while one exists, so repeated calls show the same dialog.
		    	if (customProgressDialog == null) {
		    		customProgressDialog = new CustomProgressDialog(PopupNoticeDialog.this);
    			}
    	   		//  투명하게 안보이도록 처리
    			customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    			
		    	customProgressDialog.show();
	    	}
    		catch(Exception ex)
    		{
    			
    		}
		}
    	
    	/*
		 * 프로그레스바 hide
		 */
    	@JavascriptInterface
		public void HideProgress()
		{
			
			// Also clears the 15-second handler reference, so HideProgress and the delayed dismiss
			// share the reset of customProgressDialog.
			try{
				customProgressDialog.dismiss();
			
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				customProgressDialog = null;
				if(WebViewLoadHandler!=null){
		    		WebViewLoadHandler.removeMessages(0);
		    		WebViewLoadHandler = null;
		    	}
			}
		}
    	
    	/*
		 * 디에이앱 이동
		 */
    	@JavascriptInterface
		public void vwGoDrAPP( String strReceiptCD )
		{
			// Opens the receipt list for the given code and closes the popup. No result is set.
			Intent mMainIntent = new Intent(getApplicationContext(), atcReceiptList.class);
			mMainIntent.putExtra("RECEIPT_CD", strReceiptCD);
			startActivity(mMainIntent);
			 finish();
		}
    	
    	/*
    	 * 앱 종료처리
    	 */
    	@JavascriptInterface
    	public void CallClose(){
    		// The popup closes with result 0 and the launching intent. On API 21 and above its
    		// task is removed too.
    		drPreferences.setUserSharedPreferences("APP_FIRST_EXEC", "Y");
			PopupNoticeDialog.this.setResult(0, ResultIntent);
    		if(Build.VERSION.SDK_INT >= 21){
				try{
					finishAndRemoveTask();
				} catch(Exception e){
					finish();
				}
			} else {
				finish();
			}
    	}
		
    	@JavascriptInterface
		public void WebBrowserOpen( String strURL )
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(strURL));
			startActivity(intent);
		}
    	
    	@JavascriptInterface
    	public void setResultCancle() {
    		PopupNoticeDialog.this.setResult(0, ResultIntent);
			PopupNoticeDialog.this.finish();
    	}
    	
    	@JavascriptInterface
    	public void setResultConfirm() {
    		// The data collected by the set, add and delete calls is returned under RESULT_DATA
    		// with result code 1.
    		ResultIntent.putExtra("RESULT_DATA", strResultData);
    		PopupNoticeDialog.this.setResult(1, ResultIntent);
			PopupNoticeDialog.this.finish();
    	}
    	
    	@JavascriptInterface
    	public void CallConfigView(){
    		// The popup closes in finally whether or not the deep link could be opened. A failure
    		// is only logged.
    		try{ 
    			drPreferences.setUserSharedPreferences("APP_FIRST_EXEC", "Y");
    			Uri uri = Uri.parse("com.skt.smartbill://page?pageInfo=21");
    			Intent xIntent = new Intent("android.intent.action.VIEW");
    			xIntent.setData(uri);
    			startActivity(xIntent); 
    		} catch (Exception e){
    			Log.e("DRLibrary", "PopupNoticeDialog CallConfigView() :: 환경설정 실행을 할 수 없습니다.");
    		} finally {
    			if(Build.VERSION.SDK_INT >= 21){
    				try{
    					finishAndRemoveTask();
    				} catch(Exception e){
    					e.printStackTrace();
    					finish();
    				}
    			} else {
		    			finish();
		    	}
    		}
    	}

		@JavascriptInterface
		public void CallDetailView() {
			// The current sReceiptCD goes into the rcd parameter, so a code set by SetChangeURL is
			// used when it was called. The popup finishes in finally in every case.
			try{
				drPreferences.setUserSharedPreferences("APP_FIRST_EXEC", "Y");
				Uri uri = Uri.parse("com.skt.smartbill://page?pageInfo=22&rcd=" + sReceiptCD);
				Intent xIntent = new Intent("android.intent.action.VIEW");
				xIntent.setData(uri);
				startActivity(xIntent);
			} catch (Exception e){
				Log.e("DRLibrary", "PopupNoticeDialog CallDetailView() :: 상세화면을 실행할수 없습니다.");
			} finally {
				finish();
			}
		}
    }

	// The first check runs at 20 s and then every 15 s. For example, a touch at 5 s sets the flag,
	// the 20 s tick clears it, and with no touch before 35 s the 35 s tick closes the popup.
	public void setTimer()
	{
		mTask = new TimerTask()
		{ 
			@Override 
			public void run()
			{
				if (mTimerFlag == false){
					// finish has to run on the UI thread, while TimerTask runs on the timer's own
					// thread. Cancelling first stops later ticks.
					runOnUiThread(new Runnable() {
		                public void run() { 
			                try{
				 				mTimer.cancel();
				 				
				 				if(Build.VERSION.SDK_INT >= 21){
				    				try{
				    					finishAndRemoveTask();
				    				} catch(Exception e){
				    					finish();
				    				}
				    			} else {
				 					finish();
				 				}
			                } catch(Exception e){
			                	e.printStackTrace();
			                }
		                } 
		           }) ;
		          } else {
		        	  mTimerFlag = false;
		          }
			}
		};
		
		mTimer = new Timer();
		mTimer.schedule(mTask, 20000, 15000);
	}
	
	

}
