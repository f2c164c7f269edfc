package com.sg.welleza.api.pkcs7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ellazo.crypto.test.CaDirectory;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.x509.Attribute;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.security.KeyPair;
import java.util.Collections;
import java.util.HashSet;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Test;

/** A signer signs content into a SignerInfo with its certificate, and the unsigned attributes it was given follow the signature; the result reads back and verifies. */
public class SignerTest {
	static final String TOKEN = "1.2.840.113549.1.9.16.2.14";

	@Test
	public void theSignerInfoCarriesTheUnsignedAttributes() throws Exception {
		SGAPI.init();
		KeyPair kp = CaDirectory.keys();
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(CaDirectory.cert(79, "CN=signer,O=test,C=kr",
				kp.getPublic(), "CN=Test CA,O=test,C=kr", kp.getPrivate(), false, KeyUsage.digitalSignature, null));
		Signer signer = new Signer(cert, null, new NPKIPrivateKey(kp.getPrivate(), "pw12345!", null));
		signer.setSignatureAlgorithm("SHA1withRSA");
		signer.setUnsignedAttributes(new HashSet(Collections.singleton(new Attribute(TOKEN, new OctetString("token".getBytes())))));
		com.ellazo.zenvetia.asn1.pkcs7.SignerInfo si = signer.sign("bill L0011302010121000001".getBytes());
		byte[] encoded = si.encode();

		ASN1Set unsigned = org.bouncycastle.asn1.cms.SignerInfo.getInstance(ASN1Object.fromByteArray(encoded)).getUnauthenticatedAttributes();
		assertNotNull("the unsigned attributes were dropped", unsigned);
		assertEquals("token", new String(((ASN1OctetString) new AttributeTable(unsigned).get(new DERObjectIdentifier(TOKEN))
				.getAttrValues().getObjectAt(0)).getOctets()));
		assertArrayEquals(si.getSignature(), new com.ellazo.zenvetia.asn1.pkcs7.SignerInfo(encoded).getSignature());
	}

	@Test
	public void signaturesWithOtherDigestsAreReadBackAndVerified() throws Exception {
		SGAPI.init();
		KeyPair kp = CaDirectory.keys();
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(CaDirectory.cert(80, "CN=signer,O=test,C=kr",
				kp.getPublic(), "CN=Test CA,O=test,C=kr", kp.getPrivate(), false, KeyUsage.digitalSignature, null));
		Signer signer = new Signer(cert, null, new NPKIPrivateKey(kp.getPrivate(), "pw12345!", null));
		// the digest setting stays SHA
		signer.setSignatureAlgorithm("SHA256withRSA");
		byte[] content = "bill L0011302010121000001".getBytes();
		byte[] encoded = signer.sign(content).encode();

		// sha256WithRSAEncryption, not rsaEncryption, whose reader would take the SHA digest
		assertEquals("1.2.840.113549.1.1.11", org.bouncycastle.asn1.cms.SignerInfo.getInstance(ASN1Object.fromByteArray(encoded))
				.getDigestEncryptionAlgorithm().getObjectId().getId());
		new Signer(new com.ellazo.zenvetia.asn1.pkcs7.SignerInfo(encoded), new HashSet(Collections.singleton(cert))).verify(content);

		// a SHA-256 content digest is read back as such
		signer.setDigestAlgorithm("SHA256");
		encoded = signer.sign(content).encode();
		new Signer(new com.ellazo.zenvetia.asn1.pkcs7.SignerInfo(encoded), new HashSet(Collections.singleton(cert))).verify(content);
	}
}
