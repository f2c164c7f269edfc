package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.KeyFactorySPI;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.spec.NPKIPrivateKeySpec;
import com.sg.welleza.api.key.spec.PrivateKeySpec;

import java.security.Key;
import java.security.spec.KeySpec;

/**
 * NPKI 키 포멧을 지원하기 위한 KeyFactorySPI 구현 클래스
 */
public class NPKIKeyFactory implements KeyFactorySPI {
	/*    	(KeyFactorySPI) 인터페이스 메쏘드		*/
	
	/**
	 * KeySpec을 사용해서 SGPrivateKey를 생성한다.
	 * @param keySpec KeySpec
	 * @return SGPrivateKey - 생성된 SGPrivateKey
	 * @throws SGCryptoException - 암복호화 작업도중 에러발생
	 */
	public SGPrivateKey engineGeneratePrivate(KeySpec keySpec) throws SGCryptoException {
		// A spec that is both a PrivateKeySpec and an NPKIPrivateKeySpec takes this branch. Both
		// branches build the key from the same bytes, usage and password.
		if (keySpec instanceof PrivateKeySpec) {
			return engineGeneratePrivate((PrivateKeySpec) keySpec);
		} else if (keySpec instanceof NPKIPrivateKeySpec){
			NPKIPrivateKeySpec spec = (NPKIPrivateKeySpec) keySpec;
			return new NPKIPrivateKey(spec.getKeyBytes(), spec.getKeyUsage(), spec.getPassword());
		} else {
			throw new SGCryptoException("KeySpec is invalided: " + keySpec.toString());
		}
	}
		
	/**
	 * SGPrivateKey를 사용해서 KeySpec 생서한다.
	 * @param key SGPrivateKey
	 * @param keySpec KeySpec
	 * @return KeySpec - 생성된 KeySpec
	 * @throws SGCryptoException - 암복호화 작업도중 에러발생
	 */
	public KeySpec engineGetKeySpec(Key key, Class keySpec) throws SGCryptoException {
		// Only NPKIPrivateKey is accepted. The requested spec class is not consulted, so the
		// result is always an NPKIPrivateKeySpec.
		if (!(key instanceof NPKIPrivateKey)) {
			throw new SGCryptoException("not PrivateKeyImpl: " + key.toString());
		}
		NPKIPrivateKey privKey = (NPKIPrivateKey) key;
		// The argument order differs from the NPKIPrivateKey constructor: usage comes first, then
		// the encoded bytes.
		return new NPKIPrivateKeySpec(privKey.getUseType(), privKey.getEncoded(), privKey.getPassword());
	}
	
	/* (비Javadoc)
	 * PrivateKeySpec privKeySpec를 사용해서 SGPrivateKey를 생성한다.
	 * @param privKeySpec PrivateKeySpec
	 * @return SGPrivateKey - 생성된 SGPrivateKey
	 */
	public SGPrivateKey engineGeneratePrivate(PrivateKeySpec privKeySpec) throws SGCryptoException {
		return new NPKIPrivateKey(privKeySpec.getKeyBytes(), privKeySpec.getKeyUsage(), privKeySpec.getPassword());
	}
}
