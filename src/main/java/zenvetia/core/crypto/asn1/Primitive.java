package zenvetia.core.crypto.asn1;

import zenvetia.core.provider.ZenveTia;

/**
 * 원시열 ASN.1 객체를 나타낸다.
 * <p>
 * <table border="1" cellpadding="3" cellspacing="0">
 * <tr bgcolor="#cccccc">
 *   <tr><td>java.lang.Object</td></tr>
 *   <tr><td>&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Asn1</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Primitive</td></tr>
 * </table>
 */
public class Primitive extends Asn1 {

	/**
	 * 내부 내용이다.
	 */
	protected byte[] content;
	/**
	 * Shared by every parse call. A failing tag-specific parser sets the message and code here,
	 * and success never resets them.
	 */
	protected static String errorMessage="";
	protected static String errorCode="";

	
	/**
	 * 원시열 인스턴스를 생성한다.
	 * <p>
	 * <b>예제:</b>
	 * <pre>
	 * Primitive p = new Primitive();
	 * </pre>
	 */
	public Primitive() {
	}


	/**
	 * 주어진 객체의 인코딩을 복제하고 태그만 바꾸어 이 객체를 초기화한다.
	 *
	 * @param   newTag   설정할 새 태그 값
	 * @param   obj      Asn1 객체
	 * @see     java.lang.Object#clone
	 * @exception CloneNotSupportedException
	 * 객체를 복제할 수 없다면, 이 예외를 일으킨다.
	 */
	protected Primitive(byte newTag, Asn1 obj)
	throws CloneNotSupportedException {
		// The encoding is cloned so that overwriting the tag byte below leaves obj's own encoding
		// unchanged.
		encoding = obj.getEncoding().clone();
		// Only the first byte is replaced, so the new tag must fit in one identifier byte. The
		// length and content bytes stay as they were.
		encoding[0] = newTag;
	}


	/**
	 * 바이트 하나를 16진수 형태의 문자로 바꾸어준다.
	 *
	 * @param     b 바꿀 바이트
	 * @return    두 자리 소문자 16진수 표현의 문자열
	 *
	 **/

	private static final String toHex(byte b) {
		int i, x;
		char [] c = new char[2];

		// The shift sign-extends negative bytes, but the 0x0f mask keeps only the high nibble. For
		// 0xAF this gives 10, which is written as 'a'.
		i = (char)((b>>4) & 0x0f) ;
		// 97 is 'a' and 48 is '0', so the output is lowercase hex; 0xAF becomes "af".
		if (i > 9) x = 97 + (i -10);
		else x = 48 + i;
		c[0] = (char)x;
		i = (char)(b & 0x0f);
		if (i > 9) x = 97 + (i -10);
		else x = 48 + i;
		c[1] = (char)x;

		return new String(c);
	}


	/**
	 * 부호화된 바이트열의 태그를 읽어 해당하는 ASN.1 기본 객체를 생성한다.
	 * 지원하지 않는 태그인 경우 예외를 일으킨다.
	 *
	 * @param   data 열초기화 정보, 8비트 부호 없는 정수 값들로 이루어진 배열
	 * @param   offset 열위치, 첫번째 원소는 객체의 초기 위치, 두번째 원소는 최종 위치
	 * @return  내용이 초기화된 Asn1 객체
	 * @exception Asn1Exception 파라미터 형태의 ASN1 데이터를 파싱할 수 없는 경우
	 *
	 **/
		
