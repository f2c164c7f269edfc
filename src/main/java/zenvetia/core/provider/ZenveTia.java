/*
 * A JCA provider whose constructor fills the table that maps service keys to class names.
 * Alg.Alias entries point other names at those keys. addProvider installs one instance in
 * Security, and several nested classes obtain SEED, SHA1 or their digest from it by PROVIDER_NAME,
 * so those classes need the provider to be installed under that name. The digests wrap
 * BouncyCastle Digest objects. SEED and ARIA share one CipherSpi that builds a buffered
 * BouncyCastle cipher at each init. RSA collects all input and processes it in one block at
 * doFinal.
 */
package zenvetia.core.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

import zenvetia.core.javax.crypto.spec.SEEDKeySpec;
import zenvetia.core.provider.pbe.PBECipher;
import zenvetia.core.provider.pbe.PBECipher2;
import zenvetia.core.provider.rsa.RSAwithAnyMD;

/**
 * The "ZenveTia_advance" provider: the algorithms the libraries ask for by this name. SEED,
 * the digests and raw RSA come from BouncyCastle's engines, ARIA from this package's ARIAEngine;
 * the PBE ciphers, PBE parameters, RSA signatures and RSA key pairs are the classes of this
 * package tree.
 */
public final class ZenveTia extends Provider {
	private static final long serialVersionUID = 1L;
	public static final String PROVIDER_NAME = "ZenveTia_advance";

	/**
	 * volatile, so a code set by one thread is seen by the others without locking.
	 */
	private static volatile String status = "Status_0001";

	public ZenveTia() {
		super(PROVIDER_NAME, 1.0, "ZenveTia_advance provider (SEED, ARIA, PBE, RSA, digests)");
		// Nested classes are loaded by binary name with "$", for example
		// "zenvetia.core.provider.ZenveTia$SHA1".
		String p = ZenveTia.class.getName() + "$";
		put("MessageDigest.SHA1", p + "SHA1");
		// An alias names another service key, not a class.
		put("Alg.Alias.MessageDigest.SHA-1", "SHA1");
		put("Alg.Alias.MessageDigest.SHA", "SHA1");
		put("MessageDigest.SHA224", p + "SHA224");
		put("Alg.Alias.MessageDigest.SHA-224", "SHA224");
		put("MessageDigest.SHA256", p + "SHA256");
		put("Alg.Alias.MessageDigest.SHA-256", "SHA256");
		put("MessageDigest.SHA384", p + "SHA384");
		put("Alg.Alias.MessageDigest.SHA-384", "SHA384");
		put("MessageDigest.SHA512", p + "SHA512");
		put("Alg.Alias.MessageDigest.SHA-512", "SHA512");
		put("MessageDigest.MD5", p + "MD5");

		put("Cipher.SEED", p + "SEED");
		put("SecretKeyFactory.SEED", p + "SEEDKeyFactory");
		put("Cipher.ARIA", p + "ARIA");
		put("Cipher.PBEwithSHA1andSEED-CBC", p + "PBEwithSHA1andSEED");
		put("Cipher.PBEwithSHA1andSEED-CBC2", p + "PBEwithSHA1andSEED2");
		// Both PBE cipher names use the same parameters class.
		put("AlgorithmParameters.PBEwithSHA1andSEED-CBC", "zenvetia.core.provider.pbe.PBEParameters");
		put("AlgorithmParameters.PBEwithSHA1andSEED-CBC2", "zenvetia.core.provider.pbe.PBEParameters");

		put("Cipher.RSA", p + "RSA");
		put("KeyPairGenerator.RSA", "zenvetia.core.provider.rsa.RSAKeyPairGenerator");
		// A class outside this package is named here; it is loaded only when an RSA KeyFactory is
		// asked for.
		put("KeyFactory.RSA", "org.bouncycastle.jce.provider.JDKKeyFactory$RSA");
		put("Signature.SHA1withRSA", p + "SHA1withRSA");
		put("Alg.Alias.Signature.SHA1withRSASSAv2_1-PKCS1-V1_5", "SHA1withRSA");
		put("Alg.Alias.Signature.SHA-1withRSA", "SHA1withRSA");
		put("Signature.SHA224withRSA", p + "SHA224withRSA");
		put("Signature.SHA256withRSA", p + "SHA256withRSA");
		put("Alg.Alias.Signature.SHA-256withRSA", "SHA256withRSA");
		put("Signature.SHA384withRSA", p + "SHA384withRSA");
		put("Signature.SHA512withRSA", p + "SHA512withRSA");
		put("Signature.MD5withRSA", p + "MD5withRSA");
		String[][] sigOids = { { "1.2.840.113549.1.1.4", "MD5withRSA" }, { "1.2.840.113549.1.1.5", "SHA1withRSA" },
				{ "1.2.840.113549.1.1.11", "SHA256withRSA" }, { "1.2.840.113549.1.1.12", "SHA384withRSA" },
				{ "1.2.840.113549.1.1.13", "SHA512withRSA" }, { "1.2.840.113549.1.1.14", "SHA224withRSA" } };
		// Each signature OID is registered twice, as plain text and with the "OID." prefix, so a
		// lookup by either form finds the signature.
		for (String[] so : sigOids) {
			put("Alg.Alias.Signature." + so[0], so[1]);
			put("Alg.Alias.Signature.OID." + so[0], so[1]);
		}
	}

