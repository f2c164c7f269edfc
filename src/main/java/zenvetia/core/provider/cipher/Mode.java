package zenvetia.core.provider.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * A mode of operation over a BlockCipher: it buffers input up to whole blocks (bufferPos) and
 * keeps the direction it was set up for.
 */
abstract class Mode {
	protected final BlockCipher cipher;
	protected final int blockSize;
	protected int bufferPos;
	protected boolean encrypting;

	Mode(BlockCipher cipher) {
		this.cipher = cipher;
		this.blockSize = cipher.getBlockSize();
	}

	abstract int getOutputSize(int inputLength);

	abstract int doFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset);

	abstract void init(boolean encrypting, Key key, AlgorithmParameterSpec algParamSpec, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException;

	abstract int crypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset);

	/** Whether a block depends on the one before (padding is needed). */
	abstract boolean isChained();

	abstract AlgorithmParameterSpec getParameters();

	abstract byte[] getIV();

	/** Back to the state right after init. */
	void reset() {
		bufferPos = 0;
	}

	/** The IV used when none was given: one block of zeros. */
	byte[] defaultIV() {
		return new byte[blockSize];
	}

	int getBlockSize() {
		return blockSize;
	}

	int getBufferedLength() {
		return bufferPos;
	}
}
