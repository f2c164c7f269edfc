package com.sg.welleza.api.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;

import org.junit.BeforeClass;
import org.junit.Test;

/** NPKI key files (signPri.key): what the import writes and the login opens. */
public class NPKIKeyFileTest {
	static KeyPair keys;

	@BeforeClass
	public static void setUp() throws Exception {
		SGAPI.init();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
	}

	@Test
	public void keyFileOpensWithItsPasswordAndKeepsVidRandom() throws Exception {
		byte[] random = new byte[20];
		random[0] = 7;
		byte[] file = new NPKIPrivateKey(keys.getPrivate(), "a123456A!", random).getEncoded();

		SGPrivateKey opened = SGKeyFactory.getInstance().generatePrivate(0, file, "a123456A!");
		assertEquals(((RSAPrivateCrtKey) keys.getPrivate()).getPrivateExponent(),
				((RSAPrivateCrtKey) opened.getPrivateKey()).getPrivateExponent());
		assertArrayEquals(random, opened.getRandom());
		assertArrayEquals(file, opened.getEncoded());
		try {
			SGKeyFactory.getInstance().generatePrivate(0, file, "a123456B!");
			fail("opened with a wrong password");
		} catch (SGCryptoException expected) {
		}
	}

	@Test
	public void pemKeyFileOpensLikeDer() throws Exception {
		byte[] der = new NPKIPrivateKey(keys.getPrivate(), "pw12345!", null).getEncoded();
		String pem = "-----BEGIN ENCRYPTED PRIVATE KEY-----\n"
				+ com.sg.welleza.common.util.Base64.encode(der, true) + "-----END ENCRYPTED PRIVATE KEY-----\n";
		SGPrivateKey opened = SGKeyFactory.getInstance().generatePrivate(0, pem.getBytes(), "pw12345!");
		assertEquals(((RSAPrivateCrtKey) keys.getPrivate()).getModulus(), ((RSAPrivateCrtKey) opened.getPrivateKey()).getModulus());
	}
}
