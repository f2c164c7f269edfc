package com.ellazo.zenvetia.asn1;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class implements the ASN.1 type UTCTime.
 */
public class UTCTime extends Primitive {
	/**
	 * Create a new UTCTime.
	 */
	public UTCTime() {
		tagNum=23; // Tag for UTCTime
	}
	/**
	 * Create a new UTCTime with a supplied value in String format.
	 * @param s The supplied value (a String)
	 */
	public UTCTime(String s) {
		tagNum=23; // Tag for UTCTime
		contents=s.getBytes();
	}
	/**
	 * Create a new UTCTime with a supplied value in hour offset format.
	 * @param hoursOffset The number of hours' offset from the current time.
	 */
	public UTCTime(int hoursOffset) {
		tagNum=23; // Tag for UTCTime
		// Fields are read in GMT so that the trailing Z holds.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.add(Calendar.HOUR_OF_DAY, hoursOffset);
		StringBuffer s=new StringBuffer();
		// Keeps the last two digits of the four-digit year.
		s.append(String.valueOf(
			c.get(Calendar.YEAR)
		).substring(2,4));
		// Calendar months count from 0, hence the +1.
		append(s,c.get(Calendar.MONTH)+1);
		append(s,c.get(Calendar.DATE));
		append(s,c.get(Calendar.HOUR_OF_DAY));
		append(s,c.get(Calendar.MINUTE));
		append(s,c.get(Calendar.SECOND));
		s.append("Z");
		// The result is 13 characters: YYMMDDhhmmss followed by Z.
		contents=s.toString().getBytes();
	}

        private void append(StringBuffer s, int i) {
                // Pads single digits to two, so 7 becomes 07.
                if(i<10) {
                        s.append("0"+i);
                } else {
                        s.append(i);
                }
        }

        public static Asn1 decode(byte[] encoded, int [] cursor)
		throws Asn1Exception
        {
                Asn1 a = (Asn1)new UTCTime();
                a.doDecode(encoded, cursor);
                return a;
        }

	public Date getDate() {
		Date d=null;
		String s = new String(contents);

		// Only Z-terminated text is parsed. Any other ending, such as an hour offset, returns
		// null.
		if(s.endsWith("Z")) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			c.clear();
			switch(s.length()) {
				// 11 characters: YYMMDDhhmm plus Z, without seconds.
				case 11:
					// Two-digit years 00 to 49 map to 2000 through 2049, 50 to 99 to 1950 through 1999, and
					// the month is made zero-based.
					// Non-digits throw NumberFormatException.
					c.set(
						java.lang.Integer.parseInt(s.substring(0, 2)) + (java.lang.Integer.parseInt(s.substring(0, 2)) < 50 ? 2000 : 1900),
						java.lang.Integer.parseInt(s.substring(2, 4))-1,
						java.lang.Integer.parseInt(s.substring(4, 6)),
						java.lang.Integer.parseInt(s.substring(6, 8)),
						java.lang.Integer.parseInt(s.substring(8, 10))
					);
					break;
				// 13 characters: YYMMDDhhmmss plus Z.
				case 13:
					c.set(
						java.lang.Integer.parseInt(s.substring(0, 2)) + (java.lang.Integer.parseInt(s.substring(0, 2)) < 50 ? 2000 : 1900),
						java.lang.Integer.parseInt(s.substring(2, 4))-1,
						java.lang.Integer.parseInt(s.substring(4, 6)),
						java.lang.Integer.parseInt(s.substring(6, 8)),
						java.lang.Integer.parseInt(s.substring(8, 10)),
						java.lang.Integer.parseInt(s.substring(10, 12))
					);
					break;
				default:
					return null;
			}

			d=c.getTime();
		}

		return d;
	}
        /**
         * A debugging routine.
         * @param depth Number of tab spaces to indent the output by.
         */
        public void info(int depth)
        {
                this.depth = depth + 1;
                spit();
                System.out.print("UTC TIME ");
                System.out.println(new String(contents));
        }

	public String getTime() {
		// The raw stored text, with no parsing.
		return new String(contents);
	}

}
