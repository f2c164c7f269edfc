package com.welbemex.billletter.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A welbemex:// scrap command gets its script from the script server (stand-in), runs it with the saved account and hands the result to the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelbemexScrapTest {

	@Test
	public void scrapCommandRunsServerScriptWithSavedAccount() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		LinkedBlockingQueue<String[]> results = new LinkedBlockingQueue<>();
		// A one-element array, so the anonymous callback can write to it; each saveAccountInfo
		// overwrites it, leaving only the latest string.
		String[] saved = new String[1];
		WelbemexAPI api = WelbemexAPI.getInstance();
		api.setContext(ctx, "serial-0001");
		api.setCallback(new WelbemexAPI.WelbemexAPISearchResults() {
			@Override
			public void APISearchResult(String callback, String result) {
				results.add(new String[] {callback, result});
			}

			@Override
			public void requestSaveCert(String infoStr) {
			}

			@Override
			public void requestSaveAccount(String infoStr) {
				saved[0] = infoStr;
			}
		});

		// saveAccountInfo answers the named callback with the result "true".
		api.schemeParse("welbemex://{\"action_code\":\"saveAccountInfo\",\"code\":\"kbcard\",\"type\":\"id\","
				+ "\"id\":\"hong01\",\"pw\":\"pass1234\",\"callback\":\"fnSaved\"}");
		assertEquals("true", results.poll(5, TimeUnit.SECONDS)[1]);
		// another saved account, its password with a quote; the saved accounts are read back as at the next start
		api.schemeParse("welbemex://{\"action_code\":\"saveAccountInfo\",\"code\":\"shinhancard\",\"type\":\"id\","
				+ "\"id\":\"kim02\",\"pw\":\"se\\\"cret\",\"callback\":\"fnSaved\"}");
		assertEquals("true", results.poll(5, TimeUnit.SECONDS)[1]);
		// saved[0] now holds only the string from the second save, yet the kbcard scrap below must
		// still find the first account, since a scrap for a code without an account answers "ID/PW
		// Empty".
		api.saveAccountAllData(saved[0]);

		// Each \\\" in the source becomes \" in the string, so scrapJson sits inside the outer
		// JSON as one string value; its Input holds %id and %pw in place of credentials.
		String scrapJson = "{\\\"Module\\\":\\\"cardbill\\\",\\\"Class\\\":\\\"Card\\\",\\\"Job\\\":\\\"Bills\\\","
				+ "\\\"Input\\\":{\\\"Company\\\":\\\"kbcard\\\",\\\"LoginId\\\":\\\"%id\\\",\\\"Password\\\":\\\"%pw\\\"}}";
		api.schemeParse("welbemex://{\"action_code\":\"scrap\",\"code\":\"kbcard\",\"callback\":\"fnScrapResult\","
				+ "\"auth\":\"id\",\"threadIndex\":1,\"scrapJson\":\"" + scrapJson + "\"}");

		// poll returns null if nothing arrives within 60 seconds, which the next assertion
		// reports.
		String[] done = results.poll(60, TimeUnit.SECONDS);
		assertNotNull("scrap result", done);
		assertEquals("fnScrapResult", done[0]);
		// The answer is JSON whose Output must show ErrorCode "00000000" and a Result with Status
		// OK, Count 3 and Total 371650.
		JSONObject output = new JSONObject(done[1]).getJSONObject("Output");
		assertEquals("00000000", output.getString("ErrorCode"));
		JSONObject result = output.getJSONObject("Result");
		assertEquals("OK", result.getString("Status"));
		assertEquals(3, result.getInt("Count"));
		assertEquals(371650, result.getInt("Total"));
		api.serviceClose();
	}

	@Test
	public void scrapWithoutAccountOrScriptReportsTheError() throws Exception {
		LinkedBlockingQueue<String[]> results = new LinkedBlockingQueue<>();
		WelbemexAPI api = WelbemexAPI.getInstance();
		api.setContext(RuntimeEnvironment.getApplication(), "serial-0001");
		api.setCallback(new WelbemexAPI.WelbemexAPISearchResults() {
			@Override
			public void APISearchResult(String callback, String result) {
				results.add(new String[] {callback, result});
			}

			@Override
			public void requestSaveCert(String infoStr) {
			}

			@Override
			public void requestSaveAccount(String infoStr) {
			}
		});

		// "nocard" is a code neither test saves an account for, so a scrap with auth "id" finds no
		// ID and password whichever test runs first.
		api.schemeParse("welbemex://{\"action_code\":\"scrap\",\"code\":\"nocard\",\"callback\":\"fnNoAccount\","
				+ "\"auth\":\"id\",\"threadIndex\":2,\"scrapJson\":\"{}\"}");
		assertEquals("ID/PW Empty", results.poll(5, TimeUnit.SECONDS)[1]);
		results.poll(30, TimeUnit.SECONDS); // the emptied request itself is answered as bad input

		String scrapJson = "{\\\"Module\\\":\\\"nosuchmodule\\\",\\\"Class\\\":\\\"Card\\\",\\\"Job\\\":\\\"Bills\\\"}";
		// With an empty auth and a module that has no script, the answer comes back in the Output
		// form with ErrorCode 8000F103 rather than as a plain string.
		api.schemeParse("welbemex://{\"action_code\":\"scrap\",\"code\":\"kbcard\",\"callback\":\"fnMissing\","
				+ "\"auth\":\"\",\"threadIndex\":2,\"scrapJson\":\"" + scrapJson + "\"}");
		String[] done = results.poll(60, TimeUnit.SECONDS);
		assertNotNull(done);
		assertEquals("fnMissing", done[0]);
		assertEquals("8000F103", new JSONObject(done[1]).getJSONObject("Output").getString("ErrorCode"));
		api.serviceClose();
	}
}
