/*
 * Shows a title-less send-choice dialog with one image per share target, and reports the choice to
 * its caller through the result code, passing back the intent it was started with. Tapping a
 * target first checks that the target app's package is installed. If it is, the activity sets that
 * target's code (2, 3, 4 or 5) and finishes; otherwise it opens DialogActivity with a notice under
 * request code 200. The close button returns code 0, as does the return from that notice. The
 * clipboard and MMS panels and the MMS image start hidden.
 */
package com.fendaro.sktdr.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendaro.sktdr.R;

/**
 * @breif receipt 데이터 전송관련 X 다이얼로그이다.
 */
public class SendSelectActivity extends Activity{
	/**클립보드 결과 버튼 영역*/
	private LinearLayout linerClipBtnPanel = null;
	/**카카오톡 결과 버튼 영역*/
	private LinearLayout linerKakaoBtnPanel = null;
	/**MMS 결과 버튼 영역*/
	private LinearLayout linerMmsBtnPanel = null;
	/**밴드 결과 버튼 영역*/
	private LinearLayout linerBandBtnPanel = null;
	/**라인  결과 버튼 영역*/
	private LinearLayout linerLineBtnPanel = null;
	/**닫기  버튼*/
	private ImageButton dreceipt_btnClose = null;
	/**클립보드  발송  버튼*/
	private Button dreceipt_btnSendClip = null;
	/**카카오톡 발송 버튼*/
	private Button dreceipt_btnKakaoSend = null;
	/**밴드 발송 버튼*/
	private Button dreceipt_btnBandSend = null;
	/**라인 발송  버튼*/
	private Button dreceipt_btnLineSend = null;
	/**MMS 발송 버튼**/
	private Button dreceipt_btnMmsSend = null;
	/**클립보드 이미지 뷰 */
	private ImageView imgClipView = null;
	/** 카카오톡  이미지 뷰*/
	private ImageView imgKakaoView = null;
	/** MMS 이미지뷰*/
	private ImageView imgMmsView = null;
	/** BAND  이미지 뷰*/
	private ImageView imgBandView = null;
	/** LINE  이미지 뷰*/
	private ImageView imgLineView = null;
	/**결과리턴에 사용되는 Intent 변수*/
	private Intent ResultIntent = null;
	
