/*
 * Runs the screen that asks a relay server for an authorization code, shows it with a countdown,
 * and then opens the password screen with that code. onCreate builds the views, and
 * loadConnectionInfo then collects the server address, port, MAC address, phone number and network
 * operator. The request button calls startAuthRequest, which sets authCodeHandler before
 * showDialog(0); onCreateDialog hands that handler to an AuthCodeRequestThread. The thread stores
 * authCode and remainingSeconds, posts the display update to the UI thread, and messages the
 * handler to close the progress dialog. CountdownThread reports "minutes@seconds" to timerHandler
 * every second until it expires. The next-step button stops the timer and forwards authCode, after
 * a storage permission check on API 23 and later.
 */
package com.skt.smartbill.npki;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ellazo.android.util.RequestServerConnection;
import com.sg.welleza.api.SGAPI;
import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.widget.TitleBar;

/**
 * 인증번호를 발급받아 인증서 가져오기를 진행하는 화면
 */
public class NPKI_Import extends TBBaseActivity {

    /**
     * Created in onCreateDialog for id 0 and dismissed by AuthCodehandler once the request thread
     * reports back.
     */
    private ProgressDialog progressDialog;

    /**
     * Empty means no usable code: the update task skips empty values, and this value is sent as
     * the "authcode" extra even when empty.
     */
    private String authCode = "";
    /**
     * Sent as the user id argument of every getAuthCode call; nothing shown here changes it.
     */
    private String defaultUserId = "1111111119";

    /**
     * Replaced each time a code arrives with a positive remaining time; stopTimer interrupts it.
     */
    private CountdownThread timerThread;
    private TextView authCodeText;
    private TextView authTimeText;
    private Button authButton;
    private Button nextStepButton;

    String tempText1 = "";
    String tempText2 = "";
    String tempText3 = "";

    LinearLayout beforeCreateLayout;
    LinearLayout afterCreateLayout;

    static {
        // Runs once when the class loads, before any instance of the screen exists.
        SGAPI.init();
    }

    /**
     * Loop condition of CountdownThread: it is set true just before a countdown starts and cleared
     * by stopTimer. The thread re-checks it after each one-second sleep or interrupt.
     */
    boolean timerRunning;
    private AuthCodeRequestThread requestThread;

    private RequestServerConnection serverConnection;
    private String serverAddress;
    private int serverPort;
    private String macAddress;
    private String phoneNumber;
    private String networkOperator;

    /**
     * Starts at -1, so no countdown starts until the server supplies a positive count.
     */
    private int remainingSeconds = -1;

