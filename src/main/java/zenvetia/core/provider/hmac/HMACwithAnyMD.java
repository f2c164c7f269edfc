/*
 * Computes an HMAC with a MessageDigest held in digest, which must be set, along with macLength,
 * before use. initKey XORs the key with the pad bytes to form inner and outer keys, then primes
 * digest with the inner key, so updates feed message bytes straight in. Each finish call hashes
 * the outer key with the inner result and primes digest again for the next message.
 */
package zenvetia.core.provider.hmac;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import zenvetia.core.javax.crypto.MacSpi;
import java.security.MessageDigest;

/**
 * 알고리즘에 따라 HMAC 이 설계될 당시 다른 알고리즘중 좋은 결과를 보여준 해시함수를 가져다 쓸 수 있다.
 * 이 클래스는 해시함수를 대치 할 수 있는 클래스를 구현한다.
 *
 */

public abstract class HMACwithAnyMD extends MacSpi{
	
	protected MessageDigest digest;	
	protected byte[] innerKey;
	protected byte[] outerKey;
	protected byte ipadByte = 0x36;
	protected byte opadByte = 0x5c;
	protected int macLength;
	protected int blockSize = 64;
	
	@Override
	protected void updateByte(byte input){
		digest.update(input);
	}

	@Override
	protected void initKey(Key key, AlgorithmParameterSpec params){
		int i;
		byte keyBytes[];
		
		//-- MAC Key를 위한 내부키, 외부키 메모리 할당
		innerKey = new byte[blockSize];
		outerKey = new byte[blockSize];
		
		//-- 길이 결정
		if(key.getEncoded().length > 64){
			digest.update(key.getEncoded());
			keyBytes = digest.digest();
			digest.reset();
		}else{
			keyBytes = key.getEncoded();
		}
		
		//-- 키값 결정
		System.arraycopy(keyBytes, 0, innerKey, 0, keyBytes.length);
		System.arraycopy(keyBytes, 0, outerKey, 0, keyBytes.length);
		
		// For example, a key byte of 0x00 gives 0x36 in innerKey and 0x5c in outerKey at that
		// position.
		for(i=0; i<blockSize; i++){
			innerKey[i] ^= ipadByte;
			outerKey[i] ^= opadByte;
		}
		
		//-- 내부 해쉬함수에 키값 입력
		digest.update(innerKey);
	}

	/**
	 * Works like finishMac, but writes only the first macLength bytes of the outer hash into out
	 * at offset, so out needs macLength bytes free from there.
	 */
	protected void finishInto(byte[] out, int offset){
		try {
			byte[] result = digest.digest();
			digest.reset();
			
			digest.update(outerKey);
			digest.update(result);
	   
			result = digest.digest();            
			System.arraycopy(result, 0, out, offset, macLength);
			digest.update(innerKey);
	    }
	    catch(Exception e)
	    {
			e.printStackTrace();
	    }
	}

	@Override
	protected void updateBytes(byte[] input, int offset, int length){
		digest.update(input, offset, length);
	}
	
	@Override
	protected byte[] finishMac(){
		try{
			byte[] result = digest.digest();
			digest.reset();
			digest.update(outerKey);
	   
			result = digest.digest(result);
			digest.update(innerKey);
			return result;
	    }
	    catch(Exception e){
			e.printStackTrace();
	    }
		return null;
	}
	
	/**
	 * Before initKey there is no inner key, so the digest is only cleared.
	 */
	@Override
	protected void resetMac(){
		digest.reset();
		if(innerKey != null){
			digest.update(innerKey);
		}
	}
	
	@Override
	protected int getMacLength(){
		return macLength;
	}
}
