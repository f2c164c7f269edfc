/*
 * Represents a certificate validity period as an ASN.1 sequence of two UTCTime values, notBefore
 * and notAfter, also kept as text. One constructor stamps the current GMT time and a time a given
 * number of days later; the others read both times from a parsed or encoded sequence. parseTime
 * turns the text back into a Date on each getter call.
 */
package zenvetia.core.crypto.x509;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.UTCTime;

/**
 * <code>Validity ::= SEQUENCE {
 *   notBefore	Time(UTCTIME or GeneralizedTime),
 *   notAfter	Time(UTCTIME or GeneralizedTime) }
 * </code>
 */
public class Validity extends Sequence{
	
	private String notBefore;
	private String notAfter;
	
    public Validity( int expireDate )
    {
		// The strings carry a Z suffix for UTC, so the calendar must be in GMT for its fields to
		// match that text.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		StringBuffer sb = new StringBuffer();
	    // Only the last two digits of the four-digit year are kept, since UTCTime has a two-digit
	    // year; Calendar.MONTH is zero-based, hence the +1.
	    sb.append(String.valueOf(calendar.get(Calendar.YEAR)).substring(2,4)); //append year
	    appendPadded(sb, calendar.get(Calendar.MONTH)+1);
	    appendPadded(sb, calendar.get(Calendar.DATE)); //day
	    appendPadded(sb, calendar.get(Calendar.HOUR_OF_DAY)); //hour
	    appendPadded(sb, calendar.get(Calendar.MINUTE));//minute
	    appendPadded(sb, calendar.get(Calendar.SECOND));//second
	    sb.append("Z");
	    notBefore = sb.toString();
	    addChild(new UTCTime(notBefore));//1
	    
		// expireDate counts days; Calendar.add rolls month and year over, and a negative value
		// puts notAfter before notBefore.
		calendar.add(Calendar.DATE,expireDate);        
		StringBuffer sb1 = new StringBuffer();
	    sb1.append(String.valueOf(calendar.get(Calendar.YEAR)).substring(2,4));
	    appendPadded(sb1, calendar.get(Calendar.MONTH)+1);
	    appendPadded(sb1, calendar.get(Calendar.DATE));
	    appendPadded(sb1, calendar.get(Calendar.HOUR_OF_DAY));
	    appendPadded(sb1, calendar.get(Calendar.MINUTE));
	    appendPadded(sb1, calendar.get(Calendar.SECOND));
	    sb1.append("Z");
	    notAfter = sb1.toString();

	    addChild(new UTCTime(notAfter));//2
    }

    Validity( Object info )throws Asn1Exception
    {
    	if(!(info instanceof Sequence))
    		throw new Asn1Exception("Bad Validity info...");
    	Sequence s = (Sequence)info;
    	this.decode(s.getEncoded());
    	Vector elems = s.getChildren();
	    // Both elements must be UTCTime objects, otherwise a ClassCastException is thrown.
	    notBefore = ((UTCTime) elems.elementAt(0)).getString();
	    notAfter = ((UTCTime) elems.elementAt(1)).getString();
    }
    
    Validity( byte[] info)
    {
    	this.decode(info);
    	notBefore = ((UTCTime) this.children.elementAt(0)).getString();
    	notAfter = ((UTCTime) this.children.elementAt(1)).getString();
    }
    
    static final Date parseTime(String t)
    {
    	Date d = null;
		// Only strings ending in Z are parsed; anything else yields null, as does a length other
		// than 11 (YYMMDDhhmmZ) or 13 (YYMMDDhhmmssZ).
		if(t.endsWith("Z"))
		{
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Clearing first leaves milliseconds, and seconds in the 11-character form, at zero.
			c.clear();
			
			int tL = t.length();
			if (tL == 11) {
			    int year = Integer.parseInt(t.substring(0, 2));
			    // Two-digit years 50 to 99 get 1900 added and 00 to 49 get 2000 added, so 49
			    // becomes 2049 and 50 becomes 1950.
			    if (year >= 50)
				year += 1900;
		
			    else
				year += 2000;
			    c.set(year, Integer.parseInt(t.substring(2, 4)) - 1,
				  Integer.parseInt(t.substring(4, 6)),
				  Integer.parseInt(t.substring(6, 8)),
				  Integer.parseInt(t.substring(8, 10)));
			} else if (tL == 13) {
			    int year = Integer.parseInt(t.substring(0, 2));
			    if (year >= 50)
				year += 1900;
			    else
				year += 2000;
			    c.set(year, Integer.parseInt(t.substring(2, 4)) - 1,
				  Integer.parseInt(t.substring(4, 6)),
				  Integer.parseInt(t.substring(6, 8)),
				  Integer.parseInt(t.substring(8, 10)),
				  Integer.parseInt(t.substring(10, 12)));
			} else
			    return null;
			d=c.getTime();
		}
		
		return d;
	}
    
    private void appendPadded(StringBuffer b, int value) {
    	// Values below 10 get a leading zero so every field is two digits, e.g. 7 becomes "07".
    	if(value < 10) {
    		b.append(new StringBuffer("0").append(value).toString());
    	} else {
    		b.append(value);
    	}
    }
    
    Date getNotBefore()
    {
    	return parseTime(notBefore);
    }
    
    Date getNotAfter()
    {
    	return parseTime(notAfter);
    }    

    public String toString()
    {
    	return new StringBuffer(new StringBuffer("Not Before: ").append(notBefore).append("\n").
    			append("Not After:\t ").append(notAfter).toString()).toString();
    }
}