    /**
     * Must be assigned before showDialog(0), because onCreateDialog passes it to the request
     * thread.
     */
    private AuthCodehandler authCodeHandler;
    private boolean initialFlag = true;

    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Number of distinct guide pages; it must match the five cases in createFragment and is also
     * the period the arrow logic wraps on.
     */
    private int pageCount = 5;
    private Button leftArrowButton;
    private Button rightArrowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since the next call looks up views by id.
        setContentView(R.layout.layout_npki_import);
        clearKeysIfTimedOut();
        // Fills the connection fields that the request thread reads later.
        loadConnectionInfo();
    }

    /**
     * 화면 구성 요소 초기화
     */
    private void clearKeysIfTimedOut() {


        ScrollView main_view = (ScrollView) findViewById(R.id.sv_contents);
        // 상단 title 설정
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.desc_activity_npki_import));

        authCodeText = (TextView) findViewById(R.id.id_npki_import_authCode);
        authTimeText = (TextView) findViewById(R.id.id_npki_import_authTime);

        // 인증번호 요청button
        authButton = (Button) findViewById(R.id.id_npki_button);
        // Tapping starts a new request; startAuthRequest also swaps this button for the next-step
        // button.
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   startAuthRequest();
            }
        });

        // 다음단계 button
        nextStepButton = (Button) findViewById(R.id.id_npki_button_nextstep);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions start at API 23, so older devices go straight to the
                // password screen.
                if (Build.VERSION.SDK_INT < 23) {
                    // 비밀번호 입력화면으로 넘어가기 위해 타이머 중지
                    stopTimer();

                    Intent intent = new Intent(NPKI_Import.this, NPKI_Import_password.class);
                    // Passes whatever authCode holds when tapped, including an empty string if the
                    // request failed.
                    intent.putExtra("authcode", authCode);

                    startTBActivity(intent);
                    // Removes this screen, so going back from the password screen does not return
                    // here.
                    finish();
                } else {
                    checkStoragePermission();
                }
            }
        });

        beforeCreateLayout = (LinearLayout) findViewById(R.id.id_npki_before_create);
        afterCreateLayout = (LinearLayout) findViewById(R.id.id_npki_after_create);

        // Initial state: only the request button is visible until a request is started.
        authButton.setVisibility(View.VISIBLE);
        nextStepButton.setVisibility(View.GONE);

        leftArrowButton = findViewById(R.id.arrow_left);
        rightArrowButton = findViewById(R.id.arrow_right);
        setupViewPager();

        // No countdown exists yet; this only leaves timerRunning false.
        stopTimer();
    }
    /**
     * 인증번호 요청
     */
    private void startAuthRequest() {
        authCodeHandler = new AuthCodehandler();
        showDialog(0);

        authButton.setVisibility(View.GONE);
        // The buttons swap before any reply arrives; resetAuthUi swaps them back on failure or
        // expiry.
        nextStepButton.setVisibility(View.VISIBLE);

    }

    @TargetApi(23)
    private void checkStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            LOG.debug(TAG, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
            // Request code 6 is the one onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},6);
        }
        else
        {
            LOG.debug(TAG, "저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");
            // Permission is already granted, so this takes the same path as pre-23 devices.
            stopTimer();
            Intent intent = new Intent(this, NPKI_Import_password.class);
            intent.putExtra("authcode", authCode);
            startTBActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults){

        // Request code 등록 - 저장 권한
        if (requestCode == 6) {
            // An empty result array, as when the request is cancelled, counts as a denial.
            if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {
                LOG.debug(TAG, "사용자가 저장 권한을 켰다. ON");
                stopTimer();

                Intent intent = new Intent(this, NPKI_Import_password.class);
                intent.putExtra("authcode", authCode);
                startTBActivity(intent);
                finish();
            } else {
                LOG.debug(TAG, "사용자가 저장 권한을 켜지 않았다. OFF");

                // 다시 실행해 주시기 바랍니다.
                    new TBAlertPopupDialogDefault(this);
                    // On a denial the screen closes when the dialog is confirmed, so the user must
                    // restart the flow.
                    TBAlertPopupDialogDefault.showOkDialog(this, "저장 권한을 설정 후, 다시 실행해주세요.", new TBAlertPopupDialogDefault.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            finish();
                        }
                    });
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the managed progress dialog so it is not kept once the screen is hidden.
        removeDialog(0);

        stopTimer();

        // The screen does not survive being hidden; returning requires a new request and a new
        // code.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Repeats the onStop cleanup for the case where the activity is destroyed directly.
        super.onDestroy();
        removeDialog(0);
        stopTimer();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeDialog(0);

        // Records in the base-class field that the screen being left is this one.
        lastIsNPKI = isNPKI();

        stopTimer();

        finish();
    }

    @Override
    public boolean isNPKI(){
        return true;
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("인증번호 요청 중입니다. 잠시만 기다려주세요.");
                requestThread = new AuthCodeRequestThread(authCodeHandler);
                // 해당 스레드를 올려야 함.
                requestThread.start();

                return progressDialog;

            default:
                return null;
        }
    }

    private void loadConnectionInfo() {
        // Uses the domain resource when a fixed URL literal contains it; otherwise it falls back
        // to the IP resource.
        if("https://billing.example".toString().contains(getString(R.string.relayserverDomain))) {
            serverAddress = getResources().getString(R.string.relayserverDomain);
        } else {
            serverAddress = getResources().getString(R.string.relayserverIP_real);
        }

        // Throws NumberFormatException if the port resource is not a plain integer.
        serverPort = Integer.parseInt(getResources().getString(R.string.relayserverPort));

        // 단말의 Mac 어드레스를 얻어옴
        WifiManager wfm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wi = wfm.getConnectionInfo();
        macAddress = wi.getMacAddress();

        // 전화번호
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            // getLine1Number throws SecurityException without phone permission; the catch leaves
            // phoneNumber null, and the check below replaces it.
            @SuppressLint({"MissingPermission", "HardwareIds"}) String mPhoneNumber = mTelephonyManager.getLine1Number();
            phoneNumber = mPhoneNumber;
            TBLog.i("test ", "NPKI mPhoneNumber :" + mPhoneNumber);
        } catch (SecurityException e) {
            TBLog.e("test ", "error:" + e.getMessage());
        }
        networkOperator = mTelephonyManager.getNetworkOperator();

        // Normalizes every value to "" so the request thread can call macAddress.getBytes() and
        // send the strings without null checks.
        if (macAddress == null) {
            macAddress = "";
        }
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        if (networkOperator == null) {
            networkOperator = "";
        }
    }

    // 인증번호 발급을 요청하는 쓰레드
    private class AuthCodeRequestThread extends Thread {
        /**
         * Set to 1 after the update is posted and cleared to 0 by AuthCodehandler.
         */
        int resultCode;
        Handler handler;

        AuthCodeRequestThread(Handler handler){
            this.handler = handler;
        }

        /**
         * Runs off the UI thread, so every view change goes through authCodeText.post.
         */
        public void run(){
            try {
                // This short sleep is the only call here that can throw InterruptedException,
                // which the outer catch handles.
                sleep(10);
                    // A new connection object is created for each request.
                    serverConnection = new RequestServerConnection(serverAddress, serverPort);
                    try {
                        if (phoneNumber == null) phoneNumber = "";
                        // On failure authCode is cleared, and the posted update then does
                        // nothing.
                        authCode = serverConnection.getAuthCode(defaultUserId, macAddress.getBytes(), networkOperator, phoneNumber);
                        // Read only after getAuthCode succeeds, so a failed request leaves
                        // remainingSeconds unchanged.
                        remainingSeconds = serverConnection.getCountTime();

                    } catch (Exception e) {
                        TBLog.i("error2 ", e.getMessage());
                        authCode = "";
                        // Resets the buttons and removes dialog 0 on the UI thread, then shows the
                        // failure message.
                        authCodeText.post(new Runnable() {
                            @Override
                            public void run() {
                                resetAuthUi();
                                new TBAlertPopupDialogDefault(NPKI_Import.this);
                                TBAlertPopupDialogDefault.showOkDialog(NPKI_Import.this, "인증번호 요청에 실패했습니다. 다시 시도해주세요.", new TBAlertPopupDialogDefault.OnClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                    }
                                });
                            }
                        });
                    }

                    Runnable updateTask = new Runnable() {
                        @Override
                        public void run() {
                            if (!authCode.equals("")) {
                                try {
                                    // Groups the code as 4-4-rest. For example, "ABCDEFGHIJKL"
                                    // becomes "ABCD-EFGH-IJKL", and an 8-character code ends with
                                    // a trailing "-". Codes shorter than 8 characters throw here,
                                    // and the outer catch clears the text.
                                    String displayAuthCode = authCode.substring(0, 4) + "-"
                                            + authCode.substring(4, 8) + "-"
                                            + authCode.substring(8);

                                    authCodeText.setText(displayAuthCode);

                                    try {
                                        // With zero or a negative count the code is shown, but no
                                        // countdown runs.
                                        if (remainingSeconds > 0) {
                                            timerRunning = true;
                                            timerThread = new CountdownThread();
                                            timerThread.start();
                                        }
                                    } catch (Exception e) {
                                        authTimeText.setText("00 : 00");
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    authCodeText.setText("");
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    authCodeText.post(updateTask);

                // The message is sent on both the success and failure paths, so the progress
                // dialog closes either way.
                resultCode = 1;
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);

            } catch (InterruptedException e) {
                // Reached only when the initial sleep is interrupted; this path sends no message
                // to the handler.
                resultCode=0;
                this.stop();
            }
        }

        public void setResultCode(int code){
            resultCode = code;
        }

        public void reset(){
            resultCode=0;
        }
    }

    /**
     * 인증번호 요청 완료 후 진행 다이얼로그를 닫는 핸들러
     */
    public class AuthCodehandler extends Handler {
        /**
         * Runs on the main thread, because the handler is constructed there in startAuthRequest.
         */
        public void handleMessage(Message msg) {
            if(progressDialog!=null)progressDialog.setProgress(0);
            try {
                // Any exception from dismiss, including a null progressDialog, is swallowed.
                progressDialog.dismiss();
            } catch (Exception e) {

            }

            if (requestThread != null) {
                // 결과 0.
            	requestThread.setResultCode(0);
            	requestThread.reset();
            }
        }

        /**
         * Ignores the delay argument and only removes pending messages with what 0.
         */
        public void sleep(long delay){
            removeMessages(0);
        }
    };

    /**
     * 인증번호 유효시간 카운트다운 스레드
     */
    private class CountdownThread extends Thread {
        int endMinutes;
        int endSeconds;

        long endTime;
        int minutesLeft;
        int secondsLeft;

        long now;

        public CountdownThread() {
            super.setName("timerThread");

        	// endMinutes and endSeconds below split this timestamp into whole minutes since the
        	// epoch and the second within that minute.
        	endTime = System.currentTimeMillis() + remainingSeconds;
            endMinutes = getMinutes(endTime);
            endSeconds = getSeconds(endTime);
        }

        private int getMinutes(long milliSeconds){
            // Whole minutes since the epoch; for example, 125,000 ms gives 2.
            return (int)((milliSeconds / 1000) / 60);
        }

        private int getSeconds(long milliSeconds){
            // Second within the current minute; for example, 125,000 ms gives 5.
            return (int)((milliSeconds / 1000) % 60);
        }

        public void run() {
            while (timerRunning) {

                now = System.currentTimeMillis();
                // Remaining time is the difference of the two components. For example, an end of
                // minute 100, second 10 and a now of minute 98, second 40 give 2 and -30, which
                // the borrow below turns into 1:30.
                minutesLeft = endMinutes - getMinutes(now);
                secondsLeft = endSeconds - getSeconds(now);

                // Expired once minutes go negative, or reach zero with negative seconds; it sends
                // 999 once and exits.
                if (minutesLeft < 0 || (minutesLeft == 0 && secondsLeft < 0)) {
                    timerHandler.sendEmptyMessage(999);
                    break;
                }

                if (secondsLeft < 0) {
                    minutesLeft--;
                    secondsLeft = 60 + secondsLeft;
                }

                // Sends what 0 with an obj such as "1@30" for timerHandler to format.
                timerHandler.sendMessage(timerHandler.obtainMessage(0, String.valueOf(minutesLeft).concat("@").concat(String.valueOf(secondsLeft))));

                try {
                    // The interrupt from stopTimer ends this sleep early; the loop then sees
                    // timerRunning already false and exits.
                    sleep(1000);
                } catch (InterruptedException e) {
                    TBLog.e("error3 ", "error");
                }
            }
        }
    }

    /**
     * 남은 시간 표시 및 시간 초과 처리 핸들러
     */
    private Handler timerHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0:
                	authTimeText.setText(formatTime(msg.obj.toString()));
                    break;
                case 999:
                    // resetAuthUi, called next, clears this text again along with the code.
                    authTimeText.setText("00:00");
                    resetAuthUi();
                    break;
                default:
                    break;
            }
        }

        // Pads both parts to two digits: "1@5" becomes "01:05", and "12@30" stays "12:30".
        private String formatTime(String str) {
            String[] timeParts = str.split("@");
            if(timeParts[0].length() < 2){
                timeParts[0] = "0".concat(timeParts[0]);
            }

            if(timeParts[1].length() == 1){
                timeParts[1] = "0".concat(timeParts[1]);
            }

            return timeParts[0].concat(":").concat(timeParts[1]);
        }
    };

    /**
     * 인증번호 타이머 정지
     */
    private void stopTimer() {
        // The flag is cleared before the interrupt so the woken thread leaves its loop instead of
        // ticking again.
        timerRunning = false;
        // The null check is needed because this runs before any countdown exists, for example from
        // onCreate or onStop.
        if (timerThread != null && timerThread.isAlive()) {
            timerThread.interrupt();
        }
    }

    /**
     * 좌/우 화살표로 넘길 수 있는 안내 스텝 화면 설정
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new StepPagerAdapter(this, pageCount);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setCurrentItem(0);
        // The first page has no previous step, so the left arrow starts hidden.
        leftArrowButton.setVisibility(View.GONE);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Every multiple of pageCount shows step 1, so the left arrow is hidden there too.
                if(position == 0 || position % pageCount == 0) {
                    leftArrowButton.setVisibility(View.GONE);
                } else {
                    leftArrowButton.setVisibility(View.VISIBLE);
                }

                // Once a scroll settles, a positive multiple of pageCount jumps back to 0 without
                // animation, so the pages cycle. For example, position 5 becomes 0.
                if (positionOffsetPixels == 0) {
                    if(position > 0 && position % pageCount == 0) {
                        viewPager.setCurrentItem(0, false);
                    } else {
                        viewPager.setCurrentItem(position);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int leftPage = viewPager.getCurrentItem();
                // Moves back one page; at page 0 it stays put.
                if(leftPage > 0) {
                    viewPager.setCurrentItem(--leftPage);
                } else if(leftPage == 0) {
                    viewPager.setCurrentItem(leftPage);
                }
            }
        });

        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int rightPage = viewPager.getCurrentItem();

                // Has no upper bound check: from position 4 it moves to 5, which the scroll
                // callback then resets to 0.
                viewPager.setCurrentItem(++rightPage);
            }
        });
    }

    /**
    * 시간 초과 시 이전 인증번호를 지우고 버튼 UI를 초기화한다.
    */
    private void resetAuthUi() {
        authCodeText.setText("");
        authTimeText.setText("");

        stopTimer();

        nextStepButton.setVisibility(View.GONE);
        authButton.setVisibility(View.VISIBLE);

        // Removing dialog 0 makes the next showDialog(0) create a new dialog and therefore start a
        // new request thread.
        removeDialog(0);
    }

    /**
     * 안내 스텝 어댑터
     */
    class StepPagerAdapter extends FragmentStateAdapter {
        public StepPagerAdapter(FragmentActivity fa, int stepCount) {
            super(fa);
            // Sets the period used by getStepIndex, which maps any position onto a step.
            this.stepCount = stepCount;
        }

        public int stepCount;

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (getStepIndex(position)) {
                case 0:
                    return new NPKI_Import_Step1();
                case 1:
                    return new NPKI_Import_Step2();
                case 2:
                    return new NPKI_Import_Step3();
                case 3:
                    return new NPKI_Import_Step4();
                case 4:
                    return new NPKI_Import_Step5();
            }

            return null;
        }

        public int getStepIndex(int index) {
            // Maps a pager position to a step; for example, position 7 with 5 steps gives 2, which
            // is NPKI_Import_Step3.
            return index % stepCount;
        }

        @Override
        public int getItemCount() {
            // Reports far more positions than steps so the pager can keep moving forward, while
            // getStepIndex keeps each position within the step range.
            return 10000;
        }
    }

}
