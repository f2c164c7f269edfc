package com.ellazo.zenvetia.asn1;

/**
 * An Explicit object represents an explicit tag with underlying contents
 * being Constructed.  All this means is that Explicit knows about the
 * classType and tagNum fields of Constructed.
 * @see Constructed  Explicit is a simple derivative of Constructed
 * @see Asn1         An Explicit object is an Asn1 object
 */
public class Explicit extends Constructed {

	/**
	 * Construct an empty Explicit object.
	 */
	public Explicit() { }

	/**
	 * Construct an Explicit object with the supplied tag and underlying
	 * class type.
	 * @param c The class type, as defined in Asn1.
	 * @param t The tag number for this Explicit object.
	 * @see Asn1
	 */
	public Explicit(byte c,int t) { tagNum = t;  classType = c; }

	/**
	 * Decode supplied encoded DER data, returning an instance of Explicit.
	 * @param encoded  The underlying encoded DER data
	 * @return An Explicit object (successfully) decoded from the encoded data.
	 * @param cursor The byte cursor pointing to the beginning of the DER
	 *        data that is to be decoded.
	 * @throws Asn1Exception  When invalid data is encountered.
	 */
	public static Asn1 decode(byte[] encoded, int[] cursor)
	    throws Asn1Exception {
		Asn1 a = (Asn1) new Explicit();
		a.doDecode(encoded, cursor);
		((Explicit)a).tagNum = encoded[cursor[0]]&0x1f;
		((Explicit)a).classType = (byte) (encoded[cursor[0]]&0xC0);
		return a;
	}

	/**
	 * Decode the contents, then take the class type and tag number
	 * from the identifier octet.
	 */
	protected void doDecode(byte[] encoded, int[] cursor)
	    throws Asn1Exception {
		// Contents are decoded first. The identifier is then read at cursor[0], which must still
		// point at the start of this block.
		super.doDecode(encoded, cursor);		// Decode super's stuff
		// Identifier 0xA1 gives class 0x80 and tag number 1.
		this.classType = (byte) (encoded[cursor[0]]&0xC0);
		this.tagNum = encoded[cursor[0]]&0x1f;
	}

	/**
	 * Return the contained object.
	 * @return The first component of this object.
	 */
    public Asn1 getComponent() {
	    // Throws ArrayIndexOutOfBoundsException when there are no components.
	    return (Asn1)getComponents().elementAt(0);
	}

	public void info(int depth)
	{	this.depth = depth + 1;		
		spit();
		// classType holds the masked top bits as a byte, so context-specific is negative and
		// matches only (byte)0x80, not 0x80.
		if (this.classType == 64) // application class
			System.out.println("[APPLICATION " + this.tagNum + "] {");
		else if (this.classType == (byte)0x80) // context-specific class
			System.out.println("[CONTEXT-SPECIFIC " + this.tagNum + "] {");
		else if (this.classType==0) // universal class
			System.out.println("[" + this.tagNum + "] {");
		for(int i=0;i<components.size();i++) {
			((Asn1)components.elementAt(i)).info(this.depth);
		}
		spit();
		System.out.println("}");
	}
	
	
}
