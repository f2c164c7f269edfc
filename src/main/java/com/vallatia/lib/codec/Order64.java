package com.vallatia.lib.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 정렬 순서가 보존되는 64진 인코딩 모듈.<br/>
 * 문자 순서: '-', '0'-'9', 'A'-'Z', '_', 'a'-'z'
 */
public class Order64 {
	
	/**
	 * The alphabet is in ascending ASCII order ('-' < digits < upper case < '_' < lower case).
	 * Comparing encoded strings character by character therefore gives the same order as comparing
	 * the input bytes.
	 */
	private static final char[] TO_ORDERED_64 = new char[64];
	private static final int[] FROM_ORDERED_64 = new int[256];
	
	static {
		int i = 0;
		
		TO_ORDERED_64[i++] = '-';
		
		for (char c = '0'; c <= '9'; c++) {
			TO_ORDERED_64[i++] = c;
		}
		
		for (char c = 'A'; c <= 'Z'; c++) {
			TO_ORDERED_64[i++] = c;
		}
		
		TO_ORDERED_64[i++] = '_';
		
		for (char c = 'a'; c <= 'z'; c++) {
			TO_ORDERED_64[i++] = c;
		}
		
		// -1 marks bytes outside the alphabet; decode skips them.
		Arrays.fill(FROM_ORDERED_64, -1);
		
		for (i = 0; i < TO_ORDERED_64.length; i++) {
			FROM_ORDERED_64[TO_ORDERED_64[i]] = i;
		}
	}
	
	private Order64() {
		super();
	}
	
	/**
	 * 주어진 문자열을 디코드 하여 반환 한다
	 * 
	 * @param src the string to decode
	 * @return the decoded string
	 */
	
	public static String decode(String src) {
		byte[] bytes = decode(src.getBytes());
		
		return new String(bytes);
	}
	
	/**
	 * Decodes a Order64 encoded byte array into a newly-allocated byte
     * array using the {@link Order64} encoding scheme.
     *
	 * @param src the byte array to decode
	 * @return a newly-allocated byte array containing the decoded bytes
	 */
	
	public static byte[] decode(final byte[] src) {
		// No padding characters are used. The size comes from src.length, so skipped characters
		// leave zero bytes at the end of dst.
		final byte[] dst = new byte[getDecLength(src.length)];
		int si           = 0;
		int di           = 0;
        int bits         = 0;
        // Four 6-bit digits fill a 24-bit group from the top: shifts of 18, 12, 6, 0.
        int shiftTo      = 18;       // 24-6

        while (si < src.length) {
        	int b = src[si++] & 0xff;
            
        	b = FROM_ORDERED_64[b];
            if (b < 0) {
                continue;
            }
            
            bits |= (b << shiftTo);
            shiftTo -= 6;
            
            if (shiftTo < 0) {
            	dst[di++] = (byte)(bits >> 16);
                dst[di++] = (byte)(bits >>  8);
                dst[di++] = (byte)(bits);
                shiftTo = 18;
                bits = 0;
            }
        }

        // 남은 바이트 처리
        if (shiftTo == 6) {
            dst[di++] = (byte)(bits >> 16);
            
        } else if (shiftTo == 0) {
        	dst[di++] = (byte)(bits >> 16);
            dst[di++] = (byte)(bits >>  8);
        }
        
        return dst;
	}
	
	/**
	 * 주어진 문자열을 인코드 하여 반환 한다
	 * 
	 * @param src the string to encode
	 * @return the encoded string
	 */
	
	public static String encode(String src) {
		byte[] bytes = encode(src.getBytes());
		
		return new String(bytes);
	}
	
	/**
	 *  Encodes a byte array into a newly-allocated byte array
     * using the {@link Order64} encoding scheme.
     *
	 * @param src the byte array to encode
	 * @return the encoded string
	 */
	
	public static byte[] encode(final byte[] src) {
		final byte[] dst = new byte[getEncLength(src.length)];
		// Bytes covered by whole 3-byte groups, e.g. 8 bytes gives 6.
		final int sl     = src.length / 3 * 3;
		int di           = 0;
		int sp           = 0;
		
		while (sp < sl) {
			final int sp0 = sp;
			int dp = di;
			for (final int sl0 = Math.min(sp + sl, sl); sp < sl0; ) {
				int bits = (src[sp++] & 0xff) << 16 |
						   (src[sp++] & 0xff) << 8  |
		                   (src[sp++] & 0xff);
				
				dst[dp++] = (byte)TO_ORDERED_64[(bits >>> 18) & 0x3f];
		        dst[dp++] = (byte)TO_ORDERED_64[(bits >>> 12) & 0x3f];
		        dst[dp++] = (byte)TO_ORDERED_64[(bits >>> 6)  & 0x3f];
		        dst[dp++] = (byte)TO_ORDERED_64[bits & 0x3f];
			}
			
			di += (sp - sp0) / 3 * 4;
		}
		
		// A 1-byte tail becomes 2 digits and a 2-byte tail becomes 3, with the low bits
		// zero-filled.
		if (sp < src.length) {
			int b0 = src[sp++] & 0xff;
			dst[di++] = (byte)TO_ORDERED_64[b0 >> 2];
			
			if (sp == src.length) {
				dst[di++] = (byte)TO_ORDERED_64[(b0 << 4) & 0x3f];
			} else {
				int b1 = src[sp++] & 0xff;
				dst[di++] = (byte)TO_ORDERED_64[(b0 << 4) & 0x3f | (b1 >> 4)];
				dst[di++] = (byte)TO_ORDERED_64[(b1 << 2) & 0x3f];
			}
		}
		
		return dst;
	}

	/**
	 * Example: 11 digits gives (14 / 4 * 3) - 1 = 8 bytes.
	 */
	private static int getDecLength(int sl) {
		int padding = (sl & 3) != 0 ? (4 - (sl & 3)) : 0;
		
		return ((sl + 3) / 4 * 3) - padding;
	}
	
	/**
	 * Example: 8 bytes gives 2 * 4 + (2 + 1) = 11 digits.
	 */
	private static int getEncLength(int len) {
		int rest = (len % 3 != 0) ? (len % 3 + 1) : 0;
		
		return (len / 3 * 4) + rest;
	}
	
	/**
	 * Encodes the 8 big-endian bytes as 11 digits and strips leading '-' (zero) digits, keeping at
	 * least one. So 0 becomes "-".
	 */
	public static String toBase64(long longValue) {
        byte[] buf = ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(longValue).array();

        return new String(encode(buf)).replaceFirst("^-+(?!$)", "");
    }

    /**
     * Left-pads str with '-' digits back to 11 so toBase64 output round-trips. Input longer than
     * 11 characters makes arraycopy throw.
     */
    public static long toLong(String str) {
        byte[] buf = new byte[getEncLength(Long.SIZE / Byte.SIZE)];
        Arrays.fill(buf, (byte)'-');

        final byte[] bytes = str.getBytes();

        System.arraycopy(bytes, 0, buf, buf.length - bytes.length, bytes.length);

        // The cast binds the call to Buffer.flip(), which exists on every Java runtime. flip()
        // sets position 0 and limit 8 for getLong.
        return ((ByteBuffer) ((Buffer) ByteBuffer.allocate(Long.SIZE / Byte.SIZE)
                         .put(decode(buf))).flip())
                         .getLong();
        
    }
	

}