	public static Asn1 parse(byte[] data, int[] offset)
	{
		byte tagClass, tagNum;

		// The class bits are held in a signed byte, so context-specific 0x80 reads as -128 and
		// application 0x40 reads as 64.
		tagClass = (byte) (data[offset[0]] & 0xC0);
		// The constructed bit 0x20 is masked away, so 0x30 yields 16, which has no case below and
		// reaches default. A value of 31 also lands in default.
		tagNum = (byte) (data[offset[0]] & 0x1F);

	    // An implicit tag hides the real type, so the content is kept as raw bytes. Setting flags
	    // to -128 makes encodeTag write 0x80 | tag back.
	    if (tagClass == -128) { // context-specific 클래스는 암시적 태그로 처리한다.
			Primitive p = new Primitive();
			p.decodeContent(data, offset);
			p.flags = -128;
			p.tag = tagNum;
			return p;
	    } else if (tagClass != 0)
	      throw new Asn1Exception("unknown tag "+tagNum);

		// Asn1Exception is thrown from a method without a throws clause, so it is unchecked. In
		// every case the finally block runs last, after a return or a rethrow, so Status_0002 is
		// the final status even when Status_0005 was set on failure. The rethrown exception does
		// not carry the original one's message.
		switch (tagNum) {
		case 1: // BOOLEAN
			try {return Boolean.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
				 	ZenveTia.setStatus("Status_0005");
					throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 2: // INTEGER
			try {return Integer.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 3: // BIT STRING
			try {return BitString.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 4: // OCTET STRING
			try {return OctetString.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 5: // NULL
			try {return Null.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 6: // OBJECT IDENTIFIER
			try {return Oid.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 12: // UTF8String
			try {return UTF8String.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 19: // PrintableString
			try {return PrintableString.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 20: // T61String
			try {return T61String.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 22: // IA5String
			try {return IA5String.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 23: // UTCTime
			try {return UTCTime.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			} 
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 24: // GeneralizedTime
			try {return GeneralizedTime.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 27: // GeneralString
			try {return GeneralString.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 26: // VisibleString
			try {return VisibleString.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 30: // BMPString
			try {return BMPString.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		case 10: // ENUMERATED
			try {return Enumerated.parse(data, offset);}
			catch(Asn1Exception e) { errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
		 	ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
			}
			finally {ZenveTia.setStatus("Status_0002");}
			
		default:
		try {
				// No parser exists for this tag. The exception thrown here is caught at once and
				// replaced by one with the same message.
				errorMessage= "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다."; errorCode="Error_0011";
				ZenveTia.setStatus("Status_0005");
				throw new Asn1Exception("Unknown universal tag " + tagNum);
				}
		catch(Asn1Exception e1){throw new Asn1Exception("Unknown universal tag " + tagNum);}  
		finally {ZenveTia.setStatus("Status_0002");}
		}
	}
	
	
	/**
	 * content의 내부 내용을 반환한다.
	 *
	 *
	 * @return     content 내부 내용
	 **/
	public byte[] getContent() {
		// Returns the internal array itself, so changes made by the caller alter this object.
		return content;
	}

	/**
	 * 현재 객체에 대한 정보를 출력한다.
	 * <p>
	 *
	 * @param     level 상세 정보 수준
	 **/
	public void dump(int level) {
		// depth must be set before printIndent and dumpBytes, because both indent by it.
		depth = level + 1;
		printIndent();
		System.out.print("IMPLICIT ");
		dumpBytes(content);
	}


	/**
	 *
	 * 현재 객체의 태크를 부호화한다.
	 * <p>
	 *
	 * @param     data ASN.1 정의에 따라 부호화된 바이트열.
	 **/
	protected void encodeTag(byte[] data) {
		// IMPLICIT tagging은 태그를 덮어쓴다.
		data[0] = (byte) (tag | flags);
		return;
	}


	/**
	 * 바이트열의 형태로 표시한다.
	 *
	 *
	 * @param     x 바이트열
	 **/
	protected void dumpBytes(byte[] x) {
		int i, j;
		StringBuffer ss = new StringBuffer();

		// A null content prints only an empty line.
		if (x!=null) {
			for (i=0; i<x.length; i++) {
				// Starts a new line every 32 bytes, indented by depth tabs.
				if ((i%32)==0) {
					ss.append("\n ");
					for (j=0; j<depth; j++) ss.append("\t");
				}
				ss.append( toHex(x[i]) + " ");
			}
		}
		System.out.println(ss.toString());
	}


	/**
	 * 열초기화 정보를 바탕으로 내부 내용을 초기화 한다.
	 * 
	 * <p>
	 *
	 * @param     data ASN.1 정의에 따라 부호화된 인덱스가 있는 바이트열.
	 * @param     offset 내부 내용 초기화의 초기 위치.
	 **/
	protected void decodeContent(byte[] data, int[] offset) {
		// offset[1] is taken as the exclusive end. If contentOffset returns 2 and offset[1] is 7,
		// content is 5 bytes (indices 2 to 6).
		int index = contentOffset(data, offset);
		// A negative index leaves content unchanged, which is null for a new object.
		if (index < 0) return;
		content = new byte[offset[1] - index];
		System.arraycopy(data, index, content,0, content.length);
	}


	/**
	 *
	 * 내부 내용을 반환한다.
	 * <p>
	 *
	 * @return     getContent값
	 **/
	protected byte[] getValue() { return content; }
}
