/*
 * Holds an ASN.1 BOOLEAN (tag 0x01) as a single content byte, where any nonzero byte reads as
 * true.
 */
package zenvetia.core.crypto.asn1;

public class Boolean extends Primitive {
  public Boolean () {
    tag = 0x1;
  }

  public Boolean (int val) {
    tag = 0x1;
    content = new byte[1];
    // The cast keeps only the low 8 bits, so val 256 stores 0 and reads as FALSE.
    content[0] = (byte)val;
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new Boolean();
    obj.decodeContent(id, ptr);
    return obj;
  }

  /**
   * Prints TRUE when the first byte is nonzero, as getValue2 reads it.
   */
  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("BOOLEAN ");
    System.out.println((content[0] != 0)? "TRUE":"FALSE");
  }

  public boolean getValue2 () {
    return (content[0]==0) ? false : true;
  }
}
