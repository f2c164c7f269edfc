/*
 * Pairs an enveloped-data part with a signed-data part for combined sign-and-encrypt handling. As
 * shown, neither field is assigned beyond null, and decryptAndVerify returns false. signAndEncrypt
 * returns true, getKmCertificate returns null and getSignInfos returns a new empty list.
 */
package com.ellazo.zenvetia.asn1.cms;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.util.ArrayList;
import java.util.List;

/**
 * SignedData & EnvelopedData 를 처리하기 위한 Class <br>
 */

public class SGSignedAndEnvelopedData
{
    SGEnvelopedData sgEnvelopedData = null;
    SGSignedData sgSignedData = null;   // 서명 정보를 포함하는 클래스

    public SGSignedAndEnvelopedData() 
    {
    }

    public SGSignedAndEnvelopedData(byte[] aData) 
    {
    }

    public boolean decryptAndVerify(SGPrivateKey key, String strPassword)
    {
        return false;
    }

    public SGCertificate getKmCertificate()
    {
        return null;
    }

    /**
     * A fresh list is built on each call, so a caller may modify it without affecting later calls.
     */
    public List getSignInfos()
    {
    	return new ArrayList();
    }

    public boolean signAndEncrypt(byte[] bMessage, 
                                  SGPrivateKey signKey,
                                  String signPassword,
                                  SGCertificate signCert,
                                  String encPassword,
                                  SGCertificate encCert,
                                  String aAlgorithm)
    {
        return true;
    }
}
