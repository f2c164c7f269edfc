/*
 * Builds a tappable list of the device's certificates and turns a tap into either a password
 * screen or, in welbemex mode, a direct load of the signing certificate using a stored password.
 * refreshCertList fills certSets and adds one row per entry, tagging each row with its index as a
 * string. Every click path parses that tag back to find its CertSet, so rows and certSets must
 * come from the same refresh. In welbemex mode useSavedPassword, registerSignCert and
 * removeSavedCert share the key from KeyStoreHelper and the encrypted SAVE_CERT_INFO list. When no
 * usable saved entry is found they fall back to the welbemex password screen.
 */
package com.skt.smartbill.npki;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.welbemex.IV_NPKI_Password;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.widget.TitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the certificates found by CertinfoList. Only rows whose expiry date has not passed can be
 * tapped. A tap opens password entry, or in welbemex mode first tries a password saved for that
 * certificate.
 */
public class NPKI_List extends TBBaseActivity {

	
	private static final String logTag = NPKI_List.class.getSimpleName();
	
	static {
		// Runs once when the class loads, before any method of this screen can use the SG key,
		// certificate or file calls.
		SGAPI.init();
	}

	private LinearLayout emptyLayout;
	private LinearLayout existLayout;
	private LinearLayout itemListLayout;
    private LinearLayout addButtonLayout;
    /**
     * Filled by refreshCertList; each row's tag is an index into this list.
     */
    private ArrayList<CertSet> certSets;
    private Button importButton;

	private String svcMgmtNum = "";
	private String payInfo = "";
	/**
	 * Read from BUNDLE_KEY_WELBEMEX_NPKI and false when that extra is absent, which sends taps to
	 * NPKI_Password instead of the saved-password path.
	 */
	private boolean welbemexMode;
	/**
	 * Last tapped row, kept so registerSignCert and removeSavedCert can find the certificate again
	 * on failure without being passed the view.
	 */
	private View selectedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stores this screen's flag in the inherited field that onResume checks; isNPKI here
		// returns true.
		lastIsNPKI = isNPKI();
		
		setContentView(R.layout.layout_npki_list);
		// Both extras are forwarded unchanged by callNPKIPassword and are null when the caller
		// omits them.
		svcMgmtNum = getIntent().getStringExtra("p_svc_mgmt_num");
		payInfo = getIntent().getStringExtra("pay_info");
		initViews();

