/*
 * Carries one payment SMS and its surroundings as plain strings: the text, the receiving phone,
 * the card company name, coordinates, GSM info, altitude and signal level. Every field starts
 * non-null, either "" or "0.0", so an unset field still reads as a value.
 */
package com.fendaro.sktdr.dto;

/**
 * A card-payment SMS and where it was received, the input of a digital receipt.
 */
public class smsDTO {
	private String strSmsMessage = "";
	private String strSmsRecivePhone = "";
	private String strCardCompNm = "";
	/**
	 * Coordinates are kept as text, and the "0.0" default matches the value GpsInfo reports when
	 * there is no fix.
	 */
	private String latitude = "0.0";
	private String longitude = "0.0";
	private String curGsmInfo = "";
	private String altitude = "";
	private String signalLvl = "";

	public String getStrSmsMessage() { return strSmsMessage; }
	/**
	 * The setters store whatever they are given, including null, with no trimming or checks.
	 */
	public void setStrSmsMessage(String strSmsMessage) { this.strSmsMessage = strSmsMessage; }
	public String getStrSmsRecivePhone() { return strSmsRecivePhone; }
	public void setStrSmsRecivePhone(String strSmsRecivePhone) { this.strSmsRecivePhone = strSmsRecivePhone; }
	public String getStrCardCompNm() { return strCardCompNm; }
	public void setStrCardCompNm(String strCardCompNm) { this.strCardCompNm = strCardCompNm; }
	public String getLatitude() { return latitude; }
	/**
	 * Callers must convert numbers to text themselves, and nothing checks the format.
	 */
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getCurGsmInfo() { return curGsmInfo; }
	public void setCurGsmInfo(String curGsmInfo) { this.curGsmInfo = curGsmInfo; }
	public String getAltitude() { return altitude; }
	public void setAltitude(String altitude) { this.altitude = altitude; }
	public String getSignalLvl() { return signalLvl; }
	public void setSignalLvl(String signalLvl) { this.signalLvl = signalLvl; }
}
