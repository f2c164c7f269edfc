package com.ellazo.ucpid.opp.asn1;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.ByteArrayInputStream;

/**
 * 상호연동 BindRequest 요청 데이터의 내부 클래스
 *
 */
public final class BindRequestInput extends DERSequence {
	/**
	 * 인증서
	 */
	private SGCertificate cert = null;
	
	/**
	 * Passed as the first argument of every ASN1Exception this class raises.
	 */
	private String className = getClass().getName();

	/**
	 * <pre>
	 * SEQUENCE {
	 * 	-- 사용자 인증서
	 * 	Certificate				Certificate
	 * }
	 * </pre>
	 *
	 * @param pCert 사용자 인증서
	 * @throws ASN1Exception ASN1DATA 생성 에러
	 */
	public BindRequestInput(SGCertificate pCert) throws ASN1Exception {
		cert = pCert;
		// pCert must not be null, because construct() calls getEncoded() on it.
		construct();
	}

	/**
	 * 디코딩을 통한 객체 생성
	 *
	 * @param pInputData 디코딩 대상 바이트열
	 * @throws ASN1Exception 디코딩 에러
	 */
	public BindRequestInput(byte[] pInputData) throws ASN1Exception {
		doDecode(pInputData);
	}

	/**
	 * ASN1DATA 생성에 필요한 인자가 설정 된 후 호출하여야 함
	 *
	 */
	public void construct() throws ASN1Exception {
		addObject(getASN1Certificate(cert.getEncoded()));
	}

	/**
	 * 사용자 인증서를 반환
	 *
	 * @return 사용자 인증서 객체
	 */
	public SGCertificate getCertificate() {
		return cert;
	}

	/**
	 * ASN1 디코딩을 수행
	 *
	 * @param pInputData 디코딩 대상 바이트열
	 * @throws ASN1Exception 디코딩 에러
	 */
	public void doDecode(byte[] pInputData) throws ASN1Exception {
		ASN1InputStream dIn = null;

		try {
			ASN1Sequence obj = null;

			try {
				dIn = new ASN1InputStream(new ByteArrayInputStream(pInputData));

				// A top-level element that is not a SEQUENCE raises ClassCastException, which the
				// catch below reports as error 22.
				obj = (ASN1Sequence) dIn.readObject();

				// readObject returns null when the input holds no object, for example an empty
				// array.
				if (obj == null) throw new ASN1Exception(20, new Object[]{className});

				if (obj.size() != 1) throw new ASN1Exception(20, new Object[]{className, Integer.valueOf(1)});

				// The first element must itself be a SEQUENCE. Its whole encoding is parsed again
				// as a certificate.
				DERSequence der = (DERSequence) obj.getObjectAt(0);

				byte[] certByteArray = der.getEncoded();

				cert = SGCertificateFactory.getInstance().generateCertificate(certByteArray);

				// Rebuilds this object's contents from the decoded certificate.
				construct();

			} catch (Exception e) {
				// Every failure in this block, including the error 20 cases above, leaves as error
				// 22 with the original exception as cause.
				throw new ASN1Exception(22, new Object[]{className}, e);
			}

		} finally {
			if (dIn != null) {
				try {
					// A failed close is only printed, so it never replaces the result or the
					// exception already thrown.
					dIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ASN1Sequence getASN1Certificate(SGCertificate cert) throws ASN1Exception {
		return getASN1Certificate(cert.getEncoded());
	}

	private ASN1Sequence getASN1Certificate(byte[] pInputData) throws ASN1Exception {
		ASN1InputStream inputTempStream = null;
		try {
			ASN1Sequence obj = null;

			try {
				inputTempStream = new ASN1InputStream(new ByteArrayInputStream(pInputData));
				// A decode or cast failure becomes a message-only ASN1Exception, and the cause is
				// not kept.
				obj = (ASN1Sequence) inputTempStream.readObject();
			} catch (Exception e) {
				throw new ASN1Exception("decode error");
			}

			return obj;

		} finally {
			if (inputTempStream != null) {
				try {
					inputTempStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
