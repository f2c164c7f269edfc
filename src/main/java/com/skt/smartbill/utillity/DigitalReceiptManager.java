package com.skt.smartbill.utillity;

import android.content.Context;
import android.content.Intent;

import com.skt.smartbill.common.SB_Const;

/**
 * The member's digital receipt service as this device knows it: registration (the customer code and
 * date the server answered), the popup and push settings, and the monthly receipt entry of the bill
 * list, which leads to the receipt page of that month.
 */
public class DigitalReceiptManager {
	/** link_url of the receipt biller and org_code of the monthly receipt entry. */
	private static final String DIGITAL_RECEIPT = "smartbill://DigitalReceipt";

	private final SB_SharedPrefManager pref;

	private DigitalReceiptManager(Context context) {
		pref = SB_SharedPrefManager.getInstance(context);
	}

	/** A new wrapper each call, over the app's shared preferences (as SB_SharedPrefManager). */
	public static DigitalReceiptManager getInstance(Context context) {
		return new DigitalReceiptManager(context);
	}

	public static boolean isDigitalReceiptOrg(String orgCodeOrLinkUrl) {
		return DIGITAL_RECEIPT.equals(orgCodeOrLinkUrl);
	}

	public boolean isDigitalReceiptRegistered() {
		return "Y".equals(pref.getSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_REGISTER_YN, ""));
	}

	public void setRegistred(String custCode, String registeredDateTime) {
		pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_REGISTER_YN, "Y");
		pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE, custCode);
		pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_REGISTER_DATE, registeredDateTime);
	}

	public void setWithdraw() {
		pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_REGISTER_YN, "N");
		pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE, "");
		pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_REGISTER_DATE, "");
	}

	/** Flips the receipt popup setting from the given current value; true when it was stored. */
	public boolean togglePopup(String currentYn) {
		return pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_POPUP_YN, "Y".equals(currentYn) ? "N" : "Y");
	}

	/** Flips the receipt push setting from the given current value; true when it was stored. */
	public boolean toggleNoti(String currentYn) {
		return pref.setSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_NOTI_YN, "Y".equals(currentYn) ? "N" : "Y");
	}

	/** Receipts exist for every month (yyyyMM) from the month of registration on. */
	public boolean existBillForMonth(String yearMonth) {
		if (!isDigitalReceiptRegistered()) return false;
		String date = pref.getSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_REGISTER_DATE, "");
		String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
		if (digits.length() < 6) return true;
		return digits.substring(0, 6).compareTo(yearMonth) <= 0;
	}

	/** "2024년 5월 전자영수증" for "202405". */
	public String getDReceiptMonthlyTitle(String yearMonth) {
		return yearMonth.substring(0, 4) + "년 " + Integer.parseInt(yearMonth.substring(4, 6)) + "월 전자영수증";
	}

	/** Opens the receipt page of the month (yyyyMM) for the registered member. */
	public void goCalendarPage(Context context, String yearMonth) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.skt.smartbill.page.SB_S8400_EventDetailWebViewPage");
		intent.putExtra("URL", "/appBill/doReceiptMain.do");
		intent.putExtra("TITLE", getDReceiptMonthlyTitle(yearMonth));
		intent.putExtra("PARAM", "CUST_CODE=" + pref.getSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE, "")
				+ "&REQ_MTH=" + yearMonth);
		if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
