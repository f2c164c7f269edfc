/*
 * Holds an ASN.1 INTEGER (tag 0x02) as two's-complement content read back through BigInteger;
 * getInt keeps only the low 32 bits of larger values.
 */
package zenvetia.core.crypto.asn1;

import java.math.BigInteger;

public class Integer extends Primitive {
  public Integer () {
    tag = 0x02;
  }

  public Integer (int val) {
    tag = 0x02;
    content = BigInteger.valueOf(val).toByteArray();
  }

  public Integer (BigInteger val) {
    tag = 0x02;
    content = val.toByteArray();
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new Integer();
    obj.decodeContent(id, ptr);
    return obj;
  }

  public int getInt () {
    return new BigInteger(content).intValue();
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("INTEGER ");
    // Going through BigInteger prints the shortest form, so content {0x00, 0x00, 0x05} prints as
    // the single byte 0x05.
    dumpBytes(new BigInteger(content).toByteArray());
  }

  public BigInteger getBigInteger () {
    return new BigInteger(content);
  }
}
