package com.vallatia.lib.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile carrier of the SIM, which picks the gateway URL and the parameter format.
 */
public enum Carrier {
	KT, SKT, LGU;

	private static Carrier carrier;

	/**
	 * Reads the SIM operator (MCC+MNC) and keeps the carrier it names; an unknown operator leaves null.
	 */
	public static void setCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null || op.isEmpty()) {
			op = tm == null ? null : tm.getNetworkOperator();
		}
		if (op == null) {
			return;
		}
		switch (op) {
		case "45005":
		case "45011":
			carrier = SKT;
			break;
		case "45002":
		case "45004":
		case "45008":
			carrier = KT;
			break;
		case "45006":
			carrier = LGU;
			break;
		default:
			break;
		}
	}

	public static Carrier getCarrier() {
		return carrier;
	}
}
