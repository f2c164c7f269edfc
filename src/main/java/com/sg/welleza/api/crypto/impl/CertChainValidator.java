package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;

/**
 * 인증서 체인을 검증하는 클래스.
 * 
 * 인증서 체인의 각 인증서를 상위 인증서로 검증하고, 인증서 체인에 RootCA까지 모두 포함되었는지에
 * 대한 Validation 기능을 포함한다.
 */
public class CertChainValidator
{

	/**
	 * 인증서 체인을 검증한다.
	 * 
	 * @param cert
	 *            하위 인증서부터 RootCA 방향으로 정렬된 인증서 체인
	 * @return 검증 성공 시 true
	 * @throws CertValidatorException
	 */
	protected boolean validator(SGCertificate[] cert)
			throws CertValidatorException
	{
		for (int i = 0; i < cert.length; i++) {
			if (i + 1 >= cert.length) {
				throw new CertValidatorException("Error_0154",
						"No RootCA Certificate exist in the Cetificate Chain.");
			}
			NPKICertificate subj = (NPKICertificate) cert[i];
			NPKICertificate issu = (NPKICertificate) cert[i + 1];

			if (subj.checkValidity() == false) {
				throw new CertValidatorException("Error_0152",
						"Certificate is expired. DN=" + subj.getSubjectDN());
			}

			try {
				if (subj.verify(issu.getPublicKey()) == false) {
					throw new SGCertificateException("ReDownload");
				}
			} catch (SGCertificateException e) {
				throw new CertValidatorException("Error_0153", e);
			}

			// Self Sign 이고, IssuerDN 이 SubjectDN과 같으면, 인증서 체인은 완성되었다고 판단
			if (issu.getSubjectDN().equals(issu.getIssuerDN())) {
				break;
			} else {
				if (i + 1 < cert.length - 1) {
					continue;
				} else {
					throw new CertValidatorException("Error_0154",
							"No RootCA Certificate exist in the Cetificate Chain.");
				}
			}
		}
		return true;
	}
}
