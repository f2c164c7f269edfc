/*
 * Holds one named configuration entry: a stored value, an optional temporary override, a default,
 * a type tag that starts as "string", and descriptive fields. getValue prefers the temporary
 * value, and makeSetting clears it so the stored value shows again. The integer, long and boolean
 * accessors first check that the type tag matches the kind asked for. They then fall back to the
 * default when the stored value is null or empty, and parse the result, turning a parse failure
 * into a ConfigureException.
 */
package com.ellazo.utils.config;

public class Property {
	
	private String name			= null;
	private String value		= null;
	/**
	 * Override for value: while non-null, getValue returns it instead of value.
	 */
	private String tempValue	= null;
	private String defaultValue	= null;
	private String encrypted	= null;
	
	private String desc			= null;
	private String seq			= null;
	/**
	 * Must be "integer", "long" or "boolean" for the matching typed accessor to work; any other
	 * tag makes it throw.
	 */
	private String type			= "string";
	
	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getEncrypted() {
		return encrypted;
	}
	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		// For example, value "10" with tempValue "20" returns "20"; after makeSetting it returns
		// "10" again.
		return getTempValue() == null ? value : getTempValue();
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTempValue() {
		return tempValue;
	}
	public void setTempValue(String tempValue) {
		this.tempValue = tempValue;
	}
	
	/**
	 * 임시 값을 지워 설정된 value 를 사용하도록 한다.<br>
	 */
	public void makeSetting() {
		this.setTempValue(null);
	}
	
	/**
	 * 하위 클래스에서 재정의할 수 있는 빈 메소드.<br>
	 */
	public void makeGetting() {
		
	}
	
	/**
	 * The typed accessors pass the value field itself, not getValue(), so a temporary value never
	 * reaches them.
	 */
	public int getIntegerValue() throws ConfigureException {
		return getInteger(type, value, defaultValue);
	}
	
	public long getLongValue() throws ConfigureException {
		return getLong(type, value, defaultValue);
	}
	
	public boolean getBooleanValue() throws ConfigureException {
		return getBoolean(type, value, defaultValue);
	}
	
	private int getInteger(String t, String value, String defaultValue ) throws ConfigureException {
		int result = 0;
		boolean isDefault = false;
		
		// A mismatched tag fails before the value is looked at, so a property typed "string"
		// throws here even if its value is numeric.
		if(t.equals("integer") == false)
			throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) Ingeger \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \u0178\ufffd\ufffd\ufffd\ufffd \ufffd\u01b4\u0574\u03f4\ufffd. (type = '" + t + "')");
		
		// Both null and "" count as missing; a blank value of spaces is not replaced and goes on
		// to the parse.
		if(value == null || value.length() == 0) {
			value = defaultValue;
			isDefault = true;
		}
		
		try {
			// For example, value "" and default "30" parse to 30. Value "abc" fails, and so does a
			// missing value with a null default, because parseInt rejects null with
			// NumberFormatException.
			result = Integer.parseInt(value);
		} catch (NumberFormatException ne) {
			// isDefault picks the message, so the error tells whether the default or the stored
			// value failed to parse.
			if (isDefault) throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) \ufffd\u07f8\ufffd\ufffd default\ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (default = '" + defaultValue + "')");
			else throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) \ufffd\u07f8\ufffd\ufffd value \ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (default = '" + defaultValue + "')");
		}
		
		return result;
	}
	
	private long getLong(String t, String value, String defaultValue ) throws ConfigureException {
		long result = 0;
		boolean isDefault = false;
		
		if(t.equals("long") == false)
			throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) Long \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \u0178\ufffd\ufffd\ufffd\ufffd \ufffd\u01b4\u0574\u03f4\ufffd. (type = '" + t + "')");
		
		if(value == null || value.length() == 0) {
			value = defaultValue;
			isDefault = true;
		}
		
		try {
			result = Long.parseLong(value);
		} catch (NumberFormatException ne) {
			if (isDefault) throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) \ufffd\u07f8\ufffd\ufffd default\ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (default = '" + defaultValue + "')");
			else throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) \ufffd\u07f8\ufffd\ufffd value \ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (default = '" + defaultValue + "')");
		}
		
		return result;
	}
	
	private boolean getBoolean(String t, String value, String defaultValue ) throws ConfigureException {
		boolean result = false;
		boolean isDefault = false;
		
		if(t.equals("boolean") == false)
			throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) String \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \u0178\ufffd\ufffd\ufffd\ufffd \ufffd\u01b4\u0574\u03f4\ufffd. (type = '" + t + "')");
		
		if(value == null || value.length() == 0) {
			value = defaultValue;
			isDefault = true;
		}
		
		try {
			// Only "true" in any letter case gives true. "yes", "1", or a missing value with a
			// null default all give false rather than an error.
			result = "true".equalsIgnoreCase(value);
		} catch (NumberFormatException ne) {
			if (isDefault) throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) \ufffd\u07f8\ufffd\ufffd default\ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (default = '" + defaultValue + "')");
			else throw new ConfigureException(getName() + "\ufffd\ufffd(\ufffd\ufffd) \ufffd\u07f8\ufffd\ufffd value \ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (default = '" + defaultValue + "')");
		}
		
		return result;
	}
	
	private String getString(String t, String value, String defaultValue ) throws ConfigureException {
		
		if(t.equals("string") == false)
			throw new ConfigureException("\ufffd\u07f8\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \u0178\ufffd\ufffd\ufffd\u0534\u03f4\ufffd. (type = '" + t + "')");
		
		if(value == null || value.length() == 0) return defaultValue;
		
		return value;
	}
	
	public String toDebug() {
		
		// Uses getValue, so a pending temporary value is shown; null fields print as "null".
		return new StringBuffer(128)
				.append(getName())
				.append(" : ")
				.append(getType())
				.append(" : ")
				.append(getValue())
				.append(" : ")
				.append(getEncrypted())
				.toString();
	}
	
}
