/*
 * Binds the platform's MacSpi engine methods to six abstract hooks. Each engine method is final
 * and passes its arguments straight to one hook, so the length, init, update, finish and reset
 * behaviour all live in the subclass.
 */
package zenvetia.core.javax.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * The MAC SPI of this library's providers, on the platform's MacSpi.
 */
public abstract class MacSpi extends javax.crypto.MacSpi {
	protected abstract void updateByte(byte input);

	protected abstract void updateBytes(byte[] input, int offset, int length);

	protected abstract void initKey(Key key, AlgorithmParameterSpec params)
			throws InvalidAlgorithmParameterException, InvalidKeyException;

	protected abstract byte[] finishMac();

	protected abstract void resetMac();

	protected abstract int getMacLength();

	protected final int engineGetMacLength() {
		return getMacLength();
	}

	/**
	 * The two exceptions are passed on unchanged from initKey.
	 */
	protected final void engineInit(Key key, AlgorithmParameterSpec params)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		initKey(key, params);
	}

	protected final void engineUpdate(byte input) {
		updateByte(input);
	}

	protected final void engineUpdate(byte[] input, int offset, int length) {
		updateBytes(input, offset, length);
	}

	protected final byte[] engineDoFinal() {
		return finishMac();
	}

	protected final void engineReset() {
		resetMac();
	}
}
