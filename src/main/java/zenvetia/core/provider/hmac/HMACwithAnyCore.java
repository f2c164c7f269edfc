/*
 * Computes an HMAC over whatever MessageDigest is placed in digest, which must be set before
 * initKey or any update because no method checks it for null. initKey builds 128-byte inner and
 * outer pads from the key. The inner pad is fed lazily on the first update, tracked by
 * innerPending. finishMac hashes the outer pad with the inner result and leaves the object ready
 * for a new message under the same key.
 */
package zenvetia.core.provider.hmac;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import zenvetia.core.javax.crypto.MacSpi;
import java.security.MessageDigest;

/**
 *
 * <p/>
 *  HMAC 이 설계될 당시 다른 알고리즘중 좋은 결과를 보여준 해시함수를 가져다 쓸 수 있다.<p/>
 *  <p/>
 *  이 클래스는 해시함수를 대치 할 수 있는 클래스를 구현한다.<p/>
 *
 */


public class HMACwithAnyCore extends MacSpi{
	
	protected MessageDigest digest;
	protected byte[] innerPad;
	protected byte[] outerPad;
	protected int macLength;
	
	/**
	 * True while innerPad has not yet gone into digest; finishMac and resetMac both leave it true
	 * on every path.
	 */
	protected boolean innerPending;
	/**
	 * Pad length in bytes, 128 here; keys longer than this are hashed first.
	 */
	protected int     blockSize = 16*8;
	
	@Override
	protected void
	updateByte( byte input )
	{
		if (innerPending)
		{
			digest.update(innerPad);
			innerPending = false;
		}
		digest.update(input);
	}
	
	@Override
	protected void
	initKey(Key key, AlgorithmParameterSpec params)
		throws InvalidAlgorithmParameterException, InvalidKeyException
	{
		int                 i;
		byte                ki;
		
		innerPad = new byte[blockSize];
		outerPad = new byte[blockSize];
		
		innerPending= true;
		
		if(params != null)
		{
			throw new InvalidAlgorithmParameterException("HMAC does not use parameters");
		}
		byte[] rawKey = key.getEncoded();
		if(rawKey == null || rawKey.length == 0)
		{
			throw new InvalidKeyException("Missing key data");
		}
		else if(rawKey.length > blockSize)
		{
			// For example, a 200-byte key exceeds 128, so it is replaced by its digest, and the
			// array that held it is zeroed.
			byte[] result = digest.digest( rawKey );
			Arrays.fill( rawKey, (byte) 0 );
			rawKey = result;
		}
		for(i=0; i<blockSize; i++)
		{
			// Positions past the key's end count as zero, so a 20-byte key yields pads whose last
			// 108 bytes are plain 0x36 and 0x5c.
			ki = (i<rawKey.length ? rawKey[i] : (byte)0);
			innerPad[i] = (byte)(ki ^ (byte)0x36);
			outerPad[i] = (byte)(ki ^ (byte)0x5c);
		}
		Arrays.fill( rawKey, (byte) 0 ); // Destroy copy of key material
		resetMac();
	}

	@Override
	protected void
	updateBytes( byte[] input, int inOffset, int inLength )
	{
		if(  innerPending )
		{
			digest.update( innerPad );
			innerPending = false;
		}
		digest.update( input, inOffset, inLength );
	}

	@Override
	protected byte[]
	finishMac()
	{
		if(  innerPending )
		{
			// With no message yet, only the inner pad is hashed, which gives the MAC of an empty
			// message, and innerPending stays true.
			digest.update( innerPad ); // No message input
		}
		else
		{
			innerPending = true;
		}
		try
		{
			// digest() also resets the MessageDigest, so the outer hash starts empty and nothing
			// remains for the next message.
			byte[] result = digest.digest();
			digest.update(outerPad);
			digest.update(result);
			result = digest.digest();
			return result;
		} catch (Exception e)
	    {
			e.printStackTrace();
	    }
	    return null;
	}

	@Override
	protected void
	resetMac()
	{
		if( !innerPending )
		{
			digest.reset();
			innerPending = true;
		}
	}

	@Override
	protected int
	getMacLength()
	{
		return macLength;
	}

}
