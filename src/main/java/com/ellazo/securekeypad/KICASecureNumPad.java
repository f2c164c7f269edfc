/*
 * Shows a numeric keypad whose ten digit buttons get a freshly shuffled layout, stores each
 * pressed digit in a shared KeyDataManager, and returns the entry to the caller when OK is
 * pressed. Every digit press, backspace and clear goes through the manager, and the input field
 * and count label are then redrawn from the manager's text and count. OK reads plain, encrypted or
 * end-to-end encrypted bytes according to SECURITY_MODE and returns them in the NUM_RESULT extra.
 * Layouts, ids and drawables are looked up by name under the app's own package. Holding backspace
 * starts a ButtonDownThread that keeps deleting entries through the handler until the touch ends.
 */
package com.ellazo.securekeypad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellazo.securekeypad.main.KeyDataException;
import com.ellazo.securekeypad.main.KeyDataManager;
import com.ellazo.securekeypad.utils.ConvertUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 보안 키패드 클래스
 * 
 * 개별 value값으로 버튼을 처리하나 GridView등의 Physical 한 형태는 사용하지 않습니다.
 */

public class KICASecureNumPad extends Activity implements View.OnClickListener, KICASecurePadConst {
	/**
	 * Values of the extra named by NUMPAD_TYPE, which is read into authCode_checkNum; GENERAL is
	 * the default when the extra is absent.
	 */
	public static final int NUMPAD_TYPE_GENERAL = 0;
	public static final int NUMPAD_TYPE_AUTHCODE = 1;
	public static final int NUMPAD_TYPE_SSN = 2;
	public static final String NUMPAD_TYPE = "authCode_checkNum";
	
	private int authCode_checkNum = 0;
	private EditText edt_ssn = null;
	private TextView txv_num_count = null;
	//패스워드 타입 설정
	boolean isViewChar = false;
	private Button bskey = null;
	
	/**
	 * Set to the selection end when the input field is tapped and again inside deleteChar.
	 */
	int cursor_position = 0;
	/**
	 * Upper bound on the manager's input count; a digit press at or past it is ignored.
	 */
	int max_num_length = 0;
	
	private String packName = null;
	/**
	 * Exists only while backspace is held down; it is null otherwise.
	 */
	private ButtonDownThread btnThread;
	
	/**
	 * Singleton from getInstance that holds the entered digits, so the display is always rebuilt
	 * from it rather than edited directly.
	 */
	KeyDataManager keyDataManager = null;
	/**
	 * 0 gives plain text, 1 encrypted data, 2 end-to-end data; any other value falls back to plain
	 * text in onClick.
	 */
	private int securityMode = 0;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packName = getPackageName() ;
		
		// Remove Titlebar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set Dimmed Background
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Dims whatever lies behind this window to 45 percent.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.45f;
		getWindow().setAttributes(lpWindow);

		int viewID = getResources().getIdentifier(packName + ":layout/secure_numpad", null, null) ;
		setContentView(viewID);
		
		// Simple Numpad Settings
		setActivityBackground() ;
		setTopTitle();              // Top Title Setting
		setSubTitle();              // sub Title Setting
		setButtonFinish() ;			// key completion button image and text setting
		
		// get Max length and authcode check number
		max_num_length = getIntent().getIntExtra("max_length", 32);
		// A missing extra, zero or a negative value such as -5 all become 32.
		if(max_num_length <= 0) max_num_length = 32;
 
		authCode_checkNum = getIntent().getIntExtra(KICASecureNumPad.NUMPAD_TYPE, KICASecureNumPad.NUMPAD_TYPE_GENERAL);
		isViewChar = getIntent().getBooleanExtra("view_char", false);
		
		edt_ssn = (EditText) findViewById(getResources().getIdentifier(packName + ":id/secure_inputPasswd", null, null));
		// TYPE_NULL keeps the system keyboard from opening, so only the pad's buttons produce
		// input.
		edt_ssn.setInputType(InputType.TYPE_NULL);	
		// Text is masked unless the caller passed view_char as true.
		if(!isViewChar){
			PasswordTransformationMethod ptm = new PasswordTransformationMethod();
			edt_ssn.setTransformationMethod(ptm);
		} else {
			HideReturnsTransformationMethod hrm = new HideReturnsTransformationMethod();
			edt_ssn.setTransformationMethod(hrm);
		}
		
