/*
 * Signs a message with SGSignedDataGenerator in ATTACHED mode using a certificate from
 * CaDirectory, then reads the message back through SignedMessage. It also makes SignedMessages
 * through a Signer whose sign returns the generator's signer info, and checks that their encoding
 * carries the message only after setIncludeMessage(true).
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellazo.crypto.test.CaDirectory;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs7.SGSignedDataGenerator;
import com.sg.welleza.api.pkcs7.Signer;

import java.security.KeyPair;
import java.util.Collections;
import java.util.HashSet;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Test;

/** A signed message reads the message it carries; one it signs carries the message only when asked to. */
public class SignedMessageTest {
	static final String MESSAGE = "bill L0011302010121000001";

	@Test
	public void readsAndSignsTheCarriedMessage() throws Exception {
		SGAPI.init();
		KeyPair kp = CaDirectory.keys();
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(CaDirectory.cert(79, "CN=signer,O=test,C=kr",
				kp.getPublic(), "CN=signer,O=test,C=kr", kp.getPrivate(), false, KeyUsage.digitalSignature, null));
		SGSignedDataGenerator generator = new SGSignedDataGenerator();
		generator.init(SGSignedDataGenerator.ATTACHED);
		generator.addSignerCertificate(cert, new NPKIPrivateKey(kp.getPrivate(), "pw12345!", null));
		generator.update(MESSAGE.getBytes());

		byte[] p7 = generator.getEncoded();
		SignedMessage read = new SignedMessage(p7);
		assertEquals(MESSAGE, new String(read.getMessage()));

		// the generator's signer info stands in for a signing Signer
		final SignerInfo si = (SignerInfo) new SignedData(new ContentInfo(p7).getContent().encode()).getSignerInfos().iterator().next();
		// sign is overridden to return that fixed signer info for any content.
		Signer signer = new Signer(si, new HashSet(Collections.singleton(cert))) {
			@Override
			public SignerInfo sign(byte[] content) {
				return si;
			}
		};
		SignedMessage detached = new SignedMessage(signer, MESSAGE.getBytes());
		// Without setIncludeMessage(true) the decoded message comes back null.
		assertNull(new SignedMessage(detached.getEncoded()).getMessage());

		SignedMessage attached = new SignedMessage(signer, MESSAGE.getBytes());
		attached.setIncludeMessage(true);
		assertEquals(MESSAGE, new String(new SignedMessage(attached.getEncoded()).getMessage()));
	}
}
