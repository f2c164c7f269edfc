package com.ellazo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.android.vo.CertPath;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.pkcs12.SGPKCS12;
import com.sg.welleza.api.pkcs7.SGSignedDataGenerator;
import com.ellazo.ucpid.asn1.PersonInfoReq;
import com.ellazo.ucpid.asn1.UCPIDRequestInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The certificate jobs against the stand-in relay and login (stubs/standin/CertRelay, started by
 * the build): a certificate comes from the relay with its password and is stored where
 * CertinfoList finds it, the list shows it and deleting removes it, and signing with the right
 * password logs in while a wrong password is refused. Each step is the call the npki screens
 * make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertRelayJobTest {
	static final String RELAY_HOST = "127.0.0.1";
	static final int RELAY_PORT = 8090;
	static final byte[] MAC = "02:00:00:00:00:00".getBytes();

	@Before
	public void setUp() {
		SGAPI.init();
		CommonUtil.deleteFolder(new File(CertPath.certpath));
	}

	/** As NPKI_Import (code) and NPKI_Import_password (fetch, store, confirm) do it. */
	static String importFromRelay(String password) throws Exception {
		RequestServerConnection relay = new RequestServerConnection(RELAY_HOST, RELAY_PORT);
		String authCode = relay.getAuthCode("", MAC, "45005", "01055501234");
		assertEquals(12, authCode.length());
		assertTrue(relay.getCountTime() > 0);

		relay = new RequestServerConnection(RELAY_HOST, RELAY_PORT);
		byte[] pfx = relay.getCertificate(authCode, MAC);
		SGPKCS12 p12 = new SGPKCS12();
		p12.load(pfx, password);
		byte[] signPri = p12.getPrivateKeyBytes(0, password);
		SGCertificate signCert = p12.getCertificate(0);
		byte[] kmPri = p12.getPrivateKeyBytes(1, password);
		SGCertificate kmCert = p12.getCertificate(1);
		String dn = signCert.getSubjectDN();
		String path = CertPath.certpath.concat(CommonUtil.getOrgName(dn)).concat("/USER").concat(dn).concat("/");
		new File(path).mkdirs();
		SGFile.writeBytes(signPri, path.concat("signPri.key"));
		SGFile.writeBytes(signCert.getEncoded(), path.concat("signCert.der"));
		SGFile.writeBytes(kmPri, path.concat("kmPri.key"));
		SGFile.writeBytes(kmCert.getEncoded(), path.concat("kmCert.der"));
		SGFile.writeBytes(p12.getCaPubs(), path.concat("CaPubs"));
		relay.sendConfirmMessage(authCode, relay.getDiestBytes());
		relay.sessionClose();
		return path;
	}

	static List<CertSet> list() {
		CertinfoList ls = new CertinfoList();
		ls.setAllowOidPattern("*");
		ls.load();
		return ls.getCertSetList();
	}

	@Test
	public void certificateComesThroughRelayAndIsListed() throws Exception {
		String path = importFromRelay(standin.CertRelay.PFX_PASSWORD);

		List<CertSet> certs = list();
		assertEquals(1, certs.size());
		assertEquals(path, certs.get(0).getCertPath());
		assertEquals("yessign", CommonUtil.getOrgName(certs.get(0).getSubjectDN()));
		assertEquals("금융결제원", CommonUtil.getCertOrg(certs.get(0).getSubjectDN()));
		assertTrue(CommonUtil.getName(certs.get(0).getSubjectDN()).startsWith("테스트사용자"));
	}

	@Test
	public void wrongPfxPasswordStoresNothing() throws Exception {
		try {
			importFromRelay("not-the-password");
			fail("a PKCS#12 opened with a wrong password");
		} catch (java.io.IOException expected) {
		}
		assertEquals(0, list().size());
	}

	@Test
	public void deletingRemovesFromList() throws Exception {
		String path = importFromRelay(standin.CertRelay.PFX_PASSWORD);
		assertEquals(1, list().size());

		assertTrue(CommonUtil.deleteFolder(new File(path)));
		assertEquals(0, list().size());
	}

	/** As NPKI_Password.sendNPKIConfirm: open the key, sign the consent, post to the login page. */
	static String login(String path, String password) throws Exception {
		SGPrivateKey key = SGKeyFactory.getInstance().generatePrivate(0, SGFile.readBytes(path + "signPri.key"), password);
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(path + "signCert.der"));
		assertEquals("SHA256withRSA", cert.getSigAlgName());
		UCPIDRequestInfo req = new UCPIDRequestInfo(new PersonInfoReq("동의합니다.", "11111000"), "https://billing.example");
		SGSignedDataGenerator gen = new SGSignedDataGenerator("SHA-256");
		gen.init(0);
		gen.addSignerCertificate(cert, key);
		gen.update(req.getEncoded());
		String p7 = "-----BEGIN PKCS7-----\n" + SGBase64.encode(gen.getEncoded()) + "\n-----END PKCS7-----";
		String body = "personinfo_req=" + URLEncoder.encode(p7, "UTF-8") + "&userSignCertsrc="
				+ URLEncoder.encode(SGBase64.encode(cert.getEncoded()), "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("https://billing.example/WSI/com/KICA/jsp/cert_logincheck.jsp").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "EUC-KR");
		}
	}

	@Test
	public void signingWithRightPasswordLogsIn() throws Exception {
		String path = importFromRelay(standin.CertRelay.PFX_PASSWORD);
		String reply = login(path, standin.CertRelay.PFX_PASSWORD);
		assertTrue(reply, reply.contains("<RESULT_CODE>0000</RESULT_CODE>"));
	}

	@Test
	public void wrongKeyPasswordIsRefused() throws Exception {
		String path = importFromRelay(standin.CertRelay.PFX_PASSWORD);
		try {
			SGKeyFactory.getInstance().generatePrivate(0, SGFile.readBytes(path + "signPri.key"), "wrong-password");
			fail("key opened with a wrong password");
		} catch (SGCryptoException expected) {
			assertNotNull(expected.getMessage());
		}
	}
}
