package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.util.SharedPrefManager;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone the screen tests run on: its number and granted permissions, the activities the app
 * starts (opened in turn, as the system would), its dialogs, and the SMS inbox that the stand-in
 * server (stubs/standin, started by the build) keeps.
 */
public final class Phone {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A phone with this number whose user allowed the phone and storage permissions. */
	static void withNumber(String mdn) {
		device.AndroidKeyStoreStandIn.install();
		Application app = app();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(mdn);
	}

	/** Creates, starts and resumes the activity an intent names. */
	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** The next activity the app starts (from any of its activities), within the time given. */
	static Intent nextStarted(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			Intent i;
			while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null) return i;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Confirms each notice the app shows (its positive button, as the user would) until it starts
	 * a screen, which must be of the given class.
	 */
	static <T extends Activity> T confirmUntil(Class<T> expected, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Intent i = nextStarted(300);
			if (i != null) {
				if (!i.getComponent().getClassName().equals(expected.getName())) {
					fail("expected " + expected.getSimpleName() + " but the app started " + i.getComponent().getClassName());
				}
				return expected.cast(open(i));
			}
			Dialog d = dialog();
			for (int id : new int[] {R.id.btn_positive, R.id.SB_BUTTONPOPUP_IB_BTN}) {
				if (d != null && d.findViewById(id) != null) {
					System.out.println("confirmed: " + dialogText());
					press(id);
					break;
				}
			}
		}
		fail("no " + expected.getSimpleName() + " within " + millis + " ms; dialog: " + dialogText());
		return null;
	}

	/** Opens the next activity the app starts, which must be of the given class. */
	static <T extends Activity> T follow(Class<T> expected, long millis) throws Exception {
		Intent i = nextStarted(millis);
		assertNotNull("no screen after " + millis + " ms, expected " + expected.getSimpleName() + "; dialog: " + dialogText(), i);
		if (!i.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " but the app started " + i.getComponent().getClassName());
		}
		return expected.cast(open(i));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app's network manager, which turns requests away while its threads and queue are full, has run idle a while. */
	static void requestsEnded(String what) throws InterruptedException {
		SB_NetworkManager net = SB_NetworkManager.getInstance(app());
		long[] seen = {-1, 0};
		until(what, 30000, () -> {
			long done = net.getCompletedTaskCount();
			seen[1] = net.getActiveCount() == 0 && net.getQueue().isEmpty() && done == seen[0] ? seen[1] + 1 : 0;
			seen[0] = done;
			return seen[1] >= 20;
		});
	}

	/** Runs the main looper (and the app's threads) until the condition holds. */
	static void until(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the posted and delayed work of the screens run for this (virtual) time. */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** The dialog in front, if one is showing (the loading indicator aside). */
	static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && !(d instanceof SB_LoadingPopup)) return d;
		}
		return null;
	}

	/** The texts of the dialog in front. */
	static String dialogText() {
		Dialog d = dialog();
		StringBuilder sb = new StringBuilder();
		if (d != null) texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Presses the view with this id on the dialog in front. */
	static void press(int id) {
		Dialog d = dialog();
		assertNotNull("no dialog showing", d);
		View v = d.findViewById(id);
		assertNotNull("no such button on the dialog: " + dialogText(), v);
		v.performClick();
		idle();
	}

	/** Presses the button on the row of the list that shows this text. */
	static void press(ListView list, String shown, int button) {
		assertTrue(shown + " is not listed", !row(list, shown).isEmpty());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Member.texts(row).contains(shown)) row.findViewById(button).performClick();
		}
		idle();
	}

	/** The texts of the list's row that shows this text ("" if none does). */
	static String row(ListView list, String shown) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			String texts = Member.texts(list.getAdapter().getView(i, null, list));
			if (texts.contains(shown)) return texts;
		}
		return "";
	}

	/** The row of a list (laid out whole, all its rows shown) whose name reads this text, or null. */
	static View listed(View list, String name) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			View found = named(((ViewGroup) list).getChildAt(i), name);
			if (found != null) return found;
		}
		return null;
	}

	private static View named(View v, String name) {
		if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) return (View) v.getParent();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = named(((ViewGroup) v).getChildAt(i), name);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Lets the screen's animations (a menu sliding in) run to their end, drawn frame by frame as a phone would. */
	static void settle(android.app.Activity a) {
		View root = a.getWindow().getDecorView();
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			pass(16);
			root.draw(canvas);
		}
	}

	/** Opens the side menu of a page without a menu button as a finger does: swiped in from the screen's right edge. */
	static void swipeInMenu(Activity a) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					root.getWidth() - 1 - i * root.getWidth() / 12f, root.getHeight() / 2f, 0));
		}
		settle(a); // the menu slides in
	}

	/**
	 * Taps the control under this view that shows this word, or that holds a label with it, or whose
	 * content description is this word (as a screen reader reads a picture), as the user would.
	 */
	public static void tap(View root, String word) {
		View v = find(root, word, true);
		if (v == null) v = find(root, word, false);
		assertNotNull("nothing to tap reads '" + word + "'", v);
		touch(v);
	}

	/** Picks a month in the month picker (MonthCalendarDialog), as the user would: back to its year by the year arrow, then the month and 확인, each by its word. */
	public static void pickMonth(Dialog picker, int year, int month) {
		View shown = picker.getWindow().getDecorView();
		for (int y = Year.now().getValue(); y > year; y--) tap(shown, "이전 연도");
		tap(shown, month + "월");
		tap(shown, "확인");
	}

	/**
	 * Touches this view as a finger would: the touch goes to the nearest clickable view that holds it,
	 * which must be enabled and have a width and height on screen (and so must each view that holds it);
	 * the middle of the part of this view that shows in the window (once scrolled into sight, where its
	 * screen scrolls) must lie on that clickable view, not under another view (a card, a bar) drawn over it.
	 */
	public static void touch(View view) {
		pass(16); // the screen draws what it shows (a dialog just opened) before a finger can find it
		View v = view;
		while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		assertNotNull("nothing to tap holds " + view, v);
		assertTrue("a finger can't tap " + v + ": it is disabled", v.isEnabled());
		assertTrue("a finger can't tap " + v + ": it is not shown", v.isShown());
		for (View s = v; s != null; s = s.getParent() instanceof View ? (View) s.getParent() : null) {
			assertTrue("a finger can't tap " + v + ": " + (s == v ? "it" : s + ", which holds it,") + " is "
					+ s.getWidth() + "x" + s.getHeight() + " px on screen", s.getWidth() > 0 && s.getHeight() > 0);
		}
		// the finger lands on the middle of what shows of the view (scrolled into sight first, where its screen
		// scrolls, as a user does), and the topmost view there takes it
		android.graphics.Rect shown = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
		view.requestRectangleOnScreen(shown, true);
		assertTrue("a finger can't tap " + view + ": no part of it lies inside the window", view.getGlobalVisibleRect(shown));
		int x = shown.centerX(), y = shown.centerY();
		View top = null, next = view.getRootView();
		while (next != null) {
			top = next;
			next = null;
			for (int i = top instanceof ViewGroup ? ((ViewGroup) top).getChildCount() - 1 : -1; i >= 0; i--) {
				View c = ((ViewGroup) top).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE && c.getGlobalVisibleRect(shown) && shown.contains(x, y) && (next == null || c.getZ() > next.getZ())) next = c;
			}
		}
		for (View s = top; s != v; s = s.getParent() instanceof View ? (View) s.getParent() : null) {
			assertNotNull("a finger can't tap " + v + ": at (" + x + ", " + y + ") it touches " + top + ", which lies over it", s);
		}
		v.performClick();
		idle();
	}

	private static View find(View v, String word, boolean clickable) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if ((v instanceof TextView && word.contentEquals(((TextView) v).getText()) || v.getContentDescription() != null && word.contentEquals(v.getContentDescription()))
				&& (v.isClickable() || !clickable)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), word, clickable);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Draws a pattern through the given dots (0..8, row by row) on a 3x3 pattern view. */
	static void draw(View view, int... dots) {
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			float x = (dots[i] % 3) * w + w / 2, y = (dots[i] / 3) * h + h / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		int last = dots[dots.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP,
				(last % 3) * w + w / 2, (last / 3) * h + h / 2, 0));
	}

	/** Collects the replies the app's network classes hand to their listener. */
	static final class Replies implements com.skt.smartbill.network.listener.OnProtocolListener,
			com.skt.smartbill.network.session.listener.OnProtocolListener {
		private final List<Object> got = new java.util.ArrayList<>();

		@Override
		public synchronized void onEventFromProtocol(SB_ProtocolDao.ResponseDao r) {
			got.add(r == null ? "null" : r);
		}

		@Override
		public synchronized void onEventFromProtocol(Session_ProtocolDao.ResponseDao r) {
			got.add(r == null ? "null" : r);
		}

		<T> T await(Class<T> type) throws InterruptedException {
			final Object[] one = {null};
			until("a " + type.getSimpleName(), 30000, () -> {
				synchronized (this) {
					if (got.isEmpty()) return false;
					one[0] = got.remove(0);
					return true;
				}
			});
			if (!type.isInstance(one[0])) fail("expected " + type.getSimpleName() + " but got " + one[0]);
			return type.cast(one[0]);
		}
	}

	/** The birth date of the person whom member names 김영희. */
	static String birthdate = "19800102";

	/**
	 * A member of the service on this phone, as an earlier run of the app left it: the phone
	 * certified by SMS (MDN and session keys stored), joined, name checked, and the first run done
	 * with the automatic login chosen.
	 */
	static void member(String mdn) throws Exception {
		withNumber(mdn);
		Application app = app();
		SessionManger.initContext(app);
		Replies r = new Replies();
		SessionManger.INSTANCE.setListener(r);
		SessionManger.INSTANCE.request_CertiSMS_SBPP(mdn, "S");
		SessionProtocolDao.SMSConfirm.ResponseSMSConfirm sms = r.await(SessionProtocolDao.SMSConfirm.ResponseSMSConfirm.class);
		SessionManger.INSTANCE.setMDN(sms, mdn);
		SessionManger.INSTANCE.receiveMDN_KEY_SBPP(mdn, smsTo(mdn));
		SessionManger.INSTANCE.setMDN_Key(r.await(SessionProtocolDao.MDNConfirm.ResponseMDNConfirm.class));

		SB_NetworkManager net = SB_NetworkManager.getInstance(app);
		net.requestDoCustRegist(r, "", false, false, false);
		net.doDoCustRegist(r.await(IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist.class));
		net.requestDoCertName(r, birthdate, "F", "김영희", "S", "R", null, null, false);
		net.doDoCertName(r.await(IMemberProtocolDao.DoCertName.ResponseDoCertName.class));

		SB_SharedPrefManager.getInstance(app).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
		SB_SharedPrefManager.getInstance(app).setSharedValueByBoolean("SP_KEY_OF_IS_FIRST_RUN", false);
		SharedPrefManager.getInstance(app).setSharedValueByBoolean("SP_KEY_OF_SELECT_LOGIN_METHOD", true);
	}

	/** The member of this number (see member) opens the app: the intro loads the e-bill and leads to the main screen. */
	public static SB_S0000_MainPage openAsMember(String mdn) throws Exception {
		member(mdn);
		open(new Intent(app(), Ebill_S0000_IntroPage.class));
		follow(SB_S0100_IntroPage.class, 5000);
		follow(LoginPatternCheckPage.class, 30000);
		SB_S0000_MainPage main = follow(SB_S0000_MainPage.class, 5000);
		until("the e-bill intro", 60000, () -> SmartbillLinkSBPP_ServiceConnector.isSKTmember(app())
				&& new DBManager(app()).BillAllSelectData().size() == 3);
		return main;
	}

	/** The view of this id whose tag (an organisation or a category) is of this category or sub-category. */
	static View tagged(View root, int id, String code) {
		Object tag = root.getTag();
		if (root.getId() == id && (tag instanceof SB_Data.OrgDao && code.equals(((SB_Data.OrgDao) tag).sub_cat_id)
				|| tag instanceof MyBillCategoryDTO && code.equals(((MyBillCategoryDTO) tag).getCatId()))) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = tagged(((ViewGroup) root).getChildAt(i), id, code);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * A new user opens the app on a phone with this number: certifies the number by the SMS code from
	 * the launcher and agrees to the terms. Returns the name check page that follows.
	 */
	static SB_S0013_NameCheckPage certifyAndAgree(String mdn) throws Exception {
		certify(mdn);
		return agree(confirmUntil(SB_S0012_TermCheckPage.class, 30000));
	}

	/** Agrees to all the terms of the join's term page. Returns the name check page that follows. */
	static SB_S0013_NameCheckPage agree(SB_S0012_TermCheckPage terms) throws Exception {
		terms.findViewById(R.id.reg_term_14over).performClick();
		terms.findViewById(R.id.reg_term_check_all).performClick();
		terms.findViewById(R.id.reg_term_next).performClick();
		return confirmUntil(SB_S0013_NameCheckPage.class, 30000);
	}

	/** A user opens the app on a phone with this number and certifies it by the SMS code from the launcher, up to the intro. */
	static void certify(String mdn) throws Exception {
		withNumber(mdn);
		open(new Intent(app(), Ebill_S0000_IntroPage.class));
		SB_S0011_CertifyMDNPage certify = follow(SB_S0011_CertifyMDNPage.class, 5000);
		assertEquals(mdn, ((EditText) certify.findViewById(R.id.reg_mdn_input)).getText().toString());

		certify.findViewById(R.id.reg_mdn_send).performClick();
		until("the SMS code", 30000, () -> {
			try {
				return smsTo(mdn).matches("[0-9]{6}");
			} catch (Exception e) {
				return false;
			}
		});
		until("the notice of the SMS", 10000, () -> dialogText().contains("문자를 확인"));
		press(R.id.btn_positive);
		((EditText) certify.findViewById(R.id.reg_mdn_num_input)).setText(smsTo(mdn));
		Thread.sleep(1600); // the page takes no code within 1.5 s of the request
		certify.findViewById(R.id.reg_mdn_send).performClick();
		until("the certification", 30000, () -> dialogText().contains("인증 완료"));
		assertTrue(SessionInfoManger.INSTANCE.existMDN_key());
		press(R.id.btn_positive);
		certify.findViewById(R.id.reg_mdn_next).performClick();

		follow(SB_S0100_IntroPage.class, 5000);
	}

	/** The last SMS code the bill server sent to this number (the phone's inbox). */
	static String smsTo(String mdn) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://m.billing.example/standin/sms?mdn=" + mdn).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	/** A number no test used before on this server: 010 and eight digits. */
	public static String freshNumber() {
		return String.format("010%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	private Phone() {
	}
}
