package com.ellazo.android.api.keyboard;

import android.widget.LinearLayout;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The on-screen number pad: the digits in a new random order each time it opens, with the same
 * extras as KICAKeyPad but max_num_length for the length. With authCode_checkNum set (not 0), OK
 * accepts only a valid resident registration number (13 digits) or business registration number
 * (10 digits). OK returns the digits as NUM_RESULT with RESULT_OK.
 */
public class KICANumPad extends KICAKeyPad {

	@Override
	protected String resultKey() {
		return "NUM_RESULT";
	}

	@Override
	protected int maxLengthExtra() {
		return getIntent().getIntExtra("max_num_length", 0);
	}

	@Override
	protected void addKeys(LinearLayout root) {
		List<String> digits = new ArrayList<>();
		for (int i = 0; i <= 9; i++) {
			digits.add(String.valueOf(i));
		}
		Collections.shuffle(digits, new SecureRandom());
		for (int r = 0; r < 3; r++) {
			LinearLayout line = newRow(root);
			for (int c = 0; c < 3; c++) {
				addKey(line, digits.get(r * 3 + c));
			}
		}
		LinearLayout line = newRow(root);
		addKey(line, digits.get(9));
	}

	/** Resident registration number: weights 2..9,2..5 over the first 12 digits, mod 11. */
	static boolean isResidentNumber(String n) {
		if (!n.matches("\\d{13}")) return false;
		int[] w = {2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5};
		int sum = 0;
		for (int i = 0; i < 12; i++) sum += (n.charAt(i) - '0') * w[i];
		return (11 - sum % 11) % 10 == n.charAt(12) - '0';
	}

	/** Business registration number: weights 1,3,7,1,3,7,1,3,5 and the carry of the ninth, mod 10. */
	static boolean isBusinessNumber(String n) {
		if (!n.matches("\\d{10}")) return false;
		int[] w = {1, 3, 7, 1, 3, 7, 1, 3, 5};
		int sum = 0;
		for (int i = 0; i < 9; i++) sum += (n.charAt(i) - '0') * w[i];
		sum += (n.charAt(8) - '0') * 5 / 10;
		return (10 - sum % 10) % 10 == n.charAt(9) - '0';
	}

	@Override
	protected void done() {
		String n = edtInput.getText().toString();
		if (getIntent().getIntExtra("authCode_checkNum", 0) != 0 && !isResidentNumber(n) && !isBusinessNumber(n)) {
			Toast.makeText(this, "번호가 올바르지 않습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		super.done();
	}
}
