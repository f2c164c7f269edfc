/*
 * Checks one certificate file against CRL settings. A validator is initialised with parameters
 * from a config file in the working directory, then given the certificate bytes. "success" is
 * printed only when validate returns without throwing.
 */
package com.sg.welleza.api.crypto.test;

import com.sg.welleza.api.crypto.CRLValidateParameter;
import com.sg.welleza.api.crypto.SGCertValidator;
import com.sg.welleza.api.crypto.SGFile;

public class CertVerifierTest {
	
	
	
	
	public static void main(String[] args) throws Exception{
		SGCertValidator certValidator = new SGCertValidator();
		CRLValidateParameter p1 = new CRLValidateParameter("./gpkiapi.conf");
		
		certValidator.init(new CRLValidateParameter("./gpkiapi.conf"));
		certValidator.validate(SGFile.readBytes("c://temp/gpkicert/999보안모듈테스트001_sig.cer"));
		System.out.println("success");
	}	
	

}
