/*
 * Holds an ASN.1 NULL (tag 0x05), whose content starts as an empty array and which dump prints as
 * plain NULL.
 */
package zenvetia.core.crypto.asn1;

public class Null extends Primitive {
  public Null () {
    tag = 0x05;
    content = new byte[0];
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new Null();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.println("NULL");
  }
}