	/**
	 * @brief 설치된 APP 유무를 체크한다.
	 * @param packName : 체크할 앱의 패키지명
	 * @return 설치되어 있으면 true, 아니면 false
	 */
	private boolean isExistApp(String packName)
	{
		// getApplicationInfo throws when the package is not installed, so reaching the return
		// means the package exists; any exception, not only that one, is reported as absent.
		PackageManager pm = this.getPackageManager();
		try
		{
			pm.getApplicationInfo(packName, PackageManager.GET_META_DATA);
			
			return true;
		}
		catch(Exception e)
		{
			return false;
		}		
	}
	
	
	/**
	 * Code 200 matches the notice launches below; setting 0 here means that if this activity
	 * finishes next, the caller sees 0 unless a later tap sets another code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 200: DialogActivity 에서 온 메시지
		if(requestCode == 200)
		{			
			setResult(0,ResultIntent);
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, since window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diag_receipt_send_v2);
		
		// The launching intent is handed back unchanged with every result, so the caller gets its
		// own extras back.
		ResultIntent = getIntent();
		
		linerClipBtnPanel = (LinearLayout)findViewById(R.id.linerClipBtnPanel);
		linerClipBtnPanel.setVisibility(android.view.View.GONE);
		linerKakaoBtnPanel = (LinearLayout)findViewById(R.id.linerKakaoBtnPanel);
		linerMmsBtnPanel = (LinearLayout)findViewById(R.id.linerMmsBtnPanel);
		linerMmsBtnPanel.setVisibility(android.view.View.GONE);
		linerBandBtnPanel = (LinearLayout)findViewById(R.id.linerBandBtnPanel);
		linerLineBtnPanel = (LinearLayout)findViewById(R.id.linerLineBtnPanel);
		
		dreceipt_btnClose = (ImageButton)findViewById(R.id.dreceipt_btnClose);
		dreceipt_btnClose.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				setResult(0,ResultIntent);
				finish();
			}
		});
		imgClipView = (ImageView)findViewById(R.id.imgClipView);		
		imgClipView.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				
			}
		});
		imgKakaoView = (ImageView)findViewById(R.id.imgKakaoView);
		imgKakaoView.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// Each target follows the same pattern: a missing package opens the notice, and an
				// installed one returns its code and closes.
				if(isExistApp("com.kakao.talk") == false)
				{	
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					
					intent.putExtra("STR_TITLE", "알림");				
					intent.putExtra("STR_MSG", "카카오톡이 설치되어 있지 않습니다.");
					// All extras, including sizes and flags, are put as strings, so the receiver
					// has to read them as strings.
					intent.putExtra("WIDTH", "-1");
					intent.putExtra("HIGHT", "-1");
					intent.putExtra("TITLE_IMG_CODE", "0");
					intent.putExtra("DIALOG_TYPE", "0");
					intent.putExtra("FINISHD_YN", "Y");					
					// Request code 200 is the value onActivityResult checks for.
					startActivityForResult(intent, 200);
				}			
				else
				{
					// Code 2 tells the caller which target was chosen; the other targets use 5, 3
					// and 4.
					setResult(2,ResultIntent);
					finish();
				}
			}
		});
		imgMmsView = (ImageView)findViewById(R.id.imgMmsView);
		imgMmsView.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if(isExistApp("com.android.mms") == false)
				{	
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					
					intent.putExtra("STR_TITLE", "알림");				
					intent.putExtra("STR_MSG", "MMS앱이 설치되어 있지 않습니다.");
					intent.putExtra("WIDTH", "-1");
					intent.putExtra("HIGHT", "-1");
					intent.putExtra("TITLE_IMG_CODE", "0");
					intent.putExtra("DIALOG_TYPE", "0");
					intent.putExtra("FINISHD_YN", "Y");					
					startActivityForResult(intent, 200);
				}			
				else
				{
					setResult(5,ResultIntent);
					finish();
				}
			}
		});
		// The view is hidden after its listener is set, so the MMS handler stays attached but
		// cannot be tapped while the view is gone.
		imgMmsView.setVisibility(android.view.View.GONE);
		imgBandView = (ImageView)findViewById(R.id.imgBandView);
		imgBandView.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if(isExistApp("com.nhn.android.band") == false)
				{	
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					
					intent.putExtra("STR_TITLE", "알림");				
					intent.putExtra("STR_MSG", "밴드앱이 설치되어 있지 않습니다.");
					intent.putExtra("WIDTH", "-1");
					intent.putExtra("HIGHT", "-1");
					intent.putExtra("TITLE_IMG_CODE", "0");
					intent.putExtra("DIALOG_TYPE", "0");
					intent.putExtra("FINISHD_YN", "Y");					
					startActivityForResult(intent, 200);
				}			
				else
				{
					setResult(3,ResultIntent);
					finish();
				}
			}
		});
		imgLineView = (ImageView)findViewById(R.id.imgLineView);
		imgLineView.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if(isExistApp("jp.naver.line.android") == false)
				{	
					Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
					
					intent.putExtra("STR_TITLE", "알림");				
					intent.putExtra("STR_MSG", "라인앱이 설치되어 있지 않습니다.");
					intent.putExtra("WIDTH", "-1");
					intent.putExtra("HIGHT", "-1");
					intent.putExtra("TITLE_IMG_CODE", "0");
					intent.putExtra("DIALOG_TYPE", "0");
					intent.putExtra("FINISHD_YN", "Y");					
					startActivityForResult(intent, 200);
				}			
				else
				{
					setResult(4,ResultIntent);
					finish();
				}
			}
		});
	}
}
