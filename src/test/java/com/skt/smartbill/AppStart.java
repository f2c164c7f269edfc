package com.skt.smartbill;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start of the program (not a test; its name keeps it out of the normal test run): launches the
 * manifest's launcher activity with the manifest's Application under Robolectric, follows the
 * activities it starts, prints the one that shows with its visible texts and saves its screen to
 * target/start.png. The stand-in server (stubs/standin) must be running, as the build starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static final String PHONE_NUMBER = "01055507000";

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// The phone: its keystore, its number, and the phone and storage permissions its user allowed.
		device.AndroidKeyStoreStandIn.install();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE_NUMBER);
		System.out.println("phone number: " + PHONE_NUMBER);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
		String launcher = found.get(0).activityInfo.name;
		System.out.println("launcher: " + launcher);

		Activity shown = open(Class.forName(launcher).asSubclass(Activity.class), launch.setClassName(app, launcher));
		// Follow what each screen starts until one stays (at most a few hops).
		for (int i = 0; i < 5; i++) {
			Intent next = shadowOf(shown).getNextStartedActivity();
			if (next == null && !shown.isFinishing()) break;
			if (next == null) next = shadowOf(app).getNextStartedActivity();
			if (next == null) break;
			if (next.getComponent() == null) {
				System.out.println("asked: " + next.getAction());
				continue;
			}
			System.out.println("started: " + next.getComponent().getClassName());
			shown = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
		settle(3000);

		View decor = shown.getWindow().getDecorView();
		System.out.println("screen: " + shown.getClass().getName());
		printTexts(decor);
		File out = new File("target/start.png");
		out.getParentFile().mkdirs();
		int w = decor.getWidth() > 0 ? decor.getWidth() : 1080, h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream o = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("png: " + out.getAbsolutePath());
	}

	private static Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
		settle(1500);
		return c.get();
	}

	/** Runs the main looper while the app's background work (server calls) comes back. */
	private static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) System.out.println("  text: " + t.toString().trim());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
		}
	}
}
