/*
 * Runs the KICASecureKeyPad activity under Robolectric. With SECURITY_MODE 1 and a three-character
 * limit, the characters typed must come back in "PASSWORD_RESULT" as bytes that do not hold the
 * text, and KeyDataManager must decrypt them to that text. With SECURITY_MODE 2 and a five-byte
 * "symmetricKey", the pad must be finishing as soon as it is set up, with RESULT_CANCELED.
 */
package com.ellazo.securekeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ellazo.securekeypad.main.KeyDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The password keypad the certificate screens start (request 102, "PASSWORD_RESULT"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KICASecureKeyPadTest {
	/**
	 * Searches the view tree depth first and returns the first Button whose text equals label
	 * exactly, or null if there is none.
	 */
	static Button find(View v, String label) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(label))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), label);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void typedPasswordComesBackEncryptedAndOpens() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), KICASecureKeyPad.class);
		in.putExtra("SECURITY_MODE", 1);
		in.putExtra("max_length", 3);
		// setup() takes the activity through create, start and resume, so its buttons exist before
		// any click.
		Activity pad = Robolectric.buildActivity(KICASecureKeyPad.class, in).setup().get();
		View root = pad.getWindow().getDecorView();
		// Four keys are clicked against max_length 3, so "b" must be dropped and the password is
		// "a1!".
		for (String k : new String[] { "a", "1", "!", "b" })
			find(root, k).performClick();
		find(root, "입력완료").performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		byte[] result = shadowOf(pad).getResultIntent().getByteArrayExtra("PASSWORD_RESULT");
		// ISO-8859-1 maps each byte to one character, so any byte array converts and the search
		// for the plain text is done byte by byte.
		assertFalse("sent in the clear", new String(result, "ISO-8859-1").contains("a1!"));
		assertEquals("a1!", new String(KeyDataManager.getInstance(pad).getDecryptedData(result)));
	}

	@Test
	public void aRejectedCallerKeyClosesThePadBeforeAnythingIsTyped() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), KICASecureKeyPad.class);
		in.putExtra("SECURITY_MODE", 2);
		in.putExtra("symmetricKey", new byte[5]);
		Activity pad = Robolectric.buildActivity(KICASecureKeyPad.class, in).setup().get();

		// Nothing is clicked: the pad must already be finishing straight after setup.
		assertTrue(pad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
	}
}
