/*
 * Converts between a record map and a text form. The text is a 4-character opcode, a 14-character
 * yyyyMMddHHmmss timestamp and a 2-character field, followed by name$value entries, each ended by
 * '#'. getInstance parses that text into an OppData, and encode builds it back.
 */
package com.ellazo.smart.common.opp;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class OppData {
	public static final char nameSaparator = '$';
	public static final char entitySaparator = '#';
	
	private static final Logger log = LoggerFactory.getInstance().getLogger(OppData.class);
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    
	private String opcode;
	private Map records;
	private Date date;

	public static OppData getInstance(String encoded) {
		
		if (log.isDebugEnabled()) {
			log.debug("encoded oppData: " + encoded);
		}
		
		// Parsing uses fixed offsets, so text shorter than 20 characters throws
		// StringIndexOutOfBoundsException, and a non-numeric count field throws
		// NumberFormatException.
		String opcode = encoded.substring(0, 4);
		String date = encoded.substring(4, 18);
		
		int length = Integer.parseInt(encoded.substring(18, 20));
		
		encoded = encoded.substring(20);

		// StringTokenizer skips empty tokens, so a trailing '#' or '##' adds nothing; with 'id$7#'
		// the map gets id mapped to 7. Only the first '$' splits, so the value keeps any later
		// '$', and a repeated name keeps its last value.
		StringTokenizer st = new StringTokenizer(encoded, entitySaparator + "");
		Map records = new HashMap();

		while (st.hasMoreTokens()) {
			String parameter = st.nextToken();
			int cursor = parameter.indexOf(nameSaparator);

			if (cursor < 0) {
				throw new IllegalArgumentException("cannot find saparator char in the '" + parameter + "' !");
			}

			String entity_name = parameter.substring(0, cursor);
			String entity_value = parameter.substring(cursor + 1);

			records.put(entity_name, entity_value);
		}

		return new OppData(opcode, date, records);
	}

	public OppData(String opcode, String date, Map parameters) {
		this.opcode = opcode;
		this.records = parameters;

		try {
			// The date text is parsed with the shared dateFormat; a malformed date becomes
			// IllegalArgumentException.
			this.date = dateFormat.parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public OppData(String opcode, Date date, Map parameters) {
		this.opcode = opcode;
		this.records = parameters;
		this.date = date;
	}

	public Map getRecord() {
		return records;
	}

	public Date getDate() {
		return date;
	}

	public String getOpcode() {
		return opcode;
	}
	
	private String calculateSize(){
		int size = 0;
		
		if (records != null) {
			size = records.size();
		}
		
		// Pads the record count to two digits: 5 gives "05", 12 gives "12".
		return (size > 9 ? "" : "0") + size;
	}

	public String encode() {
		StringBuffer buf = new StringBuffer();

		buf.append(opcode);
		buf.append(dateFormat.format(date));
		buf.append("01");

		if (records == null) {
			return buf.toString();
		}

		// Entries follow the map's key iteration order, so field order may differ from parsed
		// input; a value containing '$' or '#' throws IllegalArgumentException with the offending
		// index.
		for (String entity_name : (Set<String>) records.keySet()) {
			String entity_value = checkDivisionChar((String) records.get(entity_name));

			buf.append(entity_name).append(nameSaparator).append(entity_value).append(entitySaparator);
		}

		// log encoded.
		if (log.isDebugEnabled()) {
			log.debug("encoded oppData: " + buf.toString());
		}

		return buf.toString();
	}

	private String checkDivisionChar(String msg) {
		for (int i = 0; i < msg.length(); i++) {
			switch (msg.charAt(i)) {
				case OppData.nameSaparator:
				case OppData.entitySaparator:
					throw new IllegalArgumentException("illegal data at char index [" + i + "]");
			}
		}
		return msg;
	}
	
}