		// Runtime permission checks exist only from API 23; on older versions the permission is
		// granted at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			clearKeysIfTimedOut();
		}
	}

	/**
	 * Only checks WRITE_EXTERNAL_STORAGE and asks for it with request code 6 when it is missing;
	 * the answer arrives in onRequestPermissionsResult.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void clearKeysIfTimedOut() {
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			LOG.debug(logTag, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
		} else {
			LOG.debug(logTag, "저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Matches the request code 6 used in clearKeysIfTimedOut. An empty result array, which
		// Android delivers when the request is interrupted, is ignored here.
		if (requestCode == 6 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LOG.debug(logTag, "사용자가 저장 권한을 켰다. ON");
			} else {
				LOG.debug(logTag, "사용자가 저장 권한을 켜지 않았다. OFF");
				// On denial the dialog's OK button closes this screen, so the user has to grant
				// the permission and open the screen again.
				TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);
				dialog.showOkDialog(this, "저장 권한을 설정 후, 다시 실행해주세요.", new TBAlertPopupDialogDefault.OnClickListener(){
					@Override
					public void onClick(int id) {
						NPKI_List.this.finish();
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen when the inherited flag is false. Otherwise the list is rebuilt on
		// every resume, so certificates imported or deleted on other screens show up.
		if(lastIsNPKI == false){
			finish();
		}else {
			itemListLayout.removeAllViews();
			refreshCertList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean isNPKI(){
		return true;
		
	}

	@Override
	public void onBackPressed() {
		// Records this screen's flag in the inherited field before the default back handling runs.
		lastIsNPKI = isNPKI();
		super.onBackPressed();
		finish();
	}

	private void initViews(){
		LinearLayout rootContent = (LinearLayout)findViewById(R.id.root_content);
		
		TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);

		Intent intent = getIntent();
		String titleStr = intent.getStringExtra("BUNDLE_KEY_TITLE");	
		// A missing or empty title extra falls back to the payment tab title.
		if (TextUtils.isEmpty(titleStr)) {
			titleBar.setTitle(getString(R.string.tb_tab_payment));
		} else {
			titleBar.setTitle(titleStr);
		}
		welbemexMode = intent.getBooleanExtra("BUNDLE_KEY_WELBEMEX_NPKI", false);
		
		/***********************************************************************
		 * 초기 뷰 적용 코드
		 ***********************************************************************/
		emptyLayout = (LinearLayout)findViewById(R.id.id_npki_list_nonexistent);
		itemListLayout = (LinearLayout)findViewById(R.id.id_npki_list_itemList);
		existLayout = (LinearLayout)findViewById(R.id.id_npki_list_exist);
		importButton = (Button)findViewById(R.id.id_npki_import_button);
		
		ImageButton ib_top = (ImageButton) findViewById(R.id.ib_top);
		ib_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onTopButtonClicked();
				
			}
		});
		// The add row and the import button both start NPKI_Import.
		addButtonLayout = (LinearLayout) findViewById(R.id.btn_npki_add);
		addButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callNewImport();
				
			}
		});
		importButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callNewImport();
				
			}
		});
		
	}

	private void onTopButtonClicked() {
		
	}
	/**
	 * Reloads certificates from CertinfoList with every OID allowed ("*") and rebuilds all rows.
	 * With none found it shows the empty layout and the "copy" label; otherwise it shows the list
	 * layout and the "new copy" label.
	 */
	private void refreshCertList() {
		CertinfoList ls = new CertinfoList();
		ls.setAllowOidPattern("*");
		ls.load();
		certSets = ls.getCertSetList();

		TBLog.d(logTag, "CERT SIZE"+certSets.size());
		itemListLayout.removeAllViews();
		if (certSets.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			existLayout.setVisibility(View.GONE);
			importButton.setText(R.string.string_npki_copy);
		} else {
			importButton.setText(R.string.string_npki_new_copy);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View.OnClickListener itemListener = new CertItemClickListener();
			int count = certSets.size();
			for(int i = 0; i < count; i++){
				CertSet certSet = certSets.get(i);
				View view = inflater.inflate(R.layout.item_npki_list, null);
				view.setPadding(0, 0, 0, 0);
				// The row index, stored as a string, is the only link from a row back to certSets;
				// the click paths read it back with Integer.parseInt.
				view.setTag(String.valueOf(i));

				TextView tvOrg;
				TextView tvName;
				TextView tvLastdate;
				ImageView ivArrow;
				LinearLayout linearLayout;
				
				linearLayout = (LinearLayout)view.findViewById(R.id.id_item_npki_list_viewBackground);
				ivArrow = (ImageView)view.findViewById(R.id.id_npki_r_arrow);
				tvName = (TextView)view.findViewById(R.id.id_npki_list_name);
				tvLastdate = (TextView)view.findViewById(R.id.id_npki_list_cert_lastdate);
				// only certificates that have not expired are selectable
				if ((certSet.getNotAfter() != null) && certSet.getNotAfter().length() >= 8
						&& TBUtil.isDateOver(certSet.getNotAfter().substring(0, 8)) == false) {
					
					// A null notAfter, or one shorter than eight characters, lands in the disabled
					// branch, so that certificate gets no listener and can't be tapped.
					view.setOnClickListener(itemListener);
					linearLayout.setBackgroundResource(R.drawable.npki_list_item_enable);
					ivArrow.setImageResource(R.drawable.cert_list_enable);
					tvName.setTextColor(Color.parseColor("#000000"));
					tvLastdate.setTextColor(Color.parseColor("#df2a4b"));
					
					tvOrg = (TextView) view.findViewById(R.id.id_npki_list_cert_org);
					// The ",버튼" suffix on the content description marks the org text as a button
					// for screen readers, and only enabled rows get it.
					tvOrg.setContentDescription(com.ellazo.android.util.CommonUtil.getCertOrg(certSet.getSubjectDN())+",버튼");
				}else {
					linearLayout.setBackgroundResource(R.drawable.npki_list_item_disable);
					ivArrow.setImageResource(R.drawable.cert_list_disable);
					tvName.setTextColor(Color.parseColor("#828282"));
				}
				String notAfter = certSet.getNotAfter();
				// The first eight characters of notAfter are joined with dots, e.g. YYYYMMDDhhmmss
				// becomes YYYY.MM.DD. A shorter value leaves the date text as inflated.
				if (notAfter != null && notAfter.length() >= 8) {
					tvLastdate.setText(notAfter.substring(0, 4)+"."+notAfter.substring(4, 6)+"."+
							notAfter.substring(6, 8));
				}
				// The name taken from the subject DN is filtered through getName before it is
				// shown.
				tvName.setText(getName(com.ellazo.android.util.CommonUtil.getName(certSet.getSubjectDN())));
				tvOrg = (TextView)view.findViewById(R.id.id_npki_list_cert_org);
				tvOrg.setText(com.ellazo.android.util.CommonUtil.getCertOrg(certSet.getSubjectDN()));
				itemListLayout.addView(view);
			}
			emptyLayout.setVisibility(View.GONE);
			existLayout.setVisibility(View.VISIBLE);
		}
	}
	
	class CertItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			// The tapped row is recorded before navigating so the welbemex failure path can reuse
			// it.
			selectedView = view;
			
			if(welbemexMode){
				useSavedPassword(view);
			} else {
				callNPKIPassword(view);
			}
		}
	}
	
	protected void callNewImport() {
		Intent newImport = new Intent(this,NPKI_Import.class);
		// CLEAR_TOP together with SINGLE_TOP brings an existing NPKI_Import in this task to the
		// front instead of stacking a new instance.
		newImport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startTBActivity(newImport);
	}
	
	
	/**
	 * Opens NPKI_Password in confirm mode for the tapped certificate's folder, forwards the
	 * service and payment extras, and closes this list.
	 */
	protected void callNPKIPassword(View view) {

		CertSet certSet = certSets.get(Integer.parseInt(String.valueOf(view.getTag())));
		Intent intent = new Intent(this, NPKI_Password.class);
		intent.putExtra("useType", "confirm");
		intent.putExtra("npkiPath", certSet.getCertPath());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("p_svc_mgmt_num", svcMgmtNum);
		intent.putExtra("pay_info", payInfo);
		startTBActivity(intent);
		finish();
	}
	
	/**
	 * Opens the welbemex password screen in confirm mode for the row's certificate. Unlike
	 * callNPKIPassword, it uses startActivity and forwards no service or payment extras.
	 */
	private void startWelbemexPassword(View view) {
		CertSet certSet = certSets.get(Integer.parseInt(String.valueOf(view.getTag())));
		Intent intent = new Intent(this, IV_NPKI_Password.class);
		intent.putExtra("useType", "confirm");
		intent.putExtra("npkiPath", certSet.getCertPath());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * SAVE_CERT_INFO holds an AES-encrypted JSON array whose objects map a subject DN to an
	 * encrypted password, and the first object containing the tapped DN wins. A found, decryptable
	 * password goes to registerSignCert; an empty list or no match opens the welbemex password
	 * screen.
	 */
	private void useSavedPassword(View v){
		String saveCertInfo;
		try {
			String pmSecret = KeyStoreHelper.getPMSecretKey(mContext);
			// Without a key nothing happens and the user stays on the list.
			if(TextUtils.isEmpty(pmSecret))
				return;
			
			saveCertInfo = mSharedPrefManager.getSharedValueByString("SAVE_CERT_INFO", "");
			AES256Cipher c = new AES256Cipher(pmSecret);
			String decCertInfoList = c.aesDecode(saveCertInfo);
			
			CLOG.debug("saveCertInfo - " + saveCertInfo +
					"decCertInfoList - " + decCertInfoList);
			
			if(decCertInfoList != null && !decCertInfoList.equals("")){
				CertSet certSet = certSets.get(Integer.parseInt(String.valueOf(v.getTag())));
				CLOG.debug("select DN - " + certSet.getSubjectDN());
				JSONArray jArray = new JSONArray(decCertInfoList);
				
				String password = "";
				boolean isSave = false;
				for(int i = 0; i < jArray.length(); i++){

					JSONObject object = jArray.getJSONObject(i);
					if(object.has(certSet.getSubjectDN()) && object.getString(certSet.getSubjectDN()) != null){
						isSave = true;
						password = object.getString(certSet.getSubjectDN());
						break;
					}
				}
				
				CLOG.debug("isSave - " + isSave + " encodedPw - " + password);
				
				if(isSave){
					String decodePw = "";
					// A matching entry whose password is empty or fails to decrypt leaves the
					// screen as it is, without opening password entry.
					if(!TextUtils.isEmpty(password)){
						
						try {
							decodePw = c.aesDecode(password);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(!TextUtils.isEmpty(decodePw)){
						registerSignCert(decodePw, certSet.getCertPath());
					}
					
				}else{
					startWelbemexPassword(v);
				}
			}else{
				
				startWelbemexPassword(v);
				
			}
						
		} catch (JSONException e) {
			// Parse or decryption errors are only printed, so the list stays on screen.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Unlocks signPri.key in the certificate folder with userPwd. It then stores the base64
	 * certificate as ELEC_SIGN_CERT, the base64 private key as ELEC_SIGN_PRI and the AES-encrypted
	 * password as ELEC_SIGN_PW, and closes the list.
	 */
	private void registerSignCert(String userPwd, String certPath){
	
		String pmSecret = "";
		SGRandom rng = new SGRandom();
		byte[] randomBytes = rng.generate(16);
		// Returns before any key is read if the generator yields null.
		if (randomBytes != null) {
			
		}else {
			return;
		}

		try {

			pmSecret = KeyStoreHelper.getPMSecretKey(mContext);
			if(TextUtils.isEmpty(pmSecret))
				return;
			
			// certPath is joined directly to the file names, so it must end with a path separator.
			// Any exception from reading or unlocking these files reaches the catch below.
			SGPrivateKey privateKey = SGKeyFactory.getInstance().generatePrivate(0,
					SGFile.readBytes(certPath + "signPri.key"), userPwd);
			String userSignCertsrc = SGBase64.encode(SGCertificateFactory.getInstance()
					.generateCertificate(SGFile.readBytes(certPath + "signCert.der")).getEncoded());
			String userPriKey = SGBase64.encode(privateKey.getEncoded());

			// These preferences are written only after both the private key and the certificate
			// have been decoded.
			mSharedPrefManager.setSharedValueByString("ELEC_SIGN_CERT", userSignCertsrc);
			mSharedPrefManager.setSharedValueByString("ELEC_SIGN_PRI", userPriKey);

			AES256Cipher aes256Cipher = new AES256Cipher(pmSecret);
			mSharedPrefManager.setSharedValueByString("ELEC_SIGN_PW", aes256Cipher.aesEncode(userPwd));

			CLOG.debug("userSignCertsrc - " + userSignCertsrc);
			CLOG.debug("userPriKey - stored");
			finish();

		} catch (Exception e) {
			e.printStackTrace();
			// The saved entry for this certificate is dropped from SAVE_CERT_INFO, so the next
			// attempt asks for the password again. Password entry then opens for the same row
			// through selectedView.
			removeSavedCert(pmSecret);
			startWelbemexPassword(selectedView);
		}
	
		
	}
	
	/**
	 * Deletes the first SAVE_CERT_INFO entry keyed by the selected row's subject DN and writes the
	 * re-encrypted array back. With no key or no match, the stored value stays unchanged.
	 */
	private void removeSavedCert(String pmSecret){
		try {
			if(TextUtils.isEmpty(pmSecret))
				return;
			
			String saveCert = mSharedPrefManager.getSharedValueByString("SAVE_CERT_INFO", "");
			AES256Cipher c = new AES256Cipher(pmSecret);
			String decCertInfoList = c.aesDecode(saveCert);
			
			CertSet certSet = certSets.get(Integer.parseInt(String.valueOf(selectedView.getTag())));
			CLOG.debug("decCertInfoList - " + decCertInfoList + " select DN - " + certSet.getSubjectDN());
			
			JSONArray jArray = new JSONArray(decCertInfoList);
			// The value 0 is only a placeholder; isRemove guards every use of it.
			int removePosition = 0;
			boolean isRemove = false;
			for(int i = 0; i < jArray.length(); i++){
				JSONObject object = jArray.getJSONObject(i);
				if(object.has(certSet.getSubjectDN()) && object.getString(certSet.getSubjectDN()) != null){
					isRemove = true;
					removePosition = i;
					break;
				}
				
			}
			
			CLOG.debug("isRemove - " + isRemove + " removePosition - " + removePosition);
			if(isRemove){
				String encodedInfo = "";
				jArray.remove(removePosition);
				encodedInfo = c.aesEncode(jArray.toString());
				mSharedPrefManager.setSharedValueByString("SAVE_CERT_INFO", encodedInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps only Hangul syllables, the letters x, f and e, and whitespace, e.g. "가나다(abc)" becomes
	 * "가나다".
	 */
	public static String getName(String name) {
		return name.replaceAll("[^가-힣xfe\\s]", "");
	}
}
