/*
 * Shows one web page in a dialog-style WebView whose size and scroll locking come from string
 * extras of the launching intent. With a network connection, onCreate reads the customer id from
 * DRPreferences, writes it as the TOKEN_VALUE cookie for the target URL's domain, appends
 * PARAM_DATA as a query string and loads the page. If the id or domain is empty, it opens an error
 * DialogActivity instead. Page alert and confirm calls are shown through DialogActivity, and the
 * page reports back through the DRApp bridge, which builds a key=value; string and finishes with a
 * result code.
 */
package com.fendaro.sktdr.ui.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
public class PopupWebDialogTypeA extends BaseActivity {

	public ComUtils _cUtil;

	private ProgressDialog 			mProgressDialog = null;
	private DRInterfaceService _drService = null;

	private FrameLayout frmBodyPannel = null;
	
	private InputStream in = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Request codes: 200 is for error dialogs and needs no action here, 400 answers a page
		// alert and 500 answers a page confirm. Each pending JsResult was stored in the WebView
		// tag by the chrome client.
		switch(requestCode){
			case 200:
				break;
			case 400:
				// The page's alert() call stays blocked until confirm() releases it.
				if (webview.getTag() != null) {
					JsResult res = (JsResult) webview.getTag();
					res.confirm();
				}				
				break;
			case 500:
				// Only the two confirm/yes codes from Constant make the page's confirm() return
				// true. Any other result code, including a dialog closed with back, cancels it.
				if (resultCode == Constant.DialogResultConfirm || resultCode == Constant.DialogResultYes) {		
					if (webview.getTag() != null) {
						JsResult res = (JsResult) webview.getTag();
						res.confirm();
					}	
				}else{
					if (webview.getTag() != null) {
						JsResult res = (JsResult) webview.getTag();
						res.cancel();
					}				
				}				

				break;
			default:
				break;
		}

