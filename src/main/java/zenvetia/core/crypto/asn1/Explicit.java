/*
 * Represents a tagged wrapper around other ASN.1 values, parsed like any constructed value and
 * then given the tag class and number of its identifier byte, with getWrapped returning the first
 * child.
 */
package zenvetia.core.crypto.asn1;

public class Explicit extends Constructed {

  public Explicit () {
  }

  public Explicit (byte tc, int t) {
    tag = t;
    tagClass = tc;
  }

  public static Asn1 parse (byte[] id, int[] ptr) {
    Explicit ex = new Explicit();
    ex.decodeContent(id, ptr);
    ex.tag = (int)id[ptr[0]] & 0x1F;
    ex.tagClass = (byte)(0xC0 & id[ptr[0]]);

    return ex;
  }

  @Override
  public void dump (int i) {
    level = i + 1;
    indent();

    // tag class: 0x40 APPLICATION, 0x80 CONTEXT-SPECIFIC, 0x00 UNIVERSAL
    if(tagClass == 0x40)
      System.out.println("[APPLICATION " + tag + "] {");
    else if(tagClass == (byte)0x80)
      System.out.println("[CONTEXT-SPECIFIC " + tag + "] {");
    else if(tagClass == 0x00)
      System.out.println("[" + tag + "] {");

    for(int j=0; j<children.size(); ++j)
      ((Asn1)children.elementAt(j)).dump(level);

    indent();
    System.out.println("}");
  }

  @Override
  protected void decodeContent (byte[] id, int[] ptr) {
    super.decodeContent(id, ptr);
    tagClass = (byte)(0xC0 & id[ptr[0]]);
    tag = (int)id[ptr[0]] & 0x1F;
  }

  public Asn1 getWrapped () {
    // Throws when no child was decoded, since the vector is then empty.
    return (Asn1)getChildren().elementAt(0);
  }
}
