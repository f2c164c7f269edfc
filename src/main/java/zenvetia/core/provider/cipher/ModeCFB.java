/*
 * Implements CFB mode as a byte-at-a-time stream over a block cipher with a configurable segment
 * size. The shift register is a circular buffer holding the last blockSize ciphertext bytes. crypt
 * XORs each byte with the current key stream and feeds the ciphertext byte back through shiftIn.
 * After every segmentSize bytes, refillKeyStream encrypts the register to make fresh key stream.
 * init and reset both load the IV and produce the first key stream block, so init must come before
 * crypt.
 */
package zenvetia.core.provider.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

class ModeCFB extends Mode {
    private byte[] iv;
    private boolean encrypting;
    private final byte[] keyStream;
    private final byte[] shiftRegister;
    private int bufferPos;
    private int keyStreamPos;
    private int segmentSize;
    /**
     * Counts bytes fed back since init or reset. A segment ends each time it reaches a
     * multiple of segmentSize.
     */
    protected long bytesProcessed;

    /**
     * Standard mode.
     */
    ModeCFB(BlockCipher encryptor) {
        super(encryptor);
        iv = null;
        keyStream = new byte[blockSize];
        shiftRegister = new byte[blockSize];
        segmentSize = blockSize;
    }

    private void shiftIn(byte curByte) {
        // Overwrites the oldest byte: bufferPos stays congruent, modulo blockSize, to the oldest
        // slot because each refill advances it by a full blockSize.
        shiftRegister[(this.bufferPos++ % blockSize)] = curByte;

        this.bytesProcessed += 1L;
        if (atSegmentEnd()) {
            refillKeyStream();
        }
    }

    private void refillKeyStream() {
        // Reads the register oldest byte first. Example with blockSize 16 and segmentSize 1: after
        // init bufferPos is 16; one shiftIn writes slot 0 and leaves bufferPos at 17, so the
        // refill reads IV bytes 1 to 15 and then the new ciphertext byte.
        for (int i = 0; i < this.blockSize; i++) {
            keyStream[i] = shiftRegister[(this.bufferPos++ % this.blockSize)];
        }
        this.cipher.processBlock(this.keyStream, 0, this.keyStream, 0);

        this.keyStreamPos = 0;
    }

    /* MULTISIZE MODE */
    ModeCFB(BlockCipher encryptor, int feedbackSize)
            throws NoSuchAlgorithmException {
        super(encryptor);

        // feedbackSize is given in bits and must be whole bytes (for example, 8 gives a one-byte
        // segment); after division it must fit within one block.
        if ((feedbackSize == 0) || (feedbackSize % 8 != 0))
            throw new NoSuchAlgorithmException("Feedback size is 0 or not a multiple of 8 bits.");

        feedbackSize /= 8;
        if ((feedbackSize < 1) || (feedbackSize > this.blockSize))
            throw new NoSuchAlgorithmException("Feedback size <1 or >CIPHER_BLOCK_SIZE");

        keyStream = new byte[blockSize];
        shiftRegister = new byte[blockSize];
        segmentSize = feedbackSize;
    }

    @Override
    final int getOutputSize(int inputLength) {
        return inputLength;
    }

    @Override
    int doFinal(byte[] in, int inOffset, int inLength,
                byte[] out, int outOffset) {
        int result = crypt(in, inOffset, inLength, out, outOffset);
        reset();
        return result;
    }

    @Override
    void init(boolean encrypting, Key key, AlgorithmParameterSpec algParamSpec, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // The block cipher gets the same flag in both directions because this mode only runs it on
        // the shift register to make key stream.
        this.cipher.init(key, false);
        this.encrypting = encrypting;
        iv = ((IvParameterSpec) algParamSpec).getIV();

        int ivLength = iv.length;

        if (ivLength != blockSize) {
            throw new InvalidAlgorithmParameterException("Invalid IV specified, incorrect length.");
        }
        bytesProcessed = 0L;
        bufferPos = 0;

        System.arraycopy(this.iv, 0, this.shiftRegister, 0, ivLength);
        refillKeyStream();
    }

    protected boolean atSegmentEnd() {
        return bytesProcessed % segmentSize == 0L;
    }

    @Override
    int crypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
        int i = inLength;
        while (i-- > 0) {
            byte streamByte = this.keyStream[(this.keyStreamPos++)];
            byte inputByte = in[(inOffset++)];
            byte outputByte = (byte) (streamByte ^ inputByte);

            byte byte_to_shiftin = outputByte;
            // Both directions feed back the ciphertext byte: the output when encrypting, the input
            // when decrypting.
            if (!this.encrypting) {
                byte_to_shiftin = inputByte;
            }
            shiftIn(byte_to_shiftin);

            out[(outOffset++)] = outputByte;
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
        this.bytesProcessed = 0L;
        this.bufferPos = 0;
        System.arraycopy(this.iv, 0, this.shiftRegister, 0, this.iv.length);
        refillKeyStream();
    }

    @Override
    final byte[] getIV() {
        return iv;
    }

}
