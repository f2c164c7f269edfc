package zenvetia.core.provider.cipher;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * A block cipher of this provider: a key schedule (initKey) and the transformation of one block;
 * the modes drive it through init and processBlock.
 */
public abstract class BlockCipher {
	private final int blockSize;

	protected BlockCipher(int blockSize) {
		this.blockSize = blockSize;
	}

	public final int getBlockSize() {
		return blockSize;
	}

	protected abstract void initKey(Key key, boolean isEncrypt) throws CloneNotSupportedException, InvalidKeyException;

	protected abstract void transformBlock(byte[] input, int inOffset, byte[] output, int outOffset);

	/** Sets the key for encryption (true) or decryption (false). */
	final void init(Key key, boolean isEncrypt) throws InvalidKeyException {
		try {
			initKey(key, isEncrypt);
		} catch (CloneNotSupportedException e) {
			throw new InvalidKeyException(e.toString());
		}
	}

	/** Transforms one block of in at inOffset into out at outOffset. */
	final void processBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
		transformBlock(in, inOffset, out, outOffset);
	}
}
