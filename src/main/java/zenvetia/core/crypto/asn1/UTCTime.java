package zenvetia.core.crypto.asn1;

/**
 * ASN.1 Universal Time-coordinated Time 형태의 객체를 나타낸다.
 * <p>
 * <table border="1" cellpadding="3" cellspacing="0">
 * <tr bgcolor="#cccccc">
 *   <tr><td>java.lang.Object</td></tr>
 *   <tr><td>&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Asn1</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.Primitive</td></tr>
 *   <tr><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;+--zenvetia.core.crypto.asn1.UTCTime</td></tr>
 * </table>
 * <b>Description:</b>
 * <ul>
 * <li>Tag class: UNIVERSAL,
 *     <li>Tag number: 23 (0x17)
 *</ul>
 */
public class UTCTime extends Primitive
{
/**
 * DER 형식으로 인코딩이 된 빈 UTCTime 객체를 생성한다.
 * @see     zenvetia.core.crypto.asn1.Asn1
 */
    public UTCTime()
    {
        super.tag = 23;
    }

/**
 * 현재 시간에서 파라미터로 주어진 시간만큼 이후의 시간을 나타내는
 * 새로운 UTCTime 객체를 생성한다.
 *
 * @param hourAfter 현재 시간이 연장된 시간
 */
    public UTCTime(int hourAfter)
    {
        super.tag = 23;
        java.util.Calendar calendar;
        // All fields below are read in the zone named here.
        calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // A negative hourAfter moves the time back. The add rolls over into days, months and years
        // as needed.
        calendar.add(calendar.HOUR_OF_DAY, hourAfter);
        StringBuffer buf = new StringBuffer();

        // Keeps the last two digits of a four-digit year; 2031 gives "31".
        buf.append(String.valueOf(calendar.get(calendar.YEAR)).substring(2, 4));
        // Calendar months count from 0, so March (2) is written as "03".
        appendTwoDigits(buf, (calendar.get(calendar.MONTH) + 1));
        appendTwoDigits(buf, calendar.get(calendar.DATE));
        appendTwoDigits(buf, calendar.get(calendar.HOUR_OF_DAY));
        appendTwoDigits(buf, calendar.get(calendar.MINUTE));
        appendTwoDigits(buf, calendar.get(calendar.SECOND));
        // For example, 5 March 2031 09:04:07 gives "310305090407Z".
        buf.append("Z");
        this.content = buf.toString().getBytes();
    }




/**
 * 문자열을 참조하여 새로운 UTCTime 객체를 생성한다.
 *
 * @param str 기본 문자열
 */
    public UTCTime(String str)
    {
        super.tag = 23;
        this.content = str.getBytes();
    }


/**
 * 주어진 값을 두 자리 숫자 문자열로 StringBuffer에 덧붙인다.
 * 10보다 작으면 앞에 0을 붙인다.
 *
 * @param buf 시간 문자열을 담는 버퍼
 * @param date 덧붙일 날짜 또는 시간 필드 값
 */
    private void appendTwoDigits(StringBuffer buf, int date)
    {
        // Pads single digits, so 7 becomes "07". The calendar fields passed here are never
        // negative.
        if (date < 10)
            buf.append("0" + date);
        else
            buf.append(date);
    }


/**
 * 주어진 byte 배열 (ASN.1 인코딩) 으로부터 UTCTime 객체를 만들고
 * 이를 반환한다. 여기에서 offset 가치는 DER 형식으로 표현된 인덱스 번호를
 * 나타낸다.
 * @param    b bit열, 객체에 대한 열초기화 정보를 저장한다.
 * @param    offset DER 인코딩 형식에 따른 인덱스 번호, 첫번째 원소는
 * 객체의 초기 위치, 두번째 원소는 객체의 최종 위치를 나타낸다.
 * @see     zenvetia.core.crypto.asn1.Asn1
 */
    public static Asn1 parse(byte[] b, int[] offset)
    {
        Primitive obj = new UTCTime();

        obj.decodeContent(b, offset);
        return (Asn1)obj;
    }

/**
 * UTCTime 객체를 java.util.Date 형태의 객체로 변환한다.
 *
 * @return
 * 이 객체의 시간으로 초기화된 Date 객체, 내용이 "Z"로 끝나지 않으면 null 반환.
 *
 * @see   java.util.Date
 */
    public java.util.Date toDate()
    {
        int len;
        java.util.Date date = null;
        String str = new String(this.content);
        int year, mon, day, hour, min, sec;

        // Content with any other ending returns null.
        if (str.endsWith("Z")) { // utc 표준시 형식만 처리한다.
        java.util.Calendar calendar;
        calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));

        // Any length other than 11 or 13 leaves the calendar at the current time, and that time is
        // returned. A non-digit field throws NumberFormatException.
        len = str.length();
        if (len == 11) { // YYMMDDhhmmZ
            // Two-digit years 00 to 49 map into 2000 to 2049, 50 to 99 into 1950 to 1999; "99" gives 1999.
            year = java.lang.Integer.parseInt(str.substring(0, 2));
            year += (year < 50) ? 2000 : 1900;
            // Subtracts 1 because Calendar months count from 0.
            mon = java.lang.Integer.parseInt(str.substring(2, 4))-1;
            day = java.lang.Integer.parseInt(str.substring(4, 6));
            hour = java.lang.Integer.parseInt(str.substring(6, 8));
            min = java.lang.Integer.parseInt(str.substring(8, 10));
            calendar.set(year, mon, day, hour, min, 0);
            calendar.set(java.util.Calendar.MILLISECOND, 0);
        } else if (len == 13) { // YYMMDDhhmmssZ
            year = java.lang.Integer.parseInt(str.substring(0, 2));
            year += (year < 50) ? 2000 : 1900;
            mon = java.lang.Integer.parseInt(str.substring(2, 4))-1;
            day = java.lang.Integer.parseInt(str.substring(4, 6));
            hour = java.lang.Integer.parseInt(str.substring(6, 8));
            min = java.lang.Integer.parseInt(str.substring(8, 10));
            sec = java.lang.Integer.parseInt(str.substring(10, 12));
            calendar.set(year, mon, day, hour, min, sec);
            calendar.set(java.util.Calendar.MILLISECOND, 0);
        }

        date = calendar.getTime();
        }

        return date;
    }


/**
 * Level을 기본 깊이로 갖는 UTCTime 안의 정보를 출력한다.
 *
 * @param level
 * 기본 디버그 수준을 설정한다.
 **/
    public void dump(int level)
    {
        super.depth = level+1;
        super.printIndent();
        System.out.print("UTC TIME ");
        System.out.println( (new String(this.content)) );
    }

/**
 * UTCTime 객체로부터 문자열 내용을 반환하다.
 *
 * @return     객체로부터 추출된 문자열
 */
    public String getString()
    {
        return new String(this.content);
    }
}
