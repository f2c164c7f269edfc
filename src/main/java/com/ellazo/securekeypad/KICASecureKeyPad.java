/*
 * Runs the secure character keypad as an Activity whose whole layout is built in code. onCreate
 * resets the shared KeyDataManager, applies the caller's key, builds the screen and lays out the
 * keys. Each key press then goes to the manager, and the input field and count are redrawn from
 * it. On OK the manager's bytes, plain or encrypted according to the mode, go back to the caller
 * and the manager's input is cleared.
 */
package com.ellazo.securekeypad;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellazo.securekeypad.main.KeyDataException;
import com.ellazo.securekeypad.main.KeyDataManager;

/**
 * The secure character keypad: letters, digits and signs on keys whose order is shuffled on
 * every start and on "재배열". What is typed is kept by KeyDataManager and returned as
 * "PASSWORD_RESULT" in the form "SECURITY_MODE" asks for (0 plain, 1 encrypted with the session
 * key, 2 encrypted with the caller's "symmetricKey"). Extras: "top_title_text",
 * "sub_title_text", "max_length" (default 32).
 */
public class KICASecureKeyPad extends Activity implements View.OnClickListener {
	/**
	 * Holds 50 characters, so layoutKeys fills five rows of COLUMNS keys. Shift changes only the
	 * letters, since toUpperCase leaves digits and signs as they are.
	 */
	private static final String KEYS = "1234567890qwertyuiopasdfghjklzxcvbnm!@#$%^&*()-_=+";
	private static final int COLUMNS = 10;

	private KeyDataManager keyDataManager;
	private int securityMode;
	private int maxLength;
	private boolean upper;
	private TextView input;
	private TextView count;
	private LinearLayout keyRows;
	private Button ok, cancel, backspace, clear, shift, rearrange;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		securityMode = getIntent().getIntExtra("SECURITY_MODE", 0);
		maxLength = getIntent().getIntExtra("max_length", 32);
		// A zero or negative length also falls back to 32.
		if (maxLength <= 0)
			maxLength = 32;

		// The manager is a process-wide singleton, so initialize is needed to drop input and a key
		// left behind by an earlier keypad.
		keyDataManager = KeyDataManager.getInstance(getApplicationContext());
		try {
			keyDataManager.initialize();
			byte[] symmetricKey = getIntent().getByteArrayExtra("symmetricKey");
			if (symmetricKey != null)
				keyDataManager.setSymmetricKey(symmetricKey);
		} catch (KeyDataException e) {
			e.printStackTrace();
			// Only mode 2 needs the caller's key; other modes carry on without it. A key whose
			// length is not 16, 24 or 32 bytes ends up here.
			if (securityMode == 2) {
				Toast.makeText(this, "보안 키를 설정할 수 없습니다.", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(text(getIntent().getStringExtra("top_title_text"), 20));
		root.addView(text(getIntent().getStringExtra("sub_title_text"), 14));
		input = text("", 20);
		input.setTransformationMethod(new PasswordTransformationMethod());
		root.addView(input);
		count = text("0자", 12);
		root.addView(count);
		keyRows = new LinearLayout(this);
		keyRows.setOrientation(LinearLayout.VERTICAL);
		root.addView(keyRows);

		LinearLayout controls = new LinearLayout(this);
		shift = button("Shift", controls);
		rearrange = button("재배열", controls);
		backspace = button("←", controls);
		clear = button("지움", controls);
		root.addView(controls);
		LinearLayout bottom = new LinearLayout(this);
		cancel = button("취소", bottom);
		ok = button("입력완료", bottom);
		root.addView(bottom);
		setContentView(root);
		layoutKeys();
	}

	private TextView text(String s, int sp) {
		TextView t = new TextView(this);
		t.setText(s == null ? "" : s);
		t.setTextSize(sp);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	private Button button(String label, LinearLayout row) {
		Button b = new Button(this);
		b.setText(label);
		b.setOnClickListener(this);
		// Zero width with weight 1 shares the row's width equally among its buttons.
		row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}

	/** Places the keys in a new random order. */
	private void layoutKeys() {
		List<String> keys = new ArrayList<String>();
		for (char c : KEYS.toCharArray())
			keys.add(String.valueOf(upper ? Character.toUpperCase(c) : c));
		// Shuffles with a fresh SecureRandom on each call, so the order changes on every start,
		// Shift and rearrange.
		Collections.shuffle(keys, new SecureRandom());
		keyRows.removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < keys.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(this);
				keyRows.addView(row);
			}
			Button b = button(keys.get(i), row);
			// The tag is how onClick tells character keys apart from the control buttons, which it
			// matches by identity.
			b.setTag("key");
		}
	}

	private void refresh() {
		input.setText(keyDataManager.getInputText());
		count.setText(keyDataManager.getInputCount() + "자");
	}

	public void onClick(View v) {
		if ("key".equals(v.getTag())) {
			// The limit counts key presses, not bytes. A press at the limit is ignored, but the
			// view is still redrawn.
			if (keyDataManager.getInputCount() < maxLength) {
				try {
					keyDataManager.appendKeyData(((Button) v).getText().toString().getBytes());
				} catch (KeyDataException e) {
					e.printStackTrace();
				}
			}
			refresh();
		} else if (v == backspace) {
			keyDataManager.removeKeyData();
			refresh();
		} else if (v == clear) {
			keyDataManager.removeAllKeyData();
			refresh();
		} else if (v == shift) {
			upper = !upper;
			layoutKeys();
		} else if (v == rearrange) {
			layoutKeys();
		} else if (v == cancel) {
			keyDataManager.removeAllKeyData();
			finish();
		} else if (v == ok) {
			byte[] result;
			try {
				// Mode 2 throws here when no valid key was set. Any KeyDataException ends the
				// screen without setResult, so the caller gets RESULT_CANCELED.
				switch (securityMode) {
				case 1:
					result = keyDataManager.getEncryptedData();
					break;
				case 2:
					result = keyDataManager.getEncryptedE2eData();
					break;
				default:
					result = keyDataManager.getPlainText();
					break;
				}
			} catch (KeyDataException e) {
				finish();
				return;
			}
			// Empty input keeps the screen open so the user can go on typing.
			if (result.length == 0) {
				Toast.makeText(this, "입력된 문자가 없습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("PASSWORD_RESULT", result);
			intent.putExtra("SECURITY_MODE", securityMode);
			setResult(RESULT_OK, intent);
			// Cleared only after the result is built; otherwise the singleton would keep the typed
			// characters for the next keypad.
			keyDataManager.removeAllKeyData();
			finish();
		}
	}
}
