/*
 * Tests KMStore and KeyStore against the files that KmStoreFiles writes. The configuration is
 * loaded once in setUp, and each test rewrites and re-initialises it through usePassword. An
 * "encpasswd" password must fail with a "password decrypt failure" ConfigException, and a "plain"
 * one must open the store. The opened store is then checked for certificate bytes, private key
 * moduli and secret key round trips through transform. KMStore is also checked on data wrapped for
 * its km certificate by someone else.
 */
package com.ellazo.km;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;

import java.io.File;
import java.security.interfaces.RSAPrivateCrtKey;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The KM stores open the certificates and keys that the configuration names: with a "plain"
 * password they open and wrap secret keys, and read data that another process wrapped under its own
 * session key; an "encpasswd" password fails with the decrypt error.
 */
public class KMStoreTest {
	static final String PASSWORD = "km1234!";
	static KmStoreFiles files;
	static CryptoConfig config;

	@BeforeClass
	public static void setUp() throws Exception {
		files = new KmStoreFiles(new File("km-store-test"), PASSWORD);
		// The first configuration uses "encpasswd"; the config object made here is shared by both
		// tests.
		config = CryptoConfig.getInstance(files.writeConfig("encpasswd", "c2VjcmV0").getPath());
	}

	@AfterClass
	public static void cleanUp() {
		files.delete();
	}

	static void usePassword(String encode, String password) throws Exception {
		// Writes the new password settings to the same file and re-reads them into the shared
		// config, so each test must call this before it opens a store.
		config.init(files.writeConfig(encode, password).getPath());
	}

	static void assertDecryptFailure(ConfigException e) {
		assertTrue(e.getMessage(), e.getMessage().startsWith("password decrypt failure"));
	}

	@Test
	public void kmStoreOpensWithAPlainPasswordOnly() throws Exception {
		usePassword("encpasswd", "c2VjcmV0");
		try {
			KMStore.initStore(config);
			fail("an encpasswd password opened the store");
		} catch (ConfigException e) {
			assertDecryptFailure(e);
		}
		// After a failed initStore, the test expects getInstance to return null.
		assertNull(KMStore.getInstance());

		usePassword("plain", PASSWORD);
		KMStore.initStore(config);
		KMStore store = KMStore.getInstance();
		assertArrayEquals(files.kmCert, store.getCertificate(KMStore.KM_CERT).getEncoded());
		assertEquals(((RSAPrivateCrtKey) files.sign.getPrivate()).getModulus(),
				((RSAPrivateCrtKey) store.transform(store.getPrivateKey(KMStore.SIGN_CERT)).getPrivateKey()).getModulus());
		SGSecretKey key = SGSecretKeyFactory.getInstance().generate(16, 16);
		// Transforming twice must give back the key and the IV.
		SGSecretKey back = store.transform(store.transform(key));
		assertArrayEquals(key.getKey(), back.getKey());
		assertArrayEquals(key.getIv(), back.getIv());

		// data of another process: under its own session key, wrapped for the km certificate
		SGSecretKey other = SGSecretKeyFactory.getInstance().generate(16, 16);
		SGBlockCipher cipher = new SGBlockCipher("ARIA/CBC/PKCS5");
		cipher.init(SGBlockCipher.ENCRYPT_MODE, other);
		SGRsaCipher rsa = new SGRsaCipher();
		rsa.init(store.getCertificate(KMStore.KM_CERT));
		// The data is encrypted under the other session key with ARIA/CBC, and that session key is
		// RSA-encrypted to the km certificate. decrypt must undo both steps and return the
		// original key's encoding.
		byte[] data = new KMStore.EncryptedKey(cipher.doFinal(key.getEncoded()), rsa.doFinal(other.getEncoded())).encode();
		assertArrayEquals(key.getEncoded(), store.decrypt(data));
	}

	@Test
	public void keyStoreOpensWithAPlainPasswordOnly() throws Exception {
		usePassword("encpasswd", "c2VjcmV0");
		try {
			KeyStore.initStore(config);
			fail("an encpasswd password opened the store");
		} catch (ConfigException e) {
			assertDecryptFailure(e);
		}

		usePassword("plain", PASSWORD);
		KeyStore.initStore(config);
		KeyStore store = KeyStore.getInstance();
		assertArrayEquals(files.signCert, store.getCertificate(KeyStore.SIGN_CERT).getEncoded());
		assertEquals(((RSAPrivateCrtKey) files.km.getPrivate()).getModulus(),
				((RSAPrivateCrtKey) store.transform(store.getPrivateKey(KeyStore.KM_CERT)).getPrivateKey()).getModulus());
		SGSecretKey key = SGSecretKeyFactory.getInstance().generate(16, 16);
		SGSecretKey back = store.transform(store.transform(key));
		assertArrayEquals(key.getKey(), back.getKey());
		assertArrayEquals(key.getIv(), back.getIv());
	}
}
