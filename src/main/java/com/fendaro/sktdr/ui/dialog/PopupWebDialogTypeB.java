/*
 * Shows a web page inside a popup-sized WebView and lets that page build a result string that is
 * returned to whoever started the activity. onCreate reads the target URL, query parameters,
 * scroll lock and window size from the launching intent's extras. It stores the customer ID as the
 * TOKEN_VALUE cookie for the URL's domain and then loads the page. The page's JavaScript alert and
 * confirm calls open DialogActivity, and the pending JsResult waits in the WebView's tag until
 * onActivityResult confirms or cancels it. Through the "DRApp" bridge the page edits
 * strResultData, and a confirm sends that string back under RESULT_DATA with result code 1.
 */
package com.fendaro.sktdr.ui.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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

import com.melteto.receiptlinklib.DRInterfaceService;
import com.fendaro.sktdr.DRPreferences;
import com.fendaro.sktdr.Constant;
import com.fendaro.sktdr.R;
import com.fendaro.sktdr.atcReceiptDetail;
import com.fendaro.sktdr.common.BaseActivity;
import com.fendaro.sktdr.common.ComUtils;

import java.io.InputStream;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class PopupWebDialogTypeB extends BaseActivity {

	private ProgressDialog mProgressDialog = null;// 스피너 
	private FrameLayout frmBodyPannel = null;
	private Context mContext;
	private DRPreferences drPreferences;
	private DRInterfaceService _drService = null;
	public ComUtils _cUtil;
	
	private String strCustID = "";
	
	private String sGoPageUrl = "";
	private String sParamData = "";
	// Scrolling is locked only when this is exactly "Y"; any other value leaves the page
	// scrollable.
	private String strScrollLock = "N";
	// Holds the launching intent, which is reused as the result intent, so the caller gets its own
	// extras back plus RESULT_DATA.
	private Intent ResultIntent = null;
	
	private ImageButton dreceipt_btnCancle = null;
	private ImageButton dreceipt_btnConfirm = null;
	
	// Holds semicolon-terminated key=value pairs, for example "a=1;b=2;", and stays "" until the
	// page calls the bridge.
	private String strResultData = "";
	
	private WebView webview = null;
	
	private Boolean mIsClearHistory = false;
	
	public WindowManager.LayoutParams lp = null;
	public float lpVal = 0;

	private InputStream in = null;
	
	//dp값을 픽셀값으로 변환 메소드 
	public int DPFromPixel(int i) {
        // Treats the input as measured at density 1.5; for example, 300 on a density-3.0 screen
        // gives (300 / 1.5) * 3 = 600 pixels, and the cast truncates any fraction.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) ( (i /1.5F) * scale);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request codes used here are 400 (alert), 500 (confirm), 200 (error dialogs), 111
		// (receipt detail) and 600 (send selection); only 400 and 500 resolve a JsResult.
		switch (requestCode) {
	        case 400:
	        	// An alert has nothing to decline, so it is confirmed whatever the result code;
	        	// the page's script stays blocked until its JsResult is resolved.
	        	if( webview.getTag() != null )
	        		((JsResult)webview.getTag()).confirm();
	            break;
	        case 500:	
	        	// Only the confirm or yes result accepts; any other result, including backing out,
	        	// cancels, so the page's confirm() returns false.
	        	if( resultCode == Constant.DialogResultConfirm || resultCode  == Constant.DialogResultYes ) {
	        		if( webview.getTag() != null )
		        		((JsResult)webview.getTag()).confirm();
	        	}
	        	else {
	        		if( webview.getTag() != null )
		        		((JsResult)webview.getTag()).cancel();	
	        	}
	        	break;
        	default:
	            break;
        } 
		
		// Any child that returns FINISHD_YN as "Y" or "1" (trimmed, any case) also closes this
		// popup. A missing key makes getString return null, and the empty catch then swallows the
		// exception, so the popup stays open.
		if( data != null ) {
		   	 try {
		   		 Bundle bundle = data.getExtras();
		   	     if (bundle != null) {
		   	    	 if( bundle.getString("FINISHD_YN").trim().toUpperCase().equals("Y") || bundle.getString("FINISHD_YN").trim().toUpperCase().equals("1") ) {
		   	    		finish();
		   	         }
		   	     }
		   	 } 
		   	 catch (Exception e) {}
		}
    }
	
	@Override 
    public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives RESULT_CANCELED with no data.
		finish();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
	
	@Override
	public void onDestroy() {
		if( mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application context is kept for resources, the network check and preferences.
		mContext = super.getApplicationContext();
		ResultIntent = getIntent();
		
		super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.web_diag_popup_type_b);
		
		webview = (WebView)findViewById(R.id.webview); 
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setSupportMultipleWindows(true);	
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
		// A transparent background lets the popup layout show through wherever the page does not
		// paint.
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		// Every load goes to the network instead of the cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Fixing the text zoom at 100% keeps the system font scale from reflowing the page.
        if (Build.VERSION.SDK_INT > 14) {
            webview.getSettings().setTextZoom(100);
        }
        else{
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
		
		// 네트워크 연결이 없으면 오류 페이지를 표시.
		if( ! ComUtils.isNetworkCheck(mContext) ) {
			try {
           	 	webview.loadUrl("file:///android_asset/dr_err_404.html");
			} 
			catch( Exception e ) {}
			
			// Returning here skips the button listeners and the URL load; the back key can still
			// close the activity.
			return;
		}
		
		Bundle bundle = getIntent().getExtras();
		int iWinW = -1;
		int iWinH = -1;
		
	    if (bundle != null) {
	    	sGoPageUrl = bundle.getString("GO_URL", "");
	    	sParamData = bundle.getString("PARAM_DATA", "");
	    	try		  { strScrollLock = bundle.getString("SCROLL_LOCK", "N"); }
	    	catch (Exception e) { strScrollLock = "N"; } 
	    	// Width and height arrive as strings; a missing or non-numeric value leaves -1, which
	    	// keeps the layout's own size.
	    	try		  { iWinW = Integer.parseInt(bundle.getString("WINDOW_WIDTH")); }
	    	catch (Exception e) {}
	    	try		  { iWinH = Integer.parseInt(bundle.getString("WINDOW_HIGHT")); }
	    	catch (Exception e) {}
	    }
	    else {
	    	sGoPageUrl = "";
	    	sParamData = "";
	    	strScrollLock = "N";
	    }
	    
	    frmBodyPannel = (FrameLayout)findViewById(R.id.frmBodyPannel);
		
		// 윈도우 영역의 크기를 지정하기 위한 파라메터 매칭.
		if( iWinW != -1 ) frmBodyPannel.getLayoutParams().width = DPFromPixel(iWinW);
		// Sizes supplied by the caller pass through DPFromPixel before they replace the panel's
		// layout size.
		if( iWinH != -1 ) frmBodyPannel.getLayoutParams().height = DPFromPixel(iWinH);
		
		dreceipt_btnCancle = (ImageButton)findViewById(R.id.dreceipt_btnCancle);
		dreceipt_btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		       	// Cancel returns the launching intent unchanged with RESULT_CANCELED.
		       	setResult(RESULT_CANCELED, ResultIntent);
		       	finish();
			}
		});
		
		dreceipt_btnConfirm = (ImageButton)findViewById(R.id.dreceipt_btnConfirm);
		dreceipt_btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		       	// Confirm uses result code 1, not RESULT_OK, so callers must test for 1;
		       	// RESULT_DATA is "" if the page never set any data.
		       	ResultIntent.putExtra("RESULT_DATA", strResultData);
		       	setResult(1, ResultIntent);
		       	finish();
			}
		});
		
		
	   	if( strScrollLock.equals("Y") ) {
	   		webview.setHorizontalScrollBarEnabled(false);
	   		webview.setVerticalScrollBarEnabled(false);
	   		
	   		// 스크롤 잠금: 이동 이벤트를 소비한다.
	   		webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent ev) {
                	boolean myReturn = false;
                    switch (ev.getAction()) {
                    // Consuming only ACTION_MOVE stops scrolling, while down and up events still
                    // reach the WebView, so taps and links keep working.
                    case MotionEvent.ACTION_MOVE: {
                         myReturn = true;
                         break;
                    }
                    default: {
                         myReturn = false;
                        break;
                    }
                   }
                	return myReturn;
                }
	        });
	    }
	    else {
	    	webview.setHorizontalScrollBarEnabled(true);
	 		webview.setVerticalScrollBarEnabled(true);
	 		webview.requestFocus(View.FOCUS_DOWN);
	 		
			webview.setOnTouchListener(new View.OnTouchListener() {
	           @Override
	           public boolean onTouch(View v, MotionEvent event) {
	               switch (event.getAction()) {
	               case MotionEvent.ACTION_DOWN:
	               case MotionEvent.ACTION_UP:
	                   // Taking focus on touch lets the page's input fields receive the keyboard;
	                   // returning false still passes the event on to the WebView.
	                   if (!v.hasFocus()) {
	                       v.requestFocus();
	                   }
	                   break;
	               }
	               return false;
	            }
	       });
	    }
	   	
	   	webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
           
            }
            
            // 간단한 웹뷰화면에서의 alert 대화상자 처리
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
               
            	// The tag holds only one pending result, so a second dialog started before the
            	// first returns would replace it.
            	webview.setTag(result);
            	
            	Intent alerts = new Intent(getApplicationContext(), DialogActivity.class);
                alerts.putExtra("STR_MSG", message);
                alerts.putExtra("WIDTH", "-1");
                alerts.putExtra("HIGHT", "-1");
                // Because && binds tighter than ||, a message that contains only "할까요" also gets
                // the delete title and image code 1.
                if( message.indexOf("삭제") != -1 && (message.indexOf("하겠습니까") != -1 || message.indexOf("하시겠습니까") != -1) || message.indexOf("할까요") != -1 ) {
	                alerts.putExtra("STR_TITLE", "삭제");
	                alerts.putExtra("TITLE_IMG_CODE", "1");
                }
                else {
                	alerts.putExtra("STR_TITLE", "알림");
                	alerts.putExtra("TITLE_IMG_CODE", "0");
                }
                
                // DIALOG_TYPE "0" marks a one-button alert, and FINISHD_YN "N" keeps this popup
                // open after the dialog returns.
                alerts.putExtra("DIALOG_TYPE", "0");
                alerts.putExtra("FINISHD_YN", "N");
                startActivityForResult(alerts, 400);
            	
            	// Returning true tells the WebView that the app shows the dialog itself.
            	return true;
            }
            
            // 간단한 웹뷰화면에서의 confirm 대화상자 처리
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                        
            	webview.setTag(result);
                
                Intent alerts = new Intent(getApplicationContext(), DialogActivity.class);
                alerts.putExtra("STR_MSG", message);
                alerts.putExtra("WIDTH", "-1");
                alerts.putExtra("HIGHT", "-1");
                if( message.indexOf("삭제") != -1 && (message.indexOf("하겠습니까") != -1 || message.indexOf("하시겠습니까") != -1) || message.indexOf("할까요") != -1 ) {
	                alerts.putExtra("STR_TITLE", "삭제");
	                alerts.putExtra("TITLE_IMG_CODE", "1");
                }
                else {
                	alerts.putExtra("STR_TITLE", "알림");
                	alerts.putExtra("TITLE_IMG_CODE", "0");
                }
                
                // DIALOG_TYPE "1" asks DialogActivity for a two-choice confirm, and its answer
                // comes back under request code 500.
                alerts.putExtra("DIALOG_TYPE", "1");
                alerts.putExtra("FINISHD_YN", "N");
                startActivityForResult(alerts, 500);
                
            	return true;
            }
        });
		
	   	// 자바스크립트의 인터페이스 처리
   		webview.addJavascriptInterface(new JScriptInterface(), "DRApp");
		
		// 같은 사이트의 링크는 웹뷰상에서, 다른 사이트의 링크는 브라우저에서 출력되게 하기 위해 해당 메서드를 오버라이딩 해서 정의.. 
        webview.setWebViewClient(new WebViewClient() {
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Every navigation goes through the base class's loadInSiteOrBrowser with the
        		// start URL; returning true stops the WebView from loading the URL on its own
        		// here.
        		loadInSiteOrBrowser(view, url, sGoPageUrl);
        		return true;
        	}
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            
            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                    boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
            
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
      
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning false leaves every key event to the WebView.
                return false;
            }

        });
        
        // 그리고 최종적으로 입력받은 목적지의 url 페이지를 실행한다.
     	if( ! sGoPageUrl.equals("") ) {	
     		// Without a stored customer ID, no page loads and an error dialog that closes the
     		// popup is shown instead.
     		strCustID = (new DRPreferences(mContext)).GetCustID();
     		
     		if( ! strCustID.equals("") ) {
     			if( ! sGoPageUrl.trim().equals("") ) {
     				String sDomain = "";
     				
     				// If getDomainName throws, sDomain stays "" and the domain error dialog is
     				// shown.
     				try	 { sDomain = super.getDomainName(sGoPageUrl); }
     				catch (Exception e) {}
     				
     				if( sDomain.trim().equals("") ) {
     					// 도메인 접근 오류 메세지 팝업
     					Intent alerts = new Intent(getApplicationContext(), DialogActivity.class);
             	    	alerts.putExtra("STR_TITLE", "오류");
             	    	alerts.putExtra("STR_MSG", mContext.getString(R.string.dreceipt_err_domain_null));
             	    	alerts.putExtra("WIDTH", "-1");
                        alerts.putExtra("HIGHT", "-1");
             	    	alerts.putExtra("TITLE_IMG_CODE", "0");
             	    	alerts.putExtra("DIALOG_TYPE", "0");
             	    	// FINISHD_YN "Y" asks for this popup to close as well once the error
             	    	// dialog returns with that flag.
             	    	alerts.putExtra("FINISHD_YN", "Y");
             	    	startActivityForResult(alerts, 200);
     				}
     				else {
     					// The cookie is rewritten only when it differs from the customer ID.
     					String strOldTokenVal = super.getCookie(sDomain.trim(), "TOKEN_VALUE");
     					
     					try {
     						if( ! strCustID.equals(strOldTokenVal) ) {
     		     				super.setCookie(sDomain.trim(), "TOKEN_VALUE", strCustID);
     						}
     					}
     					catch (Exception e) {}
     					
     					if( ! sParamData.trim().equals("") ) {
     						// PARAM_DATA is appended as a raw query string, so "a=1&b=2" gives
     						// url?a=1&b=2; this changed URL is also what shouldOverrideUrlLoading
     						// passes on.
     						sGoPageUrl+= "?"+sParamData;
     					}
     					
     					// 별도 스레드에서 UI 스레드로 url 로드를 요청.
     					Thread dWebStateTh = new Thread(new Runnable() {
     		    			@Override
     		                public void run() {
     		    				runOnUiThread(new Runnable() {
     		    					@Override
     		    					public void run() {
     		    						webview.loadUrl(sGoPageUrl);
     		    					}
     		    				});
     		    			}
     		    		});
     		    		dWebStateTh.start();
     				}
     			}
     		}
     		else {
     			// 고객 아이디 미 셋팅시 처리.
     			Intent alerts = new Intent(getApplicationContext(), DialogActivity.class);
         		alerts.putExtra("STR_TITLE", "오류");
             	alerts.putExtra("STR_MSG", mContext.getString(R.string.dreceipt_err_token_null));
             	alerts.putExtra("WIDTH", "-1");
                alerts.putExtra("HIGHT", "-1");
             	alerts.putExtra("TITLE_IMG_CODE", "0");
             	alerts.putExtra("DIALOG_TYPE", "0");
             	alerts.putExtra("FINISHD_YN", "Y");
             	startActivityForResult(alerts, 200);
     		}
     	}
	}
	
	// WebView calls these bridge methods on its own background thread, not the UI thread, and they
	// read and write the activity's strResultData.
	public class JScriptInterface {
		
		InputMethodManager mgr;
		
		@JavascriptInterface 
		public void setResultData(String StrKey, String sStrValue) {
			// Replaces the whole result; for example, setResultData("a", "1") leaves "a=1;".
			strResultData = StrKey +"="+ sStrValue +";";
		}
		
		@JavascriptInterface 
		public void addResultData(String StrKey, String StrValue) {
			// Appends without checking for an existing key, so "a=1;" followed by
			// addResultData("a", "2") gives "a=1;a=2;".
			strResultData += StrKey +"="+ StrValue +";";
		}
		
		@JavascriptInterface 
		public void delResultData(String DelKey) {
			// Rebuilds the string without matching keys. For example, "a=1;B=2;" with DelKey "b"
			// keeps "a=1;", because keys are compared trimmed and ignoring case. Every entry with
			// that key is dropped, and splitting with limit 2 keeps any "=" inside a value.
			String[] sData = strResultData.split("\\;");
			
			if( sData.length > 0 ) {
				String sItems = "";
				
				for(int i=0;i<sData.length;i++) {
					if( ! sData[i].trim().equals("") ) {
						String[] sItem = sData[i].split("\\=", 2);
						
						if( ! sItem[0].trim().toLowerCase().equals(DelKey.trim().toLowerCase()) ) {
							sItems+= sItem[0] +"="+ sItem[1] +";";
						}
					}						
				}
				
				strResultData = sItems;
			}
		}
		
		@JavascriptInterface 
		public void setResultConfirm() {
			
			// Does the same as the confirm button, so the page can close the popup with its
			// current result.
			ResultIntent.putExtra("RESULT_DATA", strResultData);
	       	setResult(1, ResultIntent);
	       	finish();
		}
		
		@JavascriptInterface 
		public void setResultCancle() {
			setResult(RESULT_CANCELED, ResultIntent);
	       	finish();
		}

		/**
		 * Detaches both clients so no further page callbacks arrive, then blocks the calling
		 * thread for 200 ms before finishing. Mode 0 leaves the result as it was; any other mode
		 * becomes the result code.
		 */
		public void ProcFinish( int iFinMode ) {
			webview.cancelLongPress();
			
			webview.setWebChromeClient(null);
			webview.setWebViewClient(null);
			
			if( iFinMode == 0 ) {
				SystemClock.sleep(200);
				finish();
			}
			else {
				SystemClock.sleep(200);
				setResult(iFinMode);
				
				finish();
			}
		}
		
	    public int getAndroidVerCode() {
			// Takes the major version from the release string; for example, "8.1.0" gives 8.
			return Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
	    }
		
	    public String getAndroidVersion() {
			return Build.VERSION.RELEASE;
	    }
		
		/**
		 * Mode 0 hides the keyboard and any other mode forces it to show; the input method manager
		 * is fetched once and cached in mgr.
		 */
		private void ShowSoftKeyBoard( final View view, final int mode ) {
			if( mgr == null ) {
				mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					// The 200 ms delay runs on the worker thread, so the caller is not blocked
					// while the view settles.
					SystemClock.sleep(200);
					
					if( mode == 0 ) {
						mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					else {
						mgr.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
					}
				}
			};
			
			Thread dTh = new Thread(runnable);
			dTh.start();
		}
		
		
		@JavascriptInterface 
		public void vwReceiptDetail(String sMemId) {
			// Opens the receipt detail for the given ID under request code 111, and FINISHD_YN "N"
			// keeps this popup open when the detail returns.
			Intent rcDetail = new Intent(getApplicationContext(), atcReceiptDetail.class);
	    	rcDetail.putExtra("RECEIPT_CD", sMemId);
	    	rcDetail.putExtra("FINISHD_YN", "N");
	    	startActivityForResult(rcDetail, 111);
		}
		
		@JavascriptInterface 
		public void vwReceiptSend(String sRcList) {
			// Opens the send selection with the page's receipt list under request code 600; on
			// return only the FINISHD_YN check in onActivityResult applies.
			Intent rcDetail = new Intent(getApplicationContext(), SendSelectActivity.class);
	    	rcDetail.putExtra("STR_RECEIPT_LIST", sRcList);
	    	rcDetail.putExtra("FINISHD_YN", "N");
	    	startActivityForResult(rcDetail, 600);
		}
	}
}
