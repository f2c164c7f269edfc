/*
 * Decrypts a PKCS#7 EnvelopedData message for one recipient given its certificate and private key.
 * In attached mode, initAttached only records the recipient and update only buffers. doFinal then
 * decodes the buffered message, recovers the session key with RSA and decrypts the content in one
 * pass. In detached mode, initDetached decodes the whole message and prepares the block cipher at
 * once, and update and doFinal stream the encrypted content through it. doDecode fills
 * contentInfo, encryptedContentInfo, encAlg and recipientInfos, which the getters read, so one of
 * the init methods must come before update or doFinal.
 */
package com.sg.welleza.api.pkcs7;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.util.Enumeration;

public class SGEnvelopedData extends SGPKCS7Data
{
	// 0: attached, 1: detached
	private int type = ATTACHED;
	/**
	 * Selects the recipient entry whose encrypted session key is unwrapped.
	 */
	private SGCertificate recipientCert;
	/**
	 * The RSA key used to decrypt that session key.
	 */
	private SGPrivateKey recipientKey;
	/**
	 * Stays null until initBlockCipher runs, which happens in initDetached or in the attached
	 * doFinal.
	 */
	private SGBlockCipher cipher = null;
	ContentInfo contentInfo;
	EncryptedContentInfo encryptedContentInfo;
	private AlgorithmIdentifier encAlg;
	ASN1Set recipientInfos;
	/**
	 * Attached-mode buffer for the whole encoded message; emptied after decoding.
	 */
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();
	/**
	 * Set only by the attached doFinal path; getContents returns it.
	 */
	private byte[] plainData = null;

	public SGEnvelopedData()
	{
	}

	/**
	 * Initialize for detached mode: decodes the whole PKCS#7 message
	 * and prepares the content decryption cipher.
	 * @param recipientCert ; recipient certificate
	 * @param recipientKey ; recipient private key
	 * @param allPkcs7Bytes ; whole PKCS#7 message
	 */
	public void initDetached( SGCertificate recipientCert, SGPrivateKey recipientKey,
	byte[] allPkcs7Bytes ) throws SGPkcs7Exception
	{
		// The recipient fields are set before decoding because initBlockCipher reads both of them.
		this.type = DETACHED;
		this.recipientCert = recipientCert;
		this.recipientKey = recipientKey;
		doDecode( allPkcs7Bytes );
		initBlockCipher();
	}

	/**
	 * Nothing is decoded here; the message arrives later through update and doFinal.
	 */
	public void initAttached( SGCertificate recipientCert, SGPrivateKey recipientKey )
	{
		this.type = ATTACHED;
		this.recipientCert = recipientCert;
		this.recipientKey = recipientKey;
	}

	private void doDecode( byte[] content ) throws SGPkcs7Exception
	{
		// Each call overwrites the decoded fields, so decoding again replaces the previous
		// message's state. A parse failure is wrapped with the class name as message argument.
		contentInfo = SGPKCS7Data.getContentInfo( content );
		EnvelopedData ed;
		try
		{
			ed = EnvelopedData.getInstance( contentInfo.getContent() );
		} catch( Exception e )
		{
			throw new SGPkcs7Exception( "sg.pkcs7.decodeingFail", new Object[]
			{ "SGEnvelopedData" }, e );
		}
		encryptedContentInfo = ed.getEncryptedContentInfo();
		encAlg = encryptedContentInfo.getContentEncryptionAlgorithm();
		recipientInfos = ed.getRecipientInfos();
	}

