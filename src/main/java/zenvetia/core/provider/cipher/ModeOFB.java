/*
 * Implements OFB mode, turning the block cipher into a key stream generator that is independent of
 * the data. The same XOR therefore serves both encryption and decryption, and the encrypting flag
 * is ignored. init and reset encrypt the IV to get the first key stream block. crypt XORs bytes
 * with that block and, once all blockSize bytes are used, encrypts the block again to get the next
 * one.
 */
package zenvetia.core.provider.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

/**
 * Mode Output Feedback <i>ModeOFB</i>.
 */
final class ModeOFB extends Mode {
    private byte[] iv;
    private final byte[] keyStream;
    /**
     * Index of the next unused key stream byte; it persists across crypt calls, so input split
     * over several calls continues the same stream.
     */
    private int keyPos;

    ModeOFB(BlockCipher encryptor) {
        super(encryptor);
        iv = null;
        keyStream = new byte[blockSize];
    }

    @Override
    final int getOutputSize(int inputLength) {
        return inputLength;
    }

    @Override
    final int doFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
        int result = crypt(in, inOffset, inLength, out, outOffset);
        reset();
        return result;
    }

    @Override
    void init(boolean encrypting, Key key, AlgorithmParameterSpec algParamSpec, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.cipher.init(key, false);
        iv = ((IvParameterSpec) algParamSpec).getIV();

        System.arraycopy(iv, 0, keyStream, 0, blockSize);
        cipher.processBlock(keyStream, 0, keyStream, 0);
        keyPos = 0;
    }

    @Override
    final int crypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
        int i = inLength;
        while (i-- > 0) {
            // The block is refilled only when another byte is actually needed, so no key stream
            // block is computed past the end of the data.
            if (keyPos >= blockSize) {
                cipher.processBlock(keyStream, 0, keyStream, 0);
                keyPos = 0;
            }
            out[(outOffset++)] = ((byte) (in[(inOffset++)] ^ keyStream[(keyPos++)]));
        }
        return inLength;
    }

    @Override
    final boolean isChained() {
        return false;
    }

    @Override
    final AlgorithmParameterSpec getParameters() {
        IvParameterSpec params;

        if (this.iv == null) {
            params = new IvParameterSpec(this.defaultIV());
        } else {
            params = new IvParameterSpec(this.iv);
        }
        return params;
    }

    @Override
    void reset() {
        System.arraycopy(iv, 0, keyStream, 0, blockSize);
        cipher.processBlock(keyStream, 0, keyStream, 0);
        keyPos = 0;
    }

    @Override
    final byte[] getIV() {
        return iv;
    }
}
