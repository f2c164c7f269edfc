/*
 * Holds an ASN.1 BMPString (tag 0x1E) as raw content bytes, filled by parse from a buffer and read
 * as UTF-16 big-endian text by getString.
 */
package zenvetia.core.crypto.asn1;

import java.nio.charset.StandardCharsets;

public class BMPString extends Primitive {
  public BMPString () {
    tag = 0x1E;
  }

  public BMPString (byte[] buf) {
    tag = 0x1E;
    // Keeps the caller's array itself, so later changes to it show in getContent.
    content = buf;
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Primitive obj = new BMPString();
    obj.decodeContent(id, ptr);
    return obj;
  }

  @Override
  public byte[] getContent () {
    return content;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();
    System.out.print("BMPSTRING ");
    dumpBytes(content);
  }

  /**
   * Decodes the bytes as UTF-16 big-endian.
   */
  public String getString () {
    return new String(content, StandardCharsets.UTF_16BE);
  }
}
