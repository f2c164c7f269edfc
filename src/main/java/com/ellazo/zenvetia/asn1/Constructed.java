package com.ellazo.zenvetia.asn1;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * The Constructed class is a container class, and is used for, e.g.,
 * SEQUENCE and SET, or implicit tagging.
 */
public class Constructed extends Asn1 {
	 
	protected String typeName="";
	/**
	 * The constructed data objects.
	 */
	protected Vector components=new Vector();
	
	/**
	 * Decode the input DER, returning an instance of Constructed (or one of
         * its derived classes).  This is usually called within other
	 * <code>decode</code> methods.
	 * @param encoded The byte-encoded DER.
	 * @param cursor A cursor that points to the beginning of the DER block
         *        within the DER.
	 * @return The instance of Constructed.
	 * @throws Asn1Exception If the object is not properly encoded.
	 */
	public static Asn1 decode(
		byte[] encoded,int[] cursor) throws Asn1Exception {
		Asn1 a;
		// The top two bits (mask 0xc0) give the class, and the low five bits give the tag number.
		// For example, 0x30 is universal class tag 16, a SEQUENCE, while 0xA0 is context-specific
		// tag 0 and goes to Explicit.
		byte constructed=(byte)(encoded[cursor[0]]&(byte)0xc0);
		int tag=encoded[cursor[0]]&0x1f;
		if(constructed==(byte)0) {
			switch(tag) {
				case 16: // Sequence class (UNIVERSAL 16)
					a=Sequence.decode(encoded,cursor);
					break;
				case 17: // Set class (UNIVERSAL 17)	
					a=SetOf.decode(encoded,cursor);
					break;
				// Other universal tags are kept as a generic Constructed with an empty type name.
				default:
					a=(Asn1) new Constructed();
					a.doDecode(encoded,cursor);
			}
		} else {
			// Every class other than universal, including application and private, is decoded as
			// Explicit.
			a=Explicit.decode(encoded,cursor);
		}
		return a;
	}
	
	/**
	 * Add another component to the Constructed's list of its constituent
         * objects. Components can be added in any order.
	 * @param component Another component to the object.
	 */
	public void addComponent(Asn1 component) {
		components.addElement(component);
	}
	
	/**
         * Generate the normally encoded version of this object, without any
         * tags, lengths, etc.  That is, generate just the contributions to the
         * object that its constituent elements make.  It's what you get after
         * the tag and length bytes of an object.
         * @return  The (byte array) contributions of the object's constituents.
         * @throws  IOException  If there's an I/O problem.
         */
	protected byte[] doContents() throws java.io.IOException {
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// Each component's full encoding is appended in insertion order, so that order is the
		// encoded order.
		for(int i=0;i<components.size();i++) {
			out.write(((Asn1)components.elementAt(i)).encode());
		}
		return out.toByteArray();
	}
	
	/**
	 * Decode this object from its raw binary DER format.
	 * @param encoded	The array ofencoded data.
	 * @param cursor	The cursor for the processing (contains offset and 
	 *			end position of encoded data in encoded[]).
	 * @throws Asn1Exception  If the object is not properly encoded.
	 */
	protected void doDecode(byte[] encoded,int[] cursor) throws Asn1Exception {
		// c walks this object's own contents. The caller's cursor is written only when an
		// end-of-contents marker sets the block end.
		int[] c = new int[2];
		c[0]=decodeLengthOctets(encoded, cursor);
		
		// A negative start from the length decoding, or empty contents, leaves the component list
		// empty.
		if(c[0]>=0 && c[0]<cursor[1]) {
			while (true) {
				components.addElement(Asn1.decode(encoded, c));
				// Each component's end becomes the start of the next one.
				c[0] = c[1];
				if (c[0] >= cursor[1])
					return;
				// The octets at c[0] and c[0]+1 are both read below, and & evaluates both sides,
				// so this bounds check must come first.
				if (c[0] < 0 || c[0] + 1 >= encoded.length)
					throw new Asn1Exception("Truncated encoding");
				if ((encoded[c[0]] == (byte)0) &
				    (encoded[c[0]+1] == (byte)0)) {
					// Two zero octets end the contents; the block ends after them.
					cursor[1] = c[0] + 2;
					break;
				}
			}
		}
	}
	
	/**
	 * Update the tag for a generated Constructed object.
	 * @param encoded The array storing the encoded object.
	 */
	protected void doTag(byte[] encoded) {
		// Sets the constructed bit (32) along with the tag and class, so tag 16 in universal class
		// gives 0x30.
		encoded[0]=(byte)(
			((byte)tagNum)
			|((byte)32)
			|classType
		);
	}
	
	/**
	 * Return the vector storing the contained objects.
	 * @return The component objects.
	 */
	public Vector getComponents() {
		// The live vector is returned, so changes made through it alter what is encoded.
		return components;
	}
	
	/**
	 * A debugging routine.  This method uses a depth parameter to indicate
	 * how far to indent data on the display.
	 * @param depth  Number of tab spaces to indent the output by.
	 */
	public void info(int depth) {
	 	this.depth = depth + 1;		
		spit();
		
		System.out.println(typeName+" {");
		
		for(int i=0;i<components.size();i++) {
			((Asn1)components.elementAt(i)).info(this.depth);
		}
		spit();
		
		System.out.println("}");
	}
	

}