	/** Registers the provider once. */
	public static synchronized void addProvider() {
		// synchronized, together with the name check, keeps concurrent callers from creating and
		// adding a second instance.
		if (Security.getProvider(PROVIDER_NAME) == null)
			Security.addProvider(new ZenveTia());
	}

	/** The library's last status code (e.g. "Status_0005" after a parse failure). */
	public static void setStatus(String code) {
		status = code;
	}

	public static String getStatus() {
		return status;
	}

	// ---- digests ----
	abstract static class BcDigest extends MessageDigestSpi {
		/**
		 * Each SPI instance owns its own Digest, so instances hold no shared state.
		 */
		private final Digest d;

		BcDigest(Digest d) {
			this.d = d;
		}

		protected int engineGetDigestLength() {
			return d.getDigestSize();
		}

		protected void engineUpdate(byte input) {
			d.update(input);
		}

		protected void engineUpdate(byte[] input, int offset, int len) {
			d.update(input, offset, len);
		}

		protected byte[] engineDigest() {
			// BouncyCastle's doFinal also resets the digest, so the instance is ready for the next
			// message without calling engineReset.
			byte[] out = new byte[d.getDigestSize()];
			d.doFinal(out, 0);
			return out;
		}

		protected void engineReset() {
			d.reset();
		}
	}

	public static final class SHA1 extends BcDigest { public SHA1() { super(new SHA1Digest()); } }
	public static final class SHA224 extends BcDigest { public SHA224() { super(new SHA224Digest()); } }
	public static final class SHA256 extends BcDigest { public SHA256() { super(new SHA256Digest()); } }
	public static final class SHA384 extends BcDigest { public SHA384() { super(new SHA384Digest()); } }
	public static final class SHA512 extends BcDigest { public SHA512() { super(new SHA512Digest()); } }
	public static final class MD5 extends BcDigest { public MD5() { super(new MD5Digest()); } }

	// ---- SEED ----
	/**
	 * SEED in ECB or CBC mode with PKCS5 or no padding. CBC encryption with no IV given makes a
	 * random IV, which getIV() gives; decryption with no IV given uses the fixed IV of the
	 * PKCS#5 SEED scheme ("0123456789012345").
	 */
	public static class SEED extends CipherSpi {
		public static final byte[] DEFAULT_IV = "0123456789012345".getBytes();
		/**
		 * Both flags default to true, so a bare "SEED" transformation means CBC with PKCS5
		 * padding.
		 */
		private boolean cbc = true;
		private boolean padding = true;
		private BufferedBlockCipher cipher;
		private byte[] iv;

		protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
			if (mode.equalsIgnoreCase("CBC"))
				cbc = true;
			else if (mode.equalsIgnoreCase("ECB"))
				cbc = false;
			else
				throw new NoSuchAlgorithmException("SEED mode " + mode);
		}

		protected void engineSetPadding(String pad) throws NoSuchPaddingException {
			// PKCS5 and PKCS7 names select the same padding, since the block here is 16 bytes.
			if (pad.toUpperCase().startsWith("PKCS5") || pad.toUpperCase().startsWith("PKCS7"))
				padding = true;
			else if (pad.equalsIgnoreCase("NoPadding"))
				padding = false;
			else
				throw new NoSuchPaddingException("SEED padding " + pad);
		}

		protected int engineGetBlockSize() {
			return 16;
		}

		protected int engineGetOutputSize(int len) {
			// Before init, len + 16 allows for one full padding block.
			return cipher == null ? len + 16 : cipher.getOutputSize(len);
		}

		protected byte[] engineGetIV() {
			// A copy is returned so callers cannot change the IV in use.
			return iv == null ? null : iv.clone();
		}

		protected AlgorithmParameters engineGetParameters() {
			return null;
		}

		protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
			try {
				engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
			} catch (InvalidAlgorithmParameterException e) {
				throw new InvalidKeyException(e.getMessage());
			}
		}

		protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
				throws InvalidKeyException, InvalidAlgorithmParameterException {
			// key() checks the length and, for SEED, keeps only the first 16 bytes. ARIA overrides
			// key() and engine(), and the rest of init is shared.
			byte[] k = key(key.getEncoded());
			org.bouncycastle.crypto.BlockCipher engine = engine();
			org.bouncycastle.crypto.CipherParameters cp = new KeyParameter(k);
			if (cbc) {
				engine = new CBCBlockCipher(engine);
				// In CBC the IV is chosen in this order: an IvParameterSpec wins. With no params,
				// encryption or wrapping gets random bytes the size of a block, and decryption or
				// unwrapping gets DEFAULT_IV. Any other spec type is rejected. In ECB, params are
				// never read.
				if (params instanceof IvParameterSpec)
					iv = ((IvParameterSpec) params).getIV();
				else if (params == null && (opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE))
					(random == null ? new SecureRandom() : random).nextBytes(iv = new byte[engine.getBlockSize()]);
				else if (params == null)
					iv = DEFAULT_IV.clone();
				else
					throw new InvalidAlgorithmParameterException("IvParameterSpec needed");
				// The IV array is assigned where it is made, so getIV returns the same bytes the
				// cipher uses.
				cp = new ParametersWithIV(cp, iv);
			}
			// A new cipher on every init drops any buffered bytes from an earlier message.
			cipher = padding ? new PaddedBufferedBlockCipher(engine) : new BufferedBlockCipher(engine);
			// Every mode other than ENCRYPT_MODE and WRAP_MODE decrypts.
			cipher.init(opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE, cp);
		}

		protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
				throws InvalidKeyException, InvalidAlgorithmParameterException {
			try {
				// The parameters must yield an IvParameterSpec. A null parameters object becomes a
				// null spec and follows the no-IV rules.
				engineInit(opmode, key, params == null ? null : params.getParameterSpec(IvParameterSpec.class), random);
			} catch (java.security.spec.InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException(e.getMessage());
			}
		}

		protected byte[] engineUpdate(byte[] in, int off, int len) {
			// The size given can be larger than what processBytes writes, for example when a
			// padded decryption holds back its last block. trim cuts the array to n.
			byte[] out = new byte[cipher.getUpdateOutputSize(len)];
			int n = cipher.processBytes(in, off, len, out, 0);
			return trim(out, n);
		}

		protected int engineUpdate(byte[] in, int off, int len, byte[] out, int outOff) throws ShortBufferException {
			return cipher.processBytes(in, off, len, out, outOff);
		}

		protected byte[] engineDoFinal(byte[] in, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
			byte[] out = new byte[cipher.getOutputSize(len)];
			// With null input, only the final block is written.
			int n = in == null ? 0 : cipher.processBytes(in, off, len, out, 0);
			try {
				// Example: a padded encryption of 20 bytes writes 16 bytes at processBytes and 16
				// more here (4 data bytes plus 12 padding bytes), so n = 32.
				n += cipher.doFinal(out, n);
			} catch (InvalidCipherTextException e) {
				// BouncyCastle reports bad padding as InvalidCipherTextException, which is mapped
				// to the JCE exception callers expect.
				throw new BadPaddingException(e.getMessage());
			} catch (org.bouncycastle.crypto.DataLengthException e) {
				// Raised, for example, when unpadded input is not a whole number of 16-byte
				// blocks.
				throw new IllegalBlockSizeException(e.getMessage());
			}
			return trim(out, n);
		}

		protected int engineDoFinal(byte[] in, int off, int len, byte[] out, int outOff)
				throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
			// The result is computed into its own array first and then copied once its size is
			// known.
			byte[] r = engineDoFinal(in, off, len);
			if (out.length - outOff < r.length)
				throw new ShortBufferException();
			System.arraycopy(r, 0, out, outOff, r.length);
			return r.length;
		}

		/**
		 * A new engine is made on every init. ARIA overrides this method.
		 */
		org.bouncycastle.crypto.BlockCipher engine() {
			return new SEEDEngine();
		}

		byte[] key(byte[] k) throws InvalidKeyException {
			if (k == null || k.length < 16)
				throw new InvalidKeyException("SEED needs a 16-byte key");
			// Longer keys are cut to their first 16 bytes, so a 32-byte key uses bytes 0 to 15.
			if (k.length > 16) {
				byte[] t = new byte[16];
				System.arraycopy(k, 0, t, 0, 16);
				k = t;
			}
			return k;
		}

		private static byte[] trim(byte[] b, int n) {
			// When the buffer was filled exactly, it is returned without a copy.
			if (n == b.length)
				return b;
			byte[] t = new byte[n];
			System.arraycopy(b, 0, t, 0, n);
			return t;
		}
	}

	/** ARIA (RFC 5794) with SEED's modes, padding and default IV; 16, 24 or 32-byte keys. */
	public static final class ARIA extends SEED {
		/**
		 * Only the engine and the key check differ; mode, padding and IV handling all come from
		 * SEED.
		 */
		org.bouncycastle.crypto.BlockCipher engine() {
			return new ARIAEngine();
		}

		byte[] key(byte[] k) throws InvalidKeyException {
			// Keys are not trimmed, and the length must match one of the three ARIA sizes exactly.
			if (k == null || (k.length != 16 && k.length != 24 && k.length != 32))
				throw new InvalidKeyException("ARIA needs a 16, 24 or 32-byte key");
			return k;
		}
	}

	/** SEED keys from a SEEDKeySpec or a SecretKeySpec. */
	public static final class SEEDKeyFactory extends SecretKeyFactorySpi {
		protected SecretKey engineGenerateSecret(KeySpec spec) throws InvalidKeySpecException {
			if (spec instanceof SEEDKeySpec)
				return new SecretKeySpec(((SEEDKeySpec) spec).getKey(), "SEED");
			if (spec instanceof SecretKeySpec) {
				byte[] k = ((SecretKeySpec) spec).getEncoded();
				if (k.length < 16)
					throw new InvalidKeySpecException("SEED needs a 16-byte key");
				// Longer keys keep only their first 16 bytes.
				return new SecretKeySpec(k, 0, 16, "SEED");
			}
			throw new InvalidKeySpecException("Unsupported key spec " + spec);
		}

		protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
			// isAssignableFrom also matches a request for KeySpec.class, and because this check
			// comes first, such a request gets a SEEDKeySpec.
			if (keySpec.isAssignableFrom(SEEDKeySpec.class))
				return new SEEDKeySpec(key.getEncoded());
			if (keySpec.isAssignableFrom(SecretKeySpec.class))
				return new SecretKeySpec(key.getEncoded(), "SEED");
			throw new InvalidKeySpecException("Unsupported key spec " + keySpec);
		}

		protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
			// The key's bytes are kept whole, with no 16-byte trimming.
			return new SecretKeySpec(key.getEncoded(), "SEED");
		}
	}

	/** PBES1 with SHA-1 and SEED-CBC: key from PBKDF1, the scheme's fixed IV. */
	public static final class PBEwithSHA1andSEED extends PBECipher {
		public PBEwithSHA1andSEED() throws Exception {
			// The SEED cipher and SHA1 are requested from this provider by name, so the
			// constructor throws unless the provider is installed under PROVIDER_NAME.
			cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER_NAME);
			digest = java.security.MessageDigest.getInstance("SHA1", PROVIDER_NAME);
			algorithm = "SEED";
		}
	}

	/** PBES1 with SHA-1 and SEED-CBC, IV = SHA-1 of derived bytes 16..19. */
	public static final class PBEwithSHA1andSEED2 extends PBECipher2 {
		public PBEwithSHA1andSEED2() throws Exception {
			// As in PBEwithSHA1andSEED, both services are requested by provider name and need the
			// provider installed.
			cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER_NAME);
			digest = java.security.MessageDigest.getInstance("SHA1", PROVIDER_NAME);
			algorithm = "SEED";
		}
	}

	// ---- RSA ----
	/**
	 * RSA with PKCS#1 v1.5 padding. Encrypting with a private key gives block type 1 (the
	 * signature form); the mode name is not used.
	 */
	public static final class RSA extends CipherSpi {
		private AsymmetricBlockCipher rsa;
		/**
		 * All input is collected here, because RSA processes the whole message as one block at
		 * doFinal.
		 */
		private final java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();

		/**
		 * Any mode name is accepted and ignored.
		 */
		protected void engineSetMode(String mode) {
		}

		private boolean oaep;

		protected void engineSetPadding(String padding) throws NoSuchPaddingException {
			// Names starting with OAEP select OAEP, and names starting with PKCS1 select PKCS#1
			// v1.5; any other name is rejected. If this is never called, oaep stays false and
			// PKCS#1 is used.
			oaep = padding.toUpperCase().startsWith("OAEP");
			if (!oaep && !padding.toUpperCase().startsWith("PKCS1"))
				throw new NoSuchPaddingException(padding);
		}

		protected int engineGetBlockSize() {
			// 0 tells callers that this cipher has no block size to fill.
			return 0;
		}

		protected int engineGetOutputSize(int len) {
			// Before init, the input length is returned; after init, the engine's output block
			// size.
			return rsa == null ? len : rsa.getOutputBlockSize();
		}

		protected byte[] engineGetIV() {
			return null;
		}

		protected AlgorithmParameters engineGetParameters() {
			return null;
		}

		protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
			RSAKeyParameters kp;
			// The CRT test must come first, because a CRT key is also an RSAPrivateKey and would
			// otherwise lose its CRT values.
			if (key instanceof RSAPrivateCrtKey) {
				RSAPrivateCrtKey k = (RSAPrivateCrtKey) key;
				kp = new RSAPrivateCrtKeyParameters(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
						k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient());
			} else if (key instanceof RSAPrivateKey) {
				RSAPrivateKey k = (RSAPrivateKey) key;
				kp = new RSAKeyParameters(true, k.getModulus(), k.getPrivateExponent());
			} else if (key instanceof RSAPublicKey) {
				RSAPublicKey k = (RSAPublicKey) key;
				kp = new RSAKeyParameters(false, k.getModulus(), k.getPublicExponent());
			} else {
				throw new InvalidKeyException("Not an RSA key: " + key);
			}
			// The padding object is rebuilt on every init, so the most recent padding choice
			// applies.
			rsa = oaep ? new org.bouncycastle.crypto.encodings.OAEPEncoding(new RSAEngine()) : new PKCS1Encoding(new RSAEngine());
			rsa.init(opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE, kp);
			// Clears input left over from an earlier message.
			buf.reset();
		}

		protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
				throws InvalidKeyException {
			engineInit(opmode, key, random);
		}

		protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
				throws InvalidKeyException {
			engineInit(opmode, key, random);
		}

		protected byte[] engineUpdate(byte[] in, int off, int len) {
			buf.write(in, off, len);
			// Nothing is output until doFinal.
			return new byte[0];
		}

		protected int engineUpdate(byte[] in, int off, int len, byte[] out, int outOff) {
			buf.write(in, off, len);
			return 0;
		}

		protected byte[] engineDoFinal(byte[] in, int off, int len) throws BadPaddingException {
			if (in != null)
				buf.write(in, off, len);
			byte[] data = buf.toByteArray();
			// The buffer is cleared before processing, so it is empty even when processBlock
			// throws.
			buf.reset();
			try {
				// Example: with a 2048-bit key and PKCS#1 v1.5 encryption, up to 245 input bytes
				// give a 256-byte output.
				return rsa.processBlock(data, 0, data.length);
			} catch (InvalidCipherTextException e) {
				throw new BadPaddingException(e.getMessage());
			}
		}

		protected int engineDoFinal(byte[] in, int off, int len, byte[] out, int outOff)
				throws ShortBufferException, BadPaddingException {
			byte[] r = engineDoFinal(in, off, len);
			if (out.length - outOff < r.length)
				throw new ShortBufferException();
			System.arraycopy(r, 0, out, outOff, r.length);
			return r.length;
		}
	}

	abstract static class RSASig extends RSAwithAnyMD {
		/**
		 * digestName picks the MessageDigest from this provider, and digestAlgorithm is stored on
		 * the superclass. In every subclass below, the two names are the same.
		 */
		RSASig(String digestName, String digestAlgorithm) {
			try {
				digest = java.security.MessageDigest.getInstance(digestName, PROVIDER_NAME);
			} catch (Exception e) {
				// Rethrown unchecked because the provider creates these classes through their
				// no-argument constructors.
				throw new IllegalStateException(e);
			}
			this.digestAlgorithm = digestAlgorithm;
		}
	}

	public static final class SHA1withRSA extends RSASig { public SHA1withRSA() { super("SHA1", "SHA1"); } }
	public static final class SHA224withRSA extends RSASig { public SHA224withRSA() { super("SHA224", "SHA224"); } }
	public static final class SHA256withRSA extends RSASig { public SHA256withRSA() { super("SHA256", "SHA256"); } }
	public static final class SHA384withRSA extends RSASig { public SHA384withRSA() { super("SHA384", "SHA384"); } }
	public static final class SHA512withRSA extends RSASig { public SHA512withRSA() { super("SHA512", "SHA512"); } }
	public static final class MD5withRSA extends RSASig { public MD5withRSA() { super("MD5", "MD5"); } }

}
