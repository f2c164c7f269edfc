package com.ellazo.crypto.test;

import com.sg.welleza.api.crypto.CRLValidateParameter;
import com.sg.welleza.api.crypto.SGCertValidator;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.CertValidatorException;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

public class CertValidateTest {

    /**
     * The ZenveTia provider is registered before the validator is created. CRLs are cached under
     * ./cache.
     */
    public static void main(String[] args) throws CertValidatorException, IOException {
        ZenveTia.addProvider();
        SGCertValidator validator = new SGCertValidator((short) 0);
        validator.init(new CRLValidateParameter("./cache"));
        byte[] bytes = SGFile.readBytes("./cert/signCert.der");
        validator.validate(bytes);
    }
}
