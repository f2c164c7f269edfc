/*
 * Holds an ASN.1 BIT STRING (tag 0x03) whose content starts with a count byte ahead of the bit
 * data; the constructor adds that byte, and getContent and dump strip it.
 */
package zenvetia.core.crypto.asn1;

public class BitString extends Primitive {

  public BitString () {
    tag = 0x03;
  }

  public BitString (byte[] buf) {
    tag = 0x03;
    // One extra leading byte holds the unused-bit count, set to zero, so buf {0xAB} becomes {0x00,
    // 0xAB}.
    content = new byte[buf.length + 1];
    System.arraycopy(buf, 0, content, 1, buf.length);
    content[0] = 0x00;
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new BitString();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public byte[] getContent () {
    if (content.length == 0)
      return new byte[0];
    byte[] con = new byte[content.length -1];
    System.arraycopy(content, 1, con, 0, con.length);
    return con;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("BIT STRING ");
    byte[] tmp = new byte[Math.max(content.length-1, 0)];
    if (tmp.length > 0)
      System.arraycopy(content, 1, tmp, 0, tmp.length);
    dumpBytes(tmp);
  }
}
