package com.sg.welleza.common.asn1.x509;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.util.Strings;

import java.io.IOException;

public abstract class X509NameEntryConverter
{
   /**
    * Apply default conversion for the given value depending on the oid
    * and the character range of the value.
    */
   public abstract DERObject getConvertedValue(
            DERObjectIdentifier  oid,
            String               value);

    /**
     * return true if the passed in string can be represented without
     * loss as a PrintableString, false otherwise.
     */
    protected boolean canBePrintable(
        String  str)
    {
        return DERPrintableString.isPrintableString(str);
    }

    /**
     * Convert an inline encoded hex string rendition of an ASN.1
     * object back into its corresponding ASN.1 object.
     *
     * @param str the hex encoded object
     * @param off the index at which the encoding starts
     * @return the decoded object
     */
    protected DERObject convertHexEncoded(
        String  str,
        int     off)
        throws IOException
    {
        // Lower-casing first lets 'A'-'F' take the same branch as 'a'-'f'.
        str = Strings.toLowerCase(str);
        // Each byte takes two characters from off onward, and an odd trailing character is
        // ignored; e.g. length 7 with off 1 gives 3 bytes.
        byte[]  data = new byte[(str.length() - off) / 2];
        for (int index = 0; index != data.length; index++)
        {
            char left = str.charAt((index * 2) + off);
            char right = str.charAt((index * 2) + off + 1);

            // Anything below 'a' is taken as a decimal digit; e.g. "1f" gives (1 << 4) | 15 =
            // 0x1f.
            if (left < 'a')
            {
                data[index] = (byte)((left - '0') << 4);
            }
            else
            {
                data[index] = (byte)((left - 'a' + 10) << 4);
            }
            if (right < 'a')
            {
                data[index] |= (byte)(right - '0');
            }
            else
            {
                data[index] |= (byte)(right - 'a' + 10);
            }
        }

        ASN1InputStream aIn = new ASN1InputStream(data);

        // Only the first object in the bytes is returned.
        return aIn.readObject();
    }
}
