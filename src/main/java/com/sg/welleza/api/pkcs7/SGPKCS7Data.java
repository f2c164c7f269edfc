package com.sg.welleza.api.pkcs7;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.ContentInfo;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.common.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;

import com.ellazo.zenvetia.crypto.io.Base64InputStream;

public class SGPKCS7Data {
	public static final int ATTACHED = 0;

	public static final int DETACHED = 1;
	
	public static final int ATTACHED_NO_ATTRIBUTE = 2;
	
	public static final int DETACHED_NO_ATTRIBUTE = 3;

	protected final static String p7_FOOTER = "-----END PKCS7-----";

	protected final static String P7_HEADER = "-----BEGIN PKCS7-----";

	public static final int P7_TYPE_DATA = 0;

	public static final int P7_TYPE_SIGNED_DATA = 1;

	public static final int P7_TYPE_ENVELOPED_DATA = 2;

	public static final int P7_TYPE_SIGNEDANDENVELOPED_DATA = 3;

	protected byte[] contents;

	public byte[] getContentBytes() {
		return contents;
	}

	/**
	 * SGPKCS7Data의 형식을 문자열 형태로 반환한다.
	 * 
	 * @param  p7	PKCS#7 데이터
	 * @return p7 데이터의 콘텐츠 타입 OID 문자열
	 * @throws SGPkcs7Exception
	 */
	public String getContentType(byte[] p7)	throws SGPkcs7Exception {
		ContentInfo contInfo = getContentInfo(p7);

		// Returns the dotted OID string, not one of the P7_TYPE constants.
		return contInfo.getContentType().getId();
	}

	/**
	 * PKCS#7 데이터로부터 ContentInfo 데이터를 구한다.<br>
	 * 인자값의 PKCS#7 데이터는 DER 인코딩 바이너리, PEM 인코딩 바이너리, PEM 문자열 중의
	 * 하나이어야 한다.
	 * 
	 * @param  p7Data	PKCS#7 데이터
	 * 
	 * @return ContentInfo	추출한 콘텐츠정보 ContentInfo 객체
	 *
	 * @throws SGPkcs7Exception 
	 */
	public static ContentInfo getContentInfo(byte[] p7Data) throws SGPkcs7Exception {
		ContentInfo obj = null;

		ASN1Object objPkcs7;
		// Input shorter than the 21-character header throws from arraycopy before the try, so it
		// is not wrapped in SGPkcs7Exception.
		byte[] dir = new byte[P7_HEADER.length()];
		System.arraycopy(p7Data, 0, dir, 0, dir.length);
		// Input counts as PEM only when the exact header starts at offset 0. Leading whitespace or
		// any other header sends it to the DER branch.
		boolean isPEM = ByteUtils.equals(dir, P7_HEADER.getBytes());
		
		try {
			if (isPEM) {
				Base64InputStream b64din = null;
				byte[] bts = null;
				InputStream in = null;

				try {
					in = new ByteArrayInputStream(p7Data);
					b64din = new Base64InputStream(in, P7_HEADER, p7_FOOTER);
					// The buffer is sized from available() and filled by one read. If decoding
					// throws, that error is passed on and reported as
					// decodeingFailInComponent.
					bts = new byte[b64din.available()];
					b64din.read(bts);

					b64din.close();
					in.close();

				} catch (Exception ex) {
					throw ex;
				} finally {
					if (b64din != null)
						b64din.close();
					if (in != null)
						in.close();
				}

				objPkcs7 = ASN1Object.fromByteArray(bts);
				obj = ContentInfo.getInstance(objPkcs7);
			} else { // Raw data
				objPkcs7 = ASN1Object.fromByteArray(p7Data);
				obj = ContentInfo.getInstance(objPkcs7);
			}
		} catch (Exception e) {
			Object[] dBuf = new Object[] { "PKCS7", "ContentInfo" };

			throw new SGPkcs7Exception("decodeingFailInComponent", e);
		}

		return obj;
	}
	/**
	 * X509Certificate[]객체를 asn1Set으로 받아서 X509Certificate 객체배열을 반환한다.
	 * 
	 * @param  aset	인증서정보의 ASN1Set객체
	 * @return SGCertificate[]	인증서객체 배열
	 * @throws SGPkcs7Exception
	 */
	static SGCertificate[] getCertificate(ASN1Set aset)	throws SGPkcs7Exception {
		SGCertificate[] result = null;

		if(aset == null) {
			Object[] pktPara = new Object[]{"SGSignedData"};
			throw new SGPkcs7Exception("sg.pkcs7.certNotInitialized", pktPara);
		}
		// One slot per set element. Each element is re-encoded to DER and parsed as a certificate.
		result = new SGCertificate[aset.size()];

		Enumeration e = aset.getObjects();
		
		try {
			int i = 0;
			while (e.hasMoreElements()) {
				result[i] = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object) e.nextElement()).getDEREncoded());
				i++;
			}
		} catch (SGCryptoException e1) {
			throw new SGPkcs7Exception(e1);
		}

		return result;
	}
	
	/**
	 * 알고리즘의 스트링을 받아서 지원되는 알고리즘으로 대문자로  반환한다.
	 * @param alg 알고리즘
	 * @return   해시 알고리즘
	 */
	static String toDigestAlgorithm(String alg) {
		// Matching is by substring and the order of checks matters. For example "sha256WithRSA"
		// gives "SHA256" and "SHA1withRSA" gives "SHA1". A hyphenated "SHA-256" matches none of
		// the checks and throws.
		String upperAlg = alg.trim().toUpperCase();
		
		if (upperAlg.indexOf("HAS160") >= 0)	return "HAS160";
		if (upperAlg.indexOf("SHA1") >= 0) return "SHA1";
		if (upperAlg.indexOf("SHA256") >= 0) return "SHA256";
	
		throw new IllegalArgumentException("not supported algorithm: " + alg);
	}
}
