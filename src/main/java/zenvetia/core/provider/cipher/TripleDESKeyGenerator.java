/*
 * Generates Triple DES keys, accepting only strength 168 and giving every key byte odd parity.
 */
package zenvetia.core.provider.cipher;

/**
 *
 * <p>TripleDES 키를 생성한다.
 */
public class
TripleDESKeyGenerator
	extends BaseKeyGenerator
{
	public
	TripleDESKeyGenerator()
	{
		super("TripleDES", 168);
	}
	
	@Override
	protected int
	toKeySize( int strength )
	{
		if (strength == 168)
		{
			// 168 key bits plus one parity bit in each of 24 bytes gives 192.
			return 192;
		}
		else
		{
			throw new RuntimeException("Invalid strength value (" + strength + ")");
		}
	}
	
	@Override
	protected boolean isValidStrength(int strength)
	{
		if (strength == 168)
			return true;
		
		return false;
	}
	
	@Override
	protected byte[]
	setParity( byte[] rawKey )
	{
		byte                b;
		
		// Rewrites each byte in place and returns the same array; for example, 0x00 becomes 0x01
		// and 0x03 becomes 0x02.
		for( int i=0; i < rawKey.length; i++ )
		{
			b = rawKey[i];
			// 상위 7비트의 XOR 값을 반전하여 최하위 비트에 둔다(홀수 패리티).
			rawKey[i] = (byte)((((b >> 7 ^ (b >> 1 ^ b >> 2 ^ b >> 3 ^ b >> 4 ^ b >> 5 ^ b >> 6)) & 0x01) ^ 0x01) | (b & 0xfe));
		}
		return rawKey;
	}
	
	@Override
	protected boolean isWeakKey(byte[] key)
	{
		// 약한 키 검사는 하지 않는다.
		return false;
	}
}
