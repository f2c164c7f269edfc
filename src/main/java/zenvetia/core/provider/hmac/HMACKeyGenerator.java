/*
 * Produces random HMAC keys of keySize/8 bytes. Bytes come from a SecureRandom; the defaults are a
 * new SecureRandom and a keySize of 128, and initKeySize or initRandom can replace them. Parameter
 * specs are always rejected.
 */
package zenvetia.core.provider.hmac;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import zenvetia.core.javax.crypto.KeyGeneratorSpi;
import zenvetia.core.javax.crypto.SecretKey;

/**
 * HMAC Key Generator 구현체
 * 
 * @see 	KeyGeneratorSpi
 */

public class HMACKeyGenerator extends KeyGeneratorSpi{
	
	private SecureRandom random;
	private int keySize;
	
	public HMACKeyGenerator() {
		keySize = 128;
		random = new SecureRandom();
	}
	
	@Override
	protected SecretKey generateKey() {
		
		// The constructor always sets random, so this is reached only after an init method was
		// passed null.
		if(random == null){
			throw new IllegalStateException("KeyGenerator not initialized.");
		}
		
		byte[] key = new byte[keySize/8];
		// keySize is in bits and integer division truncates it: 128 gives 16 bytes, and 100 gives
		// 12.
		byte[] seedKey = new byte[keySize/8];
		
		random.nextBytes(seedKey);
		
		return new HMACSecretKey(seedKey);
	}
	
    @Override
    protected void initKeySize(int keySize, SecureRandom random) {
    	this.random = random;
    	this.keySize = keySize;
    }
    
    @Override
    protected void initRandom(SecureRandom random) {
    	this.random = random;
    }
    
    @Override
    protected void initWithParams(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException{
    	throw new InvalidAlgorithmParameterException("No AlgorithmParameterSpec supported.");
    }
}
