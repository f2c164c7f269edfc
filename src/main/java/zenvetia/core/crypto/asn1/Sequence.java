/*
 * Constructed ASN.1 SEQUENCE with universal tag 16; parse creates one and decodes the bytes at
 * offset.
 */
package zenvetia.core.crypto.asn1;

public class Sequence extends Constructed
{
   public Sequence()
   {
      super.tag = 16;
      super.label = "SEQUENCE";
   }

   public static Asn1 parse(byte[] b, int[] offset)
   {
      Constructed obj = new Sequence();
      obj.decodeContent(b, offset);
      return (Asn1)obj;
   }	
}
