/*
 * Exercises the certificate password screens with a certificate imported afresh for each test.
 * setUp clears the certificate folder and sets the phone number, permissions and a web cookie.
 * importCertificate stores one certificate through NPKI_Import_password, and typePassword hands
 * the secure keypad's encrypted result back as an activity result. Login, deletion, the delete
 * list's row highlighting and a wrong password are then driven through NPKI_List,
 * NPKI_ListForDelete and NPKI_Password. Each outcome is read from a dialog's text, the files on
 * disk or a row's background colour.
 */
package com.skt.smartbill.npki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.ellazo.android.util.CommonUtil;
import com.ellazo.android.util.RequestServerConnection;
import com.ellazo.android.vo.CertPath;
import com.ellazo.securekeypad.main.KeyDataManager;
import com.skt.smartbill.R;
import com.skt.smartbill.page.Phone;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The certificate password screen against the stand-in (stubs/standin/CertRelay): with the
 * right password the consent is signed and cert_logincheck.jsp logs in, or the certificate is
 * deleted; a wrong password is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NPKILoginScreenTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
		// The same number StandInClient uses, so these screens see the same test phone.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055501234");
		// Deleting the folder gives each test an empty store, so importCertificate's wait for
		// exactly one stored certificate can hold.
		CommonUtil.deleteFolder(new File(CertPath.certpath));
		// the web session of the pay page that opens this screen
		android.webkit.CookieManager.getInstance().setCookie("https://billing.example", "JSESSIONID=npki-test");
	}

	/** A certificate stored through the import screen. */
	String importCertificate() throws Exception {
		String code = new RequestServerConnection("127.0.0.1", 8090).getAuthCode("", "02:00:00:00:00:00".getBytes(), "", "");
		NPKI_Import_password screen = Robolectric.buildActivity(NPKI_Import_password.class,
				new Intent(app, NPKI_Import_password.class).putExtra("authcode", code)).setup().get();
		typePassword(screen, standin.CertRelay.PFX_PASSWORD);
		screen.findViewById(R.id.id_npki_submit).performClick();
		// Waits until one certificate is listed and its CaPubs file exists, so its files are on
		// disk before the path is returned and used by the tests.
		NPKIImportScreenTest.await(() -> NPKIImportScreenTest.stored().size() == 1
				&& new File(NPKIImportScreenTest.stored().get(0).getCertPath() + "CaPubs").exists());
		return NPKIImportScreenTest.stored().get(0).getCertPath();
	}

	/** Types the password on the secure keypad that a finger's tap on the certificate password field opens. */
	public static void typePassword(Activity screen, String password) throws Exception {
		Phone.tap(screen.getWindow().getDecorView(), screen.getString(R.string.string_npki_password));
		// The tap starts the keypad activity for a result, and that intent is what receiveResult
		// must be given to answer it.
		Intent keypad = shadowOf(screen).getNextStartedActivityForResult().intent;
		KeyDataManager keys = KeyDataManager.getInstance(screen);
		// Clearing before appending makes the encrypted data hold only this password, whatever an
		// earlier call left in the instance getInstance returns.
		keys.removeAllKeyData();
		keys.appendKeyData(password.getBytes());
		// The encrypted bytes go back under PASSWORD_RESULT with RESULT_OK, as if the keypad had
		// finished.
		shadowOf(screen).receiveResult(keypad, Activity.RESULT_OK, new Intent().putExtra("PASSWORD_RESULT", keys.getEncryptedData()));
	}

	/**
	 * Collects the text of every TextView under v, depth first and one per line, so an assert can
	 * search a dialog's whole content.
	 */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Opens the password screen from the certificate's row in a list, as a finger would. */
	static NPKI_Password passwordScreen(Activity list, String... keys) throws Exception {
		ViewGroup rows = list.findViewById(R.id.id_npki_list_itemList);
		// The first row is tapped by its shown name, then each given key label in turn, such as
		// the delete label in the delete list, before the started activity is read.
		Phone.tap(list.getWindow().getDecorView(), ((TextView) rows.getChildAt(0).findViewById(R.id.id_npki_list_name)).getText().toString());
		for (String key : keys)
			Phone.tap(list.getWindow().getDecorView(), key);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(NPKI_Password.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(NPKI_Password.class, opened).setup().get();
	}

	/** Submits on the password screen and returns the text of the dialog that answers. */
	String login(String password) throws Exception {
		// The password screen is built from the intent that the row tap on this list starts.
		NPKI_Password screen = passwordScreen(Robolectric.buildActivity(NPKI_List.class,
				new Intent(app, NPKI_List.class).putExtra("p_svc_mgmt_num", "7000000001")).setup().get());
		typePassword(screen, password);
		// The dialog already showing is noted so that the wait below accepts only a newer one.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.id_npki_submit).performClick();
		final Dialog[] answer = new Dialog[1];
		NPKIImportScreenTest.await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Progress dialogs are passed over, so the wait ends on the dialog that answers the
			// submit, not on one shown while the work runs.
			if (d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
				answer[0] = d;
				return true;
			}
			return false;
		});
		return text(answer[0].getWindow().getDecorView());
	}

	@Test
	public void rightPasswordLogsIn() throws Exception {
		importCertificate();
		// Success is judged only by the answering dialog containing the success message.
		String shown = login(standin.CertRelay.PFX_PASSWORD);
		assertTrue(shown, shown.contains("정상 처리되었습니다."));
	}

	@Test
	public void deletingWithRightPasswordRemovesIt() throws Exception {
		String path = importCertificate();
		NPKI_Password screen = passwordScreen(Robolectric.buildActivity(NPKI_ListForDelete.class).setup().get(),
				app.getString(R.string.sb_common_delete));
		typePassword(screen, standin.CertRelay.PFX_PASSWORD);
		screen.findViewById(R.id.id_npki_submit).performClick();
		// One idle lets the screen show its confirm dialog. The deletion is only expected after
		// that dialog's 확인 button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(text(confirm.getWindow().getDecorView()), text(confirm.getWindow().getDecorView()).contains("삭제하시겠습니까"));
		click(confirm.getWindow().getDecorView(), "확인");
		shadowOf(Looper.getMainLooper()).idle();

		// Both the store and the certificate's own folder are checked, so files left behind after
		// the confirm would fail the test.
		assertTrue(NPKIImportScreenTest.stored().isEmpty());
		assertTrue(!new File(path).exists());
	}

	/** The colour of a certificate row's background (0: none). */
	static int shade(View row) {
		// Any background that is not a GradientDrawable counts as 0, which never equals the
		// selected colour read below.
		Drawable background = row.findViewById(R.id.id_item_npki_list_viewBackground).getBackground();
		return background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor() : 0;
	}

	@Test
	public void deleteListShowsOnlyTheTappedRowSelected() throws Exception {
		// two certificates on the phone, the second in a folder of its own
		Path first = new File(importCertificate()).toPath();
		// Files.walk yields each folder before its contents, so copying in walk order creates
		// every folder of the copy before its files arrive. The root maps to a sibling folder with
		// 2 appended.
		try (Stream<Path> files = Files.walk(first)) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, first.resolveSibling(first.getFileName() + "2").resolve(first.relativize(f)));
		}
		NPKI_ListForDelete list = Robolectric.buildActivity(NPKI_ListForDelete.class).setup().get();
		ViewGroup rows = list.findViewById(R.id.id_npki_list_itemList);
		assertEquals(2, rows.getChildCount());
		// The selected colour is read from the tb_table_box drawable, so the check follows that
		// resource rather than a fixed number.
		int selected = ((GradientDrawable) list.getDrawable(R.drawable.tb_table_box)).getColor().getDefaultColor();
		// Touching the second row and then the first checks that selection moves: after both
		// touches only row 0 has the selected shade.
		Phone.touch(rows.getChildAt(1));
		assertEquals(selected, shade(rows.getChildAt(1)));
		Phone.touch(rows.getChildAt(0));
		assertEquals(selected, shade(rows.getChildAt(0)));
		assertNotEquals(selected, shade(rows.getChildAt(1)));
	}

	/**
	 * Clicks the first Button, depth first, whose text equals label exactly. Returns what
	 * performClick returns, or false when no button matches.
	 */
	static boolean click(View v, String label) {
		if (v instanceof android.widget.Button && ((TextView) v).getText().toString().equals(label))
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), label))
					return true;
		return false;
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		importCertificate();
		// login takes the wrong password through the same keypad and submit path as the right one,
		// so only the answering dialog's text differs between the two tests.
		String shown = login("not-the-password");
		assertTrue(shown, shown.contains("인증서 비밀번호가 틀립니다"));
	}
}
