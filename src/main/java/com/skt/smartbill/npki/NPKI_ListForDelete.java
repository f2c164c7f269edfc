/*
 * Shows the device's certificates as single-select rows and sends the chosen one to NPKI_Password
 * in delete mode. refreshCertList loads certSets from CertinfoList and tags each row with its
 * index as a string. CertSelectClickListener keeps the highlighted row in selectedView, and the
 * delete button reads that row's tag back to find its CertSet. onResume clears the selection
 * before rebuilding, because the old row views are discarded.
 */
package com.skt.smartbill.npki;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.sg.welleza.api.SGAPI;
import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;

import java.util.ArrayList;

public class NPKI_ListForDelete extends TBBaseActivity {

	
	
	static {
		SGAPI.init();
	}

	private FrameLayout emptyLayout;
	private LinearLayout existLayout;
    private Button deleteButton;
    private ArrayList<CertSet> certSets;

	/**
	 * Currently highlighted row, or null when nothing is picked; it is reset on every resume.
	 */
	private View selectedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_npki_list_for_delete);
		initViews();

		// The helper calls API 23 methods without a version annotation, so this guard is what
		// keeps those calls off older devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			clearKeysIfTimedOut();
		}
	}

	/**
	 * Only checks WRITE_EXTERNAL_STORAGE and asks for it with request code 6 when it is missing.
	 */
	private void clearKeysIfTimedOut() {
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			LOG.debug(TAG, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
		} else {
			LOG.debug(TAG, "저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 6) {
			// Unlike NPKI_List, an empty result array counts as a denial here and also shows the
			// dialog that closes the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LOG.debug(TAG, "사용자가 저장 권한을 켰다. ON");
			} else {
				LOG.debug(TAG, "사용자가 저장 권한을 켜지 않았다. OFF");
				TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);
				dialog.showOkDialog(this, "저장 권한을 설정 후, 다시 실행해주세요.", new TBAlertPopupDialogDefault.OnClickListener(){
					@Override
					public void onClick(int id) {
						NPKI_ListForDelete.this.finish();
					}
				});
			}
		}
	}

	@Override
	public boolean isNPKI(){
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are rebuilt, so an older selectedView would point at a removed view whose tag might
		// index a changed certSets.
		existLayout.removeAllViews();
		selectedView = null;
		refreshCertList();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Here the flag is set after the default back handling, not before it.
		lastIsNPKI = isNPKI();
		finish();
	}

	private void initViews() {
		emptyLayout = (FrameLayout)findViewById(R.id.id_npki_list_nonexistent);
		existLayout = (LinearLayout)findViewById(R.id.id_npki_list_itemList);
		deleteButton = (Button)findViewById(R.id.id_npki_delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The highlighted row's tag gives the certificate. NPKI_Password receives it with
				// useType "delete", and this list closes.
				if(selectedView != null){
					CertSet certSet = certSets.get(Integer.parseInt(String.valueOf(selectedView.getTag())));
					Intent passwordIntent = new Intent(NPKI_ListForDelete.this,NPKI_Password.class);
					passwordIntent.putExtra("useType","delete");
					passwordIntent.putExtra("npkiPath", certSet.getCertPath());
					passwordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startTBActivity(passwordIntent);
					finish();
				}else{
					showAlert("삭제할 인증서를 선택해주세요.", null);
				}
			}
		});
	}
	
	/**
	 * Shows msg in a dialog titled "알림" whose "확인" button only dismisses it.
	 */
	private void showAlert(String msg, DialogInterface.OnClickListener onCancelListener) {
		final TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(this);
		dialog.showOkCancelDialog1(this, "알림", msg, "확인", new TBAlertPopupDialogDefault.OnClickListener() {
			@Override
			public void onClick(int which) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Keeps a single highlighted row. Tapping another row moves the tb_table_box background to it,
	 * while tapping the selected row again changes nothing, so a tap can't clear the selection.
	 */
	class CertSelectClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			if(selectedView != null){
				if(!String.valueOf(view.getTag()).equals(String.valueOf(selectedView.getTag()))){
					LinearLayout layout = (LinearLayout)selectedView.findViewById(R.id.id_item_npki_list_viewBackground);
					layout.setBackgroundResource(0);
					layout = (LinearLayout)view.findViewById(R.id.id_item_npki_list_viewBackground);
					layout.setBackgroundResource(R.drawable.tb_table_box);
					selectedView = view;
				}
			}else{
				selectedView = view;
				LinearLayout layout = (LinearLayout)view.findViewById(R.id.id_item_npki_list_viewBackground);
				layout.setBackgroundResource(R.drawable.tb_table_box);
			}
			
		}
		
	}
	
	/**
	 * Cuts text longer than textLength to textLength - 2 characters plus "...", e.g. 30 characters
	 * with a limit of 23 become 21 plus "...". A null text gives an empty string, and textLength
	 * must be at least 2.
	 */
	private String shortenText(String text, int textLength) {
		if (text == null)
			return "";

		if (text.length() > textLength)
			return text.substring(0, textLength - 2).concat("...");
		else
			return text;
	}
	
	/**
	 * Loads the same way as NPKI_List with every OID allowed. Here every row is selectable
	 * whatever its expiry, and the date is formatted by CommonUtil.getLastDate.
	 */
	private void refreshCertList() {
		CertinfoList ls = new CertinfoList();
		ls.setAllowOidPattern("*");
		ls.load();
		certSets = ls.getCertSetList();

		existLayout.removeAllViews();
		if (certSets.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			existLayout.setVisibility(View.GONE);
		} else {
			ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
			// The delete button is shown only when at least one certificate exists; in the empty
			// case its visibility stays as the layout set it.
			deleteButton.setVisibility(View.VISIBLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View.OnClickListener itemListener = new CertSelectClickListener();
			int count = certSets.size();
			for(int i = 0; i < count; i++){
				CertSet certSet = certSets.get(i);
				View view = inflater.inflate(R.layout.item_npki_list, null);
				TextView tvOrg;
				TextView tvName;
				TextView tvLastdate;
				view.setPadding(0, 0, 0, 10);
				// String index into certSets, parsed back by the delete button.
				view.setTag(String.valueOf(i));
				view.setOnClickListener(itemListener);
				tvName = (TextView)view.findViewById(R.id.id_npki_list_name);
				tvName.setText(shortenText(com.ellazo.android.util.CommonUtil.getName(certSet.getSubjectDN()), 23));
				tvOrg = (TextView)view.findViewById(R.id.id_npki_list_cert_org);
				tvOrg.setText(com.ellazo.android.util.CommonUtil.getCertOrg(certSet.getSubjectDN()));
				tvLastdate = (TextView)view.findViewById(R.id.id_npki_list_cert_lastdate);
				tvLastdate.setText(com.ellazo.android.util.CommonUtil.getLastDate(certSet.getNotAfter()));

				existLayout.addView(view);
			}
			emptyLayout.setVisibility(View.GONE);
			existLayout.setVisibility(View.VISIBLE);
		}
	}
}