	private void initBlockCipher() throws SGPkcs7Exception
	{
		// RSA-decrypts the session key taken from the matching recipient entry. Any exception on
		// the way is wrapped as a key decryption failure, including the not-found exception from
		// getEncryptedSessionKey.
		SGRsaCipher rsaCipher = new SGRsaCipher( "RSA" );
		byte[] keyBytes = null;
		try
		{
			rsaCipher.init( this.recipientKey );
			keyBytes = rsaCipher.doFinal( getEncryptedSessionKey( this.recipientCert ) );
		} catch( Exception e )
		{
			throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyDecryptionFail", e );
		}

		if( keyBytes == null )
		{
			throw new SGPkcs7Exception( "sg.pkcs7.decryptedSysmetricKeyIsNull" );
		}

		// The two recognised OIDs select SEED or ARIA in CBC mode with PKCS5 padding; every other
		// OID falls back to the SEED setting.
		String blockCipherId = encAlg.getObjectId().getId();
		String blockCipherStr = null;
		if( blockCipherId.equals( "1.2.410.200004.1.4" ) ) // SEED
		{
			blockCipherStr = "SEED/CBC/PKCS5";
		} else if( blockCipherId.equals( "1.2.410.200004.5.2.100.2" ) ) // ARIA
		{
			blockCipherStr = "ARIA/CBC/PKCS5";
		} else
		{
			//기본값
			blockCipherStr = "SEED/CBC/PKCS5";
		}
		this.cipher = new SGBlockCipher( blockCipherStr );
		// The content algorithm's parameters must decode as an OCTET STRING; its octets become the
		// IV paired with the recovered key bytes.
		try
		{
			// initialization vector
			byte[] iv = DEROctetString.getInstance( encryptedContentInfo
			.getContentEncryptionAlgorithm().getParameters() ).getOctets();
			// 2: decrypt mode
			this.cipher.init( SGBlockCipher.DECRYPT_MODE, new SGSecretKey( keyBytes, iv ) );
		} catch( SGException e )
		{
			// Only SGException is caught here; other runtime failures while reading the IV pass
			// through unwrapped.
			throw new SGPkcs7Exception( "sg.pkcs7.contentDecryptionFail", new Object[]
			{ "SGEnvelopedData" }, e );
		}
	}

	/**
	 * @param srcData
	 * @return attached 모드에서는 항상 빈 배열, detached 모드에서는 복호화된 부분
	 * attached 모드에서는 데이터를 모아두기만 하므로 반드시 doFinal()을 호출해야 한다.
	 * @throws SGPkcs7Exception
	 */
	public byte[] update( byte[] srcData ) throws SGPkcs7Exception
	{
		// Covers the whole array; a null array fails with NullPointerException before delegation.
		return update( srcData, 0, srcData.length );
	}

	public byte[] update( byte[] srcData, int offset, int length ) throws SGPkcs7Exception
	{
		try
		{
			if( this.type == ATTACHED )
			{
				// Attached input is only collected, so callers get output solely from doFinal.
				contents.write( srcData, offset, length );
				return new byte[0];
			} else
			{
				// Returns whatever the cipher yields for this chunk; the remainder comes from
				// doFinal.
				return this.cipher.update( srcData, offset, length );
			}
		} catch( SGCryptoException e )
		{
			// Both exception types are wrapped with the same message key.
			throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
		} catch( SGException e )
		{
			throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
		}
	}

	public byte[] doFinal() throws SGPkcs7Exception
	{
		if( this.type == ATTACHED )
		{
			// attached 모드: 모아둔 전체 메시지를 decode 한 뒤 한 번에 복호화한다.
			doDecode( this.contents.toByteArray() );

			// The buffer is cleared right after decoding, so the buffered bytes are gone even if
			// the cipher setup below then fails.
			this.contents.reset();
			initBlockCipher();
			// The encrypted content is optional in EnvelopedData; when it is absent this path
			// throws an unchecked IllegalArgumentException rather than SGPkcs7Exception.
			byte[] encContent = this.encryptedContentInfo.getEncryptedContent() == null ? null
			: this.encryptedContentInfo.getEncryptedContent().getOctets();
			if( encContent == null )
			{
				throw new IllegalArgumentException( "Invalid EnvelopedData: Content is null!!" );
			}
			try
			{
				// The decrypted result is kept so getContents can return it later.
				this.plainData = this.cipher.doFinal( encContent );
			} catch( SGCryptoException e )
			{
				throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
			} catch( SGException e )
			{
				throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
			}
			return this.plainData;
		} else
		// detached 모드: 남은 블록과 padding을 처리한다.
		{
			try
			{
				// Completes the detached stream, returning any held-back bytes after padding is
				// removed.
				return this.cipher.doFinal();
			} catch( SGCryptoException e )
			{
				throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
			} catch( SGException e )
			{
				throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
			}
		}
	}

