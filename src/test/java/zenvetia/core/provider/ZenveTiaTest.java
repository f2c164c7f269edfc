/*
 * Checks the provider's ciphers and signature through the standard JCA classes. It runs a SEED
 * block against a fixed vector and ARIA through the SG cipher wrapper against another. It also
 * covers CBC encryption that picks its own IV, password-based SEED encryption, and RSA signatures
 * that the platform's own verifier must accept. register runs once before all tests so that
 * lookups by provider name can succeed.
 */
package zenvetia.core.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGSecretKey;

import zenvetia.core.provider.pbe.PBEKey;

/** The "ZenveTia_advance" algorithms the certificate jobs use. */
public class ZenveTiaTest {
	/**
	 * Runs once before any test; every getInstance call that names "ZenveTia_advance" relies on
	 * this having added the provider, since an unknown provider name makes getInstance throw
	 * NoSuchProviderException.
	 */
	@BeforeClass
	public static void register() {
		ZenveTia.addProvider();
	}

	@Test
	public void seedMatchesPublishedVector() throws Exception {
		// ECB with NoPadding turns one 16-byte block into exactly one 16-byte block, so the result
		// compares directly with a single expected block.
		Cipher c = Cipher.getInstance("SEED/ECB/NoPadding", "ZenveTia_advance");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "SEED"));
		byte[] out = c.doFinal(Hex.decode("000102030405060708090A0B0C0D0E0F"));
		assertArrayEquals(Hex.decode("5EBAC6E0054E166819AFF1CC6D346CDB"), out);
	}

	@Test
	public void ariaCbcMatchesRfc5794AndOpenssl() throws Exception {
		// block 1: RFC 5794 A.1 (zero IV); block 2, the padding: openssl enc -aria-128-cbc
		SGBlockCipher c = new SGBlockCipher("ARIA/CBC/PKCS5");
		c.init(SGBlockCipher.ENCRYPT_MODE, new SGSecretKey(Hex.decode("009e604a6e419cd6a010ed980eea3d8a"), new byte[16]));
		// The 16-byte plaintext fills a block exactly, so PKCS5 padding appends a whole extra
		// block and the expected output is 32 bytes.
		byte[] out = c.doFinal(Hex.decode("00112233445566778899aabbccddeeff"));
		assertArrayEquals(Hex.decode("d718fbd6ab644c739da95f3be645177824dec52beea3d7189c2de089fb6a3835"), out);
	}

	@Test
	public void cbcWithoutAnIvEncryptsUnderAFreshOneThatGetIvGives() throws Exception {
		for (String alg : new String[] { "SEED", "ARIA" }) {
			Cipher c = Cipher.getInstance(alg + "/CBC/PKCS5Padding", "ZenveTia_advance");
			SecretKeySpec k = new SecretKeySpec(Hex.decode("009e604a6e419cd6a010ed980eea3d8a"), alg);
			// No IV is passed, so CBC encryption generates its own; getIV must be read now,
			// because the next init replaces it.
			c.init(Cipher.ENCRYPT_MODE, k);
			byte[] iv = c.getIV(), enc = c.doFinal("same text".getBytes());
			c.init(Cipher.ENCRYPT_MODE, k);
			// Each init draws a new IV, so the same text must encrypt differently; the algorithm
			// name serves as the assertion message to show which cipher failed.
			assertFalse(alg, Arrays.equals(enc, c.doFinal("same text".getBytes())));
			// Decryption needs the IV saved from the first encryption; the 9 bytes of text were
			// padded to one 16-byte block and come back unpadded.
			c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(iv));
			assertArrayEquals("same text".getBytes(), c.doFinal(enc));
		}
	}

	@Test
	public void pbeSeedOpensOnlyWithItsPassword() throws Exception {
		// An 8-byte salt and 1024 iterations; every init reuses this spec, so the right password
		// derives the same key each time.
		PBEParameterSpec spec = new PBEParameterSpec(Hex.decode("0102030405060708"), 1024);
		byte[] data = "private key bytes".getBytes();
		Cipher c = Cipher.getInstance("PBEwithSHA1andSEED-CBC", "ZenveTia_advance");
		c.init(Cipher.ENCRYPT_MODE, new PBEKey("right!pw".getBytes()), spec);
		byte[] enc = c.doFinal(data);

		c.init(Cipher.DECRYPT_MODE, new PBEKey("right!pw".getBytes()), spec);
		assertArrayEquals(data, c.doFinal(enc));
		// A wrong password is expected to fail the padding check with BadPaddingException; any
		// other exception propagates and fails the test.
		try {
			c.init(Cipher.DECRYPT_MODE, new PBEKey("wrong!pw".getBytes()), spec);
			c.doFinal(enc);
			fail("opened with a wrong password");
		} catch (BadPaddingException expected) {
		}
	}

	@Test
	public void rsaSignatureVerifiesWithPlatformRsa() throws Exception {
		// The keys come from the platform's default RSA generator, so the provider has to sign
		// with a key it did not create.
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		Signature s = Signature.getInstance("SHA256withRSA", "ZenveTia_advance");
		s.initSign(kp.getPrivate());
		s.update("consent".getBytes());
		byte[] sig = s.sign();
		// No provider is named, so the platform's preferred SHA256withRSA checks the signature and
		// confirms that the provider's output follows the standard format.
		Signature v = Signature.getInstance("SHA256withRSA");
		v.initVerify(kp.getPublic());
		v.update("consent".getBytes());
		assertTrue(v.verify(sig));
	}
}
