/*
 * Shows a bill inside a WebView activity. On creation it reads the launching intent: a bill key
 * sends a database-loaded bill and its menu URL to goBill. Otherwise, if the detail-template flag
 * is set, loadBillData queries the bill list off the main thread, turns the pay-bill XML into
 * JSON, and writes it as data.json. It then loads the target page and stores the read price, item
 * prices and due date. backPressed, backPressTime and pageLoaded are shared by the back,
 * page-lifecycle and popup handlers. Together they block popups for one second after a
 * back-triggered load and let goSettingPage run only once a real page has finished.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.StatsHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.shared.SmartbillLinkSBPP_DataConnector;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TBWebTemplate extends TBWebBaseActivity {
    private EbillListData billMetaData;
    private TitleBar titleBar;
    /**
     * Result of getBillType for the intent's bill metadata. It stays null when no metadata was
     * passed, and it is handed as-is to the stats calls in onPageFinished.
     */
    String billType = null;

    private String titleMode; // 타이틀 구분 (T 또는 B)

    // back 버튼이 눌린 직후에는 팝업을 열지 않도록 한다.
    private boolean backPressed = false;
    /**
     * Time at which a page finished loading while backPressed was set. It stays -1 until then, and
     * handleOpenPopup measures its one-second window from it.
     */
    private long backPressTime = -1;

    /**
     * Set to true only when a non-javascript page finishes and cleared when one starts.
     * goSettingPage does nothing while it is false.
     */
    private boolean pageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_web_common);
        
        // This runs before mWebView and titleBar are looked up. It is still workable because the
        // loadBillData result comes back in onPostExecute on the UI thread, which cannot run until
        // onCreate returns and both views are assigned.
        clearKeysIfTimedOut();
        
        mWebView = (WebView) findViewById(R.id.webview);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        setWebSettings(mWebView);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls is API Level 11 or above
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        mWebView.getSettings().setSupportZoom(true); 

        final Intent intent = getIntent();
        String url = intent.getStringExtra("extra_url");
        billMetaData = (EbillListData) intent.getSerializableExtra("extra_bill_meta_data");
        
        if (billMetaData != null) {
            billType = getBillType(billMetaData);
        }

        // back pressed 상태 초기화
        backPressed = false;
    }

    /**
     * Chooses how the bill is opened from the intent extras. A non-empty bill key wins: the bill
     * is read from the database, its menu URL is built from the menu and sub-menu ids, and both go
     * to goBill. Without a key, the serialized metadata and extra_url are used, but only when
     * show_bill_detail_template is true; otherwise nothing is loaded here.
     */
    private void clearKeysIfTimedOut() {
        final Intent intent = getIntent();
        
        String billKey = intent.getStringExtra("extra_bill_db_key");
        String templateFileName = intent.getStringExtra("extra_bill_file_name");
        String billMenuId = intent.getStringExtra("extra_bill_menu_id");
        String billSubMenuId = intent.getStringExtra("extra_bill_sub_menu_id");
        
        TBLog.d("TBWebTemplate", ">> checkIntent" + billKey);
        if (!TextUtils.isEmpty(billKey)) {
            EbillListData billData = mDBManager.BillAllSelectData(billKey);
            String url = TBMenuLink.makeBillMenuURL(mContext, billData, billMenuId, billSubMenuId);
            goBill(url, billData);
        } else {
        	// Assigns billMetaData early because onCreate reads the same extra again only after
        	// this method returns.
        	billMetaData = (EbillListData) intent.getSerializableExtra("extra_bill_meta_data");
        	boolean showBillDetailTemplate = intent.getBooleanExtra("show_bill_detail_template", false);
            String url = intent.getStringExtra("extra_url");
            if (showBillDetailTemplate) {
        		loadBillData(url, billMetaData);
            }
        }        
    }

    @Override
    protected void reloadTitle(String title) {
        final FrameLayout webViewArea = (FrameLayout) findViewById(R.id.webview_area);
        // Title text comes only from here, since onReceivedTitle ignores page titles.
        titleBar.setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
            // The listener-based check is used on API 14 and above. Each TalkBack state change
            // updates the shared flag and calls goSettingPage again.
            if (Build.VERSION.SDK_INT >= 14) {
                AccessibilityUtil.checkTalkbackRunning(this, new AccessibilityManager.AccessibilityStateChangeListener() {
                    @Override
                    public void onAccessibilityStateChanged(boolean enabled) {
                        AccessibilityUtil.isTalkBackRunning = enabled;
                        goSettingPage();
                    }
                });
            } else {
                AccessibilityUtil.checkTalkbackRunning(this);
            }
            
            // This has no effect until pageLoaded is true, so on a first resume before any page
            // finishes it returns at once.
            goSettingPage();
    }

    /**
     * Empty body without setIntent, so getIntent() keeps returning the launching intent and a new
     * intent starts no load.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    public void loadUrl(String url) {
        // 페이지를 새로 로드하면 back pressed 상태를 해제한다.
        backPressed = false;
        if (url.startsWith("sktemplate://")) {
            url = TBUtil.makeTemplateFileUrl(mContext, url.substring(13));
        }

        // file 이 아닌 url 은 post 하여 로드 시점을 늦춘다.
        if (url.startsWith("file:")) {
        	// File URLs, including the converted template URLs, load immediately. Anything else,
        	// such as javascript: calls, is queued on the WebView's message loop and runs after
        	// the current UI work.
        	mWebView.loadUrl(url);
        } else {
	        final String url0 = url;
	        mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(url0);
				}
	        });
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 공통 기능만 여기에서 구현한다.
    ///////////////////////////////////////////////////////////////////////////

    private void loadBillData(final String targetUrl, final EbillListData bill) {
    	// Start lengthy operation in a background thread
    	new AsyncTask<Void, Void, List<EbillListData>>()
    	{
    		@Override
    		protected List<EbillListData> doInBackground(Void ...params) {
    			return queryBillList(params);
    		}
    		
    		@Override
    		protected void onPostExecute(final List<EbillListData> result) {
    			applyBillData(result);
    		}
    		
    		protected List<EbillListData> queryBillList(Void... params) {
                String billGbCd = bill.getDbGbCd();
                List<EbillListData> data = null;
                // Bills whose gb code is "8" or "9" skip the list query. data stays null,
                // buildInvoiceDateArray then returns null, and put with a null value removes
                // invo_list from the JSON.
                if (!"8".equals(billGbCd) && !"9".equals(billGbCd)) {
                	data = mDBManager.selectBillList(mCompanyClassLetter, null, false);
                }
                
    			return data;
    		}

    		protected void applyBillData(final List<EbillListData> data) {
    	   		try {
    	   			// 납부고지서 정보를 얻는다.
    	   			String responseStr = DataManager.getInstance().getPayBillData();

    	   			// An empty pay-bill response leads straight to onBackPressed, so the activity
    	   			// either closes or asks the page to go back; no template is loaded.
    	   			if (!TextUtils.isEmpty(responseStr)) {
    	                // 1. xml to json 변환
    	    			JSONObject jsonObj = TBUtil.xmlToJson(responseStr);
    	                // 2. 청구년월과 계산서보기 datalist 설정
    	                String billDate = bill.getDbInvdt();
    	    			jsonObj.put("invo_year", billDate.substring(0, 4));
    	    			// Month digits are parsed to drop the leading zero, so "03" becomes "3".
    	    			// billDate must be at least six characters or substring throws, which
    	    			// lands in the error-page branch below.
    	    			jsonObj.put("invo_month", String.valueOf(Integer.parseInt(billDate.substring(4, 6))));

    	    			jsonObj.put("invo_list", buildInvoiceDateArray(data));

    	                // 3. data.json 저장
    	                boolean created = handlePopupButtonAction(jsonObj);
    	                
    	                // The page is loaded only if data.json exists after saving, because the
    	                // template reads it. The database updates also depend on that, but the
    	                // title below is set either way.
    	                if (created) {
    	                	loadUrl(targetUrl);
    	
    	                	// 청구서 상세가 로드될 때 청구서 데이터를 update 한다.
    	                	try {
    	                        // Order matters here. updateBillReadInfo and updatePayDueDate
    	                        // throw on missing keys, and a throw from the first one skips the
    	                        // other two. updateBillListTable catches its own errors, so
    	                        // updatePayDueDate still runs after it.
    	                        String billKey = bill.getDblskey();
    	                		updateBillReadInfo(billKey, jsonObj);
    	                		updateBillListTable(billKey, jsonObj);
    	                		updatePayDueDate(billKey, jsonObj);
    	                	} catch (Exception ex) {
    	                		ex.printStackTrace();
    	                	}
    	                }

    	            	
    	                if (bill != null && bill.getDblscocl() != null && bill.getDblscocl().equals("T")) {
    	                   	reloadTitle("예시모바일");
    	                   	titleMode = "T";
    	                }
    	                else {
    	                   	reloadTitle("예시인터넷");
    	                   	titleMode = "B";
    	                }
    	   			} else {
    	    			onBackPressed();
    	            }
    	  		} catch (Exception e) {
    	  			e.printStackTrace();
    	  			// Any failure while parsing or writing, including a bad date or XML
    	  			// conversion, replaces the page with the bundled error template.
    	  			loadUrl(TBUtil.makeTemplateFileUrl(mContext,"template/html/billdata_error.html"));
    	  		}
    		}
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
    
    /**
     * The "pb" entry under "mn" may be a single object or an array; both are serialized to text.
     * The value of the first "x" key is then cut out by string search rather than JSON access.
     */
    private void updateBillReadInfo(String billKeyName, final JSONObject jsonObj) throws JSONException {
		JSONObject mnData = jsonObj.getJSONObject("mn");
		String xpriceJson = null;
		JSONObject pbObj = mnData.optJSONObject("pb");
		if (pbObj != null) {
			// Object
			xpriceJson = pbObj.toString();
		} else {
			// Array
			JSONArray pbData = mnData.getJSONArray("pb");
			xpriceJson = pbData.toString();
		}
       
		// 첫 "x" 키의 값(금액)을 parsing 한다.
		String s1, s2;
		int s1Pos, s2Pos = -1;
		
		// The search finds the key, then the opening quote of its value after the 3-character
		// "\"x\"", then the closing quote. For {"x":"12,000원"} the result is 12,000 once "원" is
		// removed.
		s1Pos = xpriceJson.indexOf("\"x\"");
		s1Pos = xpriceJson.indexOf("\"", s1Pos+3);
		s1Pos++;
		s2Pos = xpriceJson.indexOf("\"", s1Pos);
		
		// quote 안의 값만 잘라낸다.
		s1 = xpriceJson.substring(s1Pos, s2Pos);
		s2 = s1.replace("원", "");

		// Only a non-empty price marks the bill read ("Y") with that amount.
		if (!TextUtils.isEmpty(s2))
            mDBManager.BillListReadUpdate(billKeyName, "Y", s2);
		
		TBLog.d(TAG, "updateBillReadInfo, key=" + billKeyName + ", price=" + s2);
    }
    
    /**
     * Builds one "v:x|" pair per entry of mobile.i. Two entries with v "A", x "1,000원" and v "B",
     * x "500원" give "A:1,000|B:500|". That string is stored only when it is non-empty. Every error
     * is caught here, so the caller continues.
     */
    private void updateBillListTable(String billKeyName, final JSONObject jsonObj) {
		JSONArray jsonArray = null;
		String extra = "";
    	try {
        	TBLog.d(TAG, "iStr0=" + jsonObj);

    		JSONObject mobilePrice = jsonObj.getJSONObject("mobile");
    		JSONObject iData = mobilePrice.optJSONObject("i");
    		String str = null;
    		int iSize = 0;
    		if (iData != null) {
    			// Object
    			str = iData.toString();
    			TBLog.d(TAG, "iStr1=" + str);
    			// A single object is treated as a one-element list. jsonArray stays null, so the
    			// loop reuses str from this branch.
    			iSize=1;
    		} else {
    			// Array
    			jsonArray = mobilePrice.getJSONArray("i");
    			iSize = jsonArray.length();
    		}
    		
    		for (int idx = 0; idx < iSize; idx++) {
    			if (jsonArray != null) {
    				// getString returns the JSON text of an object element, which the quote
    				// searches below rely on.
    				str = jsonArray.getString(idx);
    			}
    			
    			TBLog.d(TAG, "iStr2=" + str);
    			// "v" 와 "x" 키의 값을 quote 안에서 잘라내어 "v:x|" 형태로 이어 붙인다.
    			int s1 = str.indexOf("\"v\"");
    			s1 = str.indexOf("\"", s1+3);
    			int s2 = str.indexOf("\"", s1+1);
    			String s3 = str.substring(s1+1, s2);
    			TBLog.d(TAG, "v_value=" + s3);
    			extra = extra + s3 + ":";
    			
    			int e1 = str.indexOf("\"x\"");
    			e1 = str.indexOf("\"", e1+3);
    			int e2 = str.indexOf("\"", e1+1);
    			String e3 = str.substring(e1+1, e2);
    			e3 = e3.replace("원", "");
    			TBLog.d(TAG, "x_price=" + e3);
    			extra = extra + e3 + "|";
    		}
			TBLog.d(TAG, "extra3=" + extra);
			if (!TextUtils.isEmpty(extra)) {
				SmartbillLinkSBPP_DataConnector.updateCntntTableFromBillList(mContext, billKeyName, extra);
			}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    /**
     * The "itm" entry under "payInfo" may be an object or an array. The due date is the quoted
     * value of the first "x" key found after the first "pay_due_dt" text.
     */
    private void updatePayDueDate(String billKeyName, final JSONObject jsonObj) throws JSONException {
		JSONObject payData = jsonObj.getJSONObject("payInfo");
		String itmJson = null;
		JSONObject itmObj = payData.optJSONObject("itm");
		if (itmObj != null) {
			// Object
			itmJson = itmObj.toString();
		} else {
			// Array
			JSONArray itmData = payData.getJSONArray("itm");
			itmJson = itmData.toString();
		}
       
		// "pay_due_dt" 다음의 "x" 값을 parsing 한다.
		String payDueDt, s1;
		int s1Pos, s2Pos = -1;
		
		s1Pos = itmJson.indexOf("\"pay_due_dt\"");

		s1Pos = itmJson.indexOf("\"x\"", s1Pos);

		s1Pos = itmJson.indexOf("\"", s1Pos+3);
		s1Pos++;
		s2Pos = itmJson.indexOf("\"", s1Pos);
		
		// quote 안의 값만 잘라낸다.
		s1 = itmJson.substring(s1Pos, s2Pos);
		payDueDt = s1;
		
		// An empty due date is not written to the content table.
		if (!TextUtils.isEmpty(payDueDt)) {
			SmartbillLinkSBPP_DataConnector.updateCntntTableFromBillListReadUpdate(mContext, billKeyName, payDueDt);
		}
		
		TBLog.d(TAG, "updatePayDueDate, key=" + billKeyName + ", payDueDt=" + payDueDt);
    }
    
    /**
     * Groups invoice dates by year, walking the list from its end. Dates Y1-11, Y1-12, Y2-01 in
     * that order give [{year:Y1,date:"11,12"},{year:Y2,date:"1"}]. A year that reappears after a
     * different one starts a new object. Null or empty input returns null. An exception part-way
     * returns the objects built so far.
     */
    private JSONArray buildInvoiceDateArray(final List<EbillListData> data) {
    	JSONArray dateJsonArray = null;
    	if (data!=null && data.size() > 0) {
        	List<String> dateList = null;
            try {
                // make date json list
    			dateList = new ArrayList<String>();
    			
    			for (int i=data.size()-1;i>=0;i--) {
    				EbillListData d = data.get(i);
    				dateList.add(d.getDbInvdt());
    			}
    			
    			dateJsonArray = new JSONArray();
    			
    			JSONObject dateJsonObj = null;
    			String yearStr = null;
    			int w = 0;
    			for (String date : dateList) {
            		// The year is matched anywhere in the date string, not just as its prefix.
            		if (yearStr==null || date.indexOf(yearStr) == -1) {
            			dateJsonObj = new JSONObject();
            			
            			yearStr = date.substring(0, 4);
            			dateJsonObj.put("year", yearStr);
            			dateJsonObj.put("date", String.valueOf(Integer.parseInt(date.substring(4, 6)))); // 01 -> 1

                   		dateJsonArray.put(w, dateJsonObj);
            			w++;
            		} else {
                    	dateJsonObj.put("date", dateJsonObj.getString("date") + "," +  String.valueOf(Integer.parseInt(date.substring(4, 6))));
            		}
     			}

            	TBLog.d(TAG, "getInvoiceDateListToJSONArray, dateJsonArray=" + dateJsonArray.toString(2));
            } catch (Exception e) {
            	e.printStackTrace();
            }
     	}
    	
    	return dateJsonArray;
    }
    
    /**
     * Writes the JSON to files/template/data/data.json for the page templates. mkdir creates only
     * the last directory level. The old file is deleted first so that the final exists() check
     * reflects this save, not an earlier one.
     */
    private boolean handlePopupButtonAction(final JSONObject jsonObj) throws IOException {
        final File dataDir = new File(mContext.getFilesDir(), "template/data");
        if (!dataDir.exists()) {
                dataDir.mkdir();
        }
        final File dataFile = new File(dataDir, "data.json");
        if (dataFile.exists()) {
                dataFile.delete();
        }
        
        // data.json 정보 저장
        TBUtil.saveTextToFile(jsonObj.toString(), dataFile);
        
        return dataFile.exists();
    }
    
    @Override
    public void onBackPressed() {
    	// 사이드메뉴가 열린상태면 닫는다.
        if (isSideSlideMenuOpened()) {
            closeSideSlideMenu();
            return;
        } else if (isErrorPage()) {
            super.onBackPressed();
            return;
        }
        
        // 청구서 메인 페이지면 종료하고, 그 외에는 javascript:aeb_back() 을 호출한다.
        // 아직 로드된 페이지가 없으면 종료한다.
        final String pageUrl = mWebView.getUrl();
        // A null URL means no page has loaded yet. That case and the main bill pages finish the
        // activity; any other page gets the script's aeb_back().
        if (pageUrl == null || pageUrl.contains("wireless_bill.html") || pageUrl.contains("wireless_bill_mline.html") || pageUrl.contains("wire_bill.html")) {
        	super.onBackPressed();
        } else {
        	loadUrl("javascript:aeb_back()");
        }
        
        // back pressed 된 상태 저장
        backPressed = true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 청구서만 화면 특화 기능은 여기서 구현한다.
    ///////////////////////////////////////////////////////////////////////////
    
    public void handleOnlyOneOpenPopup(final String jsonString) throws JSONException {
        // 한번만 재생 옵션 처리
        final String billFileName = billMetaData.getDbfilename();
        final boolean isAlreadyShown = mSharedPrefManager.getSharedValueByBoolean(billFileName, false);
        TBLog.d(TAG, "handleOnlyOneOpenPopup, billFileName=" + billFileName + ", isAlreadyShown=" + isAlreadyShown);

        // 이미 표시한 기록이 있으면 action 은 실행하지 않는다.
        if (isAlreadyShown) {
            return;
        }

        // value 를 true 로 설정한다.
        mSharedPrefManager.setSharedValueByBoolean(billFileName, true);
        
		// openPopup Action 수행
        handleOpenPopup(jsonString);
    }

    ///////////////////////////////////////////////////////////////////////////
    // javascript action
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void handleOpenPopup(String jsonString) throws JSONException {
    	// Only the first popup request after a back press is checked, since the flag is cleared
    	// here either way. Example: the page finishes at t and a request comes at t+400 ms, so it
    	// is dropped; at t+1500 ms it opens. With backPressTime still -1 the difference is huge
    	// and the popup opens.
    	if (backPressed) {
    		// back 버튼이 눌린 후 1초 안에는 팝업을 열지 않는다.
    		backPressed = false;
    		if ( (System.currentTimeMillis() - backPressTime) < 1000 ) {
    			return;
    		}
    	}
    	
    	super.handleOpenPopup(jsonString);
    }

    @Override
    public void handleSKTBAction(String jsonString) throws JSONException {
    	TBLog.d(TAG, "handleSKTBAction, jsonString=" + jsonString);
        // getInt throws JSONException when action_code is missing. Codes not listed fall through
        // to default and do nothing.
        JSONObject jsonObject = new JSONObject(jsonString);
        int actionCode = jsonObject.getInt("action_code");
        TBLog.d(TAG, "handleSKTBAction, actionCode=" + actionCode);
        switch (actionCode) {
            case ACTION_OPEN_POPUP: // 액션 1000 openPopup(팝업 open)
            	handleOpenPopup(jsonString);
                break;
            case ACTION_MOVE_PAGE: // 액션 2000 회선 메뉴로 이동
            	handleMovePage(jsonString);
                break;
            case ACTION_WIRELESS_NETWORK_CONNECT: // 액션 3000 wifi setting
            	handleWirelessNetworkConnect(jsonString);
                break;
            case ACTION_ONLY_ONE_OPEN_POPUP: // 액션 4000 openOncePopup()(한번만 팝업 open)
            	handleOnlyOneOpenPopup(jsonString);
                break;
            case ACTION_NPKI: // 액션 5000 NPKI() 호출
            	handleNPKI(jsonString);
                break;
            case ACTION_CALL_LOADING: // 액션 9000 loadingPopup()
	    		handleLoadingPopup(jsonString);
	    		break;
            default :
                break;
        }
    }
    
    // javascript 호출이 아닌 페이지 로드 시작 시 로드 완료 상태를 해제한다.
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // The dialog opened here is closed in onPageFinished.
        showLoadingDialog();
        
        // javascript: loads do not count as new pages, so pageLoaded keeps its state for them.
        if (!url.startsWith("javascript:")) {
        	pageLoaded = false;
        }
    }

    /**
     * Empty, so the page's own title never replaces the one set by reloadTitle.
     */
    @Override
	public void onReceivedTitle(WebView view, String title) {
	}
    
    @Override
    public void onPageFinished(WebView view, String url) {
        dismissLoadingDialog();
      
        TBLog.d(TAG, "onPageFinished, url=" + url);
        
        // billtype 을 지정하여 stats 요청을 전송한다.
        if (url.substring(url.lastIndexOf('/')+1).contains("_submain")) {
        	StatsHandler.sendStatsSub(this, billType);
        } else {
        	StatsHandler.sendStatsDetail(this, billType);
        }
        
    	// Records when the load triggered after a back press ended, giving handleOpenPopup its
    	// one-second reference point.
    	if (backPressed) {
    		// back 버튼이 눌린 후 로드가 끝난 시각을 저장한다.
    		backPressTime = System.currentTimeMillis();
    	}
    	
        if (!url.startsWith("javascript:")) {
        	pageLoaded = true;
        	goSettingPage();
        }
    }

	/**
	 * Returns at once until a non-javascript page has finished. onResume and the TalkBack listener
	 * can call it earlier; the call in onPageFinished covers that case.
	 */
	private void goSettingPage() {
		if (!pageLoaded)
			return;
		
        boolean isOnTalkbackTTS = AccessibilityUtil.isTalkBackRunning;
	}
}
