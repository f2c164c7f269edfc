package zenvetia.core.crypto.asn1;

/**
 * ASN.1 UTF8String 형태의 객체를 나타낸다.
 * <p>
 * <table border="1" cellpadding="3" cellspacing="0">
 * <tr bgcolor="#cccccc">
 *   <tr><td>java.lang.Object</td></tr>
 *   <tr><td>&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Asn1</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Primitive</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.UTF8String</td></tr>
 * </table>
 * <b>참고:</b>
 * <ul>
 * <li>Tag class: UNIVERSAL,
 *     <li>Tag number: 12 (0x0C)
 *</ul>
 */
public class UTF8String extends Primitive {
/**
 * Construct an empty UTF8String object in DER format.
 * @see     zenvetia.core.crypto.asn1.Asn1
 */
    public UTF8String() {
        tag = 12;
    }

/**
 * Construct an UTF8String object given a string.
 * @param str A base string.
 */
    public UTF8String(String str) {
        tag = 12;
        // "UTF8" is a Java name for UTF-8, which every Java platform must support. If the
        // exception did occur, content would stay null.
        try { this.content = str.getBytes("UTF8"); }
        catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

/**
 * From a given byte array (of ASN.1 encoding) create a UTF8String object and
 * return it. An offset value here indicates an index number following
 * a DER-format representation.
 * @param    b    A bit string storing initialized information
 * to an object.
 * @param    offset An index number following a DER encoding format,
 * the first interger indicates a starting position of an object
 * and the second one indicates an ending position.
 * @see     zenvetia.core.crypto.asn1.Asn1
 */
    public static Asn1 parse(byte[] b, int[] offset) {
        UTF8String obj = new UTF8String();
        // The tag byte is not checked here. Primitive.parse calls this method for tag 12.
        obj.decodeContent(b, offset);
        return (Asn1)obj;
    }

/**
 * Dump an inforamtion inside this UTF8String with a level
 * as a basic depth.
 *
 *
 * @param     level
 *        Set a basic level for debugging.
 **/

    public void dump(int level) {
        super.depth = level+1;
        super.printIndent();
        System.out.print("UTF8 STRING ");
        // Prints using the platform default charset, so non-ASCII text can differ from what
        // getStringUtf8 returns.
        System.out.println( (new String(this.content)) );
    }

/**
 * Return a string content inside UTF8String object,
 * decoded with the platform default charset.
 *
 * @return     A string pulled from this object
 */
    public String getString() {
        // Uses the platform default charset, so for non-ASCII content the result can differ from
        // getStringUtf8.
        return new String(this.content);
    }


/**
 * Return a string content inside UTF8String object, decoded as UTF-8.
 *
 * @return     A string pulled from this object, or null if decoding fails
 */
    public String getStringUtf8() {
        String ret=null;
        // ret stays null only if the exception path is taken.
        try { ret=new String(this.content, "UTF8"); }
        catch (java.io.UnsupportedEncodingException e) {
                        e.printStackTrace();
        }
        return ret;
    }
}
