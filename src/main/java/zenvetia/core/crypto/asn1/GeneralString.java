/*
 * Holds an ASN.1 GeneralString (tag 0x1B) as bytes, converting to and from Java strings with the
 * platform default charset in both directions.
 */
package zenvetia.core.crypto.asn1;

public class GeneralString extends Primitive {
  public GeneralString () {
    tag = 0x1B;
  }

  public GeneralString (String str) {
    tag = 0x1B;
    content = str.getBytes();
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new GeneralString();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("GENERAL STRING ");
    System.out.println(new String(content));
  }

  public String getString () {
    return new String(content);
  }
}
