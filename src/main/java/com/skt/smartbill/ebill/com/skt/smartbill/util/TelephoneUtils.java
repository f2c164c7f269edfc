package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

/**
 * The phone number (MDN) the app works with: the one certified and set through setMdn (kept under
 * SP_KEY_OF_MDN), else the number of the phone's USIM. An MDN is digits only, in the domestic
 * form ("01012345678"); the phone's "+8210..." form is turned into "010...".
 */
public class TelephoneUtils {
	private static String mdn = null;

	public static void setMdn(String value) {
		mdn = value;
	}

	public static String getMdn(Context context) {
		if (mdn != null && mdn.length() > 0) return mdn;
		String stored = SB_SharedPrefManager.getInstance(context).getSharedValueByString(SB_Const.SP_KEY_OF_MDN, "");
		if (stored != null && stored.length() > 0) return stored;
		return getMdnOfPhone(context);
	}

	/** The number of the USIM in the phone, or "" when there is none or it may not be read. */
	public static String getMdnOfPhone(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return toMdn(tm.getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** getMdn with dashes: "010-1234-5678", or "010-123-4567" for ten digits. */
	public static String getFormattedMdn(Context context) {
		String value = getMdn(context);
		if (value.length() == 10) return value.substring(0, 3) + "-" + value.substring(3, 6) + "-" + value.substring(6);
		if (value.length() == 11) return value.substring(0, 3) + "-" + value.substring(3, 7) + "-" + value.substring(7);
		return value;
	}

	public static boolean isInsertedUsim(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}

	/**
	 * The phone's MDN; "" when no USIM is inserted or it holds no number;
	 * "REQUEST_READ_PHONE_STATE" when the phone permission is not granted yet.
	 */
	public static String isCheckedUsim(Context context) {
		if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "REQUEST_READ_PHONE_STATE";
		if (!isInsertedUsim(context)) return "";
		return getMdnOfPhone(context);
	}

	static String toMdn(String number) {
		if (number == null) return "";
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.startsWith("82")) digits = "0" + digits.substring(2);
		return digits;
	}
}
