/*
 * Imports a certificate sent from a PC through a relay server and stores its parts under the
 * certificate directory. The user enters the certificate password on a secure keypad screen, then
 * presses submit, which shows a progress dialog whose creation starts a worker thread. The thread
 * fetches the PKCS#12 bytes with an auth code and the device MAC, opens them with the password,
 * writes the key and certificate files, and posts a message to a handler on the UI thread. The UI
 * and the worker share the password, certBytes and errorMessage fields, and an empty errorMessage
 * means no step has failed yet.
 */
package com.skt.smartbill.npki;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.android.util.CommonUtil;
import com.ellazo.android.util.RequestServerConnection;
import com.ellazo.android.vo.CertPath;
import com.ellazo.securekeypad.KICASecureKeyPad;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.pkcs12.SGPKCS12;
import com.sg.welleza.api.pkcs12.SGPKCS12Exception;
import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.io.IOException;

public class NPKI_Import_password  extends TBBaseActivity {
    /**
     * Raw PKCS#12 data from the relay server; written by the worker thread and only read there.
     */
    byte[] certBytes;
    private ProgressDialog progressDialog;
    private TextView passwordInput;
    /**
     * Created in onCreate on the UI thread, so its messages are handled on that thread even though
     * the worker sends them.
     */
    private CertHandler certHandler; // 공동인증서 가져오기 핸들러
    /**
     * Set from the secure keypad result; stays null until the keypad returns once with RESULT_OK.
     */
    private String password;
    private LinearLayout passwordLayout;
    private CertRequestThread certThread; // 공동인증서 가져오기 쓰레드

    private RequestServerConnection serverConnection;

    private String authCode;
    private String macAddress;

    private String phoneNumber;
    private String networkOperator;


    /**
     * Error text shared by worker and handler; "" means success, and any other value stops the
     * remaining import steps.
     */
    private String errorMessage;


    private String serverHost;
    private int serverPort;

    private String subjectDN;

    /**
     * Dialog id passed to showDialog and removeDialog; inside onCreateDialog this name means the
     * int, not the ProgressDialog class.
     */
    private static final int ProgressDialog = 0;


    static {
        // Initializes the crypto library once, at class load, before any PKCS#12 object is built
        // in the worker.
        SGAPI.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_npki_password);

