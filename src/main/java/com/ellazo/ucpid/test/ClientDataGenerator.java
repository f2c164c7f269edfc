package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfoReq;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDRequestInfo;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs7.SGSignedDataGenerator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * The client side of a UCPID exchange for the test programs: a test user (a key pair and a
 * certificate made once), requests signed by that user, and the length-prefixed exchange with a
 * UCPID server.
 */
public class ClientDataGenerator {

	/** The subject of the test user's certificate. */
	public static final String USER_DN = "CN=UCPID test user,OU=personal,O=KICA,C=KR";

	private static ClientDataGenerator instance = null;

	private SGCertificate userCert;

	private SGPrivateKey userKey;

	private ClientDataGenerator() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		gen.setIssuerDN(new X500Principal(USER_DN));
		gen.setSubjectDN(new X500Principal(USER_DN));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86400000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		userCert = SGCertificateFactory.getInstance().generateCertificate(gen.generate(kp.getPrivate()).getEncoded());
		userKey = new NPKIPrivateKey(kp.getPrivate(), null, null);
	}

	public static synchronized ClientDataGenerator getInstance() throws Exception {
		if (instance == null)
			instance = new ClientDataGenerator();
		return instance;
	}

	/**
	 * A request to the identity agency cpCode: the user's agreement to give name, gender,
	 * nationality and birth date, signed by the user.
	 */
	public UCPIDRequest genRequest(String cpCode) throws Exception {
		UCPIDRequestInfo info = new UCPIDRequestInfo(new PersonInfoReq("본인확인 및 개인정보 제공에 동의합니다.", "1111"), "https://cp.example/ucpid");

		SGSignedDataGenerator signer = new SGSignedDataGenerator();
		signer.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		signer.addSignerCertificate(userCert, userKey);
		signer.update(info.getEncoded());
		return new UCPIDRequest(1, cpCode, ContentInfo.getInstance(ASN1Object.fromByteArray(signer.getEncoded())));
	}

	/**
	 * Sends data (a 4-byte big-endian length and the message) and returns the message of the
	 * answer, which comes in the same framing.
	 */
	public byte[] sendData(String host, int port, byte[] data) throws IOException {
		Socket socket = new Socket(host, port);
		try {
			socket.setSoTimeout(30000);
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			return body;
		} finally {
			socket.close();
		}
	}
}
