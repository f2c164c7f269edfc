/*
 * Adapts password-based encryption to the JCE CipherSpi by deriving a secret key from a PBE key
 * and a PBEParameterSpec, then handing all block work to an inner Cipher. A subclass must set
 * cipher, digest and algorithm before engineInit: the derivation uses digest, the key spec choice
 * uses algorithm, and every other engine method forwards to cipher. Requests to set mode or
 * padding are ignored, so the inner cipher's own settings apply.
 */
package zenvetia.core.provider.pbe;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import zenvetia.core.crypto.pkcs.PBKDF1;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import java.security.MessageDigest;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import zenvetia.core.javax.crypto.spec.SEEDKeySpec;
import zenvetia.core.provider.ZenveTia;

public abstract class PBECipher extends CipherSpi
{

	/**
	 * The inner engine; IV, block size, output size, update and final calls all go straight to it,
	 * so they throw NullPointerException while it is null.
	 */
	protected Cipher cipher = null;
	protected MessageDigest digest = null;
	/**
	 * Picks the key spec in engineInit and is also the algorithm name passed to the key factory;
	 * only "SEED", "DES" and "DESede" get a spec.
	 */
	protected String algorithm = null;

	@Override
	protected byte[] engineGetIV() { return cipher.getIV(); }
	/**
	 * These are not overrides and always return null.
	 */
	protected final byte[] engineGetAad() { return null; }
	protected final byte[] engineGetTag() { return null; }
	
	@Override
	protected int engineGetBlockSize() { return cipher.getBlockSize(); }
	@Override
	protected int engineGetOutputSize( int input_length )	{ return cipher.getOutputSize( input_length ); }

	@Override
	protected void engineSetMode( String mode ) {}

	@Override
	protected void engineSetPadding( String padding ) {}
	
	@Override
	protected byte[] engineUpdate(byte[] input, int start, int len) { return cipher.update( input, start, len ); }
	@Override
	protected int engineUpdate(byte[] input, int input_start, int input_len, byte[] output, int output_start) throws ShortBufferException
	{
		return cipher.update( input, input_start, input_len, output, output_start );
	}

	/**
	 * Only the AlgorithmParameterSpec form of init is supported; this form and the key-only form
	 * below always throw.
	 */
	@Override
	protected void engineInit( int opmode, Key key, AlgorithmParameters params, SecureRandom rand) {
		throw new RuntimeException("Not supported.");
	}

	@Override
	protected void engineInit(	int opmode, Key key, SecureRandom rand ) throws InvalidKeyException
	{
		throw new InvalidKeyException("PBECipher needs PBE parameters");
	}

	@Override
	protected void engineInit(
		int opmode, Key key, AlgorithmParameterSpec params, SecureRandom rand
	) throws InvalidAlgorithmParameterException, InvalidKeyException
	{
		// PBE 사용하기에 적합한지 조사
		if( !key.getAlgorithm().equals("PBE") ) {
			throw new InvalidKeyException("Be not PBE key.");
		}
		if( !(params instanceof PBEParameterSpec) ) {
			throw new InvalidAlgorithmParameterException("Be not PBE Parameter Spec.");
		}
		// PBKDF1 over this class's digest turns the password, salt and iteration count into raw
		// key bytes, and the same inputs always give the same bytes.
		byte[] tempkey = new PBKDF1( digest ).deriveKey( key, params );

		// 사용자 입력을 엔진에 맞게..
		KeySpec real_key_spec = null;

		// DESKeySpec reads the first 8 derived bytes and DESedeKeySpec the first 24; each throws
		// InvalidKeyException directly if there are fewer. For any other algorithm the spec stays
		// null.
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
			// Any exception from looking up the factory or building the key is rethrown as
			// InvalidKeyException with the cause attached.
			throw new InvalidKeyException("Cannot generate secret key: " + ne.getMessage(), ne);
		}

		// push parameters into the cipher, with the scheme's fixed IV
		cipher.init( opmode, real_key, new IvParameterSpec( ZenveTia.SEED.DEFAULT_IV ) );
	}

	/**
	 * Returns null, so callers cannot read the salt or iteration count back from this cipher.
	 */
	@Override
	protected AlgorithmParameters engineGetParameters() { return null; }
	/**
	 * Finishing is passed straight to the inner cipher, so padding and block-length errors come
	 * from it.
	 */
	@Override
	protected byte[] engineDoFinal( byte[] input, int start, int len) throws BadPaddingException, IllegalBlockSizeException
	{
		return cipher.doFinal( input, start, len );
	}
	@Override
	protected int engineDoFinal( byte[] input, int input_start, int input_len, byte[] output, int output_start) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException
	{
		return cipher.doFinal( input, input_start, input_len, output, output_start );
	}
}
