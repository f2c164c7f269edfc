/*
 * Helpers convert a BitSet to a single byte, a byte array to a BitSet, and a BitSet to a '0'/'1'
 * char array. main only runs the empty testBit.
 */
package com.ellazo.ucpid.test;

import java.util.BitSet;

public class TestBitSet {

    /**
     * Bit i of the set is ORed in as 1 << i of the single result byte, so {0, 2} gives 5.
     */
    public byte[] fromBitSet(BitSet bitSet) {
        byte[] bytes = new byte[1];
        for (int i = 0; i < bitSet.length(); i++) {
            if (bitSet.get(i))
                bytes[0] |= (1 << i);
        }
        return bytes;
    }

    /**
     * Null yields an empty set. The bytes {0x01, 0x80} set bits 7 and 8.
     */
    private BitSet getBitsFromByte(byte[] data) {
        BitSet bits = new BitSet();
        if (data == null)
            return bits;

        int index = 0;
        for (int i = 0; i < data.length * 8; i++) {
            if ((data[data.length - (i / 8) - 1] & (1 << (i % 8))) > 0) {
                // bit 0 is the lowest bit of the last byte
                bits.set(index);
            }
            index++;
        }
        return bits;
    }

    /**
     * Index 0 comes first and output stops at the highest set bit: {0, 2} gives "101", and an
     * empty set gives an empty array.
     */
    public static char[] toCharArray(BitSet bitSet) {

        char[] charArray = new char[bitSet.length()];

        for (int i = 0; i < bitSet.length(); i++) {
            charArray[i] = (bitSet.get(i)) ? '1' : '0';
        }
        return charArray;
    }

    public static void main(String[] args) {
        TestBitSet test = new TestBitSet();

        test.testBit();
    }

    public void testBit() {

    }

}
