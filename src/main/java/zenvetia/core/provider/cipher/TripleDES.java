/*
 * Encrypts or decrypts one 8-byte block by running it through three DES engines in turn, each
 * keyed from one third of a 24- or 21-byte user key. initKey must run before transformBlock: it
 * splits the key, sets each engine's direction, and on decryption reorders the outer engines so
 * the key parts are applied in reverse.
 */
package zenvetia.core.provider.cipher;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * 한 블럭을 DES 의 내부 transform 함수를 이용하여 세번 transform 한다.
 * Encrypt: DES(E), DES(D), DES(E)
 * Decrypt: DES(D), DES(E), DES(D)
 */
public final class TripleDES
	extends BlockCipher
{

	private DES des1, des2, des3;

	public TripleDES()
	{
		super(8);
		des1 = new DES();
		des2 = new DES();
		des3 = new DES();
	}

	@Override
	protected void initKey(Key key, boolean isEncrypt)
		throws CloneNotSupportedException, InvalidKeyException
	{
		byte[] rawKey, partKey;
		RawSecretKey desKey;
		int                                 scale64;
		if( (rawKey = key.getEncoded()) == null )
			throw new InvalidKeyException("Null user key");
		else if( rawKey.length == 24 )
		{
			scale64 = 8;
		}
		else if( rawKey.length == 21 )
		{
			scale64 = 7;
		}
		else
		{
			throw new InvalidKeyException("Invalid user key length");
		}
		// scale64 is the length of each key third: 24 bytes give 8-byte parts at offsets 0, 8 and
		// 16, and 21 bytes give 7-byte parts at offsets 0, 7 and 14.
		partKey = new byte[scale64];
		System.arraycopy( rawKey, 0, partKey, 0, scale64 );
		desKey = new RawSecretKey("DES", partKey);
		des1.initKey( desKey, isEncrypt);

		System.arraycopy( rawKey, scale64, partKey, 0, scale64 );
		desKey = new RawSecretKey("DES", partKey);
		des2.initKey( desKey, !isEncrypt);

		System.arraycopy( rawKey, scale64 + scale64, partKey, 0, scale64 );
		desKey = new RawSecretKey("DES", partKey);
		des3.initKey( desKey, isEncrypt);

		// After the swap, decryption runs D(k3), E(k2), D(k1), which undoes encryption's E(k1),
		// D(k2), E(k3).
		if( !isEncrypt ) // Swap 1 and 3
		{
			DES temp = des1;
			des1 = des3;
			des3 = temp;
		}
	}

	@Override
	protected void transformBlock(
		byte[] input, int inOffset, byte[] output, int outOffset
	)
	{
		des1.transformBlock( input, inOffset, output, outOffset );
		// des2 and des3 work in place on the output block, so only des1 reads input, and output
		// needs 8 bytes free from outOffset.
		des2.transformBlock( output, outOffset, output, outOffset );
		des3.transformBlock( output, outOffset, output, outOffset );
	}
}
