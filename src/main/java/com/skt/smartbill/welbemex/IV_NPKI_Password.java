/*
 * Collects the password for one stored certificate, whose directory comes in the "npkiPath" extra,
 * and uses it to open that certificate's private key. onCreate reads the path in initViews and
 * then shows the matching certificate's name, issuing organisation and expiry in showCertInfo,
 * which also records its subjectDN. Tapping the password area clears it and opens the secure
 * keypad under request code 102. onActivityResult fills the password field and draws one masked
 * icon per character. Submitting decodes the key with that password, saves certificate, key and
 * encrypted password in shared preferences, appends a subjectDN-to-password entry to an encrypted
 * JSON list, and closes the screen.
 */
package com.skt.smartbill.welbemex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.ellazo.android.util.CommonUtil;
import com.ellazo.securekeypad.KICASecureKeyPad;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialog;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.widget.TitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <PRE>
 * - 설명 
 *    - 공동인증서 비밀번호.
 */
public class IV_NPKI_Password extends TBBaseActivity {
    /**
     * Tag for this screen's log lines, taken from the simple class name.
     */
    private static final String logTag = IV_NPKI_Password.class.getSimpleName();

    /**
     * Container for the masked icons; it is emptied before each keypad launch and refilled from
     * the keypad result.
     */
    private LinearLayout passwordLayout;
    private TextView passwordInput;
    /**
     * Plain password, set only in onActivityResult from the keypad result; submitPassword passes
     * it to the key decoder and then encrypts it for storage.
     */
    private String password;
    /**
     * Directory prefix for the certificate files; "signPri.key" and "signCert.der" are appended
     * with no separator, so it must already end with one.
     */
    private String npkiPath;

    /**
     * Stays empty unless showCertInfo finds a loaded certificate whose path equals npkiPath;
     * saveCertInfo uses it as the JSON key.
     */
    private String subjectDN = "";

    static {
        // Runs once when the class loads, so the SG library is initialised before any key,
        // certificate or random call in this activity.
        SGAPI.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_npki_password);

