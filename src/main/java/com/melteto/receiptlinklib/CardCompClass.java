/*
 * Holds one card company record as plain strings: a phone number, a company name and an SMS flag.
 * All three start empty and are read back through getters.
 */
package com.melteto.receiptlinklib;

public class CardCompClass 
{
	private String strPhoneNo = "";
	private String strCardCompName = "";
	private String strCardCompChk = "";
	
	public String GetCardCompanyName()
	{
	    return strCardCompName;
	}

	public boolean GetCardSmsChk()
	{
    boolean bReturn = false;

	    // Only "Y" counts, after trimming and upper-casing, so " y " is true and "YES" or an empty
	    // flag is false.
	    if (strCardCompChk.trim().toUpperCase().equals("Y"))
    {
	        bReturn = true;
	}

	    return bReturn;
	}
	
	public String GetPhoneNumber()
	{
	    return strPhoneNo;
	}
	
	public void SetCardCompanyName(String strCardCompName)
	{
	    this.strCardCompName = strCardCompName;
	}

	public void SetCardSmsChk(String strCardSmsChk)
	{
	    this.strCardCompChk = strCardSmsChk;
	}

	public void SetPhoneNumber(String strPhoneNo)
	{
	    this.strPhoneNo = strPhoneNo;
	}
}
