/*
 * Serves as a base activity that opens pages with a chosen transition and drives overridable
 * hooks: onLoadWindow from onCreate, onShowWindow from onResume, onHideWindow from onPause and
 * onTerminateWindow from onDestroy. Messages from sendMessage reach m_oMainHandler, where code 0
 * belongs to the service-info reload while serviceInfoPending is set, and everything else goes to
 * handlingMessage. Resume calls checkTelPermission unless a permission popup is up. A full grant
 * runs reloadIfDataReset, which reloads service info after a data reset and clears the TB key map
 * after more than ten minutes in the background. A page recreated from saved state restarts the
 * app instead, except SB_S0011_CertifyMDNPage.
 */
package com.skt.smartbill.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.TBDoingInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebTemplate;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBDoingWithCheckBlock;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.utillity.permissionutil.PermissionResultCallback;
import com.skt.smartbill.utillity.permissionutil.PermissionUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class Page extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback{

	/**
	 * Codes for show, showForResult and finish. ANIM_NONE turns the animation off, and
	 * ANIM_DEFAULT matches no case in applyTransition, so the system default stays.
	 */
	public static final int ANIM_NONE = -1;
	public static final int ANIM_DEFAULT = -2;
	public static final int ANIM_ZOOM = 0;
	public static final int ANIM_FADE = 1;
	public static final int ANIM_HYPER = 2;
	public static final int ANIM_PUSH_LEFT = 3;
	public static final int ANIM_PUSH_UP = 4;
	public static final int ANIM_BUMB = 5;

    /**
     * Set right before a reload result reaches m_oMainHandler as code 0, and cleared once that
     * reload completes.
     */
    private boolean serviceInfoPending = false; // 이용자 서비스 정보 재조회 후 업데이트 여부
    private boolean returnToMain = false;

	private SB_LoadingPopup loadingPopup = null;

    /**
     * A subclass can set it to false so that reloadIfDataReset never reloads service info on that
     * page.
     */
    public boolean resetPage = true; // 리셋데이타 확인 여부
    private boolean windowFocused = false;
    /**
     * onStop sets it and stamps backgroundTime; reloadIfDataReset clears it, stamps foregroundTime
     * and lets checkSessionTimeout compare the two.
     */
    private boolean wentToBackground = false; // 타임아웃 체크용 변수
    private Time backgroundTime = new Time(); // 타임아웃 체크용 변수
    private Time foregroundTime = new Time(); // 타임아웃 체크용 변수

	/********* 권한 ********************/
	public static boolean permissionPopupYN = false;
	/**
	 * Static, so every page shares these. restartApp resets both flags, exitApp resets
	 * requestPermissionYn, and showNeverAskAgainPopup sets permissionPopupYN.
	 */
	public static boolean requestPermissionYn = false;
	public static String permissionGuidePopupYn;
	/**
	 * Created lazily in onResume or showNeverAskAgainPopup. onRequestPermissionsResult
	 * dereferences it, so it must exist before a result arrives.
	 */
	public PermissionUtils permissionUtils;
	public static SB_ButtonPopup permissionGuidePopup;
	public SB_ButtonPopup permissionPopup = null;
	/**********************************/
    public void sendMessage(int nWhat) {
		// Each sendMessage overload posts to m_oMainHandler, the delayed one after nDelay
		// milliseconds. Code 0 is taken by the reload branch while serviceInfoPending is set.
		Message oMsg = m_oMainHandler.obtainMessage(nWhat);
		m_oMainHandler.sendMessage(oMsg);
	}

	public void sendMessage(int nWhat, int nDelay) {
		Message oMsg = m_oMainHandler.obtainMessage(nWhat);
		m_oMainHandler.sendMessageDelayed(oMsg, nDelay);
	}

	public void sendMessage(int nWhat, Object obj) {
		Message oMsg = m_oMainHandler.obtainMessage(nWhat);
		oMsg.obj = obj;
		m_oMainHandler.sendMessage(oMsg);
	}

	/**
	 * Posted through runOnUiThread so it can be called from worker threads, such as network
	 * callbacks.
	 */
	protected void createToast(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Page.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void createToast(final String text, final int gravity, final int x, final int y) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast oToast = Toast.makeText(Page.this, text, Toast.LENGTH_SHORT);
				oToast.setGravity(gravity, x, y);
				oToast.show();
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, which for an
	 * activity is the main thread.
	 */
	protected final Handler m_oMainHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 0 during a pending reload carries an Exception when the reload failed, or
			// nothing when it finished.
			if (msg.what == 0 && serviceInfoPending == true) {
				// An Exception in obj means the reload failed. The confirm button arrives as tag 0
				// at popupListener while serviceInfoPending is still set, so that later what 0
				// runs the reload-complete branch below.
				if (msg.obj != null && msg.obj instanceof Exception) {
					final Exception e = (Exception) msg.obj;
					if (!isFinishing()) {
						SB_ButtonPopup oPopup = new SB_ButtonPopup(Page.this, popupListener, msg.what);
						oPopup.setTitle(getString(R.string.sb_will_title));
						oPopup.setContentText(e.getMessage());
						oPopup.setButtonText(Page.this.getString(R.string.sb_common_confirm));
						oPopup.setCancelable(false);
						oPopup.show();
					}
				}
				else {
					if (loadingPopup != null) {
						loadingPopup.dismiss();
						loadingPopup = null;
					}

					// Otherwise onLoadWindow runs again, so the page reloads with the refreshed
					// data.
					if (returnToMain) {
						show(SB_S0000_MainPage.class, null);
						finish();
					}
					else {
						onLoadWindow();
					}

					serviceInfoPending = false;
				}
			}
			else {
				handlingMessage(msg);
			}
		}
	};

    /**
     * No-op by default; subclasses override it to get every message the reload branch does not
     * take.
     */
    protected void handlingMessage(Message msg) {

    }

    /* 리스너 추가*/
    private BasePopupLayout.OnPopupListener popupListener = new BasePopupLayout.OnPopupListener() {
        // Only tag 0 acts. If member data is missing, a placeholder with grade N and empty ids is
        // stored first, so code reading getMemberDao after the reload finds a member.
        @Override
        public void onEventFromPopup(String message, int nTag) {
            CLOG.debug(">> onEventFromPopup()");
            CLOG.debug("++ message : [%s]", message);
            CLOG.debug("++ nTag : [%s]", nTag);
            if (nTag == 0) {
                if (SB_DataManager.getInstance(Page.this).getMemberDao() == null) {
                    SB_Data.MemberDao memberDao = new SB_Data.MemberDao();
                    memberDao.grade = "N";
                    memberDao.cust_id = "";
                    memberDao.cust_code = "";
                    SB_DataManager.getInstance(Page.this).setMemberDao(memberDao);
                }

                m_oMainHandler.sendEmptyMessage(nTag);
            }
        }
    };


    public Page() {
	}
	/**
	 * Page itself never calls these; subclasses do, as SB_MovePage calls initialize from
	 * onLoadWindow.
	 */
	public abstract void initialize() throws UnsupportedEncodingException;
	public abstract void installEvent();

	/** Hook of the older pages, called after installEvent: the bottom menu of that version; the current layouts have none. */
	protected void setBottomMenu(android.app.Activity activity) {}

	public void show(Class<?> cls, Bundle data) {
		show(cls, data, ANIM_DEFAULT);
	}

	public void show(Class<?> cls, Bundle data, int anim) {
		Intent oIntent = new Intent(this, cls);
		if (data != null) {
			oIntent.putExtras(data);
		}
		// CLEAR_TOP with SINGLE_TOP reuses a running main page and closes the pages above it,
		// instead of stacking a second one.
		if (cls == SB_S0000_MainPage.class) {
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		startActivity(oIntent);
		applyTransition(anim);
	}

	/**
	 * Unlike show, this sets CLEAR_TOP and SINGLE_TOP for any target page.
	 */
	public void showWithClear(Class<?> cls, Bundle data, int anim) {
		Intent oIntent = new Intent(this, cls);
		if (data != null) {
			oIntent.putExtras(data);
		}
		oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(oIntent);
		applyTransition(anim);
	}

	/**
	 * The result returns in onActivityResult under request. No flags are set, even for the main
	 * page.
	 */
	public void showForResult(Class<?> cls, Bundle data, int request) {
		showForResult(cls, data, request, ANIM_DEFAULT);
	}

	public void showForResult(Class<?> cls, Bundle data, int request, int anim) {
		Intent intent = new Intent(this, cls);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivityForResult(intent, request);
		applyTransition(anim);
	}

	/**
	 * Must run right after startActivity or finish to affect that transition. ANIM_FADE, for
	 * instance, gives no enter animation and a fade on exit.
	 */
	private void applyTransition(int anim) {
		switch (anim) {
			case ANIM_NONE:
				overridePendingTransition(0, 0);
				break;
			case ANIM_ZOOM:
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case ANIM_FADE:
				overridePendingTransition(0, R.anim.fade);
				break;
			case ANIM_PUSH_LEFT:
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case ANIM_PUSH_UP:
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case ANIM_HYPER:
				overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
				break;
			case ANIM_BUMB:
				overridePendingTransition(R.anim.bomb, R.anim.zoom_exit);
				break;
		}
	}

	/**
	 * 로딩 레이아웃을 화면에 보이게 한다.
	 */
	public void showLoading() {
		// The popup is rebuilt on demand because dismissLoading drops it; nothing is shown on a
		// finishing page.
		if (loadingPopup == null) {
			addLoadingLayout();
		}

		if (loadingPopup != null && !isFinishing()) {
			loadingPopup.show();
		}
	}

	/**
	 * 로딩 레이아웃을 생성 한다.
	 */
	protected void addLoadingLayout() {
		// Builds the popup without showing it, non-cancelable and with no listener; a second call
		// keeps the existing popup.
		if (loadingPopup != null) {
			return;
		}
		loadingPopup = new SB_LoadingPopup(Page.this, null, -1);
		loadingPopup.setCancelable(false);
	}

	/**
	 * 로딩 레이아웃을 화면에서 사라지게 한다.
	 */
	public void dismissLoading() {
		// Dropping the reference makes the next showLoading build a fresh popup.
		if (loadingPopup == null) {
			return;
		}

		if (loadingPopup != null) {
			loadingPopup.dismiss();
			loadingPopup = null;
		}
	}

	public boolean isShowLoading() {
		if (loadingPopup == null) {
			return false;
		}

		return loadingPopup.isShowing();
	}


	/**
	 * A page other than SB_S0011_CertifyMDNPage that is recreated from saved state hands over to
	 * restartApp and returns before the loading popup is built or onLoadWindow runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CLOG.debug(">> onCreate "+this.getClass().getSimpleName());
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null && !(this instanceof SB_S0011_CertifyMDNPage)){

			restartApp(); // 상태 복원 시 앱을 다시 시작함
			return;
		}

		/* 로딩 표시 */
		loadingPopup = null;
		addLoadingLayout();

		onLoadWindow();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CLOG.debug(">> onStart");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		CLOG.debug(">> onWindowFocusChanged");
		windowFocused = hasFocus;
		if(windowFocused) {
			CLOG.debug("열람키 onWindowFocusChanged():isWindowFocused:" + windowFocused +"isAppWentToBg:" + wentToBackground);
			windowFocused = true;
		}

	}

    /**
     * Resets SB_DataManager and prepares cookies and the session, then requests service info
     * asynchronously. A ResponseGetServiceInfo goes to doGetServiceInfo with m_oMainHandler and
     * code 0, the code the handler reads as the reload result; other response types are ignored. A
     * failure in the callback posts the exception as code 0. A failure before the request shows
     * error [5501], whose confirm button reaches popupListener as tag 0.
     */
    private void reloadServiceInfo() {
        CLOG.error("########### reloadServiceInfo ###############");

        showLoading();

        try {
            SB_DataManager.getInstance(this).setResetData();
            CookieSyncManager.createInstance(Page.this);

            // Initialized once, with the application context rather than this page.
            if (SessionManger._context == null) {
                SessionManger.initContext(getApplicationContext());
            }

            final SB_NetworkManager oNetworkManager = SB_NetworkManager.getInstance(this);
            oNetworkManager.requestGetServiceInfo(new OnProtocolListener() {
                @Override
                public void onEventFromProtocol(SB_ProtocolDao.ResponseDao oResponse) {
                    try {
                        CLOG.debug("########### 서비스 정보 조회 프로토콜 ###############");
                        if ((oResponse instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo)) {
                            // Set before the hand-off so that the resulting code 0 lands in the
                            // reload branch.
                            serviceInfoPending = true;
                            oNetworkManager.doGetServiceInfo((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) oResponse, m_oMainHandler, 0);
                        }
                    } catch (Exception e) {
                        CLOG.error(e);
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                            loadingPopup = null;
                        }
                        serviceInfoPending = true;
                        sendMessage(0, e);
                    }
                }
            });
        } catch (Exception e) {
            CLOG.error(e);
            if (loadingPopup != null) {
                loadingPopup.dismiss();
                loadingPopup = null;
            }

            CLOG.debug(e.getMessage());
            serviceInfoPending = true;

            SB_ButtonPopup oPopup = new SB_ButtonPopup(this, popupListener, 0);
            oPopup.setTitle(getString(R.string.sb_will_title));
            oPopup.setContentText(getString(R.string.sb_popup_text61) + "[5501]");
            oPopup.setButtonText(Page.this.getString(R.string.sb_common_confirm));
            oPopup.setCancelable(false);
            oPopup.show();
        }
    }

    /**
     * Where the user comes back to a list of billers: a biller page that registered or cancelled
     * one marked the list to refresh, so the service info is refilled as above, then the mark cleared.
     */
    protected void reloadIfOrgListChanged() {
        // The flag is cleared before the reload starts, so another call in the meantime starts no
        // second reload.
        if (SB_DataManager.getInstance(this).isRefreshOrgList()) {
            SB_DataManager.getInstance(this).setRefreshOrgList(false);
            reloadServiceInfo();
        }
    }

	/**
	 * onShowWindow runs before super.onResume. The global font is reapplied on each resume to
	 * cover views added since creation.
	 */
	@Override
	protected void onResume() {
		CLOG.debug(">> onResume");
		onShowWindow();

		SB_Util.setGlobalFont(Page.this, (ViewGroup) findViewById(android.R.id.content));



        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(this);
        }

        // No new check runs while a permission popup is up. Dismissing the never-ask-again popup
        // lowers that flag for the next resume.
        if(!permissionUtils.isShowingPermissionPopup())
            permissionUtils.checkTelPermission();

		super.onResume();
	}

	@Override
	protected void onPause() {
		CLOG.debug(">> onPause");
		onHideWindow();

		super.onPause();
	}

	/**
	 * Counts as going to the background only when the window is unfocused and
	 * SpUtil.isApplicationInBackground reports true.
	 */
	@Override
	protected void onStop() {
		CLOG.debug(">> onStop");
		super.onStop();

        if(!windowFocused && SpUtil.isApplicationInBackground(this)){
            wentToBackground = true;
            backgroundTime.setToNow();
            CLOG.debug("열람키 유지 onStop():isWindowFocused:" + windowFocused +"isAppWentToBg:" + wentToBackground);
        }
	}

	/**
	 * The loading popup is dismissed before closing; ANIM_DEFAULT keeps the default closing
	 * animation.
	 */
	@Override
	public void finish() {
		CLOG.debug(">> finish");

		dismissLoading();

		super.finish();
		applyTransition(ANIM_DEFAULT);
	}


	@Override
	protected void onDestroy() {
		CLOG.debug(">> onDestroy");
		onTerminateWindow();
		super.onDestroy();
	}

	/**
	 * Logging-only hooks for subclasses; onLoadWindow also reruns after a completed service-info
	 * reload.
	 */
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow");
	}

	protected void onShowWindow() {
		CLOG.debug(">> onShowWindow");
	}

	protected void onHideWindow() {
		CLOG.debug(">> onHideWindow");
	}

	protected void onTerminateWindow() {
		CLOG.debug(">> onTerminateWindow");
	}


    /**
     * The bound is 1000*60*10 = 600,000 ms. Out at 10:00:00 and back at 10:10:01 gives 601,000 ms
     * and clears the TB key map; exactly ten minutes does not.
     */
    private void checkSessionTimeout(){
        long forgroundActTime =  foregroundTime.toMillis(true);
        long backgroundActTime = backgroundTime.toMillis(true);
        long timeoutboundaryTime = (1000*60*10);

        if((forgroundActTime - backgroundActTime) > timeoutboundaryTime){
            CLOG.debug("열람키 유지 Time out event!! ");
            HashMap<String,String> hashMap = DataManager.getInstance().getTBkey();
            if(hashMap != null){
                hashMap.clear();
            }
        }
    }



	// 권한부여 후 체크
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		CLOG.debug(">> onRequestPermissionsResult");
		CLOG.debug(">> requestCode"+requestCode);

		permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Only a full grant leads to reloadIfDataReset; partial grants and denials are only logged.
	 */
	@Override
	public void PermissionGranted(int request_code) {
		CLOG.debug("PERMISSION GRANTED, request_code =" + request_code);
        reloadIfDataReset();
	}

	@Override
	public void PartialPermissionGranted(int request_code, ArrayList<String> grantedPermissions) {
		CLOG.debug("PERMISSION PARTIALLY GRANTED, request_code =" + request_code);
	}

	@Override
	public void PermissionDenied(int request_code) {
		CLOG.debug("PERMISSION DENIED, request_code =" + request_code);
	}

	@Override
	public void NeverAskAgain(int request_code) {
		CLOG.debug("PERMISSION",  "NEVER ASK AGAIN, request_code =" + request_code);
		showNeverAskAgainPopup();
	}


	/**
	 * Raises the showing flag so onResume skips checkTelPermission while this popup is up; its
	 * dismiss listener lowers the flag again.
	 */
	public void showNeverAskAgainPopup(){
		SB_ButtonPopup popup = new SB_ButtonPopup(Page.this, null, -1);
		popup.showNoPermission();
		popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(permissionUtils == null) permissionUtils = new PermissionUtils(Page.this);
				permissionUtils.setPopupShowingFlag(false);
			}
		});

		permissionPopupYN = true;
		if(permissionUtils == null) permissionUtils = new PermissionUtils(this);
		permissionUtils.setPopupShowingFlag(true);
	}

    /**
     * With a data reset and resetPage set, service info reloads, with two exceptions.
     * SB_S0012_TermCheckPage returns at once, which also skips the timeout check.
     * SB_S0011_CertifyMDNPage skips only the reload.
     */
    private void reloadIfDataReset(){
        if(SB_DataManager.getInstance(Page.this).isResetDataChanged()
                && resetPage){
            CLOG.debug("########### 프로세스 재시작 되어 서비스 정보 로딩 ###############");

            if(this instanceof SB_S0012_TermCheckPage){
                CLOG.debug("########### 서비스 정보 로딩 하지 않음 ###############");
                return;
            }



            if(!(this instanceof SB_S0011_CertifyMDNPage)){

                CLOG.debug(" ++ Go back Main page : "+returnToMain);
                // With returnToMain, a notice comes first and the reload starts when it is
                // dismissed.
                if(returnToMain){
                    SB_ButtonPopup oPopup = new SB_ButtonPopup(Page.this, null, 0);
                    oPopup.setTitle(getString(R.string.sb_will_title));
                    oPopup.setContentText(getString(R.string.sb_popup_text42));
                    oPopup.setButtonText(Page.this.getString(R.string.sb_common_confirm));
                    oPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            reloadServiceInfo();
                        }
                    });
                    oPopup.show();
                }else{
                    reloadServiceInfo();
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                        loadingPopup = null;
                    }
                }
            }
        }
        // Cleared first, so the timeout is checked once per return from the background.
        if(wentToBackground){
            CLOG.debug("열람키 유지 onStart():isWindowFocused:" + windowFocused +"isAppWentToBg:" + wentToBackground);
            wentToBackground = false;
            foregroundTime.setToNow();

            checkSessionTimeout();
        }
    }

	/**
	 * @param dbKey, companyClassLetter, menuId, subMenuId
	 */
	public void goTBDetailPage(Context _context, String dbKey, String companyClassLetter, String menuId, String subMenuId) {
		// Starts through the given context. CLEAR_TOP reuses a TBWebTemplate already in the task
		// and closes what lies above it.
		Intent intent = new Intent(_context, TBWebTemplate.class);
		intent.putExtra("extra_company_class_letter",companyClassLetter);
		intent.putExtra("extra_bill_db_key", dbKey);
		intent.putExtra("extra_bill_menu_id", menuId);
		intent.putExtra("extra_bill_sub_menu_id", subMenuId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_context.startActivity(intent);
	}



	/**
	 * @param menu, svcNum
	 */
	public void goTBWebPage(final String menu, final String svcNum) {
		// The page opens only when TBDoingWithCheckBlock calls doingwork, which it receives before
		// checkNetworkNBlocking.
		TBDoingWithCheckBlock blockBlock = new TBDoingWithCheckBlock(this);
		TBDoingInterface tbDoingInterface = new TBDoingInterface() {
			@Override
			public void doingwork() {
				Intent intent = new Intent(Page.this, TBWebCommon.class);
				intent.putExtra("extra_bill_menu", menu);
				intent.putExtra("extra_svc_num", svcNum);
				Page.this.startActivity(intent);
			}
		};
		blockBlock.setTBDoingInterface(tbDoingInterface).checkNetworkNBlocking();
	}



    public void goMainPage(Bundle bundle){
		this.show(SB_S0000_MainPage.class, bundle);
    }


    /**
     * CLEAR_TASK with NEW_TASK empties the task, leaving the certification page alone; the stored
     * MDN keys are then cleared.
     */
    public void goCertifyMDNPage(){
        Intent intent = new Intent(this, SB_S0011_CertifyMDNPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
    }


	/* 앱 종료 */
	public void exitApp(){
		// Only the main page ends the process; other pages open it with BUNDLE_KEY_EXIT_APP set
		// and close.
		if(this instanceof SB_S0000_MainPage){
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());

			HashMap<String,String> hashMap = DataManager.getInstance().getTBkey();
			if(hashMap != null){
				hashMap.clear();
			}
			SB_DataManager.getInstance(this).setLtePopup(false);  // 종료시 초기화
            requestPermissionYn = false;
		}else{
			Intent intent = new Intent(this, SB_S0000_MainPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("BUNDLE_KEY_EXIT_APP", true);
			startActivity(intent);
			finish();
		}
	}

	/* 앱 재시작 .*/
	public void restartApp(){
		// The main page releases SB_DataManager, resets the permission flags and relaunches the
		// launcher intent, or only finishes if there is none. Other pages forward the request with
		// BUNDLE_KEY_RESTART_APP.
		if(this instanceof SB_S0000_MainPage){
			finish();
			Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			if(mStartActivity != null){
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SB_DataManager.release();
                permissionPopupYN = false;
                requestPermissionYn = false;
				startActivity(mStartActivity);
			}
		}else{
			Intent intent = new Intent(this, SB_S0000_MainPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("BUNDLE_KEY_RESTART_APP", true);
			startActivity(intent);
			finish();
		}
	}




	/* 1시간 지났는지 여부 */
	public boolean isHotBillReqTime(){
		// True after more than 3,600,000 ms, one hour. A stored 1,000,000 with now at 4,600,001
		// gives 3,600,001, so true; exactly one hour gives false.
		long runTime = SB_DataManager.getInstance(this).getHotBillReqTime();
		long currentTime = System.currentTimeMillis();
		if((currentTime - runTime) > 3600000L){
			return true;
		}else{
			return false;
		}
	}



}
