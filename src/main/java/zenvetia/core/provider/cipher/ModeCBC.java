/*
 * Implements CBC chaining over a block cipher, buffering input until a full block is available.
 * init loads the IV into the chain state for the chosen direction. crypt processes every complete
 * block and keeps any remainder in workBlock across calls. doFinal runs crypt and then reset, so
 * the next message starts again from the IV. Encryption keeps the chain inside workBlock itself,
 * while decryption needs the separate chainBlock because workBlock is refilled with incoming
 * ciphertext.
 */
package zenvetia.core.provider.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

/**
 * Cipher block chaining (CBC) mode.
 */
final class ModeCBC extends Mode {
    /**
     * Used for the XOR after the cipher in the decrypting branch. It starts as the IV and then
     * holds the previous input block.
     */
    private final byte[] chainBlock;
    /**
     * When encrypting, holds the previous ciphertext block (initially the IV) with buffered
     * plaintext XORed into it; when decrypting, buffers incoming ciphertext until a full block is
     * present.
     */
    private final byte[] workBlock;
    private byte[] iv;

    ModeCBC(BlockCipher encryptor) {
        super(encryptor);
        iv = null;
        workBlock = new byte[blockSize];
        chainBlock = new byte[blockSize];
    }

    @Override
    final int getOutputSize(int inputLength) {
        // Counts only whole blocks, since a trailing partial block stays buffered. Example:
        // blockSize 16, bufferPos 5 and inputLength 30 give 35 / 16 * 16 = 32.
        return (bufferPos + inputLength) / blockSize * blockSize;
    }

    @Override
    int doFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
        int result = crypt(in, inOffset, inLength, out, outOffset);
        reset();
        return result;
    }

    @Override
    final void init(boolean encrypting, Key key, AlgorithmParameterSpec algParamSpec, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.encrypting = encrypting;
        cipher.init(key, encrypting);
        // Both branches need an IvParameterSpec whose IV has at least blockSize bytes, otherwise
        // the cast or arraycopy throws.
        if (!encrypting) {
            iv = ((IvParameterSpec) algParamSpec).getIV();
            System.arraycopy(iv, 0, chainBlock, 0, blockSize);
            bufferPos = 0;
        } else {
            iv = ((IvParameterSpec) algParamSpec).getIV();
            System.arraycopy(iv, 0, workBlock, 0, blockSize);
            bufferPos = 0;
        }
    }

    @Override
    int crypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
        int byteCount = 0;
        int out_total_bytes = 0;
        if (!encrypting) {
            while (true) {
                // Bytes still needed to complete the buffered block; input shorter than that is
                // only buffered and produces no output.
                int blocksize = this.blockSize - this.bufferPos;
                if (inLength < blocksize) {
                    // keep the incomplete block for the next call
                    while (byteCount < inLength) {
                        this.workBlock[this.bufferPos++] = in[inOffset++];
                        byteCount++;
                    }
                    return out_total_bytes;
                }
                for (int i = 0; i < blocksize; i++) {
                    this.workBlock[this.bufferPos++] = in[inOffset++];
                }
                // Decrypts straight into out, then XORs with the previous ciphertext block (or the
                // IV) to recover plaintext; the consumed ciphertext then becomes the new chain
                // value.
                this.cipher.processBlock(this.workBlock, 0, out, outOffset);
                for (int i = 0; i < this.blockSize; i++) {
                    out[outOffset++] ^= this.chainBlock[i];
                }
                for (int i = 0; i < this.blockSize; i++) {
                    this.chainBlock[i] = this.workBlock[i];
                }
                inLength -= blocksize;
                out_total_bytes += this.blockSize;
                this.bufferPos = 0;
            }
        }
        while (true) {
            int blocksize = this.blockSize - this.bufferPos;
            if (inLength < blocksize) {
                // keep the incomplete block for the next call
                while (byteCount < inLength) {
                    // Plaintext is XORed into the previous ciphertext block as it arrives, so the
                    // cipher input is plaintext XOR chain without a second buffer.
                    this.workBlock[this.bufferPos++] ^= in[inOffset++];
                    byteCount++;
                }
                break;
            }
            for (int i = 0; i < blocksize; i++) {
                this.workBlock[this.bufferPos++] ^= in[inOffset++];
            }
            // Encrypting in place leaves the ciphertext in workBlock, which is exactly the chain
            // value the next block's plaintext is XORed into.
            this.cipher.processBlock(this.workBlock, 0, this.workBlock, 0);
            System.arraycopy(this.workBlock, 0, out, outOffset, this.blockSize);
            inLength -= blocksize;
            outOffset += this.blockSize;
            out_total_bytes += this.blockSize;
            this.bufferPos = 0;
        }
        return out_total_bytes;
    }

    @Override
    final boolean isChained() {
        return true;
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
        if (!encrypting) {
            System.arraycopy(iv, 0, chainBlock, 0, blockSize);
            bufferPos = 0;
        } else {
            System.arraycopy(iv, 0, workBlock, 0, blockSize);
            bufferPos = 0;
        }
    }

    @Override
    final byte[] getIV() {
        return iv;
    }
}
