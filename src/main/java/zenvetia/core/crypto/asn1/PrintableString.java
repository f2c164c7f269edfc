package zenvetia.core.crypto.asn1;

/**
 * ASN.1 printable string 형태의 객체를 나타낸다.
 * <p>
 * <table border="1" cellpadding="3" cellspacing="0">
 * <tr bgcolor="#cccccc">
 *   <tr><td>java.lang.Object</td></tr>
 *   <tr><td>&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Asn1</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Primitive</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.PrintableString</td></tr>
 * </table>
 * <b>참고:</b>
 * <ul>
 * <li>Tag class: UNIVERSAL,
 *     <li>Tag number: 19 (0x13)
 *</ul>
 */
public class PrintableString extends Primitive {
/**
 * DER 형식으로 인코딩이 된 빈 PrintableString 객체를 생성한다.
 * @see     zenvetia.core.crypto.asn1.Asn1
 */
    public PrintableString() {
        // 19 is the tag value that Primitive.parse dispatches to this class.
        tag = 19;
    }

/**
 * 문자열을 참조하여 새로운 PrintableString 객체를 생성한다.
 * @param str 기본 문자열
 */
    public PrintableString(String str) {
        tag = 19;
        // Encoded with the platform default charset. A null str throws NullPointerException.
        this.content = str.getBytes();
    }

/**
 * 주어진 byte 배열 (ASN.1 인코딩) 으로부터 PrintableString 객체를 만들고
 * 이를 반환한다. 여기에서 offset 가치는 DER 형식으로 표현된 인덱스 번호를
 * 나타낸다.
 * @param    b bit열, 객체에 대한 열초기화 정보를 저장한다.
 * @param    offset DER 인코딩 형식에 따른 인덱스 번호, 첫번째 원소는
 * 객체의 초기 위치, 두번째 원소는 객체의 최종 위치를 나타낸다.
 * @see     zenvetia.core.crypto.asn1.Asn1
 */
    public static Asn1 parse(byte[] b, int[] offset) {
        PrintableString obj = new PrintableString();
        // The tag byte is not checked here. Primitive.parse calls this method for tag 19.
        obj.decodeContent(b, offset);
        return (Asn1)obj;
    }

/**
 * Level을 기본 깊이로 갖는 PrintableString 안의 정보를 출력한다.
 *
 *
 * @param     level
 * 기본 디버그 수준을 설정한다.
 **/
    public void dump(int level) {
        super.depth = level+1;
        super.printIndent();
        System.out.print("PRINTABLE STRING ");
        System.out.println( (new String(this.content)) );
    }

/**
 * PrintableString 객체로부터 문자열 내용을 반환한다.
 *
 * @return     객체로부터 추출된 문자열
 */
    public String getString() {
        // content must be set first. After the no-argument constructor it is null, and this throws
        // NullPointerException.
        return new String(this.content);
    }
}
