package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;

/**
 * Validates an NPKI certificate by CRL: an RFC 3280 profile certificate (its authority key
 * identifier names issuer and serial) by path validation, any other by the RFC 2459 rules.
 */
public class NPKICertValidator implements CertValidatorSPI {
	private ValidateParameter param;

	public void init(ValidateParameter param) {
		this.param = param;
	}

	public void validate(SGCertificate cert) throws CertValidatorException {
		CertValidatorSPI v = ((NPKICertificate) cert).isRFC3280Cert() ? new NPKI3280CertValidator()
				: new NPKI2459CertValidator();
		v.init(param);
		v.validate(cert);
	}
}
