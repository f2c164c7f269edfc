/*
 * Shows a web page inside a popup activity whose Cancel and Confirm buttons return result code 0,
 * or 1 with the page-built RESULT_DATA string, to the caller. onCreate sizes the panel from intent
 * extras and wires the WebView. It syncs a TOKEN_VALUE cookie with the stored customer ID before
 * loading GO_URL plus PARAM_DATA. Page alert and confirm calls open DialogActivity, and
 * onActivityResult completes the pending JsResult held in the WebView's tag. Scripts reach the
 * JScriptInterface as "DRApp" to build the result string, open other screens or close the popup.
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

/**
* @class		: PopupWebDialogTypeD
* @brief		: 임베드 형식의 페이지를 포함하는 소스입니다.<br>
하단에 영수증 확인, 취소 버튼을 제공하여, 현 페이지의 영수증에 대한 <br>영수증 확인,취소에 대한 버튼을 제공하여, 고객과 서버간의 권한에 작업시 사용합니다.<br>
* @remark	: Asset 사용
***/
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class PopupWebDialogTypeD extends BaseActivity {
	private ProgressDialog mProgressDialog = null;
	private FrameLayout 	frmBodyPannel 		= null;
	
	public ComUtils _cUtil;
	private DRInterfaceService _drService = null;

	private String strCustID = "";
	private String sGoPageUrl = "";
	private String sParamData = "";
	private String strScrollLock = "N";
	
	// Holds the launching intent so the result extras go back on that same intent when the popup
	// closes.
	private Intent ResultIntent = null;
	
	private ImageButton dreceipt_btnCancle = null;
	private ImageButton dreceipt_btnConfirm = null;
	private Context mContext;
	// Built by the DRApp script methods as "key=value;" pairs and sent as RESULT_DATA only on a
	// confirm.
	private String strResultData = "";
	private DRPreferences		drPreferences;
	
	private WebView webview = null;
	private Boolean mIsClearHistory = false;
    public WindowManager.LayoutParams	    lp 		= null;
    public float lpVal = 0;
	private InputStream in = null;
	
	/**
	 * @method   : DPFromPixel
	 * @Method 설명 : Pixel을 DP에 따라 픽셀 값을 구한다...
	 * @param pixel
	 * @return
	 */
	public int DPFromPixel(int pixel)	{
		// Divides by 1.5 and then scales by screen density, so a value of 300 on a density 2.0
		// screen gives 300/1.5*2 = 400, and on a density 1.5 screen the input comes back
		// unchanged.
		float scale = mContext.getResources().getDisplayMetrics().density;
		float fpixel = 0;
		fpixel = ((float)pixel/1.5f);
		return (int)(fpixel * scale);
	}	
	/**
	 * @method		: onActivityResult
	 * @comment	: 이 액티비티가 호출하는 액티비티가 해당 결과를 리턴해 줄 때 호출월 메소드입니다.
	 */ 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 200:{
				break;
			}
			// A page alert has only one button, so its stored JsResult is always confirmed,
			// whatever the dialog returned.
			case 400:{
				if(webview.getTag() != null ) {
					((JsResult)webview.getTag()).confirm();
				}
				break;
			}
			case 500: {
				// A page confirm is accepted only on the dialog's confirm or yes code; any other
				// code, including back-out, cancels it so the page script does not hang.
				if(resultCode == Constant.DialogResultConfirm || resultCode == Constant.DialogResultYes)	{
					if(webview.getTag() != null )	{
						((JsResult)webview.getTag()).confirm();
					}
				}
				else {
					if(webview.getTag() != null )	{
						((JsResult)webview.getTag()).cancel();
					}
				}
				break;
			}
			case 600:{
				break;
			}
			default:break;
		}
		
		if(data != null) {
			try {
				Bundle extras = data.getExtras();
				if(extras != null )	{
					// A "Y" or "1" flag closes this popup as well; if the extra is absent,
					// getString returns null, the exception is swallowed and the popup stays open.
					if(extras.getString("FINISHD_YN").trim().toUpperCase().equals("Y") || extras.getString("FINISHD_YN").trim().toUpperCase().equals("1")) 	{
						finish();
					}
				}
			} 
			catch (Exception e) {}
		}
	}
	/**
	 * @method		: onBackPressed
	 * @comment	: 뒤로가기 버튼이 눌렸을 때 액티비티를 종료합니다.
	 */ 
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * @method		: onCreate
	 * @comment	: 이 액티비티가 최초로 실행될 때 호출되는 메소드입니다. 
	 */ 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext and ResultIntent are set before super.onCreate, so every later step can use
		// them.
		mContext = getApplicationContext();
		ResultIntent = getIntent();
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.web_diag_popup_type_d);
		
		webview = (WebView)findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setBackgroundColor(0xFFFFFF);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		if(Build.VERSION.SDK_INT > 14)	{
			webview.getSettings().setTextZoom(100);	
		}							
		else	{
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);        									
		}
		
		// With no network, a bundled error page is shown and none of the buttons, clients or
		// bridge below are set up.
		if(!ComUtils.isNetworkCheck(mContext))	{					
			try	{
			webview.loadUrl("file:///android_asset/dr_err_404.html");
			}
			catch(Exception ex)	{}
		}			
		else	{
			Bundle extras = getIntent().getExtras();
			int iWidth = -1;
			int iHight= -1;
			
			if(extras != null )	{
				sGoPageUrl 		= extras.getString("GO_URL");
				sParamData 		= extras.getString("PARAM_DATA", "");
				try {strScrollLock = extras.getString("SCROLL_LOCK", "N");} catch(Exception ex) {strScrollLock = "N";}
				// Width and height arrive as strings; a missing or non-numeric value falls back to
				// -1, which leaves the layout size unchanged.
				try {iWidth = Integer.parseInt(extras.getString("WINDOW_WIDTH"));} catch(Exception ex) {iWidth  = -1;}
				try {iHight = Integer.parseInt(extras.getString("WINDOW_HIGHT"));} catch(Exception ex) {iHight = -1;}
			}
			else {
				sGoPageUrl 		= "";
				sParamData 		= "";
				strScrollLock	= "N";
				iWidth  = -1;
				iHight = -1;
			}
			
			frmBodyPannel = (FrameLayout)findViewById(R.id.frmBodyPannel);
			
			if(iWidth != -1) frmBodyPannel.getLayoutParams().width = DPFromPixel(iWidth);
			if(iHight != -1) frmBodyPannel.getLayoutParams().height = DPFromPixel(iHight);
			
			dreceipt_btnCancle = (ImageButton)findViewById(R.id.dreceipt_btnCancle);	
			
			dreceipt_btnCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					// Cancel returns result code 0 with no RESULT_DATA.
					setResult(0, ResultIntent);   
					finish();
				}
			});
			
			dreceipt_btnConfirm = (ImageButton)findViewById(R.id.dreceipt_btnConfirm);	
			dreceipt_btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {	
					// Confirm copies the accumulated pairs into the launching intent and returns
					// result code 1.
					ResultIntent.putExtra("RESULT_DATA", strResultData);	
					setResult(1, ResultIntent);
					finish();
				}
			});
			
			// Only the exact value "Y" locks scrolling; any other value, including lowercase "y",
			// leaves scrolling on.
			if(strScrollLock.equals("Y")){
				webview.setHorizontalScrollBarEnabled(false);
				webview.setVerticalScrollBarEnabled(false);
				
				webview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) 	{
						// Consuming every move event stops the page from scrolling, while down and
						// up still pass through, so taps keep working.
						if(event.getAction() == MotionEvent.ACTION_MOVE)	{return true;}
						else	{return false;}
					}
				});
			}
			else	{
				webview.setHorizontalScrollBarEnabled(true);
				webview.setVerticalScrollBarEnabled(true);
				webview.requestFocus(View.FOCUS_DOWN);
	            webview.setOnTouchListener(new View.OnTouchListener() {
	                @Override
	                public boolean onTouch(View v, MotionEvent event)  {
	                    switch (event.getAction())  {
	                        // Giving the WebView focus on touch lets text fields in the page take
	                        // keyboard input.
	                        case MotionEvent.ACTION_DOWN:
	                        case MotionEvent.ACTION_UP:
	                            if (!v.hasFocus())  v.requestFocus();                            
	                        break;
	                    }
	                    return false;
	                }
	            });
			}		
			
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {	
					// The JsResult is parked in the tag until onActivityResult receives request
					// code 400 and confirms it.
					webview.setTag(result);
					
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					intent.putExtra("STR_MSG", message);
					intent.putExtra("WIDTH", "-1");
					intent.putExtra("HIGHT", "-1");
					
					// Wording that matches the delete question pattern gets the delete title and
					// icon code 1; every other message gets the plain notice title and icon code
					// 0.
					if((message.indexOf("삭제") != -1 && (message.indexOf("하겠습니까") != -1 || message.indexOf("하시겠습니까") != -1)) || message.indexOf("할까요") != -1){
						intent.putExtra("STR_TITLE", "삭제");
						intent.putExtra("TITLE_IMG_CODE", "1");
					}
					else	{
						intent.putExtra("STR_TITLE", "알림");
						intent.putExtra("TITLE_IMG_CODE", "0");
					}
					intent.putExtra("DIALOG_TYPE", "0");
					intent.putExtra("FINISHD_YN", "N");
					startActivityForResult(intent, 400);
					// Returning true tells WebView the app shows the alert itself, so no default
					// browser dialog appears.
					return true; 
				} 
				
				@Override
				public boolean onJsConfirm(WebView view, final String url, final String message, final JsResult result) {
					webview.setTag(result);
					
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					intent.putExtra("STR_MSG", message);
					intent.putExtra("WIDTH", "-1");
					intent.putExtra("HIGHT", "-1");
					if((message.indexOf("삭제") != -1 && (message.indexOf("하겠습니까") != -1 || message.indexOf("하시겠습니까") != -1)) || message.indexOf("할까요") != -1){
						intent.putExtra("STR_TITLE", "삭제");
						intent.putExtra("TITLE_IMG_CODE", "1");
					}
					else	{
						intent.putExtra("STR_TITLE", "알림");
						intent.putExtra("TITLE_IMG_CODE", "0");
					}
					// Dialog type 1 asks DialogActivity for a two-button dialog, and request code
					// 500 makes onActivityResult confirm or cancel according to the chosen button.
					intent.putExtra("DIALOG_TYPE", "1");
					intent.putExtra("FINISHD_YN", "N");
					
					startActivityForResult(intent, 500);
					return true; 
				} 
				
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}
			});
			
			// Exposes the inner interface to page scripts under the name DRApp.
			webview.addJavascriptInterface(new JScriptInterface(), "DRApp");

			webview.setWebViewClient(new WebViewClient() { 
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every navigation is passed to loadInSiteOrBrowser together with the starting
					// URL, and returning true stops WebView from loading it on its own.
					loadInSiteOrBrowser(view, url, sGoPageUrl);
					return true;
				} 				
				
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
				
				@Override
				public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) { 
					super.doUpdateVisitedHistory(view, url, isReload);
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {	
				}

				@Override
				public void onPageFinished(WebView view, String url) {	
					super.onPageFinished(view, url);
				}				
				
				@Override
				public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
					return false;
				}			
			});	
			
			// Loading needs both a URL and a stored customer ID; without an ID, an error dialog
			// marked FINISHD_YN "Y" is shown instead.
			if(!sGoPageUrl.equals(""))	{
				strCustID  = new DRPreferences(mContext).GetCustID();
				if(!strCustID.equals(""))	{
					if(!sGoPageUrl.trim().equals("")){
						String sDoMain = "";
						try {sDoMain = super.getDomainName(sGoPageUrl);}
						catch(Exception ex) {}
						
						// A URL whose domain cannot be read shows an error dialog marked
						// FINISHD_YN "Y"; onActivityResult then closes this popup if that flag
						// comes back.
						if(sDoMain.trim().equals(""))	{
							Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
							intent.putExtra("STR_TITLE", "오류");
							intent.putExtra("STR_MSG",mContext.getString(R.string.dreceipt_err_domain_null));
							intent.putExtra("WIDTH", "-1");
							intent.putExtra("HIGHT", "-1");
							intent.putExtra("TITLE_IMG_CODE", "0");
							intent.putExtra("DIALOG_TYPE", "0");
							intent.putExtra("FINISHD_YN", "Y");
							startActivityForResult(intent, 200);
						}
						
						else	{
							String strCookieValue = super.getCookie(sDoMain.trim(), "TOKEN_VALUE");
							try	{
								// The cookie is rewritten only when it differs from the stored ID,
								// so the page always receives the current customer as TOKEN_VALUE.
								if(!strCustID.equals(strCookieValue))	{
									super.setCookie(sDoMain.trim(), "TOKEN_VALUE", strCustID);
								}
							}
							catch(Exception ex)	{}
							
							if(!sParamData.trim().equals(""))	{
								// Appends the parameters as a query string, so "list.html" with
								// "id=7" becomes "list.html?id=7".
								sGoPageUrl +=  "?" + sParamData;
							}                             

							// runOnUiThread called from a background thread queues the load on the
							// main thread, so it runs after onCreate has finished.
							Thread thread = new Thread(new Runnable() {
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
							thread.start();
						}
					}
				}
				else	{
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
	/**
	 * @method		: onDestroy
	 * @comment	: 이 액티비티가 소멸될 때 호출되는 메소드입니다. 
	 */ 
	@Override
	public void onDestroy() {
		// Dismisses a progress dialog that is still showing, so it is not left attached to a
		// destroyed window.
		if(mProgressDialog != null) {
			if(mProgressDialog.isShowing())	{
				mProgressDialog.dismiss();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * @method		: onResume
	 * @comment	: 이 액티비티가 다시 화면에 표시될 때 호출되는 메소드입니다. 
	 */ 
	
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

	@SuppressWarnings("unused")
	public class JScriptInterface {
		public JScriptInterface() {
		}

		@JavascriptInterface  
		public int getAndroidVerCode () {
			// Keeps only the major part of the release string, so "4.4.2" gives 4 and "10" gives
			// 10.
			return Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
		}

		@JavascriptInterface  
		public String getAndroidVersion () {
			return Build.VERSION.RELEASE;
		}		

		@JavascriptInterface  
		public void ProcFinish (int intResult) {
			// Detaches both clients on the UI thread so that no further dialogs or navigations are
			// handled while the popup closes.
			runOnUiThread(new Runnable() {
				public void run() {
					webview.cancelLongPress();
					webview.setWebChromeClient(null);
					webview.setWebViewClient(null);
				}
			});

			// A zero result closes without setting a result code; any other value is passed to the
			// caller as the result code.
			if(intResult == 0) {
				// The sleep blocks only the bridge thread, giving the queued UI work time to run
				// before finish.
				SystemClock.sleep(200);
				finish();
			}
			else {
				SystemClock.sleep(200);
				setResult(intResult);
				finish();
			}			                    
		}	
		
		@JavascriptInterface  
		public void vwReceiptDetail(String strReceiptCode)	{
			Intent intent = new Intent(getApplicationContext(), atcReceiptDetail.class);
			intent.putExtra("RECEIPT_CD", strReceiptCode);
			intent.putExtra("FINISHD_YN", "N");
			startActivityForResult(intent, 111);	
		}
		
		@JavascriptInterface  
		public void vwReceiptSend(String strReceiptList)	{
			Intent intent = new Intent(getApplicationContext(), SendSelectActivity.class);
			intent.putExtra("STR_RECEIPT_LIST", strReceiptList);
			intent.putExtra("FINISHD_YN", "N");
			startActivityForResult(intent, 600);	
		}
		
		@JavascriptInterface  
		public void setResultData(String key, String data){
			// Replaces everything gathered so far with a single pair.
			strResultData = key + "=" + data + ";";
		}
		
		@JavascriptInterface  
		public void addResultData(String key, String data){
			// Appends without checking for an existing key, so the same key can appear more than
			// once.
			strResultData += key + "=" + data + ";";
		}
		
		@JavascriptInterface  
		public void delResultData(String key){
			// Rebuilds the string without every entry whose trimmed key matches, ignoring case, so
			// "a=1;B=2;" with key "b" becomes "a=1;".
			String[] arrFactorSet = strResultData.split("\\;");
			if(arrFactorSet.length > 0){
				String strTempData = "";
				for(int i=0; i<arrFactorSet.length; i++){
					if(!arrFactorSet[i].trim().equals(""))	{
						String[] arrFactors = arrFactorSet[i].split("\\=");
						if(!arrFactors[0].trim().toLowerCase().equals(key.trim().toLowerCase())){
							// an entry with an empty value splits into the key alone
							strTempData += arrFactors[0] + "=" + (arrFactors.length > 1 ? arrFactors[1] : "") + ";";
						}
					}
				}
				strResultData = strTempData;
			}
		}

		@JavascriptInterface  
		public void setResultConfirm(){
			// Does the same as the Confirm button: sends RESULT_DATA and result code 1, then
			// closes.
			ResultIntent.putExtra("RESULT_DATA", strResultData);	
			setResult(1, ResultIntent);
			finish();
		}

		
		@JavascriptInterface  
		public void setResultCancle(){
			// Does the same as the Cancel button: result code 0 with no data.
			setResult(0, ResultIntent);   
			finish();
		}

        InputMethodManager mgr; // Soft Keyboard 관련
        private void ShowSoftKeyBoard(final View mView, final int iVisible)	{
	           	// The input method service is fetched once and reused on later calls.
	           	if( mgr == null )
	           	{
	           		mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	           	}
	           	
	           	Runnable softkey_task = new Runnable()	{
	           		@Override
	           		public void run()	{
	           			// Runs on a new thread and waits 200 ms before acting; zero hides the
	           			// keyboard, and any other value toggles it with a forced show.
	           			SystemClock.sleep(200);
	           			
	           			if(iVisible == 0)	{
	           				mgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	           			}
	           			else	{
	           				mgr.toggleSoftInputFromWindow(mView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	           			}
	           		}
	           	};
	           	
	           	Thread my_softkey_thread = new Thread(softkey_task);
	           	my_softkey_thread.start();
	    }
	}	
}
