/*
 * Reads the subject key identifier: the extension value is decoded as an octet string, its
 * contents are decoded as a second octet string, and those bytes become the key id. getKeyID
 * returns the stored array, and toString prints it as hex.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;

/**
 * This handles the Subject Key Identifier extension.
 */
public class SubjectKeyIdentifier 
{
    private byte[] keyId;

    public SubjectKeyIdentifier(byte[] extnValue) throws Asn1Exception 
    {
        OctetString seq = (OctetString) Asn1.decode(extnValue);
        OctetString octet = (OctetString) Asn1.decode(seq.getContents());

        this.keyId = octet.getBytes();
    }

    public byte[] getKeyID() 
    {
        return keyId;
    }

    public String toString() 
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SubjectKeyIdentifier extension:\n");
        sb.append("\t" + ExtUtil.printHex(keyId));

        return sb.toString();
    }
}