		int inputPasswdID = getResources().getIdentifier(packName + ":id/secure_inputPasswd", null, null);		
		edt_ssn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == inputPasswdID) {				
					cursor_position = edt_ssn.getSelectionEnd();
				}
			}
		});
		
		txv_num_count = (TextView) findViewById(getResources().getIdentifier(packName + ":id/secure_txv_num_count", null, null));
		int text_length = edt_ssn.getText().length();
		String strSSN = edt_ssn.getText().toString();
		
		// The field is empty at this point, so the label starts at "0자".
		txv_num_count.setText(String.valueOf(text_length)+"자");

		initButtons();
		
		bskey = (Button) findViewById(getResources().getIdentifier(packName + ":id/secure_btn_bskey", null, null));
		// Returning false lets the click listener set in initButtons still run, so a short tap
		// deletes once while a held press also repeats deletions through the thread.
		bskey.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Each press starts a new thread; up or cancel marks it DONE so its loop exits
					// after at most one more message.
					btnThread = new ButtonDownThread(handler);
					btnThread.setState(ButtonDownThread.STATE_RUNNING);
					btnThread.start();
				} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && btnThread != null) {
					btnThread.setState(ButtonDownThread.STATE_DONE);
					btnThread = null;
				}
				return false;
			}
		});
		
		keyDataManager = KeyDataManager.getInstance(getApplicationContext());
		
		try {
			// If initialization or the key from "symmetricKey" fails, the error is printed; in
			// SECURITY_MODE 2, which needs the key, the pad tells so and closes.
			keyDataManager.initialize();
			
			byte[] symmetricKeyBytes = getIntent().getByteArrayExtra("symmetricKey");
			if(symmetricKeyBytes != null)
				keyDataManager.setSymmetricKey(symmetricKeyBytes);
		} catch (KeyDataException e) {
			e.printStackTrace();
			if (getIntent().getIntExtra("SECURITY_MODE", 0) == 2) {
				Toast.makeText(this, "보안 키를 설정할 수 없습니다.", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
	
		// Read only after key setup, because in mode 2 a failed setup has already closed the pad.
		securityMode = getIntent().getIntExtra("SECURITY_MODE", 0);
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	protected void onDestroy() {
		// Stops the repeat thread so it does not keep posting deletions after the activity is
		// gone.
		if (btnThread != null) {
			btnThread.setState(ButtonDownThread.STATE_DONE);
			btnThread = null;
		}
		super.onDestroy();
		System.gc();
	}
	
	public void onClick(View v) {
		// Assumes every view given this listener is a Button.
		Button tempButton = (Button) v;
		
		int keypad_button_ok = getResources().getIdentifier(packName+":id/secure_btn_OK", null, null) ;
		int keypad_button_cancel = getResources().getIdentifier(packName+":id/secure_btn_cancel", null, null) ;
		int keypad_button_rearrange = getResources().getIdentifier(packName+":id/secure_btn_rearrange", null, null) ;
		int keypad_button_bskey = getResources().getIdentifier(packName+":id/secure_btn_bskey", null, null) ;
		int keypad_button_clear = getResources().getIdentifier(packName+":id/secure_btn_clear", null, null) ;
		
		if (tempButton.getId() == keypad_button_ok) {
			
			byte[] result = null;
			
			try {
				switch(securityMode) {
				case 0 :
					result = keyDataManager.getPlainText();
					break;
				case 1 :
					result = keyDataManager.getEncryptedData();
					break;
				case 2 :
					result = keyDataManager.getEncryptedE2eData();
					break;
				default:
					result = keyDataManager.getPlainText();
					break;
				}
				
				// An empty result shows a message and keeps the pad open instead of returning.
				if (result == null || result.length == 0) {
					String strMsg = "입력된 숫자가 없습니다.";

					try {
						// Prefers the app's string resource; a null result or any exception falls
						// back to the built-in text.
						strMsg = ConvertUtil.getStringResourceByName(getBaseContext(), "empty_input_num");
						if (strMsg == null)
							strMsg = "입력된 숫자가 없습니다.";
				
					} catch (Exception e) { 

						strMsg = "입력된 숫자가 없습니다.";

					}

					Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();					
					return;
				}
				
				Intent intent = new Intent();
				intent.putExtra("NUM_RESULT", result);
				intent.putExtra("SECURITY_MODE", securityMode);
				setResult(RESULT_OK, intent);
				finish();	
			} catch (KeyDataException e) {
				// No result was set, so the caller gets the default cancelled result when the
				// manager cannot produce data.
				super.onBackPressed();	
			}
		} else if (tempButton.getId() == keypad_button_cancel) {
			super.onBackPressed();
			finish();
		} else if (tempButton.getId() == keypad_button_clear) {
			// Empties the manager, then redraws the count and the field from it.
			keyDataManager.removeAllKeyData();
			txv_num_count.setText(String.valueOf(keyDataManager.getInputCount())+"자") ;
			edt_ssn.setText(keyDataManager.getInputText());
		} else if (tempButton.getId() == keypad_button_rearrange) { //재배열 버튼
			initButtons();
		} else if (tempButton.getId() == keypad_button_bskey) {
			//backspace key
			keyDataManager.removeKeyData();
			txv_num_count.setText(String.valueOf(keyDataManager.getInputCount())+"자") ;
			edt_ssn.setText(keyDataManager.getInputText());
			
		} else {
			// Any other button is a digit key; its text holds the shuffled digit, and that
			// string's bytes are appended.
			if (keyDataManager.getInputCount() < max_num_length) {
				try {
					keyDataManager.appendKeyData(tempButton.getText().toString().getBytes());
				} catch (KeyDataException e) {
					// A failed append is only printed; the field and count are still redrawn
					// below.
					e.printStackTrace();
				}
				
				if (authCode_checkNum == NUMPAD_TYPE_AUTHCODE) {
					makeNumber(keyDataManager.getInputText());
				} else {
					makeNumber(keyDataManager.getInputText());
				}				
				
				txv_num_count.setText(String.valueOf(keyDataManager.getInputCount())+"자") ;
			}
		}
	}

	//서브 타이틀에 표시
	private void setMainText(String message){
		// Prefixes a space, the same way setSubTitle does.
		TextView subText = (TextView) findViewById(getResources().getIdentifier(packName+":id/secure_txv_subtitle", null, null)) ;
		subText.setText(" " + message);
	}
	
	private void makeNumber(String s){
		edt_ssn.setText(s);
	}

	private void initButtons() {
		// num_list[i] is the digit assigned to button secure_btn_key i.
		int[] num_list = getRandom();
		Button tempButton;
		for(int i=0; i<10; i++){
			int key = getResources().getIdentifier(packName+":id/secure_btn_key"+i, null, null) ;
			if (key > 0) {
				tempButton = (Button)findViewById(key) ;
				// Color 0 is fully transparent, so the digit is seen only through its drawable
				// while the text still carries the value read on click.
				tempButton.setTextColor(0) ;
				String strnum = Integer.toString(num_list[i]) ;
	
				// For example, digit 7 picks the drawable secure_num_button_07.
				int drawID = getResources().getIdentifier(packName+":drawable/secure_num_button_0"+strnum, "drawable", null) ;
				
				tempButton.setBackgroundResource(drawID) ;
				tempButton.setText(strnum);
	
				tempButton.setOnClickListener(this);
			}
		}
		
		int id = getResources().getIdentifier("R.id.btn_OK", "layout-port", packName);

		// Control buttons are registered again on every rearrange; setting the same listener again
		// changes nothing.
		tempButton = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_OK", null, null));
		tempButton.setOnClickListener(this);

		tempButton = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_cancel", null, null));
		tempButton.setOnClickListener(this);
		
		tempButton = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_clear", null, null));
		tempButton.setOnClickListener(this);
		
		tempButton = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_rearrange", null, null));
		tempButton.setOnClickListener(this);
		
		tempButton = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_bskey", null, null));
		tempButton.setOnClickListener(this);
		
	}

	/**
	 * Draws a random permutation of 0 to 9: each step picks a random index into the remaining
	 * digits and removes that digit. Starting from [0..9], k = 3 yields 3 and leaves
	 * [0,1,2,4,5,6,7,8,9], so every digit appears exactly once.
	 */
	private int[] getRandom() {
		List<Integer> mRandom = new ArrayList<Integer>();
		int[] ret = new int[10];
		SecureRandom random = new SecureRandom();
		
		for(int i=0; i<10; i++) mRandom.add(new Integer(i));
	    for(int i=0; i<ret.length; i++) {
	        int k = random.nextInt(mRandom.size());
	        Integer v = mRandom.get(k);
	        mRandom.remove(k);
	        ret[i] = v.intValue();
	    }
	    
	    return ret;
	}
	

	private void setActivityBackground() {		
		// -1 means the caller gave no background; otherwise the value is used as a resource id.
		int keyboard_bg_image		= getIntent().getIntExtra("keyboard_bg", -1) ;		

	    if(keyboard_bg_image != -1)  {
	    	LinearLayout toptitlelayout = (LinearLayout) findViewById(getResources().getIdentifier(packName+":id/secure_layout_numpad", null, null)) ;
	    	toptitlelayout.setBackgroundResource(keyboard_bg_image) ;	    	
	    }	    
	}

	private void setTopTitle() {
		int top_title_image		= 0;
		top_title_image = getIntent().getIntExtra("top_title_image", -1) ;

		//상단 레이아웃에 이미지 설정
	    if(top_title_image != -1)  {
	    	LinearLayout toptitlelayout = (LinearLayout) findViewById(getResources().getIdentifier(packName+":id/secure_layout_toptitle", null, null)) ;
	    	toptitlelayout.setBackgroundResource(top_title_image) ;	    	
	    }
	    
		// TopTitle String Setting
		String str_top_title = getIntent().getStringExtra("top_title_text");
		
		// The layout's own title stays when no text extra is given.
		if(str_top_title != null) {
			TextView toptitle = (TextView) findViewById(getResources().getIdentifier(packName+":id/secure_txv_toptitle", null, null)) ;
			toptitle.setText(str_top_title);
		}
	}
	
	
	private void setSubTitle() {
		String str_sub_title = getIntent().getStringExtra("sub_title_text");
		
		if(str_sub_title != null){
			TextView txv_subTitle = (TextView) findViewById(getResources().getIdentifier(packName+":id/secure_txv_subtitle", null, null)) ;
			txv_subTitle.setText(" " + str_sub_title);
		}
	}
	

	private void setButtonFinish() {
		// Image and text for OK are applied independently, so a caller may override either one
		// alone.
		int btn_finish_image		= getIntent().getIntExtra("btn_OK_image", -1) ;		
	    if(btn_finish_image != -1)  {
	    	Button secure_btn_finish = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_OK", null, null)) ;
	    	secure_btn_finish.setBackgroundResource(btn_finish_image) ;	    	
	    }
	    
	    String str_btn_finish = getIntent().getStringExtra("btn_OK_text");
		
		if(str_btn_finish != null){
	    	Button secure_btn_finish = (Button) findViewById(getResources().getIdentifier(packName+":id/secure_btn_OK", null, null)) ;
	    	secure_btn_finish.setText(str_btn_finish);
		}	    
	}
	
	/**
	 * Deletes the character before the selection end directly in the field, then counts it without
	 * dash separators. For "12-34", length 5 and 2 tokens give 5 - 2 + 1 = 4.
	 */
	private void deleteChar(EditText editText){
		cursor_position = editText.getSelectionEnd();
		
		// Nothing lies before the cursor to delete.
		if(cursor_position == 0)
			return;
		
		if( editText.getText().length() > 0 ) {
    		editText.getText().delete(cursor_position-1, cursor_position);
    	}
		
		int length = editText.getText().length();
		String value = editText.getText().toString();
		StringTokenizer token = new StringTokenizer(value, "-");
		
		if( (token.countTokens() == 0) || (token.countTokens() == 1) ) {
    		txv_num_count.setText(String.valueOf(length)+"자");
    	} else {
    		txv_num_count.setText(String.valueOf(length - token.countTokens()+1)+"자");
    	}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so each message runs there and
	 * removes one entry before redrawing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			keyDataManager.removeKeyData();
			txv_num_count.setText(String.valueOf(keyDataManager.getInputCount())+"자") ;
			edt_ssn.setText(keyDataManager.getInputText());
		}
	};
	
	public class ButtonDownThread extends Thread {
		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;
		
		/**
		 * Volatile so a state set from the UI thread is seen by the loop in run.
		 */
		volatile int mState;
		Handler handler;
		ButtonDownThread(Handler handler) {
			this.handler = handler;
		}
		
		@Override
		public void run() {
			try {
				// The initial 300 ms wait means a short tap ends the press before any repeat is
				// posted.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				stop();
			}
			// One deletion is posted every 50 ms, about 20 per second, while the state stays
			// RUNNING.
			while (mState == STATE_RUNNING) {
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					stop();
				}
			}
		}
		
		public void setState(int state) {
			mState = state;
		}
	}
}
