package com.skt.smartbill.ebill.com.skt.smartbill.app;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.vallatia.lib.CBSReceiver;
import com.vallatia.lib.set.Option;
import com.vallatia.lib.set.OptionHandler;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Application subclass that builds the app-wide managers once in onCreate and tracks a background
 * flag through a one-shot delayed timer.
 */
public class EbillApp extends MultiDexApplication {
    private NetworkManager networkManager;
    private DBManager dbManager;
    private SharedPrefManager sharedPrefManager;
    private boolean firstRun;
    private Timer activityTimer;
    private TimerTask activityTimerTask;
    public boolean wasInBackground;
    private final long transitionDelay = 2000;



    public static String Block_Msg;
    public static boolean IS_Block;

    private static EbillApp instance;
    private CBSReceiver cbsReceiver;

    public static EbillApp getInstance() {
        return instance;
    }

    /**
     * CBSpage가 요청하는 권한(SMS 수신, 위치, 전화 상태)을 모두 가졌는지 확인한다.
     */
    public boolean checkAllPermission() {
        return checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 셀 방송(CBS) 메시지 리시버를 한 번 등록한다.
     */
    public void initReceiver() {
        if (cbsReceiver == null) {
            cbsReceiver = new CBSReceiver();
            registerReceiver(cbsReceiver, new IntentFilter("android.provider.Telephony.SMS_CB_RECEIVED"));
        }
    }

    /**
     * CBS 옵션을 저장한다. 알림을 누르면 캠페인 키를 받는 CBSpage가 열린다.
     */
    public void setOption() {
        Option option = new Option();
        option.setNotiClass("com.skt.smartbill.page.CBSpage");
        new OptionHandler(this).setOption(option);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded before
        // initManagers touches any manager.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        LOG.debug(">> onCreate");
        super.onCreate();
        instance = this;
        // Managers are built before Block_Msg and the first-run check. getUserJoin, getCocl,
        // getSVCMgmtNum and getDBInstance read their fields without a null check and rely on this.
        initManagers();
        firstRun = checkFirstRun();
        Block_Msg = getString(R.string.sb_popup_limit_service);
        LOG.debug("++ first install : " + firstRun);
        // As CBSpage does once all its permissions are granted, for an app that starts with them.
        if (checkAllPermission()) {
            initReceiver();
            setOption();
        }
    }

    /**
     * 네트워크 접근 관련 싱글톤 객체 가지고 오기
     *
     * @return NetworkManager
     */
    public NetworkManager getNetworkInstance() {
        LOG.debug(">> getNetworkInstance");
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance(this);
        }
        return networkManager;
    }

    /**
     * DB 접근 관련 객체 가지고 오기
     *
     * @return DBManager
     */
    public DBManager getDBInstance() {
        LOG.debug(">> getDBInstance");
        // dbManager is always set by initManagers, so this branch only replaces a closed handle.
        // DataManager is rebound after the reopen.
        if (!dbManager.isOpen()) {
            dbManager = new DBManager(this);
            /** DB를 다시 연 뒤 DataManager에 context를 다시 바인딩한다 */
            DataManager.getInstance().setBindContext(this);
        }
        return dbManager;
    }

    /**
     * preference 관련 객체 가지고 오기
     *
     * @return SharedPrefManager
     */
    public SharedPrefManager getSharedPrefsInstance() {
        LOG.debug(">> getSharedPrefsInstance");
        if (sharedPrefManager == null) {
            sharedPrefManager = SharedPrefManager.getInstance(this);
        }
        return sharedPrefManager;
    }

    /**
     * 가입 여부 체크하기
     *
     * @return join (기본값 N)
     */
    public String getUserJoin() {
        LOG.debug(">> getUserJoin");
        // Falls back to ENC_KEY_NONE ("N") when no join flag is stored.
        return sharedPrefManager.getSharedValueByString(IConst.KEY_JOIN_FLAG, IConst.ENC_KEY_NONE);
    }

    /**
     * 회사 구분 코드 체크하기
     *
     * @return cocl (기본값 N)
     */
    public String getCocl() {
        LOG.debug(">> getCocl");
        return sharedPrefManager.getSharedValueByString(IConst.KEY_CO_CL_CD, IConst.ENC_KEY_NONE);
    }

    /**
     * 앱 처음 launch했는지 여부 가지고 오기
     *
     * @return boolean
     */
    public boolean getIsFirstRun() {
        LOG.debug(">> getIsFirstRun");
        return firstRun;
    }

    /**
     * 검색한 단말 가져오기
     *
     * @return SVC_MGMT_NUM
     */
    public String getSVCMgmtNum() {
        LOG.debug(">> getSVCMgmtNum");
        // The fallback is null, so callers must handle a missing number.
        return sharedPrefManager.getSharedValueByString(IConst.KEY_REQ_SVC_NUM, null);
    }


    private boolean checkFirstRun() {
        LOG.debug(">> checkIfIsFirstRun");
         // First run means this preferences XML does not yet exist at this fixed data path.
         File f = new File("/data/data/com.skt.smartbill/shared_prefs/com.skt.smartbill.xml");
         if(f.exists() == false){
             return true;
         }

        return false;
    }

    /**
     * 이버빌 프로그램 최초 실행시 초기화 관련 로직을 수행하도록 하는 메소드
     */
    private void initManagers() {
        LOG.debug(">> loadEbillApp");
        /** Network 객체 생성하기 */
        networkManager = NetworkManager.getInstance(this);
        /** 이버빌 DB 생성하기 */
        dbManager = new DBManager(this);
        /** preference 생성하기 */
        sharedPrefManager = SharedPrefManager.getInstance(this);
        /** 앱 전역적으로 Data를 사용하기 위해 DataManager.getInstance()에 bind Context() 설정하기 */
        DataManager.getInstance().setBindContext(this);
    }

    /**
     * 타이머를 실행시킨다. 지연 시간이 지나면 wasInBackground를 true로 설정한다.
     */
    public void startActivityTransitionTimer() {
        // Each call creates a new Timer and task. stopActivityTransitionTimer cancels only the
        // latest pair.
        activityTimer=new Timer();
        activityTimerTask=new TimerTask() {
            @Override
            public void run() {
                wasInBackground = true;
            }
        };

        // Fires once after transitionDelay (2000 ms). If stopActivityTransitionTimer runs sooner,
        // wasInBackground stays false.
        activityTimer.schedule(activityTimerTask, transitionDelay);
    }


    /**
     * 타이머를 cancel시킨다.
     */
    public void stopActivityTransitionTimer() {
        if (activityTimerTask != null) {
            activityTimerTask.cancel();
        }

        if (activityTimer != null) {
            activityTimer.cancel();
        }

        // Reset on every call, so stopping after the delay has fired also clears the flag.
        wasInBackground=false;
    }


    @Override
    public void onTerminate() {
        LOG.debug(">> onTerminate");
        dbManager.close();
        super.onTerminate();
    }
}
