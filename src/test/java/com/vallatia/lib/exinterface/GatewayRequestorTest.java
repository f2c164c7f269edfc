/*
 * Points the agent's gateway table at a local HTTP server, or removes the entry, then drives
 * CBSAPIs and GatewayRequestor on a Robolectric application whose SIM operator is fixed.
 * Common.GW_URL is static and shared by every test, so each test keeps the value stored under
 * Carrier.SKT and puts it back in a finally block. The offline case runs on a worker thread, then
 * drains the main looper to see the toast posted there.
 */
package com.vallatia.lib.exinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.vallatia.lib.CBSAPIs;
import com.vallatia.lib.common.Carrier;
import com.vallatia.lib.common.Common;
import com.vallatia.lib.message.CBSSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/** The agent's gateway calls: a reply sent in chunks is read, a carrier with no gateway gives no reply, and offline a worker gets an empty reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayRequestorTest {

	/**
	 * Sets the SIM operator on the shadowed TelephonyManager; the tests then use the gateway
	 * stored under Carrier.SKT, so they rely on this operator code resolving to that carrier.
	 */
	private static Application skt() {
		Application ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45005");
		return ctx;
	}

	@Test
	public void chunkedReplyIsRead() throws Exception {
		Application ctx = skt();
		String reply = "{\"ErrCode\":\"SUCCESS\",\"Content\":\"https://event.smartbill.example/cbs/C0001.html\"}";
		// Port 0 lets the system pick a free port, which getAddress reads back below.
		HttpServer gw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gw.createContext("/mobileGW/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, 0); // no length: chunked
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.getBytes(StandardCharsets.UTF_8));
			}
		});
		gw.start();
		// put returns the URL it replaced, which the finally block restores.
		String saved = Common.GW_URL.put(Carrier.SKT, "http://127.0.0.1:" + gw.getAddress().getPort() + "/mobileGW/");
		try {
			new CBSSharedPreferences(ctx).putString("C0001", "{}");
			String res = CBSAPIs.requestContent(ctx, "C0001");
			// contains rather than equals, so the URL from the reply's Content only has to appear
			// somewhere in the result.
			assertTrue(res, res.contains("/cbs/C0001.html"));
		} finally {
			Common.GW_URL.put(Carrier.SKT, saved);
			gw.stop(0);
		}
	}

	@Test
	public void carrierWithoutGatewayGivesNoReply() throws Exception {
		Application ctx = skt();
		// Reads the carrier from the context after skt() has set the operator and before the SKT
		// gateway entry is removed.
		Carrier.setCarrier(ctx);
		String saved = Common.GW_URL.remove(Carrier.SKT);
		try {
			ParameterCheckCellID p = new ParameterCheckCellID();
			p.setCampKey("C0002");
			// With no gateway for the carrier, the chkCellId request returns null.
			assertNull(new GatewayRequestor(ctx).requestChkCellId(p));
		} finally {
			Common.GW_URL.put(Carrier.SKT, saved);
		}
	}

	@Test
	public void offlineRequestFromWorkerGivesEmptyReply() throws Exception {
		Application ctx = skt();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// supplyAsync runs the call on a common-pool thread, off the main looper; get() waits for
		// its empty-string result.
		assertEquals("", CompletableFuture.supplyAsync(() -> new GatewayRequestor(ctx).requestMobileGW("chkAdUrl.do", "{}")).get());
		// The toast is posted to the main looper, so it only shows once the looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("인터넷을 사용할 수 없습니다.", ShadowToast.getTextOfLatestToast());
	}
}
