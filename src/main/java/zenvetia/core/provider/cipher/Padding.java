package zenvetia.core.provider.cipher;

import javax.crypto.IllegalBlockSizeException;

/**
 * A padding scheme for a Mode: how many bytes to add, and how many of the last block are data.
 */
abstract class Padding {
	protected final Mode mode;

	Padding(Mode mode) {
		this.mode = mode;
	}

	final int blockSize() {
		return mode.getBlockSize();
	}

	/** Bytes the mode holds that are not yet processed. */
	final int bufferedLength() {
		return mode.getBufferedLength();
	}

	abstract int getPadLength(int inputLength);

	/** The data length without the padding, or -1 when the padding is broken. */
	abstract int getUnpaddedLength(byte[] data, int dataLength);

	abstract byte[] pad(byte[] data, int inputLength) throws IllegalBlockSizeException;
}
