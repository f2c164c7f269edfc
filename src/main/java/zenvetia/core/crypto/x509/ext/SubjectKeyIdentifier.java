/*
 * Holds a key identifier, either decoded from an existing extension or built from given bytes.
 * Decoding parses the inner value as one OCTET STRING and keeps its content; toString prints it in
 * hex.
 */
package zenvetia.core.crypto.x509.ext;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.x509.Extension;

public class SubjectKeyIdentifier      extends Extension
{

  private byte[] keyId;

  public SubjectKeyIdentifier(Object ext)
  {
    super(ext);
    
    keyId = ( (OctetString) Asn1.parse(extnValue)).getContent();
  }

  public SubjectKeyIdentifier(boolean crit, byte[] id)
  {

    extnId = "2.5.29.14";
    addChild(new Oid(extnId));

    keyId = id;

    OctetString os = new OctetString(id);
    encodedValue = os.getEncoded();
    addChild(new OctetString(encodedValue));
  }

  public SubjectKeyIdentifier(byte[] derExtension)
  {
    super(derExtension);
    keyId = ( (OctetString) Asn1.parse(extnValue)).getContent();
  }

  public byte[] getKeyID()
  {
    return keyId;
  }


  public String toString()
  {

    String temp = "SubjectKeyIdentifier extension:\n";

    temp += "\t" + Extension.toHex(keyId);

    return temp;
  }

}
