/*
 * Declares a single call that derives bytes of a requested length from a key and parameters, using
 * a digest the caller supplies.
 */
package zenvetia.core.provider.pbe;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import java.security.MessageDigest;

public interface PBEKeyDerivation {
	/**
	 * Values passed as the mode argument of generateKey.
	 */
	public static final int GENERATE_KEY_MODE				= 1;
	public static final int GENERATE_IV_MODE					= 2;
	public static final int GENERATE_INTEGRITY_KEY_MODE		= 3;
	
	byte[] generateKey( int mode, MessageDigest md, Key key, AlgorithmParameterSpec param,int req_key_length )
		throws InvalidAlgorithmParameterException, InvalidKeyException;
}
