/*
 * Shows a web page inside a popup activity, sized to the caller's request, and returns the page's
 * choices to the caller. onCreate reads the URL, query string, size and scroll-lock extras and
 * configures the WebView. It registers JScriptInterface as DRApp and loads the page after writing
 * the stored customer ID into the TOKEN_VALUE cookie for the page's domain. Script alerts and
 * confirms are routed to DialogActivity, and the pending JsResult waits in the WebView tag until
 * onActivityResult resolves it. The page builds a name=value; result string through the bridge and
 * closes the popup through it too.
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
 * WebView 기반 팝업 다이얼로그 (Type C)
 */

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class PopupWebDialogTypeC extends BaseActivity {
	public ComUtils _cUtil;
	private ProgressDialog mProgressDialog = null;
	private Context mContext;
	private FrameLayout frmBodyPannel = null;

	private DRPreferences drPreferences;

	private DRInterfaceService _drService = null;

	private String strCustID = "";
	private String sGoPageUrl = "";
	private String sParamData = "";
	// Only the exact value "Y" locks scrolling. Any other value, including a missing extra, leaves
	// the page scrollable.
	private String strScrollLock = "N";
	// This is the launching intent itself, taken in onCreate. Results are written back into it
	// before setResult, so the caller receives its own extras plus RESULT_DATA.
	private Intent ResultIntent = null;
	private ImageButton dreceipt_btnCancle = null;
	private ImageButton dreceipt_btnConfirm = null;
	// Holds entries in the form name=value; joined end to end, for example "a=1;b=2;". The bridge
	// methods below rebuild it.
	private String strResultData = "";
	private WebView webview = null;

	private Boolean mIsClearHistory = false;

	public WindowManager.LayoutParams lp = null;

	public float lpVal = 0;

	/**
	 * DP -> Pixel 변경
	 * 
	 * @param dp
	 * @return 픽셀 값
	 */
	public int DPFromPixel(int dp) {
		// Divides by 1.5 before applying the screen density, so the requested size is scaled
		// relative to a 1.5 density. For example, 300 at density 3.0 gives 300 / 1.5 * 3.0 = 600
		// px, and at density 1.5 it stays 300.
		float scale = mContext.getResources().getDisplayMetrics().density;
		float fpixels = (dp / 1.5f) * scale;
		return (int) fpixels;
	}

	/**
	 * 뒤로가기 시 팝업을 닫음
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	InputStream in = null;

	/**
	 * 웹 페이지에서 "DRApp" 이름으로 호출하는 인터페이스
	 */
	public class JScriptInterface {

		@JavascriptInterface
		public int getAndroidVerCode() {
			// Keeps only the major part of the release string, so "11.0" gives 11 and "9" gives 9.
			return Integer
					.parseInt(android.os.Build.VERSION.RELEASE.split("\\.")[0]);
		}

		@JavascriptInterface
		public String getAndroidVersion() {
			return android.os.Build.VERSION.RELEASE;
		}

		@android.webkit.JavascriptInterface
		public void setResultCancle() {
			// Result code 0 marks a cancel. The intent is returned without adding RESULT_DATA.
			PopupWebDialogTypeC.this.setResult(0,
					ResultIntent);
			PopupWebDialogTypeC.this.finish();
		}

		@android.webkit.JavascriptInterface
		public void setResultConfirm() {

			// Result code 1 marks a confirm. The accumulated string travels back under
			// RESULT_DATA.
			ResultIntent.putExtra("RESULT_DATA", strResultData);

			PopupWebDialogTypeC.this.setResult(1,
					ResultIntent);
			PopupWebDialogTypeC.this.finish();
		}

		@android.webkit.JavascriptInterface
		public void setResultData(String paramName, String paramVal) {
			// Replaces everything gathered so far with a single entry. Use addResultData to append
			// instead.
			strResultData = paramName + "=" + paramVal + ";";
		}

		@android.webkit.JavascriptInterface
		public void addResultData(String paramName, String paramVal) {
			// Appends without checking for an existing name, so the same name can appear twice.
			strResultData += paramName + "=" + paramVal + ";";
		}

		@android.webkit.JavascriptInterface
		public void delResultData(String paramName) {
			// Rebuilds the string without every entry whose name matches, ignoring case and
			// surrounding spaces. For example, "a=1;B=2;" with "b" becomes "a=1;". Blank segments
			// are dropped along the way.
			String[] strTemp = strResultData.split("\\;");
			if (strTemp.length > 0) {
				String strResult = "";
				for (int i = 0; i < strTemp.length; i++) {
					if (!strTemp[i].trim().equals("")) {
						// 빈 값("name=")도 이름/값 두 칸으로 나뉘도록 limit -1
						String[] _strName = strTemp[i].split("\\=", -1);
						if (!_strName[0].trim().toLowerCase().equals(
								paramName.trim().toLowerCase())) {
							strResult += _strName[0] + "=" + _strName[1] + ";";
						}
					}
				}
				strResultData = strResult;
			}
		}

		@JavascriptInterface
		public void vwReceiptSend(String _strRcodeCd) {

			Intent i = new Intent(getApplicationContext(),
					SendSelectActivity.class);
			i.putExtra("STR_RECEIPT_LIST", _strRcodeCd);
			i.putExtra("FINISHD_YN", "N");
			// Request code 600 has no branch in onActivityResult. Its result only matters through
			// the FINISHD_YN check.
			startActivityForResult(i, 600);

		}

		@JavascriptInterface
		public void vwReceiptDetail(String _strRcodeCd) {

			Intent i = new Intent(getApplicationContext(),
					atcReceiptDetail.class);
			i.putExtra("RECEIPT_CD", _strRcodeCd);
			i.putExtra("FINISHD_YN", "N");
			// Request code 111 is likewise handled only by the FINISHD_YN check in
			// onActivityResult.
			startActivityForResult(i, 111);

		}

		/**
		 * Mode 0 hides the keyboard for the view's window, and any other mode forces it to show.
		 * The 200 ms wait runs on a new thread so the caller is not blocked. The manager is
		 * fetched once and cached in mgr.
		 */
		private void ShowSoftKeyBoard(final View view, final int mode) {
			if (mgr == null)
				mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			Runnable r = new Runnable() {
				public void run() {
					SystemClock.sleep(200);
					if (mode == 0) {
						mgr.hideSoftInputFromWindow(view.getWindowToken(),
								0);
					} else {
						mgr.toggleSoftInputFromWindow(
								view.getApplicationWindowToken(),
								InputMethodManager.SHOW_FORCED, 0);
					}
				}
			};
			Thread th = new Thread(r);
			th.start();
		}

		InputMethodManager mgr;

		@JavascriptInterface
		public void ProcFinish(int nRet) {
			// Bridge calls arrive off the UI thread, so detaching the WebView clients is posted to
			// the UI thread. The short sleep gives that post time to run before finish.
			runOnUiThread(new Runnable() {
				public void run() {
					webview.cancelLongPress();
					webview.setWebChromeClient(null);
					webview.setWebViewClient(null);
				}
			});
			// With 0 the popup closes without calling setResult. With any other value that number
			// becomes the result code.
			if (nRet == 0) {
				SystemClock.sleep(200);
				PopupWebDialogTypeC.this.finish();
			} else {
				SystemClock.sleep(200);
				setResult(nRet);
				PopupWebDialogTypeC.this.finish();
			}
		}

	}

	/**
	 * 기본 다이얼로그를 Activity 다이얼로그로 처리함
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Request code 400 is the alert dialog, which is always confirmed. Request code 500 is the
		// confirm dialog, which is confirmed only on a Confirm or Yes result and cancelled
		// otherwise. The JsResult stored in the tag must be resolved so the page's script can
		// continue.
		if (requestCode == 400) {
			if (webview.getTag() != null) {
				JsResult result = (JsResult) webview.getTag();
				result.confirm();
			}
		} else if (requestCode == 500) {
			if (resultCode == Constant.DialogResultConfirm || resultCode == Constant.DialogResultYes) {
				if (webview.getTag() != null) {
					JsResult result = (JsResult) webview.getTag();
					result.confirm();
				}
			} else {
				if (webview.getTag() != null) {
					JsResult result = (JsResult) webview.getTag();
					result.cancel();
				}
			}
		}

		// Whatever the request code, a returned FINISHD_YN of "Y" or "1" also closes this popup. A
		// missing key makes getString return null, and the resulting exception is swallowed, so
		// the popup stays open.
		if (data != null) {
			try {
				Bundle bdTemp = data.getExtras();
				if (bdTemp != null) {
					if (bdTemp.getString("FINISHD_YN").trim()
							.toUpperCase().equals("Y")
							|| bdTemp.getString("FINISHD_YN").trim()
									.toUpperCase().equals("1")) {
						finish();
					}
				}
			} catch (Exception e) {
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate so they are ready before anything else in this
		// activity runs.
		mContext = getApplicationContext();
		ResultIntent = getIntent();
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.web_diag_popup_type_c);

		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT > 14) {
			// Fixing text zoom at 100 keeps the page layout independent of the system font scale.
			// This applies from API 15 upward.
			settings.setTextZoom(100);
		} else {
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		}

		// Without a network, only the bundled error page is loaded. No bridge, clients or buttons
		// are set up in that case.
		if (!ComUtils.isNetworkCheck(mContext)) {
			try {
				webview.loadUrl("file:///android_asset/dr_err_404.html");
			} catch (Exception e) {
			}
		} else {

			int i_width = -1;
			int i_height = -1;

			Bundle bdTemp = getIntent().getExtras();
			if (bdTemp == null) {
				sGoPageUrl = "";
				sParamData = "";
				strScrollLock = "N";
				i_width = -1;
				i_height = -1;
			} else {
				sGoPageUrl = bdTemp.getString("GO_URL");
				// # PARAM_DATA는 GET 방식으로 넘기는 URL의 파라메터입니다. 서식은 예) param1=1233&param2=5555
				sParamData = bdTemp.getString("PARAM_DATA", "");
				//SCROLL_LOCK
				
				try {
					// The two-argument getString returns the default for a missing key, so "N"
					// applies when the caller omits SCROLL_LOCK.
					strScrollLock = bdTemp.getString("SCROLL_LOCK", "N");
				} catch (Exception ex) {
					strScrollLock = "N";
				}
				
				// WINDOW_WIDTH
				try {
					// The size extras are read as strings. A missing or non-numeric value leaves
					// -1, which keeps the layout's own size.
					i_width = Integer.parseInt(bdTemp
							.getString("WINDOW_WIDTH"));
				} catch (Exception ex) {
					i_width = -1;
				}

				// WINDOW_HIGHT
				try {
					i_height = Integer.parseInt(bdTemp
							.getString("WINDOW_HIGHT"));
				} catch (Exception ex) {
					i_height = -1;
				}
			}

			frmBodyPannel = (FrameLayout) findViewById(R.id.frmBodyPannel);

			if (i_width != -1) {
				int nWidth = DPFromPixel(i_width);
				frmBodyPannel.getLayoutParams().width = nWidth;
			}

			if (i_height != -1) {
				int nHeight = DPFromPixel(i_height);
				frmBodyPannel.getLayoutParams().height = nHeight;
			}

			dreceipt_btnCancle = (ImageButton) findViewById(R.id.dreceipt_btnCancle);
			dreceipt_btnCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String strUrl = "";
					// The button does not close the popup itself. It runs the page's
					// fnPopupCancle, and the page decides how to respond.
					strUrl += "javascript:fnPopupCancle()";
					webview.loadUrl(strUrl);
				}
			});

			dreceipt_btnConfirm = (ImageButton) findViewById(R.id.dreceipt_btnConfirm);
			dreceipt_btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String strUrl = "";
						// This likewise hands the confirm decision to the page's fnPopupResult.
						strUrl += "javascript:fnPopupResult()";
						webview.loadUrl(strUrl);
					} catch (Exception ex) {
					}
				}
			});
			
			if (strScrollLock.equals("Y")) {
				webview.setHorizontalScrollBarEnabled(false);
				webview.setVerticalScrollBarEnabled(false);
				webview.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Consuming only ACTION_MOVE blocks drag scrolling, while taps still reach
						// the page because DOWN and UP return false.
						return (event.getAction() == MotionEvent.ACTION_MOVE);
					}
				});
			} else {
				// 스크롤 가능
				webview.setHorizontalScrollBarEnabled(true);
				webview.setVerticalScrollBarEnabled(true);	
				
				// Focus is taken on touch so that input fields in the page can receive the soft
				// keyboard.
				webview.requestFocus(View.FOCUS_DOWN);
				webview.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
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
				public boolean onJsAlert(WebView view, String url,
						String message, final android.webkit.JsResult result) {
					// Returning true tells the WebView that the app will resolve this JsResult.
					// Only one pending result fits in the tag, so a later alert or confirm
					// overwrites it.
					webview.setTag(result);

					Intent i = new Intent(getApplicationContext(),
							DialogActivity.class);
					i.putExtra("STR_MSG", message);
					i.putExtra("WIDTH", "-1");
					i.putExtra("HIGHT", "-1");

					// Messages containing the deletion wording, or ending in the question form,
					// get the deletion title and image code 1. All other messages get the notice
					// title and image code 0.
					if (((message.indexOf("삭제") != -1) && ((message
							.indexOf("하겠습니까") != -1) || (message
							.indexOf("하시겠습니까") != -1)))
							|| ((message.indexOf("할까요") != -1))) {
						i.putExtra("STR_TITLE", "삭제");
						i.putExtra("TITLE_IMG_CODE", "1");
					} else {
						i.putExtra("STR_TITLE", "알림");
						i.putExtra("TITLE_IMG_CODE", "0");
					}

					i.putExtra("DIALOG_TYPE", "0");
					i.putExtra("FINISHD_YN", "N");

					startActivityForResult(i, 400);
					return true;
				}

				public boolean onJsConfirm(WebView view, String url,
						String message, final android.webkit.JsResult result) {
					webview.setTag(result);

					Intent i = new Intent(getApplicationContext(),
							DialogActivity.class);
					i.putExtra("STR_MSG", message);
					i.putExtra("WIDTH", "-1");
					i.putExtra("HIGHT", "-1");

					if (((message.indexOf("삭제") != -1) && ((message
							.indexOf("하겠습니까") != -1) || (message
							.indexOf("하시겠습니까") != -1)))
							|| ((message.indexOf("할까요") != -1))) {
						i.putExtra("STR_TITLE", "삭제");
						i.putExtra("TITLE_IMG_CODE", "1");
					} else {
						i.putExtra("STR_TITLE", "알림");
						i.putExtra("TITLE_IMG_CODE", "0");
					}

					// DIALOG_TYPE 1 asks for a two-button dialog. Request code 500 routes its
					// answer to confirm or cancel in onActivityResult.
					i.putExtra("DIALOG_TYPE", "1");
					i.putExtra("FINISHD_YN", "N");

					startActivityForResult(i, 500);
					return true;
				}

				public void onProgressChanged(WebView view, int progress) {

				}
			});

			final JScriptInterface oJsItf = new JScriptInterface();
			// Every public @JavascriptInterface method above becomes callable from the page as
			// DRApp.name().
			webview.addJavascriptInterface(oJsItf, "DRApp");

			webview.setWebViewClient(new WebViewClient() {

				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				public boolean shouldOverrideKeyEvent(WebView view,
						KeyEvent event) {
					return false;
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from loading the link itself. Navigation is
					// left entirely to loadInSiteOrBrowser, which is given the start URL.
					loadInSiteOrBrowser(view, url, sGoPageUrl);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

				}

				@Override
				public void doUpdateVisitedHistory(WebView view, String url,
						boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});

			if (!sGoPageUrl.equals("")) {
				// An empty customer ID skips loading and shows the token error dialog with
				// FINISHD_YN set to "Y".
				strCustID = new DRPreferences(mContext).GetCustID();

				if (!strCustID.equals("")) {
					if (!sGoPageUrl.trim().equals("")) {

						String strDomainUrl = "";
						try {
							strDomainUrl = super.getDomainName(sGoPageUrl);
						} catch (Exception e) {
						}
						// When no domain can be derived, the page is not loaded and the domain
						// error dialog is shown instead.
						if (strDomainUrl.trim().equals("")) {
							Intent i = new Intent(getApplicationContext(),
									DialogActivity.class);
							i.putExtra("STR_TITLE", "오류");
							i.putExtra(
									"STR_MSG",
									mContext.getString(R.string.dreceipt_err_domain_null));
							i.putExtra("WIDTH", "-1");
							i.putExtra("HIGHT", "-1");
							i.putExtra("TITLE_IMG_CODE", "0");
							i.putExtra("DIALOG_TYPE", "0");
							i.putExtra("FINISHD_YN", "Y");
							startActivityForResult(i, 200);
						} else {
							// The cookie is rewritten only when it differs from the stored
							// customer ID. This way the page always sees the current ID in
							// TOKEN_VALUE.
							String strCookValue = super.getCookie(
									strDomainUrl.trim(), "TOKEN_VALUE");
							try {
								if (!strCustID.equals(strCookValue)) {
									super.setCookie(strDomainUrl.trim(),
											"TOKEN_VALUE", strCustID);
								}
							} catch (Exception e) {
							}

							if (!sParamData.trim().equals("")) {
								sGoPageUrl += "?" + sParamData;
							}

							// The thread only posts the load back to the UI thread, so loadUrl
							// runs after onCreate returns.
							final Thread th = new Thread(new Runnable() {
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
							th.start();
						}
					}

				} else {
					Intent i = new Intent(getApplicationContext(),
							DialogActivity.class);
					i.putExtra("STR_TITLE", "오류");
					i.putExtra("STR_MSG",
							mContext.getString(R.string.dreceipt_err_token_null));
					i.putExtra("WIDTH", "-1");
					i.putExtra("HIGHT", "-1");
					i.putExtra("TITLE_IMG_CODE", "0");
					i.putExtra("DIALOG_TYPE", "0");
					i.putExtra("FINISHD_YN", "Y");
					startActivityForResult(i, 200);
				}

			}

		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window does not outlive the
		// activity.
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

}
