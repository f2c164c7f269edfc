/*
 * Parses and encodes constructed ASN.1 values. parse picks Sequence, SetOf, a plain Constructed or
 * Explicit from the identifier byte, reports the outcome through ZenveTia.setStatus, and fills the
 * error fields on failure. decodeContent reads children one after another through Asn1.parse, and
 * encodeContent concatenates their encodings.
 */
package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenvetia.core.provider.ZenveTia;

public class Constructed extends Asn1 {

  protected static String errorCode = "";
  protected static String errorMessage = "";
  protected String label = "";
  protected Vector children = new Vector();

  public static Asn1 parse (byte[] id, int[] ptr) {
	Asn1 asn1 = null;

	// The top two bits give the tag class and the low five bits the tag number, so identifier 0x30
	// gives class 0 and number 16 and goes to Sequence.parse.
	byte temp1 = (byte)(0xC0 & id[ptr[0]]);
    byte temp2 = (byte)(0x1F & id[ptr[0]]);

    if(temp1 == 0) {// UNIVERSAL class

      if(temp2 == 16) {
		// Error fields are static, shared by all instances; Status_0002 is set only after a
		// successful parse.
		try{
			asn1 = Sequence.parse(id, ptr);
		} catch (Asn1Exception asne){
			errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
			errorCode="Error_0011";
			
			ZenveTia.setStatus("Status_0005");	
			throw new Asn1Exception();
		}
		ZenveTia.setStatus("Status_0002");
		
		return asn1;
      }
      if(temp2 == 17) {
		try{
			asn1 = SetOf.parse(id, ptr);
		} catch (Asn1Exception asne){
			errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
			errorCode="Error_0011";
			
			ZenveTia.setStatus("Status_0005");	
			throw new Asn1Exception();
		}
		ZenveTia.setStatus("Status_0002");

		return asn1;
      }
      try{
	      asn1 = new Constructed();
    	  asn1.decodeContent(id, ptr);	
      } catch (Asn1Exception asne){
		errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
		errorCode="Error_0011";
		
		ZenveTia.setStatus("Status_0005");	
		throw new Asn1Exception();
      }
      ZenveTia.setStatus("Status_0002");

      return asn1;
    }
    else { // non-UNIVERSAL class

	try{
      asn1 = Explicit.parse(id, ptr);
	} catch (Asn1Exception asne){
		errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
		errorCode="Error_0011";
		
		ZenveTia.setStatus("Status_0005");	
		throw new Asn1Exception();
	}
	ZenveTia.setStatus("Status_0002");

      return asn1;
    }
  }

  public void addChild(Asn1 asn_1) {
    children.addElement(asn_1);
  }

  @Override
  public void dump(int i) {
    level = i + 1;
    indent();
    System.out.println(label + " {");

    for(int j=0; j<children.size(); ++j)
      ((Asn1)children.elementAt(j)).dump(level);
    indent();
    System.out.println("}");
  }

  @Override
  protected void encodeTag(byte[] id) {
    // Sets the constructed bit 0x20 along with number and class; tag 0 with class 0x80 gives 0xA0.
    id[0] = (byte)(0x20 | tag | tagClass);
  }

  @Override
  protected void decodeContent(byte[] id, int[] ptr) {
    int[] pt = new int[2];
    pt[0] = Asn1.decodeLength(id, ptr);

    // decodeLength's result becomes the first child's start; a negative value, or one at or past
    // the end bound ptr[1], leaves children empty.
    if(pt[0]<0) return;
    if(pt[0]>= ptr[1]) return;
    // read children until the end of content or an end-of-contents marker (00 00)
    do {
      children.addElement(Asn1.parse(id, pt));
      // Each child must move the cursor forward, otherwise the loop could repeat on the same bytes
      // forever.
      if(pt[1] <= pt[0])
		throw new Asn1Exception();
      pt[0] = pt[1];

      if(pt[0]>= ptr[1])
		return;
      if(pt[0] + 1 >= id.length)
		throw new Asn1Exception();
    } while(id[pt[0]]!=0 | id[pt[0]+1]!=0);

    // When the loop stops on the two zero bytes of an end marker, the end position is set just
    // past them.
    ptr[1] = pt[0] + 2;
  }

  public Vector getChildren () {
    return children;
  }

@Override
protected byte[] encodeContent() throws java.io.IOException {
	ByteArrayOutputStream bo = new ByteArrayOutputStream();
	for (int i=0; i < children.size(); i++)
		bo.write(((Asn1)children.elementAt(i)).encode());
	return bo.toByteArray();
}
}
