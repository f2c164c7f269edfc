package zenvetia.core.provider;

import java.util.Arrays;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * ARIA (RFC 5794): 16-byte block, 16, 24 or 32-byte key (12, 14 or 16 rounds). The S-boxes are
 * built at class load from their definition: SB1(x) = A.x^-1 + 0x63 (the AES S-box),
 * SB2(x) = B.x^247 + 0xE2 in GF(2^8) mod x^8+x^4+x^3+x+1, SB3 and SB4 their inverses.
 */
public class ARIAEngine implements BlockCipher {
	private static final byte[][] SB = new byte[4][256];
	/** Columns of SB2's matrix B: bit j of x^247 adds B[j]. */
	private static final int[] B = { 0xac, 0xc5, 0x12, 0xcf, 0x5b, 0x5f, 0x85, 0xee };
	/** The diffusion layer: output byte i is the XOR of the input bytes j whose bit j is set in DIFF[i]. */
	private static final int[] DIFF = { 0x6358, 0x93a4, 0x9c52, 0x6ca1, 0xc925, 0xc61a, 0x3685, 0x394a,
			0xa493, 0x5863, 0xa16c, 0x529c, 0x1ac6, 0x25c9, 0x4a39, 0x8536 };
	private static final byte[][] C = { Hex.decode("517cc1b727220a94fe13abe8fa9a6ee0"),
			Hex.decode("6db14acc9e21c820ff28b1d5ef5de2b0"), Hex.decode("db92371d2126e9700324977504e8c90e") };
	/** Left rotations of W(i+1) in round keys 1-4, 5-8, 9-12, 13-16 and 17. */
	private static final int[] ROT = { 109, 97, 61, 31, 19 };

	static {
		int[] exp = new int[255], log = new int[256];
		for (int i = 0, x = 1; i < 255; i++) {
			exp[i] = x;
			log[x] = i;
			x ^= x << 1 ^ ((x & 0x80) != 0 ? 0x11b : 0); // x * 3
		}
		for (int x = 0; x < 256; x++) {
			int inv = x == 0 ? 0 : exp[(255 - log[x]) % 255];
			int p = x == 0 ? 0 : exp[log[x] * 247 % 255];
			int s1 = inv ^ 0x63, s2 = 0xE2;
			for (int r = 1; r <= 4; r++)
				s1 ^= (inv << r | inv >>> 8 - r) & 0xff;
			for (int j = 0; j < 8; j++)
				if ((p >> j & 1) != 0)
					s2 ^= B[j];
			SB[0][x] = (byte) s1;
			SB[1][x] = (byte) s2;
			SB[2][s1] = (byte) x;
			SB[3][s2] = (byte) x;
		}
	}

	private byte[][] rk;

	public void init(boolean forEncryption, CipherParameters params) {
		if (!(params instanceof KeyParameter))
			throw new IllegalArgumentException("ARIA needs a KeyParameter");
		byte[] key = ((KeyParameter) params).getKey();
		int n = key.length;
		if (n != 16 && n != 24 && n != 32)
			throw new IllegalArgumentException("ARIA key must be 16, 24 or 32 bytes");
		int c = (n - 16) / 8;
		byte[] kr = new byte[16];
		System.arraycopy(key, 16, kr, 0, n - 16);
		byte[][] w = new byte[4][];
		w[0] = Arrays.copyOf(key, 16);
		w[1] = xor(round(w[0], C[c], 0), kr);
		w[2] = xor(round(w[1], C[(c + 1) % 3], 2), w[0]);
		w[3] = xor(round(w[2], C[(c + 2) % 3], 0), w[1]);
		int rounds = n / 4 + 8;
		rk = new byte[rounds + 1][];
		for (int i = 0; i <= rounds; i++)
			rk[i] = xor(w[i % 4], rotl(w[(i + 1) % 4], ROT[i / 4]));
		if (!forEncryption) {
			for (int i = 0; i < rk.length / 2; i++) {
				byte[] t = rk[i];
				rk[i] = rk[rounds - i];
				rk[rounds - i] = t;
			}
			for (int i = 1; i < rounds; i++)
				rk[i] = diffuse(rk[i]);
		}
	}

	public String getAlgorithmName() {
		return "ARIA";
	}

	public int getBlockSize() {
		return 16;
	}

	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
		if (rk == null)
			throw new IllegalStateException("ARIA not initialised");
		int n = rk.length - 1;
		byte[] x = Arrays.copyOfRange(in, inOff, inOff + 16);
		for (int i = 0; i < n - 1; i++)
			x = round(x, rk[i], i % 2 * 2);
		x = xor(substitute(xor(x, rk[n - 1]), 2), rk[n]);
		System.arraycopy(x, 0, out, outOff, 16);
		return 16;
	}

	public void reset() {
	}

	/** Odd rounds (type 0) use SB1 SB2 SB3 SB4, even rounds (type 2) SB3 SB4 SB1 SB2. */
	private static byte[] round(byte[] x, byte[] k, int type) {
		return diffuse(substitute(xor(x, k), type));
	}

	private static byte[] substitute(byte[] x, int type) {
		byte[] y = new byte[16];
		for (int i = 0; i < 16; i++)
			y[i] = SB[(i + type) % 4][x[i] & 0xff];
		return y;
	}

	private static byte[] diffuse(byte[] x) {
		byte[] y = new byte[16];
		for (int i = 0; i < 16; i++)
			for (int j = 0; j < 16; j++)
				if ((DIFF[i] >> j & 1) != 0)
					y[i] ^= x[j];
		return y;
	}

	private static byte[] xor(byte[] a, byte[] b) {
		byte[] y = new byte[16];
		for (int i = 0; i < 16; i++)
			y[i] = (byte) (a[i] ^ b[i]);
		return y;
	}

	private static byte[] rotl(byte[] x, int n) {
		byte[] y = new byte[16];
		for (int i = 0; i < 16; i++)
			y[i] = (byte) ((x[(i + n / 8) % 16] & 0xff) << n % 8 | (x[(i + n / 8 + 1) % 16] & 0xff) >>> 8 - n % 8);
		return y;
	}
}
