package com.vallatia.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the agent reads from the device: the app, the model, the serving LTE cell and the network.
 */
public class DeviceInfo {
	private DeviceInfo() {
	}

	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCurrentTime() {
		return getCurrentTime("yyyyMMddHHmmss");
	}

	public static String getCurrentTime(String fmt) {
		return new SimpleDateFormat(fmt, Locale.getDefault()).format(new Date());
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	private static CellInfoLte getServingLteCell(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			List<CellInfo> cells = tm.getAllCellInfo();
			if (cells != null) {
				for (CellInfo cell : cells) {
					if (cell instanceof CellInfoLte && cell.isRegistered()) {
						return (CellInfoLte) cell;
					}
				}
			}
		} catch (Exception e) {
			// no permission or no radio
		}
		return null;
	}

	/**
	 * The cell identity (28 bits: eNB ID and sector) of the serving LTE cell; "" when there is none.
	 */
	public static String getLTECellID(Context context) {
		CellInfoLte lte = getServingLteCell(context);
		return lte == null ? "" : String.valueOf(lte.getCellIdentity().getCi());
	}

	/**
	 * The tracking area code of the serving LTE cell; "" when there is none.
	 */
	public static String getLTETac(Context context) {
		CellInfoLte lte = getServingLteCell(context);
		return lte == null ? "" : String.valueOf(lte.getCellIdentity().getTac());
	}

	/**
	 * A non-negative number fixed for this device (from ANDROID_ID), used to pick samples and spread
	 * requests.
	 */
	public static long getLongDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.isEmpty()) {
			id = Build.MODEL + Build.SERIAL;
		}
		long value;
		try {
			value = Long.parseUnsignedLong(id, 16);
		} catch (NumberFormatException e) {
			value = id.hashCode();
		}
		return value & Long.MAX_VALUE;
	}

	public static boolean isNetworkConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
