/*
 * Pads byte arrays to a multiple of a block size with zero bytes followed by one final byte that
 * holds the pad count, and strips that padding again. Data that is already aligned is returned as
 * the same array, unpadded.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

public class CryptoPadding {

	private final byte padByte = 0x00;
	
	public byte[] addPadding(byte[] data, int blocksize)
	{
		byte[] return_value = data;
		
		int inputLength = data.length;
		if (inputLength % blocksize != 0)
		{
			// Example: 13 bytes with block size 8 give addLength 3 and 16 bytes whose last three
			// are 0, 0, 3.
			int addLength = blocksize - (inputLength % blocksize);
			return_value = new byte[inputLength + addLength];
			
			System.arraycopy(data, 0, return_value, 0, data.length);
			for (int i=0;i<addLength;i++)
			{
				return_value[data.length + i] = padByte;
			}
			
			byte lastValue = (byte)addLength;
			return_value[return_value.length - 1] = lastValue;
		}
		
		return return_value;
	}
	 
	public byte[] removePadding(byte[] data, int blocksize)
	{
		int nLastIndex = data.length - 1;
		byte bLastByte = data[nLastIndex];
		boolean bPadding = false;
		
		// A last byte of 0 also counts as padding and yields an equal-length copy.
		if (bLastByte >= 0 && bLastByte < blocksize)
		{
			bPadding = true;
			// all bytes between the data and the length byte must be padding bytes
			for (int i = 2; i < bLastByte + 1; i++)
			{
				if(data[data.length - i] != padByte)
				{
					bPadding = false;
					break;
				}
			}
		}
		
		byte[] return_data = data;
		if (bPadding == true)
		{
			return_data = new byte[data.length - bLastByte];
			System.arraycopy(data, 0, return_data, 0, return_data.length);
		}
		
		return return_data;
	}
}
