package sample.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.android.api.keyboard.KICANumPad;

public class KeyboardSample extends Activity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell which pad
	 * returned.
	 */
	private int LAUNCHED_KICAKEYBOARD = 1;
	private int LAUNCHED_KICANUMPAD= 2;
	
	// 키보드의 결과입력 값에대한 출력
	private EditText edt_keyboard_text = null;
	private EditText edt_numpad_text = null;
	
	/*CA KeyBoard 실행*/
	private void callKeyboard(){
		Intent intent = new Intent(this, KICAKeyPad.class);

		// 키보드 배경 이미지 리소스 설정
		intent.putExtra("keyboard_bg", R.drawable.keyboard_bg);
		// 상단 타이틀 이미지 설정
		intent.putExtra("top_title_image", R.drawable.title_bar);

		/*
		 * 1.상단 타이틀 설정
		 * 2.하단 타이틀 설정
		 * 3.보안문자열 출력유무
		 * 4.최대 입력길이
		 * 5.기존 입력값
		 */
		intent.putExtra("top_title_text", "보안 키패드");
		intent.putExtra("sub_title_text", "비밀번호를 입력하세요.");
		intent.putExtra("view_char", false);
		intent.putExtra("max_char_length", 15);
		// The field's current text is sent so the keypad opens with the existing value.
		intent.putExtra("inputed_text", edt_keyboard_text.getText().toString());

		// The result arrives in onActivityResult with LAUNCHED_KICAKEYBOARD as the request code.
		startActivityForResult(intent, LAUNCHED_KICAKEYBOARD);
	}
	
	/*CA NumPad 실행*/
	private void callNumpad(){
		Intent intent = new Intent(this, KICANumPad.class);

		// 키보드 배경 이미지 리소스 설정
		intent.putExtra("keyboard_bg", R.drawable.keyboard_bg);
		// 상단 타이틀 이미지 설정
		intent.putExtra("top_title_image", R.drawable.title_bar);

		/*
		 * 1.상단 타이틀 설정
		 * 2.하단 타이틀 설정
		 * 3.보안문자열 출력유무
		 */
		intent.putExtra("top_title_text", "보안키보드");
		intent.putExtra("sub_title_text", "주민(사업자)등록번호를 입력하세요.");
		intent.putExtra("view_char", true);
		/**
		 * 입력된 번호에 대한 유효성 검증 설정
		 */
		intent.putExtra("authCode_checkNum", 1);
		intent.putExtra("max_num_length", 15);
		// The number pad also starts from the field's current text and is capped at 15 digits by
		// max_num_length.
		intent.putExtra("inputed_text", edt_numpad_text.getText().toString());

		startActivityForResult(intent, LAUNCHED_KICANUMPAD);	
	}
	
	/**
	 * 사용자가 activity로 부터 넘어와서 실행을 선택하고 나올때 activity 호출 결과를 수신하는 부분. 수신된 결과를
	 * editText에 반영
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == LAUNCHED_KICAKEYBOARD) {
			// Only RESULT_OK writes back; any other result leaves the field as it was.
			if (resultCode == Activity.RESULT_OK)
				edt_keyboard_text.setText(data.getExtras().getString(
						"PASSWORD_RESULT"));
		} else if (requestCode == LAUNCHED_KICANUMPAD) {
			if (resultCode == Activity.RESULT_OK)
				edt_numpad_text.setText(data.getExtras().getString(
						"NUM_RESULT"));
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.main);

		// editext 결과예제값
		edt_keyboard_text = (EditText) findViewById(R.id.edt_keyboard_text);
		edt_numpad_text = (EditText) findViewById(R.id.edt_numpad_text);
		
		//키패드 호출
		((Button) findViewById(R.id.btn_keyboard)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callKeyboard();
			}
		});	
		
		//넘패드 호출
		((Button) findViewById(R.id.btn_numpad)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callNumpad();
			}
		});
	}
}
