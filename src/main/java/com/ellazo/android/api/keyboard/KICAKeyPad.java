/*
 * Password entry screen that builds its whole layout in code, so typing goes only through its own
 * key buttons. onCreate reads the intent extras, sets the length limit and stacks the titles, the
 * input field, a character counter, the key rows and the control row inside a FrameLayout that
 * also hosts the pressed-key hint views. Each key click goes through type, which keeps the text
 * within maxLength, and each edit refreshes the counter. Subclasses can change the result key, the
 * source of the length limit, the key rows and the final check by overriding resultKey,
 * maxLengthExtra, addKeys and done.
 */
package com.ellazo.android.api.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The on-screen keyboard for passwords: the app's own keys instead of the system keyboard, with a
 * hint of the pressed key above it. Extras: keyboard_bg and top_title_image (drawables),
 * top_title_text, sub_title_text, view_char (show the text or mask it), max_char_length and
 * inputed_text (the text to start from). OK returns the text as PASSWORD_RESULT with RESULT_OK;
 * cancel or back returns RESULT_CANCELED.
 */
public class KICAKeyPad extends Activity {
	/**
	 * Each string becomes one row of keys, one key per character; letters among them are also
	 * collected for the shift key.
	 */
	private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

	protected EditText edtInput;
	protected TextView txvCount;
	/**
	 * Outer container of the screen; hint views are added to it as extra children so they draw
	 * over the keys.
	 */
	protected FrameLayout hintLayer;
	protected int maxLength;
	private boolean upperCase = false;
	/**
	 * Only the letter keys, so shift relabels letters and leaves digits and symbols alone.
	 */
	private final java.util.List<Button> letterKeys = new java.util.ArrayList<>();

	protected String resultKey() {
		return "PASSWORD_RESULT";
	}

