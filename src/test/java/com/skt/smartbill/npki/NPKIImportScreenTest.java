package com.skt.smartbill.npki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.ellazo.android.util.CommonUtil;
import com.ellazo.android.vo.CertPath;
import com.skt.smartbill.R;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.main.Member;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The import screens against the stand-in relay (stubs/standin/CertRelay, started by the build):
 * the certificate list with none stored says so and leads to the import; the code the relay issued
 * stays shown while its time counts down; with it and the password typed on the secure keypad, the
 * certificate is stored where CertinfoList finds it, and the list shows it instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NPKIImportScreenTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		CommonUtil.deleteFolder(new File(CertPath.certpath));
	}

	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not done within 30 s");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static List<CertSet> stored() {
		CertinfoList ls = new CertinfoList();
		ls.setAllowOidPattern("*");
		ls.load();
		return ls.getCertSetList();
	}

	@Test
	public void certificateFromRelayIsStoredAndListed() throws Exception {
		// the list with no certificate stored: its words say so, and its import key opens the import screen
		ActivityController<NPKI_List> listed = Robolectric.buildActivity(NPKI_List.class).setup();
		String empty = app.getString(R.string.string_npki_nonexistent);
		assertTrue(Member.texts(listed.get().getWindow().getDecorView()), Member.texts(listed.get().getWindow().getDecorView()).contains(empty));
		Phone.tap(listed.get().getWindow().getDecorView(), app.getString(R.string.string_npki_copy));
		Intent opened = shadowOf(listed.get()).getNextStartedActivity();
		assertEquals(NPKI_Import.class.getName(), opened.getComponent().getClassName());

		// the import screen asks the relay for a code, shows it and counts its 180 s down
		NPKI_Import importer = Robolectric.buildActivity(NPKI_Import.class, opened).setup().get();
		TextView code = importer.findViewById(R.id.id_npki_import_authCode);
		importer.findViewById(R.id.id_npki_button).performClick();
		await(() -> code.getText().length() > 0);
		long shown = System.currentTimeMillis();
		await(() -> System.currentTimeMillis() - shown > 2500);
		assertTrue(code.getText().toString(), code.getText().toString().matches("\\d{4}-\\d{4}-\\d{4}"));
		TextView time = importer.findViewById(R.id.id_npki_import_authTime);
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("02:5"));
		assertEquals(android.view.View.VISIBLE, importer.findViewById(R.id.id_npki_button_nextstep).getVisibility());
		importer.findViewById(R.id.id_npki_button_nextstep).performClick();

		Intent in = shadowOf(importer).getNextStartedActivity();
		assertEquals(code.getText().toString().replace("-", ""), in.getStringExtra("authcode"));
		NPKI_Import_password screen = Robolectric.buildActivity(NPKI_Import_password.class, in).setup().get();
		NPKILoginScreenTest.typePassword(screen, standin.CertRelay.PFX_PASSWORD);
		// the field holds a dot for each character; the password itself shows nowhere
		String typed = Member.texts(screen.getWindow().getDecorView());
		assertTrue(typed, !typed.contains(standin.CertRelay.PFX_PASSWORD));
		screen.findViewById(R.id.id_npki_submit).performClick();
		await(() -> stored().size() == 1 && new File(stored().get(0).getCertPath() + "kmPri.key").exists());

		// back on the list: it shows the certificate, and no longer the words of none
		Activity list = listed.pause().resume().get();
		LinearLayout rows = list.findViewById(R.id.id_npki_list_itemList);
		assertEquals(1, rows.getChildCount());
		String name = ((TextView) rows.getChildAt(0).findViewById(R.id.id_npki_list_name)).getText().toString();
		assertTrue(name, name.startsWith("테스트사용자"));
		String texts = Member.texts(list.getWindow().getDecorView());
		assertTrue(texts, texts.contains(name) && !texts.contains(empty));
	}
}