        LinearLayout baseLayout = (LinearLayout) findViewById(R.id.passwoard_base_layout);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.string_npki_title));

        // Must come before showCertInfo, because initViews is where npkiPath is read from the
        // intent.
        initViews();

        // 인증서관리 화살표 필요 없음
        findViewById(R.id.id_npki_r_arrow).setVisibility(View.GONE);

        // 인증서 정보 표시
        showCertInfo(npkiPath);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runtime permissions exist only from API 23. Because the check runs on every resume,
        // coming back with storage permission revoked also shows the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                //방어로직
                LOG.debug(logTag, "사용자가 저장 권한을 켜지 않았다. OFF"); //완전히 권한이 부여되지 않았을 때
                // The only button closes the activity, because the certificate files cannot be
                // read without the permission.
                TBAlertPopupDialogDefault.showOkDialog(this, "저장 권한을 설정 후, 다시 실행해주세요.", new TBAlertPopupDialogDefault.OnClickListener() {
                    @Override
                    public void onClick(int buttonIndex) {
                        IV_NPKI_Password.this.finish();
                    }
                });

                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // Matches the request code used in showSecureKeyPad.
            case 102:
                if(resultCode == RESULT_OK) {
                    // The keypad's encrypted result is decrypted to bytes and turned into a String
                    // with the platform default charset. A cancelled keypad skips this branch,
                    // leaving password at its previous value while the icons were already cleared
                    // by the tap handler.
                    password = new String(SB_Util.getDecryptedResult(this, "PASSWORD_RESULT", data));
                    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    passwordLayout.removeAllViews();

                    // One hide icon per character, padded 10 px on each side. For example, an
                    // 8-character password gives 8 icons.
                    for (int i = 0; i < password.length(); i++) {
                        ImageView img = new ImageView(this);
                        img.setImageResource(R.drawable.bitmap_c_password_hide_default);
                        img.setPadding(10, 0, 10, 0);
                        passwordLayout.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    passwordInput.setText(password);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Shows a titled dialog with a single confirm button that only dismisses the dialog.
     */
    private void showAlertDialog(String msg, DialogInterface.OnClickListener listener) {
        final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);

        TBAlertPopupDialogDefault.showOkCancelDialog1(this, "알림", msg, "확인", new TBAlertPopupDialogDefault.OnClickListener() {
            @Override
            public void onClick(int buttonIndex) {
                dialog.dismiss();
            }
        });
    }

    /**
     * alert 알림창
     */
    public void alert(Context context, String msg, final DialogInterface.OnClickListener listener) {
        final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);
        TBAlertPopupDialogDefault.OnClickListener clickListener = new TBAlertPopupDialogDefault.OnClickListener() {
            @Override
            public void onClick(int buttonIndex) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null, buttonIndex);
                }
            }
        };

        // When a listener is given, the dialog gets confirm and cancel buttons, and the pressed
        // index is forwarded with a null DialogInterface. Otherwise only a confirm button is
        // shown.
        if (listener != null) {
            TBAlertPopupDialogDefault.showOkCancelDialog2(this, "",
                    msg, "확인", "취소", clickListener);
        } else {
            TBAlertPopupDialogDefault.showOkCancelDialog1(this, "",
                    msg, "확인", clickListener);
        }
    }

    private void showSecureKeyPad() {
        Intent intent = new Intent(this, KICASecureKeyPad.class);
        // Opens the keypad in security mode 1 with a 30-character limit; its result returns
        // through onActivityResult under code 102.
        intent.putExtra("SECURITY_MODE", 1);
        intent.putExtra("top_title_text", "인증서 비밀번호");
        intent.putExtra("sub_title_text", "비밀번호를 입력하세요.");
        intent.putExtra("max_length", 30);
        startActivityForResult(intent, 102);
    }

    private void initViews() {
        Intent certInfoIntent = getIntent();
        // The launching intent must carry "npkiPath", since showCertInfo calls equals on it.
        npkiPath = certInfoIntent.getStringExtra("npkiPath");

        passwordInput = (TextView) findViewById(R.id.id_npki_password_input);
        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        passwordLayout.setVisibility(View.VISIBLE);
        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        HorizontalScrollView hScrollLayout = (HorizontalScrollView) findViewById(R.id.hscroll_layout);
        // On finger release, the old entry is cleared and the keypad is opened. Returning false
        // leaves the event to the scroll view, so scrolling still works.
        hScrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    passwordLayout.removeAllViews();
                    passwordInput.setText("");
                    showSecureKeyPad();
                }
                return false;
            }
        });

        // A click on the icon row itself resets and reopens the keypad the same way.
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordLayout.removeAllViews();
                passwordInput.setText("");
                showSecureKeyPad();
            }
        });

        Button btnSubmit = (Button) findViewById(R.id.id_npki_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IV_NPKI_Password.this.finish();
            }
        });
    }

    private void showCertInfo(String selectedCert) {
        ArrayList<CertSet> certSetList;
        CertinfoList ci = new CertinfoList();
        // The certificate list is loaded with allowed-OID pattern "*" before it is read.
        ci.setAllowOidPattern("*");
        ci.load();
        certSetList = ci.getCertSetList();

        TBLog.d(logTag, "CERT SIZE" + certSetList.size());

        // With no certificates, the info row is hidden and the screen closes once the user
        // confirms.
        if(certSetList.size() == 0) {
            findViewById(R.id.id_item_npki_list_viewBackground).setVisibility(View.GONE);

            TBAlertPopupDialog.showOkDialog(this, "저장된 인증서가 없습니다.", new TBAlertPopupDialog.OnClickListener() {
                @Override
                public void onClick(int buttonIndex) {
                    IV_NPKI_Password.this.finish();
                }
            });
        } else {
            for(CertSet certSet : certSetList) {
                // Matches by exact path string. The first match fills the row and sets subjectDN,
                // and the loop stops.
                if(selectedCert.equals(certSet.getCertPath())) {
                    ((TextView) findViewById(R.id.id_npki_list_name)).setText(CommonUtil.getName(certSet.getSubjectDN()));
                    ((TextView) findViewById(R.id.id_npki_list_cert_org)).setText(CommonUtil.getCertOrg(certSet.getSubjectDN()));
                    ((TextView) findViewById(R.id.id_npki_list_cert_lastdate)).setText(CommonUtil.getLastDate(certSet.getNotAfter()));

                    subjectDN = certSet.getSubjectDN();
                    CLOG.debug("subjectDN - " + subjectDN);
                    break;
                }
            }
        }
    }

    private void submitPassword() {
        SGRandom random = new SGRandom();
        // A failed 16-byte random generation ends the submit with an error dialog before any key
        // work.
        if (random.generate(16) == null) {
            this.showAlertDialog("난수 생성에 실패하였습니다.", null);
        } else {
            try {
                String pmKey = KeyStoreHelper.getPMSecretKey(mContext);

                // Without the key-store secret nothing is stored and the screen stays open, with
                // no message.
                if (TextUtils.isEmpty(pmKey))
                    return;

                SGKeyFactory keyFactory = SGKeyFactory.getInstance();
                SGCertificateFactory certificateFactory = SGCertificateFactory.getInstance();

                // The private key file is decoded with the entered password. A wrong password, or
                // any other failure up to finish, is caught below and reported as a wrong
                // password.
                SGPrivateKey vidPriKey = keyFactory.generatePrivate(0, SGFile.readBytes(this.npkiPath.concat("signPri.key")), this.password);

                // The DER certificate is parsed, re-encoded and then Base64-encoded together with
                // the decoded private key.
                String userSignCertsrc = SGBase64.encode(certificateFactory.generateCertificate(SGFile.readBytes(this.npkiPath.concat("signCert.der"))).getEncoded());
                String userPriKey = SGBase64.encode(vidPriKey.getEncoded());

                // 인증서 저장
                mSharedPrefManager.setSharedValueByString("ELEC_SIGN_CERT", userSignCertsrc);
                // These shared preference keys now hold the certificate and the decoded private
                // key as Base64 text.
                mSharedPrefManager.setSharedValueByString("ELEC_SIGN_PRI", userPriKey);

                // 공동인증서 비밀번호 세팅
                String encodedPw = new AES256Cipher(pmKey).aesEncode(password);
                mSharedPrefManager.setSharedValueByString("ELEC_SIGN_PW", encodedPw);

                CLOG.debug("userSignCertsrc:" + userSignCertsrc);

                // Runs before finish so the list is updated while the screen is still open.
                saveCertInfo(encodedPw, pmKey);

                IV_NPKI_Password.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
                CommonAlertDialog.showOkDialog(mContext, "인증서 비밀번호가 틀립니다. 다시 확인해주세요.");
            }
        }
    }

    /**
     * Reads the encrypted "SAVE_CERT_INFO" list, decrypts it with pmKey, appends {subjectDN:
     * encodedPw}, and writes it back encrypted. Each successful submit appends a new object, so
     * submitting the same certificate twice leaves two entries.
     */
    private void saveCertInfo(String encodedPw, String pmKey) {
        CLOG.debug("subjectDN - " + subjectDN);

        try {
            String saveCertInfo = mSharedPrefManager.getSharedValueByString("SAVE_CERT_INFO", "");
            String decCertInfoList = new AES256Cipher(pmKey).aesDecode(saveCertInfo);

            CLOG.debug("saveCertInfo - " + saveCertInfo);

            JSONArray jsonCertInfoList;

            // An empty decrypted string starts a fresh array; any other text is parsed as an
            // existing JSON array.
            if(decCertInfoList != null && decCertInfoList.equals(""))
                jsonCertInfoList = new JSONArray();
            else
                jsonCertInfoList = new JSONArray(decCertInfoList);

            JSONObject json = new JSONObject();
            json.put(subjectDN, encodedPw);
            jsonCertInfoList.put(json);

            // The whole array is re-encrypted under pmKey. Exceptions are caught here, so a
            // failure leaves the previous list and still lets submitPassword finish.
            String encResult = new AES256Cipher(pmKey).aesEncode(jsonCertInfoList.toString());
            mSharedPrefManager.setSharedValueByString("SAVE_CERT_INFO", encResult);
        } catch(JSONException je) {
            je.printStackTrace();
        } catch(Exception e) {

        }
    }

    /**
     * Always reports true to the base activity's isNPKI check.
     */
    @Override
    public boolean isNPKI() {
        return true;
    }
}
