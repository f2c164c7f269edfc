/*
 * Wraps raw HMAC key bytes and shares the array passed in; getEncoded returns a copy, and doFinal
 * zeroes the stored bytes, so copies taken afterwards are all zeros.
 */
package zenvetia.core.provider.hmac;

import zenvetia.core.javax.crypto.SecretKey;

public class HMACSecretKey implements SecretKey{
	
	private byte[] key;
	
	protected HMACSecretKey(byte[] key){
		this.key = key;
	}
	
	@Override
	public void doFinal(){
		int size = key.length;
		
		for(int i=0;i<size;i++){
			key[i] = (byte)0x00;
		}
	}
	
	@Override
	public String getAlgorithm(){
		return new String("HMAC");
	}
	
	@Override
	public byte[] getEncoded(){
		return key.clone();
	}
	
	@Override
	public String getFormat(){
		return new String("RAW");
	}
}
