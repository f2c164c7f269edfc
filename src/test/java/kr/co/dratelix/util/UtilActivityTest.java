package kr.co.dratelix.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Nothing in the app opens UtilActivity; started by itself, it shows its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilActivityTest {

	@Test
	public void opens() {
		UtilActivity a = Robolectric.buildActivity(UtilActivity.class).setup().get();
		assertFalse(a.isFinishing());
	}
}
