/*
 * Shows one stored certificate's details and collects its password through a secure keypad. It
 * then either deletes the certificate folder or signs a consent request and posts it to a server
 * for checking. onCreate reads the path, use type and payment text from the intent, fills the
 * certificate card and wires the buttons. Submitting either runs deleteCert on the UI thread or
 * shows progress dialog 0, whose creation starts a PasswordThread that runs requestNpkiConfirm off
 * the UI thread. ResultHandler receives that result and, by its code, moves on to payment, lets
 * the user retry, or returns to the web screen.
 */
package com.skt.smartbill.npki;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.ellazo.ucpid.asn1.PersonInfoReq;
import com.ellazo.ucpid.asn1.UCPIDRequestInfo;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.pkcs7.SGSignedDataGenerator;
import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialog;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.xmlparser.Session_XMLParser;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.widget.TitleBar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;

public class NPKI_Password extends TBBaseActivity {

	private static final String className = NPKI_Password.class
			.getSimpleName();
	/**
	 * The value "delete" selects the deletion path on submit; any other value, including null,
	 * runs the server check instead.
	 */
	private String useType; // 사용처
	/**
	 * Used as a directory prefix: "signPri.key" and "signCert.der" are appended with no separator,
	 * so the value must already end with one. showCertInfo also compares it with each CertSet
	 * path, so it must be non-null.
	 */
	private String npkiPath; // 인증 스토리지
	/**
	 * Set only from the keypad result in onActivityResult and read when the private key is loaded
	 * in both deleteCert and requestNpkiConfirm.
	 */
	private String password; // 인증서 비밀번호
	private TextView passwordInput;
	private LinearLayout passwordLayout;
	private String svcMgmtNum = ""; // p_svc_mgmt_num 인텐트 값
	private String logTag; // 안드로이드 로그 화면에 출력될 태그
	/**
	 * The latest worker started by onCreateDialog; stopPasswordThread interrupts it on back and on
	 * destroy.
	 */
	private PasswordThread passwordThread;
	/**
	 * Recreated on every onCreateDialog call and dismissed by ResultHandler when the worker
	 * reports back.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Prepended to the consent text that gets signed; stays empty when the intent carries no
	 * pay_info.
	 */
	private String payInfo = "";

	static {
		// Runs once when the class loads, before any instance uses the key or certificate
		// factories.
		SGAPI.init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_npki_password);
		LinearLayout layout = (LinearLayout) findViewById(R.id.passwoard_base_layout);
		
		TitleBar title_bar = (TitleBar)this.findViewById(R.id.title_bar);
		title_bar.setTitle(getString(R.string.string_npki_title));		
		
		// May be null when the extra is absent; it is passed back to NPKI_List on back and
		// URL-encoded into the request body.
		svcMgmtNum = getIntent().getStringExtra("p_svc_mgmt_num");

		// Must run before showCertInfo, because it is what sets npkiPath from the intent.
		initViews();

