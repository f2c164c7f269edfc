/*
 * Sets up password-based encryption like its parent, but derives the IV from the derived key bytes
 * instead of using a fixed value, so a different password or salt gives a different IV. The key
 * spec and secret key are built the same way as in the parent.
 */
package zenvetia.core.provider.pbe;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import zenvetia.core.crypto.pkcs.PBKDF1;
import java.security.MessageDigest;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import zenvetia.core.javax.crypto.spec.SEEDKeySpec;

public abstract class PBECipher2 extends PBECipher{
	@Override
	protected void engineInit(
		int opmode, Key key, AlgorithmParameterSpec params, SecureRandom rand
	) throws InvalidAlgorithmParameterException, InvalidKeyException
	{
		// PBE 사용하기에 적합한지 조사
		if( !key.getAlgorithm().equals("PBE") ) {
			throw new InvalidKeyException("PBE 키가 아닙니다.");
		}
		if( !(params instanceof PBEParameterSpec) ) {
			throw new InvalidAlgorithmParameterException("PBE Parameter Spec 이 아닙니다.");
		}
		// Both the key spec and the IV step read from these bytes, so at least 20 must be derived.
		byte[] tempkey = new PBKDF1( digest ).deriveKey( key, params );

		// 사용자 입력을 엔진에 맞게..
		KeySpec real_key_spec = null;

		if(algorithm.equals("SEED")) {
			real_key_spec = new SEEDKeySpec(tempkey);
		} else if(algorithm.equals("DES")){
			real_key_spec = new DESKeySpec(tempkey);
		} else if(algorithm.equals("DESede")){
			real_key_spec = new DESedeKeySpec(tempkey);
		}

		SecretKey real_key = null;
		try
		{
		// 키 생성
		real_key = SecretKeyFactory.getInstance(algorithm, "ZenveTia_advance").generateSecret( real_key_spec );
		}
		catch(Exception ne)
		{
			throw new InvalidKeyException("키 생성에 실패했습니다.", ne);
		}

		// 구해진키(tempkey 의 16번째 바이트부터 4바이트)를 이용하여 IV를 생성한다.
		byte[] tempkey2 = new byte[4];
		// Bytes 16 to 19 of the derived key are the only input to the IV hash; with fewer than 20
		// derived bytes this copy throws.
		System.arraycopy( tempkey, 16, tempkey2, 0, 4 );

		byte[] iv = new byte[16];

		try
		{
			// SHA1 returns 20 bytes, and the first 16 become the IV, so the IV is always 16 bytes
			// long.
			MessageDigest md = MessageDigest.getInstance("SHA1", "ZenveTia_advance");
			byte[] iv_temp = md.digest( tempkey2 );
			System.arraycopy( iv_temp, 0, iv, 0, 16 );
		}
		catch(Exception e) {}

		IvParameterSpec iv_param_spec = new IvParameterSpec(iv);

		// push parameters into the cipher
		cipher.init( opmode, real_key, iv_param_spec );
	}

}
