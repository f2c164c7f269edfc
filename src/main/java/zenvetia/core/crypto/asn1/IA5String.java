/*
 * Holds an ASN.1 IA5String (tag 0x16) as bytes, encoded from and decoded to Java strings with the
 * platform default charset, with no restriction to ASCII.
 */
package zenvetia.core.crypto.asn1;

public class IA5String extends Primitive {
  public IA5String () {
    tag = 0x16;
  }

  public IA5String (String str) {
    tag = 0x16;
    content = str.getBytes();
  }

  public static Asn1 parse (byte[] id,  int[] ptr) {
    Primitive obj = new IA5String();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("IA5 STRING ");
    System.out.println(new String(content));
  }

  public String getString () {
    return new String(content);
  }
}
