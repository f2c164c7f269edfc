/*
 * Opens each keypad from KeyboardSample by its button, starts the pad from the intent the sample
 * launched for a result, presses keys found by their text, and reads the result the pad sets. The
 * first test then feeds that result back into the sample and checks the text field it fills. Key
 * lookup walks the pad's whole decor view.
 */
package sample.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.android.api.keyboard.KICANumPad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The keyboard sample opens the keypad, the keys typed come back and fill the sample's field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardSampleTest {

	/**
	 * Depth-first search for a Button whose text equals the given text; returns the first match in
	 * child order, or null when there is none.
	 */
	private static Button key(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = key(((ViewGroup) v).getChildAt(i), text);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	public void keypadHandsBackWhatWasTyped() {
		KeyboardSample sample = Robolectric.buildActivity(KeyboardSample.class).setup().get();
		sample.findViewById(R.id.btn_keyboard).performClick();
		// Gives the intent the click started, which then builds the pad so that it sees the same
		// extras.
		ShadowActivity.IntentForResult opened = shadowOf(sample).getNextStartedActivityForResult();
		assertEquals(KICAKeyPad.class.getName(), opened.intent.getComponent().getClassName());

		KICAKeyPad pad = Robolectric.buildActivity(KICAKeyPad.class, opened.intent).setup().get();
		View root = pad.getWindow().getDecorView();
		for (String k : new String[] {"s", "b", "7", "!"}) key(root, k).performClick();
		// "확인" is the confirm key; pressing it sets the result read below.
		key(root, "확인").performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		Intent typed = shadowOf(pad).getResultIntent();
		assertEquals("sb7!", typed.getStringExtra("PASSWORD_RESULT"));

		// Delivers the pad's result to the sample as if the pad had finished, which fills the
		// field.
		shadowOf(sample).receiveResult(opened.intent, Activity.RESULT_OK, typed);
		assertEquals("sb7!", ((EditText) sample.findViewById(R.id.edt_keyboard_text)).getText().toString());
	}

	@Test
	public void numpadReturnsOnlyValidRegistrationNumbers() {
		KeyboardSample sample = Robolectric.buildActivity(KeyboardSample.class).setup().get();
		sample.findViewById(R.id.btn_numpad).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(sample).getNextStartedActivityForResult();
		assertEquals(KICANumPad.class.getName(), opened.intent.getComponent().getClassName());

		KICANumPad pad = Robolectric.buildActivity(KICANumPad.class, opened.intent).setup().get();
		View root = pad.getWindow().getDecorView();
		for (char c : "1234567890".toCharArray()) key(root, String.valueOf(c)).performClick();
		key(root, "확인").performClick();
		// Ten digits with a bad check digit: after confirm the pad is still open and has set no
		// result.
		assertFalse("bad check digit keeps the pad open", pad.isFinishing());

		// Pressed before retyping, so the result must equal the second ten digits alone.
		key(root, "C").performClick();
		for (char c : "1208147521".toCharArray()) key(root, String.valueOf(c)).performClick();
		key(root, "확인").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		assertEquals("1208147521", shadowOf(pad).getResultIntent().getStringExtra("NUM_RESULT"));
	}
}
