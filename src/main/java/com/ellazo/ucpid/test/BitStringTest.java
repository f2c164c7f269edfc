/*
 * Builds the bit string for value 0 with the Hex helpers, prints its bit order, byte count and pad
 * bits, and then encodes it as a DER BIT STRING to a file. The static helpers pad a bit string
 * with zeros up to whole bytes.
 */
package com.ellazo.ucpid.test;

import org.bouncycastle.asn1.DERBitString;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Hex;

import java.io.IOException;

public class BitStringTest {
	public BitStringTest() {
	}

	public static void main(String[] args) throws IOException
	{
		String bs		= Hex.getBitString(0);

		System.out.println("비트열 표현: " + bs);
		System.out.println("비트오더: " + Hex.getBitOrder(bs));
		System.out.println("필요바이트수: " + Hex.getNeedByte(0));
		System.out.println("패드 비트: " + ((Hex.getNeedByte(0) * 8) - 0 - 1) );
		byte[] bdata	= Hex.toByteArrayFromBitString(bs);

		System.out.println("총바이트 수: " + bdata.length);

		System.out.println(Hex.encode(bdata));
		
		// The second argument is the number of unused pad bits, computed the same way as the
		// printed "패드 비트" value.
		DERBitString bitstr = new DERBitString(bdata, (Hex.getNeedByte(0) * 8) - 0 - 1);
		byte[] encoded = bitstr.getEncoded();
		FileUtil.writeBytes(encoded, "d:/file/bitstring.ber");
	}

	public static String getCompleteBitString(String in)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(in);
		
		// Passing length - 1 makes a string of exactly 8 bits need one byte (pad 0); 9 bits need
		// two bytes (pad 7), and an empty string gets 8 zeros.
		int needByte = Hex.getNeedByte(in.length() - 1);
		int padSize = (needByte * 8) - in.length();
		System.out.println(padSize);

		for (int i = 0; i < padSize; i++)
		{
			sb.append("0");
		}

		return sb.toString();
	}

	/**
	 * Returns the smallest count whose eight-bit total exceeds l, so it equals l / 8 + 1: 7 gives
	 * 1, 8 gives 2.
	 */
	public static int getNeedByte(int l)
	{
		int needByte = 1;
		while ((needByte * 8) <= l)
			needByte++;

		return needByte;
	}
}
