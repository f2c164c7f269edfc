package com.sg.welleza.api.crypto;

import java.util.List;

import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;

/**
 * A certificate validator for one kind of certificate or one method (CRL, OCSP); SGCertValidator
 * picks it by the certificate's type.
 */
public interface CertValidatorSPI {
	void init(ValidateParameter param) throws CertValidatorException;

	void validate(SGCertificate cert) throws CertValidatorException;

	/** A list starts with the end-entity certificate, which is the one validated. */
	default void validate(List certs) throws CertValidatorException {
		validate((SGCertificate) certs.get(0));
	}
}
