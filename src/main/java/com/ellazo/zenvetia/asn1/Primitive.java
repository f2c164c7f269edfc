package com.ellazo.zenvetia.asn1;

/**
 * The Primitive class implements the primitive ASN data types.  Primitive
 * can be used directly in place of, e.g., OCTET STRING and for unknown
 * types.
 */
public class Primitive extends Asn1 {
	/**
	 * The byte contents of the Asn.1 primitive data type; for OCTET STRING, 
	 * the octets; for INTEGER, the two's-complement octets; etc.
	 */
	protected byte[] contents;
	/**
	 * Create a new (empty) Primitive.
	 */
	public Primitive() { }
	/**
	 * Create a new Primitive, given a tag and an Asn1 object.
	 * @param tag The tag assigned to the Primitive object.
	 * @param object The basic Asn1 object.
	 */
	protected Primitive(byte tag,Asn1 object) {
		// The object is encoded and copied, then only the identifier octet is replaced. Length and
		// contents stay as the object produced them, and the array it returned is not modified.
		encoded=object.encode().clone();
		encoded[0]=tag;
	}
	/**
	 * Decode the input DER, returning an instance of Primitive (or one of
         * its derived classes).  This is usually called within other
	 * <code>decode</code> methods.
	 * @param encoded The byte-encoded DER.
	 * @param cursor A cursor that points to the beginning of the DER block
         *        within the DER.
	 * @return The instance of Primitive.
	 * @throws Asn1Exception If the object is not properly encoded.
	 */
	public static Asn1 decode(byte[] encoded,int[] cursor) 
	throws Asn1Exception {
		Asn1 a;
		// Same split as Constructed.decode: mask 0xc0 for the class and 0x1f for the tag number.
		// Only the universal and context-specific classes are accepted, and the others throw.
		byte constructed=(byte)(encoded[cursor[0]]&(byte)0xc0);
		int tag=encoded[cursor[0]]&0x1f;
		if(constructed==(byte)0) {
			switch(tag) {
				
				case 1: // This is a BOOLEAN
					a=Boolean.decode(encoded,cursor);
					break;
				case 2: // This is an INTEGER
					a=Integer.decode(encoded,cursor);
					break;
				case 3: // This is a BIT STRING
					a=BitString.decode(encoded,cursor);
					break;
				case 4: // This is an OCTET STRING
					a=OctetString.decode(encoded,cursor);
					break;
				case 5: // This is a NULL
					a=Null.decode(encoded,cursor);
					break;
				case 6: // This is an OID
					a=Oid.decode(encoded,cursor);
					break;
				case 10: // This is an ENUMERATED
					a=Enumerated.decode(encoded,cursor);
					break;
				case 12: // This is a UTF8String
					a=UTF8String.decode(encoded,cursor);
					break;
				case 19: // This is a PrintableString
					a=PrintableString.decode(encoded,cursor);
					break;
				case 20: // This is a T61String
					a=T61String.decode(encoded,cursor);
					break;
				case 22: // This is an IA5String
					a=IA5String.decode(encoded,cursor);
					break;
				case 23: // This is an UTCTime
					a=UTCTime.decode(encoded,cursor);
					break;
				case 24: // This is an GeneralizedTime
					a=GeneralizedTime.decode(encoded,cursor);
					break;
				case 26: // This is a VisibleString
					a=VisibleString.decode(encoded,cursor);
					break;
				case 27: // This is a GeneralString
					a=GeneralString.decode(encoded,cursor);
					break;
				case 30: // This is an BMPString
					a=BMPString.decode(encoded,cursor);
					break;
				default: // This is an unknown type
					throw new Asn1Exception(
						"Unknown universal tag " + tag);
			}
		} else if(constructed==(byte)0x80) { 
			// This is an IMPLICIT (context-specific) object
			a=(Asn1) new Primitive();
			// Context-specific content is kept raw, and class and tag are set after decoding. For
			// example, 0x81 gives class 0x80 with tag 1.
			a.doDecode(encoded,cursor);
			((Primitive)a).classType = (byte)0x80;
			((Primitive)a).tagNum = tag;
		} else 
			throw new Asn1Exception("unknown tag "+tag);
		return a;
	}
	/**
         * Return the hex digits for a byte.
	 * @param b The supplied byte.
         * @return A two-character string representing the byte in hex.
         */
	private static final String hexDigit(byte b) {
		char[] c=new char[2];
		// The right shift sign-extends negative bytes, so the mask is needed. For example, 0xAF
		// gives 'a' then 'f'.
		c[0]=(char)((b>>4)&0x0f);
		c[0]=(c[0]>9)?(char)(c[0]-10+'a'):(char)(c[0]+'0');
		c[1]=(char)(b&0x0f); 
		c[1]=(c[1]>9)?(char)(c[1]-10+'a'):(char)(c[1]+'0');
		return new String(c);
	}
	/**
         * See Asn1::doContents(); this generates the contributions that
	 * the constituent elements of this object generate.
         * @return  The (byte array) contributions of the object's constituents.
         * @throws  IOException  If there's an I/O problem.
	 */
	protected byte[] doContents() throws java.io.IOException {
		return contents;
	}
	/**
	 * Decode this object from its raw binary DER format.
	 * @param encoded	The array of encoded data.
	 * @param cursor	The cursor for the processing (contains offset and 
	 *			end position of encoded data in encoded[]).
	 */
	protected void doDecode(byte[] encoded,int[] cursor) {
		// The returned value is used as the first content octet, with cursor[1] as the end.
		int b=decodeLengthOctets(encoded,cursor);
		// Contents are copied only when the span lies inside the array and ends at or before
		// 9999999. Otherwise contents keep their earlier value. Start 2 with end 5 copies 3 bytes.
		if(b>=0&&cursor[1]<=9999999&&cursor[1]>=b&&cursor[1]<=encoded.length) {
			contents=new byte[cursor[1]-b];
			System.arraycopy(encoded,b,contents,0,contents.length);
		}
	}
	/**
	 * Update the tag for a generated Primitive object.
	 * @param encoded The array storing the encoded object.
	 */
	protected void doTag(byte[] encoded) {
		// No constructed bit here, unlike Constructed.doTag, so tag 4 in universal class gives
		// 0x04.
		encoded[0]=(byte)(tagNum|classType);
	}
	/**
	 * Return the content bytes of this object.
	 * @return The contents.
	 */
	public byte[] getBytes() {
		// Internal array, not a copy.
		return contents;
	}
	/**
	 * Print out debugging information for this object.
	 * @param depth Number of tabs as indentation for the output.
	 */
	public void info(int depth) {
	 	this.depth = depth + 1;		
		spit();
		
		System.out.print("IMPLICIT ");
		printHex(contents);
	}
	/**
         * Print the supplied byte array as hex.
         * @param b The supplied byte array.
         */
	protected void printHex(byte[] b) {
		StringBuffer s=new StringBuffer();
		// A null array prints an empty line.
		if(b!=null)
			for(int i=0;i<b.length;i++) {
				// Starts a new indented line every 32 bytes, including before the first byte.
				if((i%32)==0) {
					s.append("\n ");
					for(int j=0;j<depth;j++)
						s.append("\t");
				}
				s.append(hexDigit(b[i])+" ");
			}
		System.out.println(s.toString());
	}
}