		// Any returned intent whose FINISHD_YN is "Y" or "1", ignoring case and whitespace, also
		// closes this popup. The error dialogs below pass "Y" for this reason. If the key is
		// absent, trim() throws, the catch swallows it and the popup stays open.
		if(data != null){
			try{
				Bundle b = data.getExtras();

				if(b != null){

					if(b.getString("FINISHD_YN").trim().toUpperCase().equals("Y") || b.getString("FINISHD_YN").trim().toUpperCase().equals("1")){
						
						finish();
					}
	

				}
			}catch(Exception e){
				
			}
		}		
	}
	
	@Override
    public void onBackPressed() {
    	// Finishes without setResult, so the caller gets the default canceled result.
    	finish();
    }

	private Context mContext;
	// Divides by 1.5 and then scales by screen density, truncating to int. For example, 300 on a
	// density 3.0 screen gives 300 / 1.5 * 3 = 600, and on a 1.5 screen it stays 300.
	public int DPFromPixel(int p) {
        return (int) (p / 1.5f * mContext.getResources().getDisplayMetrics().density);
    }
	private String sGoPageUrl = "";
	private String sParamData = "";
	private String strScrollLock = "";
	// The launching intent is reused as the result intent, so results carry the original extras
	// plus RESULT_DATA.
	private Intent ResultIntent = null;
	private ImageButton dreceipt_btnClose = null;
	// Holds the bridge's result as "key=value;" pairs.
	private String strResultData = "";
	private WebView webview = null;
    private Boolean mIsClearHistory = false;
	private String strCustID = "";
    public WindowManager.LayoutParams lp = null;
	public float lpVal = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getApplicationContext();
		ResultIntent = getIntent();
		// requestWindowFeature must run before setContentView adds content, or the platform
		// throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_diag_popup_type_a);
		
		webview = (WebView)findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);  //자바스크립트 허용 여부, 기본값은 false        
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setSupportMultipleWindows(true); //멀티 윈도우 사용 여부
        
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //자바스크립트를 통하여 윈도 오픈 허용여부 
        
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //cache 사용 여부
        
		// Above API 14 the text zoom is pinned at 100% so the system font scale does not reflow
		// the page.
		if(android.os.Build.VERSION.SDK_INT> 14){
			webview.getSettings().setTextZoom(100);
		}else{
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		
        
        // When offline, only the bundled error page is loaded and every step below is skipped: no
        // bridge, no chrome client, no scroll handling.
        if (ComUtils.isNetworkCheck(mContext) == false) {
        	webview.loadUrl("file:///android_asset/dr_err_404.html");
        }else{

        	//넘어온 Params 수신 및 저장작업 실시
        	DRPreferences dp = new DRPreferences(mContext);
        	strCustID = dp.GetCustID();

    		Bundle b = this.getIntent().getExtras();
    		
    		// -1 keeps the size set in the layout.
    		int iWidth = -1;
    		int iHight = -1;
    		
    		if(b != null){
    			sGoPageUrl = b.getString("GO_URL");
    			sParamData = b.getString("PARAM_DATA");
    			
    			try{
    				strScrollLock = b.getString("SCROLL_LOCK", "N");
    			}catch(Exception e){
    				strScrollLock = "N";
    			}

    			try{
    				// The size arrives as a string. A missing or non-numeric value makes parseInt
    				// throw, which falls back to -1.
    				iWidth = Integer.parseInt(b.getString("WINDOW_WIDTH"));
    			}catch(Exception e){
    				iWidth = -1;
    			}

    			
    			try{
    				// Callers must use the extra key WINDOW_HIGHT exactly as written.
    				iHight = Integer.parseInt(b.getString("WINDOW_HIGHT"));
    			}catch(Exception e){
    				iHight = -1;
    			}
    			
    			
    		}else{
    			// Without extras, sGoPageUrl stays empty, so nothing is loaded below.
    			sGoPageUrl = "";
    			sParamData = "";
    			strScrollLock = "N";
    		}
    		
    		frmBodyPannel = (FrameLayout)findViewById(R.id.frmBodyPannel);

    		// The new size is set before the first layout pass, so it takes effect without a
    		// requestLayout call.
    		if(iWidth != -1){
    			frmBodyPannel.getLayoutParams().width = DPFromPixel(iWidth);
    		}
    		
    		if(iHight != -1){
    			frmBodyPannel.getLayoutParams().height = DPFromPixel(iHight);
    		}
        	

    		//스크롤 잠금 여부 처리
    		if(strScrollLock.equals("Y")){
    			
    			//스크롤 바 감추기
    			webview.setHorizontalScrollBarEnabled(false);
    	        webview.setVerticalScrollBarEnabled(false);
    	        
    	        //스크롤 안되게하는부분
    	        webview.setOnTouchListener(new View.OnTouchListener()
    	        {
    	            public boolean onTouch(View v, MotionEvent event)
    	            {
    	                // Only ACTION_MOVE is consumed, which blocks drag scrolling while taps
    	                // still reach the page for links and inputs.
    	                return (event.getAction() == MotionEvent.ACTION_MOVE);
    	            }
    	        });
    			
    		}else{
    			
    			//스크롤 바 표시하기

    			webview.setHorizontalScrollBarEnabled(true);
    			webview.setVerticalScrollBarEnabled(true);
    		    // Focus is needed so page inputs can bring up the soft keyboard. The listener
    		    // below requests it again on each down or up, and it returns false so the WebView
    		    // still scrolls.
    		    webview.requestFocus(View.FOCUS_DOWN);
    		    webview.setOnTouchListener(new View.OnTouchListener() {
    				
    				@Override
    				public boolean onTouch(View v, MotionEvent event) {
    					
    					switch(event.getAction()) {
    					case MotionEvent.ACTION_DOWN:
    					case MotionEvent.ACTION_UP:
    						if(!v.hasFocus()) {
    							v.requestFocus();
    						}
    					break;
    					}
    					
    					return false;
    				}
    			});    			
    		    
    		}

        	
        	
        	/* 웹화면에서 javascript키워드를 이용하여 alert을 실행하면 onJsAlert실행 되면서 해당 이벤트 재메소드 사용가능 */
            webview.setWebChromeClient(new WebChromeClient(){
                // Returning true tells the WebView this alert is handled here. The page then waits
                // until onActivityResult confirms the stored result.
                public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                	
                	webview.setTag(result);
                	Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
            		intent.putExtra("STR_MSG", message);
            		intent.putExtra("WIDTH", "-1"); 		
    				intent.putExtra("HIGHT", "-1");
    				
    				// Messages that contain 삭제 together with 하겠습니까 or 하시겠습니까, or that contain 할까요,
    				// get title 삭제 with image code 1. All other messages get 알림 with code 0.
    				if((message.indexOf("삭제") != -1 && (message.indexOf("하겠습니까") != -1 || message.indexOf("하시겠습니까") != -1)) || message.indexOf("할까요") != -1){
    					intent.putExtra("STR_TITLE", "삭제");
    					intent.putExtra("TITLE_IMG_CODE", "1");
    				}else{
    					intent.putExtra("STR_TITLE", "알림");
    					intent.putExtra("TITLE_IMG_CODE", "0");
    				}
    				intent.putExtra("DIALOG_TYPE", "0");
    				intent.putExtra("FINISHD_YN", "N");
    				// DIALOG_TYPE "0" with request 400 matches the alert branch of
    				// onActivityResult, while confirm uses "1" with 500.
    				startActivityForResult(intent, 400);

                  return true;
                }
                
                public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
                	
                	webview.setTag(result);
                	Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
            		intent.putExtra("STR_MSG", message);
            		intent.putExtra("WIDTH", "-1"); 		
    				intent.putExtra("HIGHT", "-1");
    				
    				if((message.indexOf("삭제") != -1 && (message.indexOf("하겠습니까") != -1 || message.indexOf("하시겠습니까") != -1)) || message.indexOf("할까요") != -1){
    					intent.putExtra("STR_TITLE", "삭제");
    					intent.putExtra("TITLE_IMG_CODE", "1");
    				}else{
    					intent.putExtra("STR_TITLE", "알림");
    					intent.putExtra("TITLE_IMG_CODE", "0");
    				}
    				intent.putExtra("DIALOG_TYPE", "1");
    				intent.putExtra("FINISHD_YN", "N");
    				startActivityForResult(intent, 500);
    				
                  return true;
                }
                
                public void onProgressChanged(WebView view, int newProgress) { 
                    
                }
            });
        	
        	// Page script reaches the JScriptInterface methods as window.DRApp.
        	webview.addJavascriptInterface(new JScriptInterface(), "DRApp");
        	
        	webview.setWebViewClient(new WebViewClient() {  
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	// Each navigation is handed to loadInSiteOrBrowser along with the start URL,
                	// which by then includes any appended query. Returning true stops the WebView
                	// from loading the URL itself.
                	loadInSiteOrBrowser(view, url, sGoPageUrl);
                	return true;
                }
                
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }
 
                @Override
                public void doUpdateVisitedHistory(WebView view, String url,
                        boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
 
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }
 
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
                
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return false;
                }
                
            });

        	// An empty GO_URL leaves the WebView blank.
        	if(sGoPageUrl.equals("")){

        	}else{
    			if(!strCustID.equals("")){
    	    		if(!sGoPageUrl.trim().equals("")){

    	    			String strDomain = "";
    	    			
    	    			try{
    	    				// If the domain lookup fails, strDomain stays empty and the
    	    				// error-dialog branch runs.
    	    				strDomain = super.getDomainName(sGoPageUrl);
    	    			}catch(Exception e){
    	    				
    	    			}
    	    			
    	    			
    	    			if(strDomain.trim().equals("")){
    	    				
    	            		Intent intent = new Intent(getApplicationContext(), DialogActivity.class); 
    	            		intent.putExtra("STR_TITLE", "오류");
    	            		intent.putExtra("STR_MSG", mContext.getString(R.string.dreceipt_err_domain_null));
    	    				intent.putExtra("WIDTH", "-1"); 		
    	    				intent.putExtra("HIGHT", "-1");
    	    				intent.putExtra("TITLE_IMG_CODE", "0");
    	    				intent.putExtra("DIALOG_TYPE", "0");
    	    				intent.putExtra("FINISHD_YN", "Y");
    	    				startActivityForResult(intent, 200);
    	    			}else{

        	    			String strToken = super.getCookie(strDomain.trim(), "TOKEN_VALUE"); 
        	    			
        	    			try{
            	    			// The cookie is written only when its current value differs from
            	    			// the customer id.
            	    			if(!strCustID.equals(strToken)){
            	    				super.setCookie(strDomain.trim(), "TOKEN_VALUE", strCustID);
            	    			}
        	    			}catch(Exception e){
        	    				
        	    			}
        	    			
        	    			if(!sParamData.trim().equals("")){
        	    				sGoPageUrl = sGoPageUrl + "?" + sParamData;
        	    			}

        	    			// The worker thread only posts the load back to the UI thread, since
        	    			// WebView calls must run there. The load runs after onCreate returns
        	    			// and after the cookie is set.
        	    			new Thread(new Runnable() {

        	    				@Override
        	    				public void run() {

        	    					runOnUiThread(new Runnable() {
        	    						@Override
        	    						public void run() {
        	    							webview.loadUrl(sGoPageUrl);
        	    						}
        	    					});
        	    				}

        	    			}).start();
    	    				
    	    			}
    	    			
    	    		}
    			}else{
    				Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
    				intent.putExtra("STR_TITLE", "오류");
    				intent.putExtra("STR_MSG", mContext.getString(R.string.dreceipt_err_token_null));
    				intent.putExtra("WIDTH", "-1");
    				intent.putExtra("HIGHT", "-1");
    				intent.putExtra("TITLE_IMG_CODE", "0");
    				intent.putExtra("DIALOG_TYPE", "0");
    				intent.putExtra("FINISHD_YN", "Y");
    				startActivityForResult(intent, 200);
    			}      		  
        	}  		
        }		
	}

	@Override
	public void onDestroy() {

		// A dialog still showing when the activity is destroyed would leak its window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		super.onDestroy();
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

	// The WebView calls these bridge methods on a background thread. That is why ProcFinish posts
	// its WebView calls to the UI thread.
	public class JScriptInterface {

		InputMethodManager mgr;

		//mode 0이면 키보드 감추기, 그 외에는 키보드 토글
		private void ShowSoftKeyBoard(final View view, final int mode) {
			// The manager is fetched once and cached in mgr.
			if (mgr == null) {
				mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			Runnable r = new Runnable() {
				public void run() {
					// Runs on a new thread. After 200 ms, mode 0 hides the keyboard and any other
					// mode toggles it with SHOW_FORCED.
					SystemClock.sleep(200);
					if (mode == 0) {
						mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
					} else {
						mgr.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
					}
				}
			};
			Thread t = new Thread(r);
			t.start();
		}

		//기기 os 버전정보 전송 스크립트
		@JavascriptInterface
		public int getAndroidVerCode() {
			// Returns the major version, for example "8.1.0" gives 8. A non-numeric first part
			// throws NumberFormatException back to the script.
			return Integer.parseInt( Build.VERSION.RELEASE.split("\\.")[0] ) ;
		}

		@JavascriptInterface
		public String getAndroidVersion() {
			return android.os.Build.VERSION.RELEASE ;
		}

		//팝업 종료 스크립트
		@JavascriptInterface
		public void ProcFinish(int nVal) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Detaching both clients stops further alert, confirm and navigation callbacks
					// from reaching this finishing activity.
					webview.cancelLongPress();
					webview.setWebChromeClient(null);
					webview.setWebViewClient(null);
				}
			});

			// nVal 0 finishes with the default result. Any other value becomes the result code
			// with no data intent. The 200 ms sleep blocks only the bridge thread.
			if(nVal == 0){
				SystemClock.sleep(200);
				finish();
			}else{
				SystemClock.sleep(200);		
				setResult(nVal);
				finish();
			}			
		}

		//결과 처리 스크립트
		@JavascriptInterface
    	public void addResultData(String key, String value) {
    		// Appends without checking for an existing key, so duplicates are kept. For example,
    		// ("a","1") then ("b","2") gives "a=1;b=2;".
    		strResultData = strResultData + key + "=" + value + ";";
    	}

		@JavascriptInterface
    	public void delResultData(String key) {

			// Rebuilds the string, keeping rows whose key differs ignoring case and surrounding
			// spaces. For example, "a=1;B=2;" with key "b" becomes "a=1;". A value containing "="
			// keeps only its part before the next "=".
			String[] strRows = strResultData.split("\\;");
			if(strRows.length > 0){
				String strNewData = "";

				for(int i = 0; i < strRows.length; i++){
					if(strRows[i].trim().equals("") == false){
						String[] strCols = strRows[i].split("\\=");
						if(strCols[0].trim().toLowerCase().equals(key.trim().toLowerCase()) == false){
							strNewData = strNewData + strCols[0] + "=" + (strCols.length > 1 ? strCols[1] : "") + ";";
						}
					}
				}
				strResultData = strNewData;
			}
    	}

		//결과 처리 스크립트
		@JavascriptInterface
    	public void setResultData(String key, String value) {
    		// Replaces everything collected so far with this single pair.
    		strResultData = key + "=" + value + ";";
    	}

		//결과 처리 스크립트
		@JavascriptInterface
    	public void setResultConfirm() {

    		// Result code 1 carries the collected pairs in RESULT_DATA on the launching intent.
    		ResultIntent.putExtra("RESULT_DATA", strResultData);
    		setResult(1, ResultIntent);
    		finish();		
    	}

		@JavascriptInterface
    	public void setResultCancle() {

			// Result code 0 returns the launching intent without RESULT_DATA.
			setResult(0, ResultIntent);
    		finish();
    	}		
		
		//영수증 상세로 보내는 스크립트
		@JavascriptInterface
    	public void vwReceiptDetail(String strCheckResult) {
    		
    		Intent intent = new Intent(getApplicationContext(), atcReceiptDetail.class); 
    		
    		intent.putExtra("RECEIPT_CD", strCheckResult);
    		intent.putExtra("FINISHD_YN", "N");
            // Request code 111 falls to the default branch of onActivityResult, so only a returned
            // FINISHD_YN affects this popup.
            startActivityForResult(intent, 111);
    		
    	}

		//영수증 전송 선택 화면으로 보내는 스크립트
		@JavascriptInterface
    	public void vwReceiptSend(String strCheckResult) {
    		
    		Intent intent = new Intent(getApplicationContext(), SendSelectActivity.class);
    		intent.putExtra("STR_RECEIPT_LIST", strCheckResult);
    		intent.putExtra("FINISHD_YN", "N");
            // As with 111, request code 600 is handled only through the FINISHD_YN check.
            startActivityForResult(intent, 600);
    		
    	}
		
	}
}
