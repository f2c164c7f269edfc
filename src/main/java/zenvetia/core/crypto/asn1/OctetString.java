/*
 * Holds an ASN.1 OCTET STRING (tag 0x04) as raw bytes; the constructor stores the given array and
 * getBytes returns it without copying, so changes on either side are shared.
 */
package zenvetia.core.crypto.asn1;

public class OctetString extends Primitive {
  public OctetString () {
    tag = 0x04;
  }

  public OctetString (byte[] buf) {
    tag = 0x04;
    content = buf;
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new OctetString();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("OCTET STRING ");
    dumpBytes(content);
  }

  public byte[] getBytes () {
    return content;
  }
}