		View rightButtonView = findViewById(R.id.id_npki_r_arrow);
		rightButtonView.setVisibility(View.GONE);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.getString("pay_info") != null)
			payInfo = bundle.getString("pay_info");
		
		showCertInfo(npkiPath);

	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onResume(){
		super.onResume();
		
		// On API 23 and above the storage permission is checked on every resume. Any result other
		// than GRANTED leaves isPermitted false and shows a dialog whose OK finishes the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isPermitted = false;
			int permissionResult = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			switch ( permissionResult ) {
				case PackageManager.PERMISSION_DENIED:
					isPermitted = false;
					break;
				case PackageManager.PERMISSION_GRANTED:
					isPermitted = true;
					break;
			}
			
			if (!isPermitted) {
				LOG.debug(className, "사용자가 저장 권한을 켜지 않았다. OFF");
				TBAlertPopupDialogDefault.showOkDialog( this, "저장 권한을 설정 후, 다시 실행해주세요.",
						new TBAlertPopupDialogDefault.OnClickListener() {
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
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the worker is still in its 10 ms sleep, the interrupt ends it before any request is
		// sent. Once past the sleep the run continues, and ResultHandler's isFinishing check drops
		// the result.
		stopPasswordThread();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {

		switch (requestCode) {
		// Matches the request code used when the secure keypad is launched in clearKeysIfTimedOut.
		case 102:
			if (resultCode == Activity.RESULT_OK) {

				// The keypad result is decrypted under the "PASSWORD_RESULT" key, and the plain
				// bytes become the password using the platform default charset.
				byte[] temp = SB_Util.getDecryptedResult(this,
						"PASSWORD_RESULT", intent);

				password = new String(temp);

				LayoutInflater infater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				passwordLayout.removeAllViews();

				// Adds one masked-dot image per character, so a six-character password shows six
				// dots. The layout is cleared first so a repeated entry does not add to the old
				// dots.
				for (int i = 0; i < password.length(); i++) {

					ImageView imageView = new ImageView(this);
					imageView
							.setImageResource(R.drawable.bitmap_c_password_hide_default);
					imageView.setPadding(10, 0, 10, 0);

					passwordLayout.addView(imageView,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));

				}

				// The plain password text is also kept in this view, and both touch handlers clear
				// it together with the dots.
				passwordInput.setText(password);

			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is handled, and building that dialog is what starts the worker, so
		// showDialog(0) both shows the spinner and begins the check. Any other id returns null.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		switch (id) {
		case 0:
			progressDialog
					.setMessage("공동인증서를 확인중입니다.\n잠시만 기다려 주세요.");
			// The handler is created here on the UI thread, so the worker's result message is
			// handled on the main looper.
			passwordThread = new PasswordThread(new ResultHandler(), 0);
			passwordThread.start();
			return progressDialog;
		default:
			break;
		}

		return null;

	}

	@Override
	public void onBackPressed() {
		// Stops the worker and removes dialog 0 so it is not restored. It records lastIsNPKI from
		// isNPKI, which returns true here, then reopens NPKI_List as single-top with the service
		// number.
		super.onBackPressed();
		this.stopPasswordThread();
		this.removeDialog(0);
		lastIsNPKI = isNPKI();

		Intent intent = new Intent(this, NPKI_List.class);

		intent.putExtra("p_svc_mgmt_num", svcMgmtNum);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.startTBActivity(intent);
		this.finish();

	}

	/**
	 * Shows a single-button notice. The optional listener gets the popup as its DialogInterface
	 * plus the button index; with null it only dismisses.
	 */
	private void showMessage(String msg,
			DialogInterface.OnClickListener onClickListener) {
		final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);
		dialog.showOkCancelDialog1(this, "알림", msg, "확인",
				new TBAlertPopupDialogDefault.OnClickListener() {
					@Override
					public void onClick(int which) {
						dialog.dismiss();
						if (onClickListener != null)
							onClickListener.onClick(dialog, which);
					}
				});
	}

	/**
	 * 인증서 삭제 확인 메세지
	 * 
	 * @param context
	 * @param message
	 * @param onClickListener
	 */
	public void alert(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {

		// With a listener it shows OK and Cancel and forwards only the positive button. Without
		// one it shows just OK and forwards nothing.
		final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);
		TBAlertPopupDialogDefault.OnClickListener altListenr = new TBAlertPopupDialogDefault.OnClickListener() {
			@Override
			public void onClick(int which) {
				dialog.dismiss();
				if (onClickListener != null && which == TBAlertPopupDialogDefault.BUTTON_POSITIVE)
					onClickListener.onClick(dialog, which);
			}
		};

		if (onClickListener != null) {
			dialog.showOkCancelDialog2(this, "", message, "확인", "취소", altListenr);

		} else {
			dialog.showOkCancelDialog1(this, "", message, "확인", altListenr);
		}

	}

	private void clearKeysIfTimedOut() {

		// Opens the secure keypad in security mode 1 with a 30-character limit; the encrypted
		// result returns through onActivityResult under code 102.
		Intent intent = new Intent(
				NPKI_Password.this,
				KICASecureKeyPad.class);
		intent.putExtra("SECURITY_MODE", 1);
		intent.putExtra("top_title_text", "인증서 비밀번호");
		intent.putExtra("sub_title_text", "비밀번호를 입력하세요.");
		intent.putExtra("max_length", 30);
		startActivityForResult(intent, 102);

	}

	private void initViews() {

		logTag = getResources().getString(R.string.string_logTag);

		useType = getIntent().getStringExtra("useType");

		npkiPath = getIntent().getStringExtra("npkiPath");
		passwordInput = (TextView) findViewById(R.id.id_npki_password_input);
		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);

		passwordLayout.setVisibility(View.VISIBLE);
		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		HorizontalScrollView hscroll = (HorizontalScrollView) findViewById(R.id.hscroll_layout);

		// On finger-up anywhere in the scroller it clears the dots and text and opens the keypad.
		// It returns false so the scroll view still handles the touch normally.
		hscroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					passwordLayout.removeAllViews();
					passwordInput.setText("");
					clearKeysIfTimedOut();
					return false;
				}
				return false;
			}
		});

		// Tapping the dots row has the same effect, so a new entry always replaces the old
		// password on screen.
		passwordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordLayout.removeAllViews();
				passwordInput.setText("");
				clearKeysIfTimedOut();
			}
		});

		Button submitBtn = (Button) findViewById(R.id.id_npki_submit);

		// "delete" runs deleteCert at once on the UI thread; any other use type shows dialog 0,
		// and onCreateDialog then starts the worker.
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ("delete".equals(useType)) {
					deleteCert();
				} else {
					showDialog(0);
				}

			}
		});

		Button cancel = (Button) findViewById(R.id.btn_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finishes without the NPKI_List navigation that onBackPressed performs.
				finish();

			}
		});

	}

	/**
	 * Loads every certificate (the pattern "*" allows any OID). If none exist, it hides the card
	 * and shows a dialog whose OK finishes the activity. Otherwise it fills the name, issuer and
	 * expiry from the first CertSet whose path equals certPath exactly; with no match the card
	 * keeps its layout defaults.
	 */
	private void showCertInfo(String certPath) {
		CertinfoList certList = new CertinfoList();
		certList.setAllowOidPattern("*");
		certList.load();

		ArrayList<CertSet> certSetList;
		certSetList = certList.getCertSetList();
		TBLog.d(className, "CERT SIZE" + certSetList.size());
		if (certSetList.size() == 0) {
			findViewById(R.id.id_item_npki_list_viewBackground).setVisibility(
					View.GONE);
			TBAlertPopupDialog.showOkDialog(this, "저장된 인증서가 없습니다.",
					new TBAlertPopupDialog.OnClickListener() {
						@Override
						public void onClick(int which) {
							finish();
						}
					});
			return;
		}
		for (CertSet certSet : certSetList) {
			if (certPath.equals(certSet.getCertPath())) {
				TextView nameText = (TextView) findViewById(R.id.id_npki_list_name);
				nameText.setText(CommonUtil.getName(certSet.getSubjectDN()));

				TextView certOrgText = (TextView) findViewById(R.id.id_npki_list_cert_org);
				certOrgText.setText(CommonUtil.getCertOrg(certSet
						.getSubjectDN()));
				TextView certLastDateText = (TextView) findViewById(R.id.id_npki_list_cert_lastdate);
				certLastDateText.setText(CommonUtil
						.getLastDate(certSet.getNotAfter()));
				break;
			}
		}

	}

	/**
	 * Runs on the worker thread. The result starts as FAIL with a generic message, so every early
	 * return and any parse failure reports failure unless a step overwrites it.
	 */
	private ResponseNPKIConfirm requestNpkiConfirm() {

		ResponseNPKIConfirm responseNPKIConfirm = new ResponseNPKIConfirm();
		responseNPKIConfirm.result_code = "FAIL";
		responseNPKIConfirm.result_msg = "실패하였습니다.";

		final String TAG = logTag;
		String encSignValue;
		String response = null;

		String error_msg = "";

		// 인증서 비밀번호 예외처리
		SGKeyFactory keyFactory;
		SGCertificateFactory certFactory;
		SGPrivateKey privateKey;
		SGCertificate certificate;

		byte[] rancomNum = null;

		SGRandom random = new SGRandom();
		rancomNum = random.generate(16);
		// A null from the random generator ends the check with a random-generation error message
		// and code FAIL.
		if (rancomNum == null) {
			error_msg = "난수 생성에 실패하였습니다.";
			responseNPKIConfirm.result_msg = error_msg;
			return responseNPKIConfirm;

		} else {

			// Loading the key with the password doubles as the password check. Any exception here,
			// whether a wrong password or a missing file, becomes RETRY, which the handler shows
			// without leaving the screen.
			try {
				keyFactory = SGKeyFactory.getInstance();
				privateKey = keyFactory.generatePrivate(0,
						SGFile.readBytes(npkiPath.concat("signPri.key")), password);

				certFactory = SGCertificateFactory.getInstance();
				certificate = certFactory.generateCertificate(SGFile
						.readBytes(npkiPath.concat("signCert.der")));

			} catch (Exception e1) {

				responseNPKIConfirm.result_code = "RETRY";
				responseNPKIConfirm.result_msg = "인증서 비밀번호가 틀립니다. 다시 확인해주세요.";
				return responseNPKIConfirm;
			}

			String sigAlgorithmName = certificate.getSigAlgName();
			if (sigAlgorithmName.toLowerCase().indexOf("sha1with") <= -1) {
				sigAlgorithmName.toLowerCase().indexOf("sha256with");
			}

			// The certificate's encoded bytes in Base64 become the userSignCertsrc form field.
			String userSignCert = SGBase64.encode(certificate.getEncoded());

			try {
				// The consent text is payInfo followed by a fixed Korean agreement phrase. It is
				// wrapped in a UCPIDRequestInfo, and that object's DER encoding is the content
				// that gets signed.
				PersonInfoReq personInfoReq = new PersonInfoReq(this.payInfo + "동의합니다.", "11111000");
				byte[] derPersonInfoReq = null;

				UCPIDRequestInfo ucpidRequestInfo = new UCPIDRequestInfo(
						personInfoReq, "https://billing.example");
				derPersonInfoReq = ucpidRequestInfo.getEncoded();

				// The hash name comes from getHashAlgorithm. The signed data is Base64-encoded and
				// wrapped in PKCS7 armor lines; any exception reports a signature failure with
				// code FAIL.
				SGSignedDataGenerator sgSignedDataGen = new SGSignedDataGenerator(
						getHashAlgorithm(certificate));

				sgSignedDataGen.init(0);
				sgSignedDataGen.addSignerCertificate(certificate, privateKey);
				sgSignedDataGen.update(derPersonInfoReq);
				byte[] pbtSign = sgSignedDataGen.getEncoded();
				encSignValue = SGBase64.encode(pbtSign);
				encSignValue = wrapPkcs7(encSignValue);

			} catch (Exception e) {
				responseNPKIConfirm.result_msg = "개인정보 수집 동의서 전자서명에 실패하였습니다.";
				return responseNPKIConfirm;
			}

			String servletURL = "";
			servletURL += "https://billing.example";
			servletURL += "/WSI/com/KICA/jsp/cert_logincheck.jsp";

			// The URL-encoded form is posted. The reply may be XML, the block string, the error
			// placeholder, or an empty string if the request threw.
			String body = buildRequestBody(encSignValue, userSignCert);
			response = postRequest(servletURL, body);
			
		}

		// Only RESULT_CODE and RESULT_MSG are copied back. If parseNPKIConfirm returns null, the
		// dereference throws inside this try and the FAIL defaults stay.
		try {
			XmlPullParser parser = Session_XMLParser
					.generateParser(response);
			
			ResponseNPKIConfirm persionalInfoResData = NPKI_Password.parseNPKIConfirm(parser);
			
			responseNPKIConfirm.result_code = persionalInfoResData.result_code;
			responseNPKIConfirm.result_msg = persionalInfoResData.result_msg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseNPKIConfirm;
	}

	/**
	 * When EbillApp.IS_Block is set, no connection is opened. Otherwise it POSTs the form with the
	 * shared timeout and chunked streaming. Cookies are copied from the WebView before sending and
	 * back after reading, so the web pages and this request share one session.
	 */
	private String postRequest(String url, String data) {

		if(EbillApp.IS_Block)
		{
			return "Server System Block";
		}

		String npkiConfirmData = "";

		HttpsURLConnection urlConnection = null;
		OutputStream out = null;
		InputStream in = null;
		BufferedWriter wr = null;
		BufferedReader reader = null;

		int resCode = 0;
		try {

			urlConnection = (HttpsURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
			urlConnection.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setChunkedStreamingMode(0);

			SessionManger.INSTANCE.syncCookieFromWebview(urlConnection);

			out = urlConnection.getOutputStream();

			wr = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			wr.write(data);

			wr.flush();
			wr.close();
			out.close();


			LOG.error("T/B LOG set cookie end>> ");
			resCode = urlConnection.getResponseCode();

			LOG.error("T/B LOG resCode>>  " + resCode);
			// On HTTP 500 the error stream is read instead, so the server's error body still
			// reaches the parser.
			if (resCode == 500) {

				LOG.debug("++ errPage++");
				in = urlConnection.getErrorStream();
				LOG.error("T/B LOGresCode>>res input stream " + in);
			} else {
				in = urlConnection.getInputStream();
			}

			// The reply is decoded as EUC-KR while the request was written as UTF-8, and each line
			// gets a trailing newline.
			reader = new BufferedReader(
					new InputStreamReader(in, "euc-kr"));

			StringBuilder builder = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {

				 LOG.debug("++ line:" + line);
				builder.append(line + "\n");
			}
			reader.close();
			
			SessionManger.INSTANCE.syncCookieToWebview(urlConnection);
			npkiConfirmData = builder.toString();

			// A trimmed body of three or fewer characters is replaced by the "Network Connection
			// Error" placeholder. If an exception is thrown, the initial empty string is returned.
			if (npkiConfirmData != null && npkiConfirmData.trim().length() > 3) {
				 LOG.debug("++ npkiConfirmData.length():" +
				 npkiConfirmData.length());
				npkiConfirmData = npkiConfirmData.trim();
				 LOG.debug("++ npkiConfirmData:" + npkiConfirmData);

				LOG.error("T/B LOG npkiConfirmData Response XML >> " + npkiConfirmData);

			} else {
				LOG.debug("++ npkiConfirmData is null");
				npkiConfirmData = "Network Connection Error";
			}

		} catch (Exception e) {
			LOG.error("++ IOException");
			e.printStackTrace();
		} finally {
			urlConnection.disconnect();
		}

		return npkiConfirmData;
	}

	/**
	 * Writes the fields in a fixed order, URL-encoding each key and value as UTF-8 and joining
	 * them with "&". Encoding a space gives "+", and the Base64 characters "+" and "/" become
	 * "%2B" and "%2F", so the signature and certificate survive form decoding.
	 */
	private String buildRequestBody(String reqData, String certData) {
		StringBuffer sb = null;

		try {
			sb = new StringBuffer();

			sb.append(URLEncoder.encode("SVC_NUM", "UTF-8")).append("=")
					.append(URLEncoder.encode(TelephoneUtils.getMdn(this), "UTF-8"))
					.append("&");
			sb.append(URLEncoder.encode("OS_TYPE", "UTF-8")).append("=")
					.append(URLEncoder.encode("A", "UTF-8")).append("&");
			sb.append(URLEncoder.encode("APP_VER", "UTF-8")).append("=")
					.append(URLEncoder.encode(TBUtil.loadVersionName(this), "UTF-8"))
					.append("&");
			sb.append(URLEncoder.encode("P_SVC_MGMT_NUM", "UTF-8")).append("=")
					.append(URLEncoder.encode(svcMgmtNum, "UTF-8"))
					.append("&");
			sb.append(URLEncoder.encode("SVC_MGMT_NUM", "UTF-8")).append("=")
					.append(URLEncoder.encode(this.loadSvcMgmtNum(), "UTF-8"))
					.append("&");

			// cmwm_cnnt_info is sent only when loadCI returns a non-null value; otherwise the
			// field is left out entirely.
			if (this.loadCI() != null) {
				sb.append(URLEncoder.encode("cmwm_cnnt_info", "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(this.loadCI(), "UTF-8"))
						.append("&");
			}

			sb.append(URLEncoder.encode("personinfo_req", "UTF-8")).append("=")
					.append(URLEncoder.encode(reqData, "UTF-8")).append("&");
			sb.append(URLEncoder.encode("userSignCertsrc", "UTF-8"))
					.append("=").append(URLEncoder.encode(certData, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Adds no fields; it reuses result_code and result_msg from ResponseDao for both parsing and
	 * the handler.
	 */
	public static class ResponseNPKIConfirm extends Session_ProtocolDao.ResponseDao {

	}

	/**
	 * Runs on the UI thread. It loads the key only to verify the password; a failure shows the
	 * wrong-password message and stops there.
	 */
	private void deleteCert() {

		String error_msg = "";

		// 인증서 비밀번호 예외처리
		SGKeyFactory keyFactory;
		SGCertificateFactory certFactory;
		SGPrivateKey privateKey;
		SGCertificate certificate;
		boolean isError = false;
		try {
			keyFactory = SGKeyFactory.getInstance();
			privateKey = keyFactory.generatePrivate(0,
					SGFile.readBytes(npkiPath.concat("signPri.key")), password);

			certFactory = SGCertificateFactory.getInstance();
			certificate = certFactory.generateCertificate(SGFile
					.readBytes(npkiPath.concat("signCert.der")));

		} catch (Exception e1) {

			isError = true;
			error_msg = "인증서 비밀번호가 틀립니다. 다시 확인해주세요.";
			showMessage(error_msg, null);
		}

		if (!isError) {

			// Deletion happens only after the positive button. A successful recursive delete shows
			// a message whose OK finishes the activity; a failed delete shows an error and keeps
			// the screen.
			alert(NPKI_Password.this,
					"선택한 인증서를 삭제하시겠습니까?"
							+ "\n(스마트폰에서 삭제되는 것이며, 다른 저장매체에 저장된 인증서는 사용가능 합니다.)",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (CommonUtil.deleteFolder(new File(npkiPath))) {
								showMessage("선택한 인증서를 삭제하였습니다.",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();

											}
										});
							} else {
								showMessage("선택한 인증서를 삭제하는데 오류가 발생하였습니다.",
										null);
							}
						}
					});
		}

	}

	/**
	 * Ignores messages once the activity is finishing, so a late worker result cannot open dialogs
	 * on a closing screen.
	 */
	private class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (NPKI_Password.this.isFinishing())
				return;

			if (progressDialog != null)
				progressDialog.dismiss();

			switch (msg.what) {
			case 0:

				NPKI_Password.this.removeDialog(0);
				ResponseNPKIConfirm result = (ResponseNPKIConfirm) msg.obj;
				// Uses contains rather than equals, so any code that includes "0000" counts as
				// success. Html.fromHtml turns tags such as <br> in the server message into plain
				// text.
				if (result != null
						&& result.result_code.contains("0000")) {

					final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(NPKI_Password.this);

					// 결과 메세지의 HTML 태그(<br> 등)를 텍스트로 변환
					TBAlertPopupDialogDefault.showOkDialog( mContext, Html.fromHtml(result.result_msg).toString(),
							new TBAlertPopupDialogDefault.OnClickListener() {
								@Override
								public void onClick(int which) {
									goToPay();
								}
							});

				} else if (result != null
						&& result.result_code.contains("RETRY")) {

					final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(NPKI_Password.this);

					TBAlertPopupDialogDefault.showOkDialog( mContext, Html.fromHtml(result.result_msg).toString(),
							new TBAlertPopupDialogDefault.OnClickListener() {
								@Override
								public void onClick(int which) {

								}
							});

				} else {

					// Any other code returns to the web screen through aeb_back('4') with
					// clear-top and single-top flags, then finishes this activity.
					final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(NPKI_Password.this);

					TBAlertPopupDialogDefault.showOkDialog( mContext, Html.fromHtml(result.result_msg).toString(),
							new TBAlertPopupDialogDefault.OnClickListener() {
								@Override
								public void onClick(int which) {

									Intent intent = new Intent( NPKI_Password.this, TBWebCommon.class );
									intent.putExtra( "extra_url", "javascript:aeb_back('4')" );
									intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP );

									NPKI_Password.this.startTBActivity( intent );
									NPKI_Password.this.finish();
								}
							});
				}
				break;

			}
		}

		/**
		 * Posts to the UI thread, opens the web screen with the fnGoPay JavaScript URL under
		 * clear-top and single-top flags, then finishes.
		 */
		protected void goToPay() {

			NPKI_Password.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent( NPKI_Password.this, TBWebCommon.class );
					intent.putExtra( "extra_url", "javascript:fnGoPay()" );
					intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP );

					NPKI_Password.this.startTBActivity( intent );
					NPKI_Password.this.finish();
				}
			});
		}

	}

	/**
	 * Sleeps 10 ms, runs the check, and sends the result in a Message whose what selects the
	 * handler case.
	 */
	private class PasswordThread extends Thread {
		private Handler handler;
		private int what;

		public PasswordThread(Handler handler, int what)

		{
			super.setName("NPKI_Password PasswordThread");
			this.handler = handler;
		}

		public void run() {
			try {
				sleep(10);
				Message msg = new Message();
				msg.what = this.what;
				switch (this.what) {
				case 0:
					msg.obj = requestNpkiConfirm();
					break;
				}

				handler.sendMessage(msg);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopPasswordThread() {
		if (passwordThread != null) {
			passwordThread.interrupt();
		}
	}

	/**
	 * A public key algorithm equal to the specific OID string always gives "SHA1". Otherwise
	 * signature names map to hash names; for example, "SHA256withRSA" gives "SHA-256". Unlisted
	 * names such as "SHA512withRSA" are returned unchanged and passed as-is to the signature
	 * generator.
	 */
	private String getHashAlgorithm(SGCertificate certificate) {
		// check the public key algorithm OID first
		if (certificate.getX509Certificate().getPublicKey().getAlgorithm()
				.equals("1.2.410.200004.1.21")) {
			return "SHA1";
		} else {
			String algoritm = certificate.getSigAlgName();
			if ("SHA1withRSA".equals(algoritm)
					|| "SHA1withKCDSA".equals(algoritm)) {
				return "SHA1";
			} else if ("HAS160withRSA".equals(algoritm)
					|| "HAS160withKCDSA".equals(algoritm)) {
				return "HAS-160";
			} else if ("MD5withRSA".equals(algoritm)
					|| "MD5withKCDSA".equals(algoritm)) {
				return "MD5";
			} else if ("SHA256withRSA".equals(algoritm)
					|| "SHA256withKCDSA".equals(algoritm)) {
				return "SHA-256";
			} else {
				return algoritm;
			}
		}

	}

	/**
	 * For example, "MIIB" becomes "-----BEGIN PKCS7-----\nMIIB\n-----END PKCS7-----", and the
	 * newlines are URL-encoded as "%0A" in the form body.
	 */
	private String wrapPkcs7(String data) {

		String wrapData = "-----BEGIN PKCS7-----\n";
		wrapData += data;
		wrapData += "\n-----END PKCS7-----";

		return wrapData;

	}

	/**
	 * Walks the parser events up to END_DOCUMENT and reads the text of RESULT_CODE and RESULT_MSG,
	 * matching tag names case-insensitively. If a tag repeats, the last one wins; any exception is
	 * logged and null is returned.
	 */
	public static ResponseNPKIConfirm parseNPKIConfirm(
			XmlPullParser parser) {

		CLOG.info(">> parseDoCustCert()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseNPKIConfirm response = null;
		try {
			response = new ResponseNPKIConfirm();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
						response.result_code = parser.nextText();
					} else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
						response.result_msg = parser.nextText();
					} 

					break;

				default:
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
			response = null;
		}
		return response;
	}
	
	/**
	 * Returns true, and onBackPressed stores that value in lastIsNPKI before returning to the
	 * list.
	 */
	@Override
	public boolean isNPKI() {
		return true;
	}
}
