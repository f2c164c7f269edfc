package com.sg.welleza.api.crypto.impl;

import com.gpki.gpkiapi.pkcs.Pkcs5;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import com.sg.welleza.api.crypto.RsaCipherSPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.SGUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import zenvetia.core.provider.rsa.RSAPrivateCrtKey;

public class GPKIRsaCipher extends RsaCipherSPI
{

	private static final String asCipherAlgo[]=
	{
		"RSA", "RSA-OAEPv2_1"
	};

	protected String algorithm = "RSA";
	protected Cipher cipher;
	
	public GPKIRsaCipher()
	{}

	public GPKIRsaCipher(String algorithm)
	{
		this.algorithm = algorithm;
	}

	/**
	 * ZENVETIA RSA Cipher 구현체를 생성하고 초기화 한다..
	 * 
	 * @exception SGCryptoException
	 *                자원 초기화 실패시
	 */
	public void engineInit(SGCertificate rsaCert) throws SGCryptoException
	{
		try {
			engineInit(SGUtil.getAsn1Decode(rsaCert.getEncoded()).getPublicKey());
		} catch (SGException e) {
			throw new SGCryptoException("sg.cipher.encryptInitFail", e);
		}
	}

	/**
	 * ZENVETIA RSA Cipher 구현체를 생성하고 초기화 한다..
	 * 
	 * @exception SGCryptoException
	 *                자원 초기화 실패시
	 */
	public void engineInit(PublicKey rsaPublicKey) throws SGCryptoException
	{
		try {
			cipher = Cipher.getInstance(algorithm.equals("RSA-OAEPv2_1") ? "RSA/ECB/OAEP" : algorithm, "ZenveTia_advance");

			// 1: encrypt mode
			cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
		} catch (NoSuchAlgorithmException nae) {
			throw new SGCryptoException("sg.cipher.invalidAlgorithm",
					new Object[]
					{ algorithm }, nae);
		} catch (NoSuchProviderException nsp) {
			throw new SGCryptoException("sg.common.noSuchProvider", nsp);
		} catch (NoSuchPaddingException nse) {
			throw new SGCryptoException("sg.common.noSuchPadding", nse);
		} catch (InvalidKeyException ike) {
			throw new SGCryptoException("sg.common.invalidPublicKey", ike);
		} catch (Exception e) {
			throw new SGCryptoException("sg.cipher.encryptInitFail", e);
		}
	}

	/**
	 * ZENVETIA RSA Cipher 구현체를 생성하고 초기화 한다..
	 * 
	 * @exception SGCryptoException
	 *                자원 초기화 실패시
	 */
	public void engineInit(SGPrivateKey rsaPrivateKey) throws SGCryptoException
	{
		try {
			Pkcs5 p = new Pkcs5();
			byte[] i = p.decrypt(rsaPrivateKey.getEncoded(), rsaPrivateKey.getPassword()).getKey();
			ASN1Sequence as = ASN1Sequence.getInstance(ASN1Object.fromByteArray(i));
			RSAPrivateCrtKey pkey = new RSAPrivateCrtKey(DEROctetString.getInstance(as.getObjectAt(2)).getOctets());

			cipher = Cipher.getInstance(algorithm.equals("RSA-OAEPv2_1") ? "RSA/ECB/OAEP" : algorithm, "ZenveTia_advance");

			// 2: decrypt mode
			cipher.init(Cipher.DECRYPT_MODE, pkey);
		} catch (NoSuchAlgorithmException nae) {
			throw new SGCryptoException("sg.cipher.invalidAlgorithm",
					new Object[]
					{ algorithm }, nae);
		} catch (NoSuchProviderException nsp) {
			throw new SGCryptoException("sg.common.noSuchProvider", nsp);
		} catch (NoSuchPaddingException nse) {
			throw new SGCryptoException("sg.common.noSuchPadding", nse);
		} catch (InvalidKeyException ike) {
			throw new SGCryptoException("sg.cipher.invalidPrivateKey", ike);
		} catch (Exception e) {
			throw new SGCryptoException("sg.cipher.decryptInitFail", e);
		}
	}

	/**
	 * ZENVETIA RSA Cipher API (update)
	 * 
	 * @param rsaData
	 *            처리할 RSA Data
	 * @param offset
	 *            RSA Data Offset
	 * @param len
	 *            RSA Data Length
	 * @return byte[] 처리된 RSA Data
	 * @exception SGCryptoException
	 *                모듈 초기화 실패 또는 RSA Data 처리 실패 시
	 */
	public byte[] engineUpdate(byte[] rsaData, int offset, int len)
			throws SGCryptoException
	{
		if (cipher == null)
			throw new SGCryptoException("sg.cipher.moduleInitFail");

		try {
			return cipher.update(rsaData, offset, len);
		} catch (ArrayIndexOutOfBoundsException ae) {
			throw new SGCryptoException("sg.common.arrayIndexOutOfBounds", ae);
		} catch (Exception e) {
			throw new SGCryptoException("sg.cipher.updateFail", e);
		}
	}

	/**
	 * ZENVETIA RSA Cipher API (doFinal)
	 * 
	 * @param rsaData
	 *            처리할 RSA Data
	 * @param offset
	 *            RSA Data Offset
	 * @param len
	 *            RSA Data Length
	 * @return byte[] 처리 결과 RSA Data
	 * @exception SGCryptoException
	 *                블록 크기 또는 패딩이 잘못된 경우
	 */
	public byte[] engineDoFinal(byte[] rsaData, int offset, int len)
			throws SGCryptoException
	{
		byte[] tret;

		try {
			tret = cipher.doFinal(rsaData, offset, len);
		} catch (IllegalBlockSizeException e) {
			throw new SGCryptoException("sg.cipher.wrongBlockSize", e);
		} catch (BadPaddingException e) {
			throw new SGCryptoException("sg.common.noSuchPadding", e);
		}
		return tret;
	}

	private boolean isValidAlgorithm(String oAlgo)
	{
		boolean bfound = false;
		for (int i = 0; i < asCipherAlgo.length; i++) {
			if (algorithm.equals(asCipherAlgo[i]))
				bfound = true;
		}

		return bfound;
	}
}
