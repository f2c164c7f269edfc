package com.ellazo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.pkcs12.SGPKCS12;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The relay rules the import rests on, against the stand-in relay (stubs/standin/CertRelay,
 * started by the build): a certificate is handed over only for a code the relay issued to this
 * device, and its PKCS#12 opens only with its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertRelayJobTest {
	static final byte[] MAC = "02:00:00:00:00:00".getBytes();

	@Before
	public void setUp() {
		SGAPI.init();
	}

	@Test
	public void certificateOnlyForIssuedCodeAndSameDevice() throws Exception {
		RequestServerConnection relay = new RequestServerConnection("127.0.0.1", 8090);
		String code = relay.getAuthCode("", MAC, "45005", "01055501234");
		assertEquals(12, code.length());
		try {
			// Picks a code that differs from the issued one, so this call must fail even if the
			// relay issued twelve zeros.
			relay.getCertificate("000000000000".equals(code) ? "000000000001" : "000000000000", MAC);
			fail("certificate for a code never issued");
		} catch (IllegalStateException expected) {
		}
		try {
			relay.getCertificate(code, "another device".getBytes());
			fail("certificate for another device");
		} catch (IllegalStateException expected) {
		}
		byte[] pfx = relay.getCertificate(code, MAC);
		// Confirming ends the code's use: the next getCertificate with the same code and device
		// must fail.
		relay.sendConfirmMessage(code, relay.getDiestBytes());
		try {
			relay.getCertificate(code, MAC);
			fail("certificate handed over again after the confirmation");
		} catch (IllegalStateException expected) {
		}

		try {
			new SGPKCS12().load(pfx, "not-the-password");
			fail("PKCS#12 opened with a wrong password");
		} catch (IOException expected) {
		}
		SGPKCS12 p12 = new SGPKCS12();
		p12.load(pfx, standin.CertRelay.PFX_PASSWORD);
		assertEquals("yessign", CommonUtil.getOrgName(p12.getCertificate(0).getSubjectDN()));
	}

	@Test
	public void noAuthCodeIsTakenFromARelayWithoutTls() throws Exception {
		// Port 0 lets the system choose a free port, read back through getAddress; the handler
		// answers every path under /relay/ with a 200 and an authCode/countTime body, so
		// getAuthCode must refuse the plain connection itself.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/relay/", ex -> {
			byte[] b = "authCode=123456789012\ncountTime=180\n".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		plain.start();
		try {
			new RequestServerConnection("127.0.0.1", plain.getAddress().getPort()).getAuthCode("", MAC, "45005", "01055501234");
			fail("auth code taken over plain HTTP");
		} catch (IOException expected) {
		} finally {
			plain.stop(0);
		}
	}
}