        // Reset so the worker's checks start from the no-error state.
        errorMessage = "";
        initComponents();
        Log.i("test","test0");
        clearKeysIfTimedOut();
        Log.i("test","test01");
        certHandler  = new CertHandler();
        Log.i("test","test02");

    }

    /**
     * Hides the list background view and pads the page container: 12dp left and right, 30dp
     * bottom.
     */
    private void clearKeysIfTimedOut() {
        findViewById(R.id.id_item_npki_list_viewBackground).setVisibility(View.GONE);
        LinearLayout lnr = (LinearLayout) findViewById(R.id.sv_pages);
        int paddingDp21 = dpToPx(12);
        int paddingDp22 = dpToPx(12);
        int paddingDp23 = dpToPx(30);
        lnr.setPadding(paddingDp21, 0, paddingDp22, paddingDp23);
    }

    /**
     * Converts dp to pixels with the screen density and truncates; e.g. 12dp at density 2.0 gives
     * 24px.
     */
    private int dpToPx(float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, this.getResources().getDisplayMetrics());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 storage permission is granted at install time, so only later versions are
        // checked here.
        if (Build.VERSION.SDK_INT < 23) {
            Log.i("test","test3");
        } else {
            Log.i("test","test4");
            int chk_WriteExternal = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (chk_WriteExternal != PackageManager.PERMISSION_GRANTED) {
                LOG.debug(TAG , "사용자가 저장 권한을 켜지 않았다. OFF");
                new TBAlertPopupDialogDefault(this);
                // Without write permission the certificate files can't be stored, so the only
                // choice offered closes this screen.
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the cached progress dialog so it isn't kept with the destroyed activity.
        removeDialog(ProgressDialog);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
        if (certThread != null) {
            // Interrupting stops the worker only while it is in an interruptible wait such as its
            // initial sleep.
            certThread.interrupt();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        removeDialog(ProgressDialog);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
        if (certThread != null) {
            certThread.interrupt();
        }

        // lastIsNPKI is inherited; it records that the screen left was the certificate screen,
        // since isNPKI here is always true.
        lastIsNPKI = isNPKI();

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        switch (requestCode) {
            // Request code 102 matches the one used in callKeyboard.
            case 102: {
                if (resultCode == Activity.RESULT_OK) {
                    // SecureKeyPad 입력 결과
                    password = new String(SB_Util.getDecryptedResult(NPKI_Import_password.this, "PASSWORD_RESULT", resultIntent));
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    passwordLayout.removeAllViews();

                    // Shows one masked image per password character, e.g. a 6-character password
                    // adds 6 images, so the real text isn't drawn in this layout.
                    for (int i = 0; i < password.length(); i++) {
                        ImageView iv = new ImageView(this);
                        iv.setImageResource(R.drawable.bitmap_c_password_hide_default);
                        iv.setPadding(10, 0, 10, 0);
                        passwordLayout.addView(iv, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    passwordInput.setText(password);
                }
            }
            break;

            default:
                super.onActivityResult(requestCode, resultCode, resultIntent);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // showDialog calls this only when no dialog with this id is cached, so the worker
            // starts once per submit; removeDialog in the handler lets the next submit start a new
            // one.
            case ProgressDialog:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("공동인증서(구 공인인증서) 전송을 요청 중입니다. 잠시만 기다려주세요.");
                certThread = new CertRequestThread(certHandler);
                certThread.start();
                return progressDialog;
        }
        return null;
    }

    public void callKeyboard() {
        Intent intent = new Intent(this, KICASecureKeyPad.class);
        // The request code 102 ties the keypad result back to onActivityResult; input is capped at
        // 30 characters.
        intent.putExtra("SECURITY_MODE", 1);
        intent.putExtra("top_title_text", "인증서 비밀번호");
        intent.putExtra("sub_title_text", "비밀번호를 입력하세요.");
        intent.putExtra("max_length", 30);
        startActivityForResult(intent, 102);
    }

    private void initComponents() {
        String reUrl = "https://relay.example".toString();


        // Uses the relay domain name when the relay URL contains it, otherwise the relay IP
        // address from resources.
        if(reUrl.contains(this.getString(R.string.relayserverDomain))) {
            serverHost = getResources().getString(R.string.relayserverDomain);
        } else {
            serverHost = getResources().getString(R.string.relayserverIP_real);
        }
        // Throws NumberFormatException if the port resource isn't numeric.
        serverPort = Integer.parseInt(getResources().getString(R.string.relayserverPort));




        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        macAddress = info.getMacAddress();

        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Reading the line number can throw SecurityException without phone permission; the
            // number then stays null and becomes "" below.
            phoneNumber = telManager.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        networkOperator = telManager.getNetworkOperator();

        // Auth code given by the caller; the worker sends it to the relay to fetch the certificate
        // and to confirm receipt.
        authCode = getIntent().getStringExtra("authcode");

        // Empty strings replace nulls so later calls such as macAddress.getBytes() don't throw.
        if (macAddress == null) {
            macAddress = "";
        }
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        if (networkOperator == null) {
            networkOperator = "";
        }






        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        passwordLayout.setVisibility(View.VISIBLE);
        HorizontalScrollView hscrollLayout = (HorizontalScrollView) findViewById(R.id.hscroll_layout);

        hscrollLayout.setOnTouchListener(new View.OnTouchListener() {
            // 보안 키패드 호출
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on finger release only; returning false leaves the event to the scroll view
                // so it can still scroll.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clears the shown mask and text before a new entry, so each keypad run
                    // replaces the password instead of adding to it.
                    passwordLayout.removeAllViews();
                    passwordInput.setText("");
                    callKeyboard();
                }
                return false;
            }
        });

        passwordInput = (TextView) findViewById(R.id.id_npki_password_input);
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordLayout.removeAllViews();
                passwordInput.setText("");
                callKeyboard();
            }
        });

        Button requestButton = (Button) findViewById(R.id.id_npki_submit);

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 다이얼로그를 호출한다.
                showDialog(ProgressDialog);
            }
        });

        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isNPKI() {
        return true;
    }

    /**
     * Compares canonical paths, which resolve ".." and links; e.g. base /a/b gives prefix /a/b/,
     * so /a/b/../c (canonical /a/c) and /a/bc both return false.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Runs the transfer and import steps off the UI thread and always ends by closing the server
     * session.
     */
    private class CertRequestThread extends Thread {
        Handler handler;

        CertRequestThread(Handler h) {
            super.setName("NPKI_password.ProgressCertRequestThread");
            handler = h;
        }

        @Override
        public void run() {
            try {
                // A short pause before connecting; an interrupt here goes to the outer catch, so
                // no result message is sent.
                sleep(10);

                serverConnection = new RequestServerConnection(serverHost, serverPort);

                try {
                    certBytes = serverConnection.getCertificate(authCode, macAddress.getBytes());
                } catch (IllegalStateException e) {
                    // A null result from IllegalStateException leads to the "not sent" message
                    // below.
                    certBytes = null;
                } catch (IOException e) {
                    errorMessage = "인증서 가져오기에 실패하였습니다.";
                } catch (Exception e) {
                    errorMessage = "인증서 가져오기에 실패하였습니다.";
                }

                // 예외처리: 비밀번호 입력 여부 확인
                if (password == null) {
                    // Each of these two checks overwrites earlier text; with no password and no
                    // data the user sees only the "not sent" message.
                    errorMessage = "비밀번호를 입력해 주세요.";
                }

                // 예외처리: 인증서 전송을 실패했는지 안했는지 확인
                if (certBytes == null) {
                    errorMessage = "PC에서 인증서를 전송하지 않았거나 전송에 실패하였습니다.";
                }

                SGPKCS12 certPKCS12 = null;
                try {
                    certPKCS12 = new SGPKCS12();
                } catch (SGCryptoException e) {
                    errorMessage = "인증서를 전송하는데 필요한 암호 알고리즘을 찾을 수 없습니다.";
                }

                // From here each step runs only while errorMessage is "", so the first failure's
                // message is kept; this also keeps a null certPKCS12 from being used.
                if ("".equals(errorMessage)) {
                    try {
                        certPKCS12.load(certBytes, password);
                    } catch (IOException e) {
                        errorMessage = "인증서 암호가 일치하지 않거나 전송에 실패하였습니다.";
                    }
                }

                byte[] signPri = null;
                if ("".equals(errorMessage)) {
                    try {
                        // Index 0 holds the signing key and certificate, index 1 the
                        // key-management pair.
                        signPri = certPKCS12.getPrivateKeyBytes(0, password);
                    } catch (SGCryptoException e) {
                        errorMessage = "인증서 암호가 일치하지 않습니다.";
                    }
                }

                SGCertificate signCert = null;
                if ("".equals(errorMessage)) {
                    try {
                        signCert = certPKCS12.getCertificate(0);
                    } catch (SGCertificateException e) {
                        errorMessage = "인증서를 얻는데 실패하였습니다.";
                    } catch (SGPKCS12Exception e) {
                        errorMessage = "인증서를 얻는데 실패하였습니다.";
                    }
                }

                byte[] kmPri = null;
                if ("".equals(errorMessage)) {
                    try {
                        kmPri = certPKCS12.getPrivateKeyBytes(1, password);
                    } catch (SGCryptoException e) {
                        errorMessage = "인증서 암호가 일치하지 않습니다.";
                    }
                }

                SGCertificate kmCert = null;
                byte[] caPub = null;
                if ("".equals(errorMessage)) {
                    try {
                        kmCert = certPKCS12.getCertificate(1);
                    } catch (SGCertificateException e) {
                        errorMessage = "인증서를 얻는데 실패하였습니다.";
                    } catch (SGPKCS12Exception e) {
                        errorMessage = "인증서를 얻는데 실패하였습니다.";
                    }

                    try {
                        // CA certificates are optional; a failure here is ignored and leaves caPub
                        // null, so that file isn't written.
                        caPub = certPKCS12.getCaPubs();
                    } catch (SGCertificateException e) {
                    }
                }

                if ("".equals(errorMessage)) {
                    String subjectDN = null;
                    subjectDN = signCert.getSubjectDN();
                    // Stored in the field because the next block builds the path again from it.
                    NPKI_Import_password.this.subjectDN = subjectDN;
                    String orgName = CommonUtil.getOrgName(subjectDN);
                    // The path joins the certificate root, the organization name from the subject
                    // DN, "/USER" and the DN itself, so a DN with ".." or separators could point
                    // elsewhere; the check below rejects paths outside the root.
                    String path = CertPath.certpath.concat(orgName).concat("/USER").concat(subjectDN).concat("/");

                    File file = new File(path);
                    boolean insideCertPath;
                    try {
                        insideCertPath = isInsideDirectory(new File(CertPath.certpath), file);
                    } catch (IOException e) {
                        insideCertPath = false;
                    }
                    if (!insideCertPath) {
                        errorMessage = "인증서를 얻는데 실패하였습니다.";
                    }
                }

                if ("".equals(errorMessage)) {
                    String path = CertPath.certpath.concat(CommonUtil.getOrgName(subjectDN)).concat("/USER").concat(subjectDN).concat("/");
                    File file = new File(path);
                    if (!file.exists()) {
                        // Creates any missing parent folders for the user's certificate directory.
                        file.mkdirs();
                    }

                    try {
                        // Writes only the parts that were read; a missing key-management pair or
                        // CA list just leaves those files absent.
                        if (signPri != null) {
                            SGFile.writeBytes(signPri, path.concat("signPri.key"));
                        }
                        if (signCert != null) {
                            SGFile.writeBytes(signCert.getEncoded(), path.concat("signCert.der"));
                        }
                        if (kmPri != null) {
                            SGFile.writeBytes(kmPri, path.concat("kmPri.key"));
                        }
                        if (kmCert != null) {
                            SGFile.writeBytes(kmCert.getEncoded(), path.concat("kmCert.der"));
                        }
                        if (caPub != null) {
                            SGFile.writeBytes(caPub, path.concat("CaPubs"));
                        }
                    } catch (IOException e) {
                        errorMessage = "전송요청이 실패하였습니다.";
                        e.printStackTrace();
                    }

                    try {
                        // Confirms receipt to the relay using the digest the connection computed;
                        // this runs even if a write above failed, and its IOException is ignored.
                        serverConnection.sendConfirmMessage(authCode, serverConnection.getDiestBytes());
                    } catch (IOException e) {
                    }
                }

                // The message carries no data; the handler reads the result from errorMessage.
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the caught exception cleared.
                this.interrupt();
            } finally {
                if (serverConnection != null) {
                    // Closes the session on every exit path, including interruption.
                    serverConnection.sessionClose();
                }
            }
        }
    }

    public class CertHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // A closing activity can't show dialogs, so the result is dropped.
            if (NPKI_Import_password.this.isFinishing())
                return;

            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // do nothing
            }

            // Clears the cached dialog so the next submit builds it again and starts a new worker.
            removeDialog(ProgressDialog);
            if ("".equals(errorMessage)) {
                new TBAlertPopupDialogDefault(NPKI_Import_password.this);
                TBAlertPopupDialogDefault.showOkDialog(NPKI_Import_password.this, "인증서 복사에 성공하였습니다.", new TBAlertPopupDialogDefault.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                            // After a successful import the OK button closes the screen.
                            finish();
                    }
                });

                if (certThread != null) {
                    certThread.interrupt();
                }
            } else {
                new TBAlertPopupDialogDefault(NPKI_Import_password.this);
                TBAlertPopupDialogDefault.showOkDialog(NPKI_Import_password.this, errorMessage, new TBAlertPopupDialogDefault.OnClickListener() {
                    @Override
                    public void onClick(int i) {
                        // Resetting errorMessage lets the next submit run all steps; the password
                        // is cleared so it must be entered again.
                        errorMessage = "";
                        password = "";
                    }
                });
            }
        }

        public void sleep(long delayMillis) {
            // Drops any queued result message, whose what value is 0 when obtained without
            // arguments.
            removeMessages(0);
        }
    }
}
