/*
 * Pads byte arrays to a multiple of the block size and strips that padding again. Padding is zero
 * bytes, except the last byte, which holds the pad length.
 */
package com.skt.smartbill.network.session.seed;

public class CryptoPadding {
    private final byte padValue = (byte)0x0;
    
    /**
     * Example: 13 bytes with blockSize 16 gives 13 % 16 = 13, so 3 bytes are added: two zeros then
     * 3. An input that is already a multiple of blockSize comes back as the same array, unpadded.
     */
    public byte[] addPadding(byte[] block, int blockSize) {
        byte[] padded = block;
        int bytesToBePadded = block.length % blockSize;
        
        if (bytesToBePadded != 0) {
            padded = new byte[block.length + (blockSize - bytesToBePadded)];
            System.arraycopy(block, 0, padded, 0, block.length);
            
            // 실제 Padding Bytes만큼 padValue를 채워넣는다.
            for (int i=0; i<blockSize - bytesToBePadded; i++) {
                padded[padded.length - (blockSize - bytesToBePadded) + i] = padValue;
            }
            
            // 마지막 Padding Byte의 값을 블록에서 padding할 바이트 수 만큼 적는다.
            padded[padded.length - 1] = (byte)(blockSize - bytesToBePadded);
        }
        
        return padded;
    }
    
    public byte[] removePadding(byte[] block, int blockSize) {
        byte[] paddingRemoved = block;
        boolean isPadding = false;
        
        // Only a last byte from 1 to blockSize-1 can be a pad length, matching what addPadding
        // writes.
        if (block[block.length - 1] > 0 && block[block.length - 1] < blockSize) {
            // Padding의 바이트 값은 모두 0x0으로 다른 값이 있다면 Padding이 없는 것으로
            // 간주한다.
            int paddingBytes = (int)block[block.length - 1] - 1;
            isPadding = true;
            
            for (int i=0; i< paddingBytes; i++) {
                if (block[block.length - 2 - i] != (byte)0x0) {
                    isPadding = false;
                    break;
                }
            }
        } 
        
        if (isPadding == true) {
            // Example: a 16-byte block ending 0,0,3 becomes 13 bytes.
            paddingRemoved = new byte[block.length - (int)block[block.length - 1]];
            System.arraycopy(block, 0, paddingRemoved, 0, paddingRemoved.length);
        }
        
        return paddingRemoved;
    }
}
