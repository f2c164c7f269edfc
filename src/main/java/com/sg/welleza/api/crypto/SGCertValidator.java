/*
 * Validates one certificate or a list by choosing a CertValidatorSPI from the certificate type.
 * NPKI gets NPKICertValidator directly, and GPKI gets a validator loaded by class name through a
 * constructor taking SGCertificate. The parameter given to init is handed to the SPI before each
 * validation, so init must come first for it to take effect; without it the SPI receives null.
 */
package com.sg.welleza.api.crypto;

import com.sg.welleza.api.crypto.impl.NPKICertValidator;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.lang.reflect.Constructor;
import java.util.List;

public class SGCertValidator {

	public static final short TYPE_CRL = 0;
	public static final short TYPE_OCSP = 1;
	public static final short TYPE_IVS = 2;

	private ValidateParameter param = null;
	private short validateType = TYPE_CRL;

	public SGCertValidator() {
	}

	public SGCertValidator(short validateType) {
		this.validateType = validateType;
	}

	/**
	 * keyType picks the certificate factory that parses the bytes; parse errors are rewrapped as
	 * CertValidatorException.
	 */
	public void validate(byte[] certBytes, String keyType)
			throws CertValidatorException {
		try {
			SGCertificateFactory certFactory = SGCertificateFactory
					.getInstance(keyType);
			validate(certFactory.generateCertificate(certBytes));
		} catch (SGException ex) {
			throw new CertValidatorException(ex);
		}
	}

	public void validate(byte[] certBytes) throws CertValidatorException {
		try {
			SGCertificateFactory certFactory = SGCertificateFactory
					.getInstance();
			validate(certFactory.generateCertificate(certBytes));
		} catch (SGException ex) {
			throw new CertValidatorException(ex);
		}
	}

	public void validate(SGCertificate cert) throws CertValidatorException {
		CertValidatorSPI spi = getSPI(cert);
		// Null arises only for GPKI, when the validator class cannot be loaded or constructed.
		if (spi == null) {
			throw new CertValidatorException("cannot create validator for key type: "
					+ cert.getType());
		}
		spi.init(param);
		spi.validate(cert);
	}

	public void validate(List cert) throws CertValidatorException {
		if (cert.size() < 1) {
			throw new CertValidatorException("there is no certificate!");
		}

		// The SPI is chosen from the first certificate only, and the whole list goes to that one
		// validator.
		CertValidatorSPI spi = getSPI((SGCertificate) cert.get(0));
		if (spi == null) {
			throw new CertValidatorException("cannot create validator for key type: "
					+ ((SGCertificate) cert.get(0)).getType());
		}
		spi.init(param);
		spi.validate(cert);
	}

	private CertValidatorSPI getSPI(SGCertificate cert) {
		if (cert.getType().equals("NPKI")) {
			NPKICertificate npki = (NPKICertificate) cert;
			return new NPKICertValidator();
		} else if (cert.getType().equals("GPKI")) {

			return getInstance(
					"com.sg.welleza.api.crypto.impl.GPKICertValidator", cert);
		} else {
			// Unknown types throw an unchecked IllegalStateException, which the validate methods
			// do not turn into CertValidatorException.
			throw new IllegalStateException("not supported key type: "
					+ cert.getType());
		}
	}

	public void init(ValidateParameter param) {
		this.param = param;
	}

	/**
	 * Any failure to load the class or build the instance yields null rather than an exception.
	 */
	static CertValidatorSPI getInstance(String classname, SGCertificate param) {
		try {
			return getInstance(Class.forName(classname), param);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The class needs a public constructor taking exactly one SGCertificate, and the certificate
	 * being validated is passed to it.
	 */
	static CertValidatorSPI getInstance(Class validatorClass, SGCertificate param) {
		CertValidatorSPI spi;
		try {
			Constructor con = validatorClass
					.getConstructor(new Class[] { SGCertificate.class });
			Object arglist[] = new Object[1];
			arglist[0] = param;
			spi = (CertValidatorSPI) con.newInstance(arglist);
		} catch (Exception ex) {
			return null;
		}
		return spi;
	}
}
