/*
 * Base activity for the bill screens: it wraps every subclass layout in a right-side drawer menu,
 * tracks how long the app stays in the background, and gives subclasses shared routines for
 * opening web menus, checking notices, and opening a stored bill. Shared managers come from the
 * application object in onCreate, and later calls read them through the fields. Opening a bill
 * runs goBill, then an asynchronous decrypt callback, then either goBillTemplatePage or
 * requestBillConvert. requestBillConvert saves the server's converted copy so the next goBill can
 * use it. The bill text moves between screens through the DataManager singleton rather than the
 * intent.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.session.seed.SeedCipher;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBBillDecryptor;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBBlockCheckHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.SideMenuController;
import com.skt.smartbill.page.SideMenuFragment;

import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must call setContentView in their own onCreate. Until then drawerLayout is null, and
 * the side menu fragment has no container to go into.
 */
public abstract class TBBaseActivity extends AppCompatActivity implements
        SideMenuController{

	/**
	 * Minimum gap in milliseconds between two accepted clicks, as checked by
	 * isButtonClickAvailable.
	 */
	public static final int DEFAULT_BUTTON_CLICK_DELAY = 300;
    
    //청구서 변환 요청 TimeOut(ms)
    public static final int BILL_CONVERTER_TIMOUT = 100000;
    
    /**
     * Elapsed-realtime time of the last accepted click; starts at 0, so the first click is always
     * accepted.
     */
    protected long mPreButtonClickTime;
	
    /**
     * Static, so each activity's onCreate overwrites it for every instance, and all live
     * subclasses log under the most recently created class name.
     */
    protected static String TAG;
    
    protected Context mContext;
    protected NetworkManager mNetworkManager;
    protected SharedPrefManager mSharedPrefManager;
    protected DBManager mDBManager;
    
    /**
     * Passed from screen to screen as the "extra_company_class_letter" extra: it is read in
     * onCreate and re-attached by startTBActivity.
     */
    protected String mCompanyClassLetter;
    public TBLoadingDialog mLoadingDialog;

    public static String mNPKICompanyClassLetter;
    
	/**
	 * Mirrors the last onWindowFocusChanged value; onStop only treats the app as backgrounded
	 * while this is false.
	 */
	private boolean windowFocused = false;
    /**
     * Set by onStop when the whole app has gone to the background, and consumed and reset by the
     * next onStart.
     */
    private boolean appWentToBackground = false;
    
    private DrawerLayout drawerLayout;
    private SideMenuFragment sideMenuFragment;

    protected static boolean lastIsNPKI;
    
    /**
     * Both times are only compared with each other, in clearKeysIfTimedOut, after onStop and
     * onStart have stamped them.
     */
    private Time backgroundTime = new Time();
    private Time resumeTime = new Time();
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		EbillApp application = (EbillApp)getApplication();
		mSharedPrefManager = application.getSharedPrefsInstance();
		mDBManager = application.getDBInstance();
		mNetworkManager = application.getNetworkInstance();

		// Set after the managers so that everything logged later in this and subclass code uses
		// the concrete class name.
		TAG = getClass().getSimpleName();
		
		mCompanyClassLetter = getIntent().getStringExtra("extra_company_class_letter");

        // Commit only schedules the transaction, so it runs after the subclass's onCreate has
        // called setContentView and created fl_side_menu.
        sideMenuFragment = SideMenuFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_side_menu, sideMenuFragment);
        transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void setContentView(int layoutResID) {
	    // Whatever layout the subclass asks for, the window gets the drawer shell, and the
	    // requested layout is inflated into its fl_content frame.
	    super.setContentView(R.layout.page_side_menu);

        View.inflate(this, layoutResID, (FrameLayout)findViewById(R.id.fl_content));

        drawerLayout = findViewById(R.id.drawer);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // do nothing...
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // do nothing...
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // do nothing...
            }

            // Any drag, settle or idle change of the drawer hides the soft keyboard of the focused
            // view, so it never stays over the opening menu.
            @Override
            public void onDrawerStateChanged(int newState) {
                View view = getCurrentFocus();
                if(view != null) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    
	    // Only a return from a real app-level background (flagged in onStop) stamps the resume
	    // time and may drop the viewing keys; returns from other screens of the app skip this.
	    if(appWentToBackground) {
	        TBLog.d(TAG, "열람키 유지 onStart():isWindowFocused:" + windowFocused + ", isAppWentToBg:" + appWentToBackground);
	        appWentToBackground = false;
	        
	        resumeTime.setToNow();
	        
	        clearKeysIfTimedOut();
	    }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Timer work runs only while the application-wide block flag is set: onPause starts the
	    // transition timer, and onResume stops it after maybe running a new block check.
	    if(isBlock()){
	        EbillApp application = (EbillApp)getApplication();
	        // The block check runs only when the app is returning from the background and a
	        // network is available.
	        if(application.wasInBackground && NetworkUtils.isNetworkEnabled(this)) {
	            new TBBlockCheckHandler(this).execute();
	        }

	        application.stopActivityTransitionTimer();
	    }
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    if(isBlock()) {
			((EbillApp)getApplication()).startActivityTransitionTimer();
		}
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    
	    // A screen that still holds window focus, such as one behind a dialog-style activity, is
	    // not counted as backgrounded.
	    if (!windowFocused) {
	        if (SpUtil.isApplicationInBackground(this)) {
	            appWentToBackground = true;
	            backgroundTime.setToNow();
	            TBLog.d(TAG, "열람키 유지 onStop():isWindowFocused:" + windowFocused + ", isAppWentToBg:" + appWentToBackground);
	        }
	    }
	}
	
	@Override
	public void openSideSlideMenu() {
	    drawerLayout.openDrawer(Gravity.RIGHT);
	}
	
	@Override
	public void closeSideSlideMenu() {
	    drawerLayout.closeDrawer(Gravity.RIGHT);
	}
	
	@Override
	public boolean isSideSlideMenuOpened() {
	    return drawerLayout.isDrawerOpen(Gravity.RIGHT);
	}
	
	// Region : common process
	protected void goWeb(String url) {
		Intent intent = new Intent(mContext, TBWebCommon.class);
		intent.putExtra("extra_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * A notice action of "0" shows the notice first and goes on to payment only if the
	 * notice-doing flag is also "0"; any other action goes straight to payment. The two
	 * checkNoticeAndGo methods below use the same pattern.
	 */
	protected void checkNoticeAndGoPay() {
		DataManager dataMng = DataManager.getInstance();
		if("0".equals(dataMng.getNoticeAction())){
			new TBAlertPopupDialogDefault(this);
			TBAlertPopupDialogDefault.showOkDialog(mContext, dataMng.getNoticeContent(), new TBAlertPopupDialogDefault.OnClickListener() {
				
				@Override
				public void onClick(int which) {
					if("0".equals(dataMng.getNoticeDoing())){
						goPayment();
					}
				}
			});
		}else{
			goPayment();
		}
	}
	
	protected void showNetworkErrorWithWiFiSetting() {
	    TBAlertPopupDialogDefault.OnClickListener listener = new TBAlertPopupDialogDefault.OnClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                // The only action is opening the system Wi-Fi picker for button id -1; any other
                // button just closes the dialog.
                case -1:
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                    break;
                default:
                    break;
                }
            }
        };

        new TBAlertPopupDialogDefault(mContext);
        TBAlertPopupDialogDefault.showOkCancelDialog2(mContext, mContext.getString(R.string.tb_alert_title), mContext.getString(R.string.new_sb_setting_wifi_message),
                mContext.getString(R.string.new_sb_setting_wifi), mContext.getString(R.string.sb_common_cancel_do), listener);
	}
	
	protected void showTworldNAPBUPopup() {
        TBWebPopupDialog.OnClickListener onClickListener = new TBWebPopupDialog.OnClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                // Button id -1 is the one labelled yes in setButton below, so only yes opens the
                // external page in a browser.
                case -1:
                    String myUrl = "http://m2.carrier-portal.example/jsp/op.jsp?p=z30&f=l0003";
                    Uri uri = Uri.parse(myUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    
                    startActivity(intent);
                    break;
                }
            }
        };
        
        TBWebPopupDialog popupDialog = new TBWebPopupDialog(mContext);
        // The popup body is a local HTML template, not a server page.
        popupDialog.setUrl(TBUtil.makeTemplateFileUrl(mContext, "template/html/skt_napbu.html?biz=napbu"));
        popupDialog.setButton(-1, getString(R.string.tb_yes), onClickListener);
        popupDialog.setButton(-2, getString(R.string.tb_no), onClickListener);
        popupDialog.show();
	}
	
	protected void checkNoticeAndGoUseGuide() {
		DataManager dataMng = DataManager.getInstance();
		if("0".equals(dataMng.getNoticeAction())){
			new TBAlertPopupDialogDefault(this);
			TBAlertPopupDialogDefault.showOkDialog(mContext, dataMng.getNoticeContent(), new TBAlertPopupDialogDefault.OnClickListener() {
				
				@Override
				public void onClick(int which) {
					if("0".equals(dataMng.getNoticeDoing())){
						goUseGuide();
					}
				}
			});
		}else{
			goUseGuide();
		}
	}
	
	protected void checkNoticeAndGoFamilyBillSubscribe() {
		DataManager dataMng = DataManager.getInstance();
		if("0".equals(dataMng.getNoticeAction())){
			new TBAlertPopupDialogDefault(this);
			TBAlertPopupDialogDefault.showOkDialog(mContext, dataMng.getNoticeContent(), new TBAlertPopupDialogDefault.OnClickListener() {

				@Override
				public void onClick(int which) {
					if("0".equals(dataMng.getNoticeDoing())){
						requestFamAbleChk();
					}
				}
			});
		}else{
			requestFamAbleChk();
		}
	}

	protected void goUseGuide() {
		Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Map<String, String> params = new HashMap<String, String>();
		// A null company class letter is placed into the params as it is; how makeHttpMenuURL
		// treats it is up to that builder.
		params.put("co_cl_cd", mCompanyClassLetter);
		params.put("tab", "y");
		intent.putExtra("extra_url", TBMenuLink.makeHttpMenuURL("/mobileweb/guide/Guide.html", params));
		startTBActivity(intent);
	}

	/**
	 * A null selSvcNum is left out of the query, unlike the no-argument overload, which always
	 * sends it empty with the fixed action code TRG_LIST.
	 */
	protected void goPayment(String selSvcNum,String actCd)
    {
		
		Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Map<String, String> params = new HashMap<String, String>();
		// The device's own number is sent as MY_SVC_NUM, beside the service management number kept
		// in prefs and the CI kept in DataManager.
		String svcNum = TelephoneUtils.getMdn(this);
		
		if(selSvcNum != null)params.put("selSvcNum", selSvcNum);
		params.put("MY_SVC_MGMT_NUM", loadSvcMgmtNum());
		params.put("MY_CNNT_INFO", loadCI());
		params.put("ACT_CD", actCd);
		params.put("MY_SVC_NUM", svcNum);
		params.put("OS_TYPE", "A");
		params.put("APP_VER", TBUtil.loadVersionName(this));
		params.put("MY_CO_CL_CD", mCompanyClassLetter);
		String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/payment_2018/PaymentCtrl.jsp", params);
        intent.putExtra("extra_bill_menu", "pay");
		intent.putExtra("extra_url", url);
		startTBActivity(intent);
    }

    protected void goPayment()
    {

        Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Map<String, String> params = new HashMap<String, String>();
        String svcNum = TelephoneUtils.getMdn(this);

        params.put("selSvcNum", "");
        params.put("MY_SVC_MGMT_NUM", loadSvcMgmtNum());
        params.put("MY_CNNT_INFO", loadCI());
        params.put("ACT_CD", "TRG_LIST");
        params.put("MY_SVC_NUM", svcNum);
        params.put("OS_TYPE", "A");
        params.put("APP_VER", TBUtil.loadVersionName(this));
        params.put("MY_CO_CL_CD", mCompanyClassLetter);
        String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/payment_2018/PaymentCtrl.jsp", params);
        intent.putExtra("extra_bill_menu", "pay");
        intent.putExtra("extra_url", url);
        startTBActivity(intent);
    }

    protected void goHome() {
    	TBLog.i("test", ">> goHome()");
		Intent intent = new Intent(mContext, SB_S0000_MainPage.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing main page and drops the screens above
        // it, instead of stacking a new main page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startTBActivity(intent);
    }
	
	protected String loadSvcMgmtNum() {
		// Returns an empty string when no service number has been saved yet.
		return mSharedPrefManager.getSharedValueByString("req_svc_num", "");
	}
	
	protected String loadCI() {
		String cust_ci = DataManager.getInstance().getCustCI();
		TBLog.d(TAG, "CUST_CI, loadCI="+cust_ci);
		return cust_ci;
	}
	
	// 공유 가족 가입 가능 여부 확인
	protected void requestFamAbleChk() {
		// Captured before the request so that the number checked by the server is the one later
		// passed to goFamilyBillSubscribe.
		final String pMdn = TelephoneUtils.getMdn(mContext);

		NetworkEventListener listener = new NetworkEventListener() {
			@Override
			public void onResponseReceived(Response response) {
				// The dialog is dismissed first, so every outcome below, including the early
				// return, leaves no spinner showing.
				dismissLoadingDialog();
				
				String responseData = (String)response.getResponseData();
				int requestId = response.getRequest().m_nRequestId;
				
				TBLog.d(TAG, "onResponseReceived, responseData=" + responseData + ", requestId=" + requestId);
				
				// Errors from the network layer come as fixed marker strings that are checked
				// before any parsing; only other non-null data reaches the XML parser, and a null
				// response shows nothing.
				if (responseData == "Server System Block") { 
					showBlockMsg();
				} else if (requestId == IConst.PROTOCOL_STATS)
					return;
				else if (responseData == "Network Connection Error") {
					// While roaming, a plain roaming message is shown instead of the Wi-Fi setting
					// prompt.
					if(NetworkUtils.isRoamingEnabled(mContext)) {
						new TBAlertPopupDialogDefault(TBBaseActivity.this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, mContext
								.getString(R.string.tb_alert_network_connect_fail_by_roaming));
					}
					else {
	                    showNetworkErrorWithWiFiSetting();
					}
				} else if (responseData == "MDN Error") {
					new TBAlertPopupDialogDefault(TBBaseActivity.this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, mContext
							.getString(R.string.tb_alert_mdn_error_title), mContext
							.getString(R.string.tb_alert_mdn_error));
				} else if (responseData == "Server System Error") {
					new TBAlertPopupDialogDefault(TBBaseActivity.this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, mContext
							.getString(R.string.new_sb_setting_servererror));
				} else if (responseData != null) {
					responseData = responseData.trim();
					try {
						JSONObject json = TBUtil.xmlToJson(responseData);
						TBLog.d(TAG, "onResponseReceived, json="
								+ json.toString(2));
						String resultCd = json.getString("RESULT_CD");
                        // RESULT_CD "0" means the server answered. COMEABLE_YN then decides
                        // between opening the family page and showing the server's MESSAGE; any
                        // other code shows RESULT_VAL, or a generic error when that is empty.
                        if ("0".equals(resultCd)) {
                            JSONObject result_list = json.getJSONObject("RESULT_LIST")
                                    .getJSONObject("LIST");
                            String COMEABLE_YN = result_list.getString("COMEABLE_YN");
                            if (COMEABLE_YN.equals("Y")) {
                                goFamilyBillSubscribe(pMdn);
                            } else {
                                String MESSAGE = result_list.getString("MESSAGE");
                                new TBAlertPopupDialogDefault(TBBaseActivity.this);
                                TBAlertPopupDialogDefault.showOkDialog(mContext, 
                                        MESSAGE);
                            }
                        } else {
							String result_val = json.getString("RESULT_VAL");
							if (TextUtils.isEmpty(result_val)) {
								new TBAlertPopupDialogDefault(
										TBBaseActivity.this);
								TBAlertPopupDialogDefault.showOkDialog(mContext, 
										getString(R.string.tb_alert_unknown_error));
							} else {
								new TBAlertPopupDialogDefault(
										TBBaseActivity.this);
								TBAlertPopupDialogDefault.showOkDialog(mContext, 
										result_val);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						new TBAlertPopupDialogDefault(TBBaseActivity.this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
					}
				}
			}
		};

        Request request = MakeHttpRequest.requestFamAbleChk(
                mContext, IConst.PROTOCOL_FAM_ABLE_CHK, pMdn, listener);
		// The request goes out before the loading dialog appears; the listener dismisses the
		// dialog when the response arrives.
		NetworkManager.getInstance(mContext).requestServerData(request);
		
		showLoadingDialog();
	}
	

    protected void goFamilyBillSubscribe(String mdn) {
    	EbillApp app = (EbillApp)getApplication();
    	// The company class is read but not used; only the number goes into the family list URL.
    	@SuppressWarnings("unused") String companyClassLetter = app.getCocl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("MY_SVC_NUM", mdn);
        String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/family_2018/FamilyList.jsp",
                params);
        goWeb(url);
    }
	
	protected void goBillTemplatePage(String templateFileUrl, EbillListData metaData) {
	    TBLog.d(TAG, "goBillTemplatePage, templateFileUrl="+templateFileUrl+", metaData="+metaData);
		// The bill content itself is not in this intent; callers put it into DataManager with
		// setPayBillData before calling here.
		Intent intent = new Intent(mContext, TBWebTemplate.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_url", templateFileUrl);
        intent.putExtra("show_bill_detail_template", true);
        intent.putExtra("extra_bill_meta_data", metaData);
        startTBActivity(intent);

        String dataCocl = "B";

        // The extraction request uses "T" only when the metadata's dblscocl is exactly "T"; null
        // metadata or any other value gives "B".
        if(metaData != null
                && metaData.getDblscocl() != null
                && metaData.getDblscocl().equals("T") )
            dataCocl = "T";

        String url = TBUtil.getXtractorURL(this, dataCocl);

        // No extraction request is sent when TBUtil returns no URL for this class.
        if(!TextUtils.isEmpty(url)) {
            SB_NetworkManager.getInstance(this).new requestXtractor().execute(url);
        }
	}

    /**
     * metaData must not be null, because it is dereferenced straight away. The key comes from the
     * DataManager key map, looked up by the bill's dblskey, and the auto-select and unencrypted
     * cases below replace it.
     */
    protected void goBill(final String tempalteFileUrl, final EbillListData metaData) {
        TBLog.d(TAG, "goBill, templateFileUrl="+tempalteFileUrl+", metaData="+metaData.toString());

        String dbfilename = metaData.getDbfilename();
        String dblsencry = metaData.getDblsencry();
        String dblskey = metaData.getDblskey();
        // A missing encryption flag counts as "F", which later sends an undecryptable bill to
        // authentication just as "Y" does.
        if (TextUtils.isEmpty(dblsencry))
            dblsencry = "F";
        HashMap<String, String> tbKey = DataManager.getInstance().getTBkey();
        String decryptKey = null;
        if (tbKey != null) {
            decryptKey = tbKey.get(dblskey);
        }
        TBLog.d(TAG, "goBill, hasDecryptKey=" + !TextUtils.isEmpty(decryptKey) + ", dbKey=" + dblskey);

        //자동이체 선택시, 번호를 16자리로 Padding하여 Key로 사용
        String dbMdn = metaData.getDbMdn();
        // When the DB has an auto-select string for this number, it becomes the key, padded with
        // 'X' to 16 characters; for example "12345" becomes "12345XXXXXXXXXXX". Strings of 16
        // characters or more are used unchanged.
        String autoCheckStr = mDBManager.AutoSelect(dbMdn);
        if(!TextUtils.isEmpty(autoCheckStr))
        {
            StringBuilder builder = new StringBuilder(autoCheckStr);
            for(int i = builder.length(); i < 16; i++) {
                builder.append('X');
            }
            decryptKey = builder.toString();
        }

        // True for every flag except "N", so any encrypted bill without a key goes to the
        // authentication screen, and this activity closes without trying to decrypt.
        boolean isNoneEncrypted = !dblsencry.equals("N");
        boolean isKeyEmpty = TextUtils.isEmpty(decryptKey);
        if (isNoneEncrypted && isKeyEmpty) {
            Intent intent = new Intent(mContext, TBAuthConfirm.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("extra_url", tempalteFileUrl);
            intent.putExtra("extra_bill_meta_data", metaData);
            startTBActivity(intent);
            finish();
        }
        else {
            // For "N" bills, the padded bill number always replaces any key found above.
            if(dblsencry.equals("N")) {
                String _MDN = metaData.getDbMdn();
                StringBuilder builder = new StringBuilder(_MDN);
                for(int i = _MDN.length(); i < 16; i++) {
                    builder.append('X');
                }
                decryptKey = builder.toString();
            }

            // A previously converted copy is preferred. Without one, the raw bill file in the
            // app's files directory is decrypted, and finalConvertedFile then differs from
            // convertedFile, which is what the callback tests.
            File convertedFile = TBUtil.findConvertedBillFile(mContext, dbfilename);

            File convertedFile2;

            if(convertedFile != null) {
                convertedFile2 = convertedFile;
            } else {
                convertedFile2 = new File(getFilesDir(), dbfilename);
            }

            TBLog.d(TAG, "goBill, thread:"+Thread.currentThread());
            final File finalConvertedFile = convertedFile2;

            final String finalDecryptKey = decryptKey;
            final String finalDblsencry = dblsencry;

            TBBillDecryptor.decryptBill(this, convertedFile2, decryptKey,
                    new TBBillDecryptor.Callback() {

                @Override
                public void onCompleted(String decrypted) {
                    TBLog.d(TAG, "onCompleted, thread:"+Thread.currentThread());
                    boolean useConverted = false;

                    // Only output that begins with an XML declaration counts as a decrypted bill;
                    // anything else is handled as a decryption failure.
                    if (!TextUtils.isEmpty(decrypted) && decrypted.startsWith("<?xml")) {
                        // A raw file is used directly only if its version is at least the stored
                        // converter version; otherwise the server converts it. For example, bill
                        // version "2.1" against converter "2.0" is used as it is, while "1.9" is
                        // converted. When no converter version is stored, the bill's own version
                        // is the default, so the check passes.
                        if(finalConvertedFile != convertedFile) {
                            String ver = TBUtil.parseBillVersion(decrypted);
                            String converterVer = mSharedPrefManager.getSharedValueByString("bill_converter_ver", ver);
                            TBLog.d(TAG, "goBill, ver=" + ver + ", billConverterVer=" + converterVer);

                            // An empty bill version short-circuits to conversion before either
                            // parseFloat runs.
                            if(!TextUtils.isEmpty(ver) && Float.parseFloat(ver) >= Float.parseFloat(converterVer)) {
                                useConverted = true;
                            } else {
                                useConverted = false;
                            }
                        } else {
                            useConverted = true;
                        }

                        if(useConverted) {
                            DataManager.getInstance().setPayBillData(decrypted);
                            goBillTemplatePage(tempalteFileUrl, metaData);
                            finish();
                        } else {
                            requestBillConvert(tempalteFileUrl, metaData, convertedFile2, finalDecryptKey);
                        }
                    } else {
                        // After a failed decrypt, bills flagged "Y" or "F" go to authentication,
                        // while "N" bills just close; the activity finishes in both cases.
                        if(finalDblsencry.equals("Y") || finalDblsencry.equals("F")) {
                            Intent intent = new Intent(mContext, TBAuthConfirm.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("extra_bill_meta_data", metaData);
                            intent.putExtra("extra_url", tempalteFileUrl);
                            startTBActivity(intent);
                        }
                        finish();
                    }
                }
            });
        }
    }

	/**
	 * Codes "2", "3" and "10" give "R" (receipt); any other code, null included, gives "P"
	 * (notice).
	 */
	protected String getBillType(EbillListData metaData) {
		String dbGbCd = metaData.getDbGbCd();
		String dblstype = "P";	// 고지서
        if ("2".equals(dbGbCd)
                || "3".equals(dbGbCd)
				|| "10".equals(dbGbCd))
			dblstype = "R";	// 영수증
		return dblstype;
	}
	
	/**
	 * The raw bill file and the same key used for decrypting are posted to the converter. A
	 * successful reply is saved as the converted copy for this file name, so the next goBill for
	 * this bill decrypts that copy directly.
	 */
	protected void requestBillConvert(final String templateFileUrl, final EbillListData metaData, final File billFile, final String encryptKey) {
		TBLog.d(TAG, "requestBillConvert, templateFileUrl="+templateFileUrl+", metaData=" + metaData + ", billFile=" + billFile);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}
			
			@Override
			protected String doInBackground(Void... params) {
				FileInputStream inputStream = null;
				try {
					int fileLength;
					int totalReaded;
					inputStream = new FileInputStream(billFile);
					
					// The buffer is sized from available(), and the loop reads until it is full or
					// the stream ends; for example, a 100-byte file read as 60 and then 40 bytes
					// stops with 100 read.
					byte[] data = new byte[inputStream.available()];
					fileLength = data.length;
					
					totalReaded = 0;
					int readSize;
					while (true) {
						readSize = inputStream.read(data, totalReaded, fileLength - totalReaded);
						if (readSize == -1 || (totalReaded += readSize) >= fileLength) {
							inputStream.close();
							break;
						}
					}
					
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("GB_CD", metaData.getDbGbCd());
					paramMap.put("SVC_TYPE", metaData.getDblssvctype());
					paramMap.put("DATA", new String(data));
					paramMap.put("KEY", encryptKey);

					TBLog.d(TAG, "GB_CD="+metaData.getDbGbCd()+"&SVC_TYPE="+metaData.getDblssvctype());

					// Runs on the background thread with the long converter timeout; any exception
					// here makes the method return null.
					String result = NetworkUtils.requestHttpPost(TBUtil.makeHttpUrl(
							"/WSI/conv/requestBill.sf"), paramMap, BILL_CONVERTER_TIMOUT);

					return result;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) { }	
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				TBLog.d(TAG, "requestBillConvert.onPostExecute, result="+result);
				dismissLoadingDialog();
				
				// Three outcomes: null means the request failed, an XML reply carries a server
				// error code and message, and any other body is the converted bill.
				if (result == null) {
					new TBAlertPopupDialogDefault(TBBaseActivity.this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
				} 
				else if(result.startsWith("<?xml")) { // xml로 처리결과를 받았을 경우의 처리
					try {
						JSONObject json = TBUtil.xmlToJson(result);
						String resultCode = json.getString("RESULT_CODE");
						String resultMsg = json.getString("RESULT_MSG");
						String msg = SpUtil.INSTANCE.makePopUpMessage(resultMsg, resultCode);
						new TBAlertPopupDialogDefault(TBBaseActivity.this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, msg);
					} catch (Exception e) {
						e.printStackTrace();
						new TBAlertPopupDialogDefault(TBBaseActivity.this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
					}
				} else {
					try {
						// 디코딩 후 복호화하여 decrypted 변수에 할당
						byte[] decodedDecryptedData = SpUtil.INSTANCE.decode(result.getBytes());

						SeedCipher cipher = new SeedCipher();
						String decrypted = cipher.decrypt(decodedDecryptedData, encryptKey.getBytes());
						if(decrypted != null)
						    decrypted = decrypted.trim();
						if (TextUtils.isEmpty(decrypted)) {
							new TBAlertPopupDialogDefault(TBBaseActivity.this);
							TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
						} else {
							TBLog.d(TAG, "requestBillConvert.onPostExecute, plainData length=" + decrypted.length());
							
							// The encoded reply is saved, not the plaintext, so the saved copy
							// still needs the key to be read.
							TBUtil.saveConvertedBillFile(mContext, billFile.getName(), result);
							
							// Same hand-off as the direct path in goBill: store the plaintext,
							// open the template page, then close this screen.
							DataManager.getInstance().setPayBillData(decrypted);
							goBillTemplatePage(templateFileUrl, metaData);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						new TBAlertPopupDialogDefault(TBBaseActivity.this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
					} 
				}
			}
		}.execute();
	}

	public String getCompanyClassLetter() {
		return mCompanyClassLetter;
	}
	
	/**
	 * True if the application's class is A, T or B, or if this screen's own class letter is T or
	 * B; an A letter on this screen alone does not count.
	 */
	protected boolean checkMember() {
		EbillApp app = (EbillApp)getApplication();
		String cocl = app.getCocl();
		TBLog.i("test", "cocl=" + cocl);
		return ("A".equals(cocl) || 
				"T".equals(cocl) || "T".equals(mCompanyClassLetter) ||
				"B".equals(cocl) || "B".equals(mCompanyClassLetter));
	}
	
	protected void showBlockMsg() {
		new TBAlertPopupDialogDefault(this);
	    TBAlertPopupDialogDefault.showOkDialog(mContext, EbillApp.Block_Msg);

		// Clears the stored push-call value, so any queued push action is dropped once the block
		// message has been shown.
		SB_SharedPrefManager.getInstance(this).setSharedValueByString(
				"TB_KEY_OF_PUSH_CALL", "");
	}
	
	protected boolean isBlock() {
		return EbillApp.IS_Block;
	}

    protected void goMenuJoinT() {
        Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Map<String, String> params = new HashMap<String, String>();
        params.put("SVC_NUM", TelephoneUtils.getMdn(this));
        params.put("SVC_MGMT_NUM", loadSvcMgmtNum());
        params.put("pageType", "Z");
        String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp", params);

        intent.putExtra("extra_url", url);
        intent.putExtra("extra_bill_menu", "join_t");
        // Plain startActivity is used here and in the three menu methods below, so the company
        // class letter extra is not added.
        startActivity(intent);

    }

    protected void goMenuUnjoinT() {
        Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Map<String, String> params = new HashMap<String, String>();
        params.put("SVC_NUM", TelephoneUtils.getMdn(this));
        params.put("SVC_MGMT_NUM", loadSvcMgmtNum());
        params.put("pageType", "Y");
        String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp", params);

        intent.putExtra("extra_url", url);
        intent.putExtra("extra_bill_menu", "unjoin_t");
        startActivity(intent);

    }

    protected void goMenuJoinB() {
        Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Map<String, String> params = new HashMap<String, String>();
        params.put("SVC_NUM", TelephoneUtils.getMdn(this));
        params.put("CUST_CI", loadCI());
        params.put("pageType", "Z");
        String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclB.jsp", params);

        intent.putExtra("extra_url", url);
        intent.putExtra("extra_bill_menu", "join_b");
        startActivity(intent);

    }

    protected void goMenuUnjoinB() {
        Intent intent = new Intent(mContext, TBWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Map<String, String> params = new HashMap<String, String>();
        params.put("SVC_NUM", TelephoneUtils.getMdn(this));
        params.put("CUST_CI", loadCI());
        params.put("pageType", "Y");
        String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclB.jsp", params);

        intent.putExtra("extra_url", url);
        intent.putExtra("extra_bill_menu", "unjoin_b");
        startActivity(intent);

    }

    protected void goOffering() {
        Map<String, String> params = new HashMap<>();
        params.put("CO_CL_CD", mCompanyClassLetter);
        params.put("OFFER_CD", "PP");
        params.put("SVC_MGMT_NUM",
                mSharedPrefManager.getSharedValueByString("req_svc_num", ""));
        goWeb(TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/offer/Offer.jsp", params));

    }
	
	/**
	 * With a 300 ms delay, a click at 1000 ms after a previous one at 0 is accepted; one at 1200
	 * is then rejected (1000 is not below 900); one at 1301 is accepted again.
	 */
	public boolean isButtonClickAvailable() {
		final long cur = SystemClock.elapsedRealtime();
		if (mPreButtonClickTime < cur - DEFAULT_BUTTON_CLICK_DELAY) {
			mPreButtonClickTime = cur;
			return true;
		}
		return false;
	}

	public void startTBActivity(Intent intent) {
		intent.putExtra("extra_company_class_letter", getCompanyClassLetter());
		super.startActivity(intent);
	}
	
	/**
	 * The transition animation is turned off for result-returning launches only; startTBActivity
	 * keeps the default.
	 */
	public void startTBActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("extra_company_class_letter", getCompanyClassLetter());
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}

	public void showLoadingDialog() {
		// Does nothing while finishing, and reuses one dialog instance until dismissLoadingDialog
		// clears it.
		if (isFinishing()) return;

		if (mLoadingDialog == null) mLoadingDialog = new TBLoadingDialog(mContext);
		if (!mLoadingDialog.isShowing())
			try {
				mLoadingDialog.show();
			} catch (Exception e) { e.printStackTrace(); }
	}

    public void changeSimpleView() {}

    protected void goJoin() {}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        TBLog.d(TAG, ">> onWindowFocusChanged");
        windowFocused = hasFocus;

        if(hasFocus) {
            TBLog.d(TAG, "열람키 onWindowFocusChanged():isWindowFocused:" + windowFocused + "isAppWentToBg:" + appWentToBackground);
            windowFocused = true;
        }
    }
	
	public void dismissLoadingDialog() {
		// While finishing, the reference is kept and not cleared.
		if (isFinishing()) return;
		

		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared even when the dialog was not showing, so the next showLoadingDialog builds a
			// new dialog bound to the current context.
			mLoadingDialog = null;
		}
	}
	
	public boolean isLoadingDialogShowing() {
		return mLoadingDialog == null ? false : mLoadingDialog.isShowing();
	}
	
	/**
	 * 백그라운드에 있은지 10분이 넘었을시에 열람키를 지워버린다.
	 */
	private void clearKeysIfTimedOut() {
	    // Both times go through toMillis(true), so the difference is their plain elapsed gap. For
	    // example, background at 10:00:00 and resume at 10:11:00 give 660000 ms, which is over the
	    // limit.
	    long b_time = backgroundTime.toMillis(true);
	    long r_time = resumeTime.toMillis(true);
	    
	    // 10분 = 600,000ms
	    if (r_time - b_time > 600000) {
	        TBLog.d(TAG, "열람키 유지 Time out event!! ");
	        
	        // The map is cleared in place rather than replaced, so every holder of the DataManager
	        // map loses the viewing keys, and the next goBill falls back to authentication.
	        HashMap<String, String> keymap = DataManager.getInstance().getTBkey();
	        if (keymap != null) {
	            keymap.clear();
	        }
	    }
	}

	/**
	 * Always false here, so outCurNPKI and lastIsNPKI differ only in subclasses that override it.
	 */
	public boolean isNPKI(){
		return false;
	}

	/**
	 * For a web screen, the back press is routed through onBackPressed only while its popup web
	 * view is visible; otherwise nothing happens.
	 */
	public void outCurNPKI(){
		if(isNPKI())
			finish();
		else if(this instanceof TBWebBaseActivity){
			TBLog.d(TAG," back is webvaseActivity  " );
			TBWebBaseActivity mActivity = (TBWebBaseActivity)this;
			if(mActivity.mPopWebView != null && mActivity.mPopWebView.getVisibility() == View.VISIBLE)
				mActivity.onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
	    // An open drawer takes the back press first, and the screen stays.
	    if (isSideSlideMenuOpened()) {
	        closeSideSlideMenu();
	        return;
	    }
		// Recorded before the screen is left, so the next screen can see whether the one it came
		// back from was of the NPKI kind.
		lastIsNPKI = isNPKI();
		super.onBackPressed();
	}

}
