package com.vallatia.lib.util;

import android.content.Context;

import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;

/**
 * Checks that the device is still in the cell the message was broadcast to, and records that cell
 * in the message. An LTE cell identity is the eNB ID (the message's DU, "B") times 256 plus the
 * sector (its RU, "b"). With no cell to read, or no cell named, the message passes.
 */
public class CellIDChecker {
	private final Context context;

	public CellIDChecker(Context context) {
		this.context = context;
	}

	public boolean check(String campaignKey, CBSMessage msg) {
		String cellId = DeviceInfo.getLTECellID(context);
		msg.setReceiveCellID(cellId);
		if (cellId.isEmpty()) {
			return true;
		}
		long ci = Long.parseLong(cellId);
		String du = msg.getDu();
		String ru = msg.getRu();
		boolean ok = true;
		try {
			if (du != null && !du.isEmpty() && Long.parseLong(du) != (ci >> 8)) {
				ok = false;
			}
			if (ru != null && !ru.isEmpty() && Long.parseLong(ru) != (ci & 0xFF)) {
				ok = false;
			}
		} catch (NumberFormatException e) {
			FileLog.w(Common.TAG, e);
		}
		FileLog.d(Common.TAG, String.format("[CELL_CHECK] key=%s, cell=%s, du=%s, ru=%s, result=%b", campaignKey, cellId, du, ru, ok));
		return ok;
	}
}