	protected int maxLengthExtra() {
		return getIntent().getIntExtra("max_char_length", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		maxLength = maxLengthExtra();
		// A missing or non-positive extra falls back to 32; for example max_char_length 0 gives a
		// limit of 32.
		if (maxLength <= 0) {
			maxLength = 32;
		}

		hintLayer = new FrameLayout(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// -1 stands for no drawable given, so the background is left unset.
		int bg = getIntent().getIntExtra("keyboard_bg", -1);
		if (bg != -1) {
			root.setBackgroundResource(bg);
		}

		TextView top = new TextView(this);
		top.setGravity(Gravity.CENTER);
		top.setTextColor(Color.WHITE);
		int topImage = getIntent().getIntExtra("top_title_image", -1);
		if (topImage != -1) {
			top.setBackgroundResource(topImage);
		}
		String topText = getIntent().getStringExtra("top_title_text");
		top.setText(topText == null ? "" : topText);
		root.addView(top);

		TextView sub = new TextView(this);
		String subText = getIntent().getStringExtra("sub_title_text");
		sub.setText(subText == null ? "" : " " + subText);
		root.addView(sub);

		edtInput = new EditText(this);
		// The system keyboard must not open: the keys below are the only input.
		edtInput.setInputType(InputType.TYPE_NULL);
		// view_char true shows the characters; false, also the default, masks them.
		edtInput.setTransformationMethod(getIntent().getBooleanExtra("view_char", false)
				? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
		String start = getIntent().getStringExtra("inputed_text");
		if (start != null) {
			// Longer starting text is cut to the limit: with maxLength 4, abcdef becomes abcd.
			edtInput.setText(start.length() > maxLength ? start.substring(0, maxLength) : start);
		}
		root.addView(edtInput);

		txvCount = new TextView(this);
		root.addView(txvCount);
		// Called only after txvCount exists, since updateCount writes into it.
		updateCount();

		addKeys(root);
		addControlRow(root);

		hintLayer.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(hintLayer);
	}

	/** The character keys; the number pad has its own. */
	protected void addKeys(LinearLayout root) {
		for (String row : ROWS) {
			LinearLayout line = newRow(root);
			for (char c : row.toCharArray()) {
				Button key = addKey(line, String.valueOf(c));
				if (Character.isLetter(c)) {
					letterKeys.add(key);
				}
			}
		}
		LinearLayout line = newRow(root);
		Button shift = newButton(line, "⇧");
		shift.setOnClickListener(v -> {
			upperCase = !upperCase;
			for (Button b : letterKeys) {
				String t = b.getText().toString();
				// The click listener reads the key's current label, so after shift the typed
				// letter has the case shown on the key.
				b.setText(upperCase ? t.toUpperCase() : t.toLowerCase());
			}
		});
		// Symbol keys are not added to letterKeys, so shift leaves them as they are.
		for (char c : "!@#$%^&*".toCharArray()) {
			addKey(line, String.valueOf(c));
		}
	}

	protected LinearLayout newRow(LinearLayout root) {
		LinearLayout line = new LinearLayout(this);
		line.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return line;
	}

	protected Button newButton(LinearLayout line, String text) {
		Button b = new Button(this);
		b.setText(text);
		b.setAllCaps(false);
		b.setPadding(0, 0, 0, 0);
		// Width 0 with weight 1 makes the keys of a row share its width equally.
		line.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return b;
	}

	/** A key that types its text; while pressed, its hint shows above it. */
	protected Button addKey(LinearLayout line, String text) {
		Button key = newButton(line, text);
		key.setOnClickListener(v -> type(((Button) v).getText().toString()));
		key.setOnTouchListener(new View.OnTouchListener() {
			// Each key's listener keeps its own hint views, so hints from different keys do not
			// get mixed up.
			private View[] hint;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int[] at = new int[2];
					int[] layer = new int[2];
					v.getLocationInWindow(at);
					hintLayer.getLocationInWindow(layer);
					float x = at[0] - layer[0];
					// Places the hint one key height above the key inside hintLayer, clamped to 0
					// for the top row: key top 500, layer top 100, height 80 gives 320.
					float y = Math.max(0, at[1] - layer[1] - v.getHeight());
					String t = ((Button) v).getText().toString();
					hint = new View[] {new KICAHintImgView(KICAKeyPad.this, x, y, (int) x + v.getWidth(), v.getWidth(), t),
							new KICAHintCharView(KICAKeyPad.this, x + v.getWidth() / 4f, y, t)};
					for (View h : hint) {
						hintLayer.addView(h);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// An UP or CANCEL without a preceding DOWN finds hint null and removes
					// nothing.
					if (hint != null) {
						for (View h : hint) {
							hintLayer.removeView(h);
						}
						hint = null;
					}
				}
				// Returning false leaves the touch unconsumed, so the key's click listener still
				// fires and types the character.
				return false;
			}
		});
		return key;
	}

	protected void addControlRow(LinearLayout root) {
		LinearLayout line = newRow(root);
		newButton(line, "←").setOnClickListener(v -> {
			String t = edtInput.getText().toString();
			if (!t.isEmpty()) {
				// Removes only the last character; on empty text only the counter is refreshed.
				edtInput.setText(t.substring(0, t.length() - 1));
			}
			updateCount();
		});
		newButton(line, "C").setOnClickListener(v -> {
			edtInput.setText("");
			updateCount();
		});
		newButton(line, "취소").setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		newButton(line, "확인").setOnClickListener(v -> done());
	}

	protected void type(String text) {
		// Input past the limit is dropped: with maxLength 32 and 32 characters typed, further keys
		// leave the text unchanged.
		if (edtInput.getText().length() < maxLength) {
			edtInput.append(text);
		}
		updateCount();
	}

	protected void updateCount() {
		txvCount.setText(edtInput.getText().length() + "자");
	}

	/** Returns the text; the number pad checks it first. */
	protected void done() {
		Intent data = new Intent();
		data.putExtra(resultKey(), edtInput.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed, which finishes the activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
