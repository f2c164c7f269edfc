package zenvetia.core.provider.cipher;

import javax.crypto.IllegalBlockSizeException;

/**
 * Padding cipher block PaddingPKCS5.
 * <p/>
 * if (encrypting), pad the very last chunk with 1 to blocksize bytes (depending upon size of block).
 * Should the input fill the block exactly, then an extra full block of padding is added. Each added byte is a value of the number of bytes added.
 * <p/>
 * if (decrypting), then use last byte BytesFilled as
 * <pre>
 * <i>messageWithoutPadLength = messageLength - lastByte</i>
 * </pre>
 */
final class PaddingPKCS5 extends Padding {
    PaddingPKCS5(Mode mode) {
        super(mode);
    }

    @Override
    final int getPadLength(int inputLength) {
        int blocksize = blockSize();
        // Always between 1 and blocksize. With block 8, 3 buffered plus 2 new gives 3; 3 plus 5
        // fills the block and gives a full 8.
        return blocksize - (bufferedLength() + inputLength) % blocksize;
    }

    @Override
    final int getUnpaddedLength(byte[] data, int dataLength) {
        int pos = dataLength - 1;
        byte alignBytesAdded = data[pos--];
        // Returns -1 if the last byte is zero or negative, larger than the data, or differs from any
        // preceding pad byte. dataLength must be at least 1.
        if ((alignBytesAdded <= 0) || (alignBytesAdded > dataLength)) {
            return -1;
        }
        for (int i = 1; i < alignBytesAdded; i++) {
            if (data[pos--] != alignBytesAdded) {
                return -1;
            }
        }
        return dataLength - data[dataLength - 1];
    }

    @Override
    final byte[] pad(byte[] data, int inputLength) throws IllegalBlockSizeException {
        byte[] input;
        // null is treated as empty, which only fits an inputLength of 0.
        if (data == null) {
            byte[] in = new byte[0];
            input = in;
        } else {
            input = data;
        }
        int paddingLength = getPadLength(inputLength);
        // Holds only the new input plus padding. Together with the bufferedLength() bytes already
        // held it ends on a block boundary, e.g. 3 + 2 + 3 = 8.
        byte[] output = new byte[paddingLength + inputLength];
        System.arraycopy(input, 0, output, 0, inputLength);
        for (int i = 0; i < paddingLength; i++) {
            output[(inputLength + i)] = ((byte) paddingLength);
        }
        return output;
    }
}
