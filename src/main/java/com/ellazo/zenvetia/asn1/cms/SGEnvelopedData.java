/*
 * Declares the CMS enveloped-data calls; as shown, the constructors store nothing, decrypt and
 * encrypt return true without reading their arguments, and getKmCertificate returns null.
 */
package com.ellazo.zenvetia.asn1.cms;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * EnvelopedData 를 나타내기 위한 Class <br>
 */

public class SGEnvelopedData
{
    public SGEnvelopedData()
    {
    }

    public SGEnvelopedData(byte[] aData) 
    {
    }

    public boolean decrypt(SGPrivateKey key, String strPassword)
    {
        return true;
    }

    public boolean encrypt(byte[] message, SGCertificate cert, String algorithm)
    {
    	return true;
    }

    public SGCertificate getKmCertificate()
    {
        return null;
    }
}
