/*
 * Holds an ASN.1 ENUMERATED (tag 0x0A) as big-endian two's-complement content, built from an int
 * or BigInteger and read back through BigInteger.
 */
package zenvetia.core.crypto.asn1;

import java.math.BigInteger;

public class Enumerated extends Primitive {
  public Enumerated () {
    tag = 0x0A;
  }

  public Enumerated (int val) {
    tag = 0x0A;
    // toByteArray gives the shortest two's-complement form, so 128 becomes {0x00, 0x80} to keep it
    // positive.
    content = BigInteger.valueOf(val).toByteArray();
  }

  public Enumerated (BigInteger val) {
    tag = 0x0A;
    content = val.toByteArray();
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new Enumerated();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("ENUMERATED ");
    System.out.println(new BigInteger(content).toString(16));
  }

  public int getInt () {
    return new BigInteger(content).intValue();
  }

  public BigInteger getBigInteger () {
    return new BigInteger(content);
  }
}
