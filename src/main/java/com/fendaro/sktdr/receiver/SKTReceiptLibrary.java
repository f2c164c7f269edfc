package com.fendaro.sktdr.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.fendaro.sktdr.DRPreferences;
import com.fendaro.sktdr.common.ComUtils;
import com.fendaro.sktdr.dto.smsDTO;
import com.fendaro.sktdr.ui.dialog.PopupNoticeDialog;
import com.melteto.receiptlinklib.CardCompClass;
import com.melteto.receiptlinklib.DRInterfaceService;

/**
 * Turns a card-payment SMS into a digital receipt: finds the card company by the sender's number,
 * sends the message with where it was received to the receipt service, and shows the new receipt.
 */
public class SKTReceiptLibrary {
	private final Context mContext;
	private final Intent mIntent;

	/** The message to make a receipt of, filled by the caller before procCreateReceipt. */
	public smsDTO rMsgData = null;

	public SKTReceiptLibrary(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
	}

	/**
	 * The card company that sends payment messages from this number (hyphens and spaces ignored).
	 */
	public CardCompClass procCardPhoneChk(String phone) {
		if (phone == null) {
			return null;
		}
		return ComUtils.PhoneToCardInfo(phone.replace("-", "").replace(" ", "").trim());
	}

	private String getWifiSsid() {
		try {
			if (ComUtils.isOnlineToWifi(mContext)) {
				WifiInfo info = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
				return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
			}
		} catch (Exception e) {
			Log.e("DRLibrary", "getWifiSsid :: " + e.getMessage());
		}
		return "";
	}

	private String getVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Sends rMsgData to the receipt service; a receipt code in the reply updates the month count and
	 * opens the receipt popup.
	 */
	public void procCreateReceipt() throws Exception {
		DRPreferences pref = new DRPreferences(mContext);
		String custId = pref.GetCustID();

		DRInterfaceService service = new DRInterfaceService();
		String receiptCd = service.SetCreateReceiptProc(custId, rMsgData.getStrCardCompNm(), rMsgData.getStrSmsRecivePhone(), "",
				rMsgData.getStrSmsMessage(), rMsgData.getLatitude(), rMsgData.getLongitude(), rMsgData.getAltitude(),
				rMsgData.getSignalLvl(), getWifiSsid(), getVersion(), ComUtils.GetCurrentTime("yyyyMMddHHmmss"));
		pref.setLastCreateReceiptProcess(System.currentTimeMillis());

		if (receiptCd == null || receiptCd.trim().isEmpty()) {
			Log.e("DRLibrary", "procCreateReceipt :: no receipt made");
			return;
		}
		receiptCd = receiptCd.trim();

		new ComUtils(mContext);
		ComUtils.SetClipReceiptUpdateCount(mContext);

		String strOpenUrl = service.GetUiPageInfo("RECEIPT_POPUP_VIEW", "");
		Intent intent01 = new Intent(mContext, PopupNoticeDialog.class);
		intent01.putExtra("GO_URL", strOpenUrl);
		intent01.putExtra("STR_RECEIPT_LIST", "");
		intent01.putExtra("SCROLL_LOCK", "Y");
		intent01.putExtra("RECEIPT_CD", receiptCd);
		intent01.putExtra("CALL_METHOD", "");
		intent01.putExtra("PARAM_DATA", "receiptcd=" + receiptCd);
		intent01.putExtra("REFLASH_YN", "N");
		intent01.putExtra("WINDOW_WIDTH", "410");
		intent01.putExtra("WINDOW_HIGHT", "700");
		intent01.putExtra("FINISHD_YN", "N");
		intent01.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent01);
	}
}
