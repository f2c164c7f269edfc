/*
 * Reads and writes two SharedPreferences files. One is a private file opened in the constructor
 * and kept in a static field, used for the timestamp and for generic user keys. The other is a
 * second named file that the receipt-setting methods open afresh on each call. Reads fall back to
 * a default (empty string, "N" or 0) when a key is absent, and writes use commit(), which saves
 * before returning.
 */
package com.fendaro.sktdr;

import android.content.Context;
import android.content.SharedPreferences;

public class DRPreferences {

	/**
	 * Static, so every new instance reassigns it for all instances; all of them point to the same
	 * file.
	 */
	protected static SharedPreferences mSharedPreferences;
	protected Context mContext;
	protected final String PREFERENCES_FILE = "dr_preferences";
	
	protected final String PREFERENCE_TOKEN_VALUE = "token_value";
	protected final String PREFERENCE_TOKEN_EXPIRED = "token_expired";

	protected final String PREFERENCE_LAST_CREATE_RECEIPT = "last_receipt_create";
	
	public DRPreferences(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCES_FILE,Context.MODE_PRIVATE);
	}

	private String mStrProcCode = "";
	private Object mIfParamValue = "";




	/**
	 * 디지털 영수증 관리사앱의 SharePreference값을 읽어옴
	 */
	public String GetCustID()
	{
		SharedPreferences shPreference = mContext.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE);

		return shPreference.getString("SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE", "");
	}

	/**
	 * 디지털 영수증 관리사앱의 SharePreference값을 읽어옴
	 */
	public String GetReceiptRegisterYN()
	{
		SharedPreferences shPreference = mContext.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE);

		// Defaults to "N", so a missing key reads as not registered.
		return shPreference.getString(
				"SP_KEY_OF_DRECEIPT_REGISTER_YN", "N");
	}

	/**
	 * 디지털 영수증 관리사앱의 SharePreference값을 읽어옴
	 */
	public String GetReceiptFlag(String strKey, String StrReturn)
	{
		SharedPreferences shPreference = mContext.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE);

		return shPreference.getString(strKey, StrReturn);
	}

	/**
	 * 디지털 영수증 관리사앱의 SharePreference값을 SET함
	 */
	public void SetReceiptFlag(String strKey, String StrReturn)
	{
		SharedPreferences shPreference = mContext.getSharedPreferences("com.skt.smartbill", Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_edit = shPreference.edit();

		sp_edit.putString(strKey, StrReturn);
		sp_edit.commit();
	}





	
	
	
	public void setLastCreateReceiptProcess(long timemillis) {
		mSharedPreferences.edit()
		.putLong(PREFERENCE_LAST_CREATE_RECEIPT, timemillis).commit();
	}
	
	public long getLastCreateReceiptProcess() {
		long value = 0;
		// Falls back to 0 when the key is missing or getLong throws, such as when the key holds a
		// non-long value.
		try {
			value = mSharedPreferences.getLong(PREFERENCE_LAST_CREATE_RECEIPT, 0);
		} catch (Exception e) {
		}
		return value;
	}
	
	public void setUserSharedPreferences(String key,String value) {
		// Stores under any caller-chosen key; getUserSharedPreferences returns "" for keys never
		// set.
		mSharedPreferences.edit().putString(key,value).commit();
	}
	
	
	public String getUserSharedPreferences(String key) {
		String value = "";
		try {
			value = mSharedPreferences.getString(key, "");
		} catch (Exception e) {
		}

		return value;
	}
	

	public String getTokenValue() {
		mSharedPreferences.getString(PREFERENCE_TOKEN_EXPIRED, "");
		return "";
	}
}
