/*
 * Abstract base for block-cipher modes of operation. getInstance picks a concrete subclass from a
 * mode name. The public getters, init and update forward to the package-private core* hooks that
 * each subclass implements. init records the direction and then runs coreInit, after which update
 * works on the keyed cipher. generateIV and ivOf supply IVs to subclasses that need one.
 */
package com.sg.welleza.api.crypto.pbe.mode;

import com.sg.welleza.api.crypto.pbe.engine.BlockCipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

public abstract class Mode
{
	/**
	 * Shared engine that every subclass drives; the constructor reads its block size once into
	 * CIPHER_BLOCK_SIZE.
	 */
	protected final BlockCipher	cipher;

	// Number of bytes held in the mode's buffer, returned by getBufSize.
	protected int bufCount;

	protected final int	CIPHER_BLOCK_SIZE;
	/**
	 * init sets this before the subclass hook runs, so it already reflects the current direction
	 * inside coreInit.
	 */
	protected boolean	forEncryption;

	protected Mode(BlockCipher cipher)
	{
		this.cipher = cipher;
		CIPHER_BLOCK_SIZE = cipher.getBlockSize();
	}

	public static Mode getInstance(String transformation, BlockCipher cipher) throws NoSuchAlgorithmException
	{
		try
		{
			Mode mode = null;
			// Names match case-insensitively; CBC is tested before the CFB prefix check, and any
			// name starting with CFB takes that branch.
			if (transformation.equalsIgnoreCase("CBC"))
				mode = new ModeCBC(cipher);
			else if (transformation.substring(0, 3).equalsIgnoreCase("CFB"))
			{
				// The suffix after CFB is parsed as an int, so "CFB8" gives ModeCFB(cipher, 8),
				// while plain "CFB" leaves an empty suffix and uses the one-argument constructor.
				String s = transformation.substring(3, transformation.length());
				mode = s.length() > 0 ? new ModeCFB(cipher, Integer.parseInt(s)) : new ModeCFB(cipher);
			}
			else if (transformation.equalsIgnoreCase("ECB"))
				mode = new ModeECB(cipher);
			else if (transformation.equalsIgnoreCase("NONE"))
				mode = new ModeNone(cipher);
			else if (transformation.equalsIgnoreCase("OFB"))
				mode = new ModeOFB(cipher);
			else if (transformation.equalsIgnoreCase("openpgpCFB"))
				mode = new ModeOpenpgpCFB(cipher);

			if (mode != null)
				return mode;
		}
		catch (IndexOutOfBoundsException s)
		{
		}

		// A name shorter than three characters, such as "CB", makes substring throw; that is
		// caught and, like an unknown name that leaves mode null, ends here.
		throw new NoSuchAlgorithmException("Mode (" + transformation + ") not available.");
	}

	abstract byte[] coreGetIV();

	abstract int coreGetOutputSize(int i);

	abstract AlgorithmParameterSpec coreGetParamSpec();

	abstract void coreInit(boolean encrypt, Key key, AlgorithmParameterSpec ivps, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException;

	abstract int coreUpdate(byte input[], int inputOffset, int inputLen, byte output[], int outputOffset);
	
	public byte[] generateIV()
	{
		byte[] iv = new byte[CIPHER_BLOCK_SIZE];
		// IV length follows the algorithm name: 16 bytes for SEED or ARIA,
		// 8 bytes for DES, CIPHER_BLOCK_SIZE for every other name.
		if(cipher.algorithm.equals("SEED") || cipher.algorithm.equals("ARIA"))
		{
			iv = new byte[16];
		}
		else if(cipher.algorithm.equals("DES"))
		{
			iv = new byte[8];
		}
		else
		{
			iv = new byte[CIPHER_BLOCK_SIZE];
		}
		// Each call uses its own new SecureRandom, not the one passed to init.
		new SecureRandom().nextBytes(iv);
		
		return (iv);
	}

	/** The IV that ivps gives, or a fresh one when encrypting without one (the feedback modes). */
	byte[] ivOf(boolean encrypt, AlgorithmParameterSpec ivps, String mode) throws InvalidAlgorithmParameterException
	{
		if (ivps instanceof IvParameterSpec)
			return ((IvParameterSpec) ivps).getIV();
		// A spec of another type, or decryption without any spec, falls through to the exception.
		if (ivps == null && encrypt)
			return generateIV();
		throw new InvalidAlgorithmParameterException(mode + " needs an IV");
	}

	public int getBlockSize()
	{
		return CIPHER_BLOCK_SIZE;
	}

	/**
	 * Returns number of bytes inside mode block/buffer.
	 */
	public int getBufSize()
	{
		return (bufCount);
	}

	public byte[] getIV()
	{
		return coreGetIV();
	}

	public int getOutputSize(int size)
	{
		return coreGetOutputSize(size);
	}

	public AlgorithmParameterSpec getParamSpec()
	{
		return coreGetParamSpec();
	}

	public void init(boolean encrypt, Key key, AlgorithmParameterSpec ivps, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		forEncryption = encrypt;
		coreInit(encrypt, key, ivps, random);
	}

	public abstract boolean needsPadding();

	public int update(byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
	{
		return coreUpdate(input, inputOffset, inputLen, output, outputOffset);
	}
}