	/**
	 * @param srcData
	 * @return 복호화된 데이터
	 * @throws SGPkcs7Exception
	 */
	public byte[] doFinal( byte[] srcData ) throws SGPkcs7Exception
	{
		return doFinal( srcData, 0, srcData.length );
	}

	public byte[] doFinal( byte[] srcData, int offset, int length ) throws SGPkcs7Exception
	{
		if( this.type == ATTACHED )
		{
			// The final chunk is appended before the whole buffered message is decoded and
			// decrypted.
			this.contents.write( srcData, offset, length );
			return doFinal();
		} else
		// detached 모드: 마지막 블록과 padding을 처리한다.
		{
			try
			{
				// Detached mode decrypts this last chunk together with any pending bytes and
				// strips padding.
				return this.cipher.doFinal( srcData, offset, length );
			} catch( SGCryptoException e )
			{
				throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
			} catch( SGException e )
			{
				throw new SGPkcs7Exception( "sg.pkcs7.sysmetricKeyEncryptionFail", e );
			}
		}

	}

	/**
	 * attached 모드에서 doFinal()로 복호화된 데이터를 반환한다.
	 */
	public byte[] getContents()
	{
		// Null in detached mode and before the attached doFinal succeeds.
		return this.plainData;
	}

	public String getEncryptionAlgOID()
	{
		// encAlg is null before decoding, so this throws NullPointerException until a message has
		// been decoded.
		return encAlg.getObjectId().getId();
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return encryptedContentInfo;
	}

	public AlgorithmParameters getEncryptionAlgParams()
	{
		try
		{
			// The algorithm name comes from mapping the content OID, and the ZenveTia_advance
			// provider must be registered. The DER parameters initialise the result, and any
			// failure becomes a RuntimeException.
			AlgorithmParameters ap = AlgorithmParameters.getInstance(
			OID.getAlgName( this.getEncryptionAlgOID() ), "ZenveTia_advance" );
			ap.init( encAlg.getParameters().getDERObject().getDEREncoded() );
			return ap;
		} catch( Exception e )
		{
			throw new RuntimeException( "exception getting encryption parameters " + e );
		}
	}

	public ASN1Set getRecipientInfos()
	{
		return recipientInfos;
	}

	public ContentInfo getContentInfo()
	{
		return this.contentInfo;
	}

	public byte[] getEncoded()
	{
		// Re-encodes the decoded ContentInfo in DER.
		return contentInfo.getDEREncoded();
	}

	/**
	 * Get the encrypted content encryption key of the given recipient
	 * from the PKCS#7 recipient infos.
	 *
	 * @param recipientCert
	 *            : recipient certificate
	 * @return byte[] : encrypted content encryption key
	 */
	private byte[] getEncryptedSessionKey( SGCertificate recipientCert ) throws SGPkcs7Exception
	{
		// Scans recipient entries in order and returns the first whose issuer and serial equal the
		// certificate's. Each entry is cast to KeyTransRecipientInfo, so another recipient kind
		// raises ClassCastException, which initBlockCipher wraps. If nothing matches, the
		// exception below is thrown and likewise wrapped there.
		Enumeration e = recipientInfos.getObjects();
		IssuerAndSerialNumber certIssuerSerial = P7Utillities.getIssuerAndSerialNumber( recipientCert );
		while( e.hasMoreElements() )
		{
			RecipientInfo info = RecipientInfo.getInstance( e.nextElement() );
			IssuerAndSerialNumber asn = IssuerAndSerialNumber.getInstance( ( (KeyTransRecipientInfo)
			info.getInfo() )
			.getRecipientIdentifier().getId() );
			if( asn.equals( certIssuerSerial ) )
			{
				return KeyTransRecipientInfo.getInstance( info.getInfo() ).getEncryptedKey()
				.getOctets();
			}
		}
		throw new SGPkcs7Exception( "sg.pkcs7.decryptedSysmetricKeyIsNull" );
	}
}
