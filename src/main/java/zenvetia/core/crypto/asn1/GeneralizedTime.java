/*
 * Holds an ASN.1 GeneralizedTime (tag 0x18) as the bytes of a text string, which is stored and
 * printed as given without any check of its format.
 */
package zenvetia.core.crypto.asn1;

public class GeneralizedTime extends Primitive {
  public GeneralizedTime () {
    tag = 0x18;
  }

  public GeneralizedTime (String str) {
    tag = 0x18;
    content = str.getBytes();
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new GeneralizedTime();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("GENERALIZED TIME ");
    System.out.println(new String(content));
  }
}
