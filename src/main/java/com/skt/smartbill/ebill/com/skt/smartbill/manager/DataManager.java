/*
 * Holds billing session state shared across the app through one lazily created instance: T-letter
 * images, bank, card and relationship lists, payment totals and lines, bill detail maps, notice
 * values, payment flags and keys. One screen sets a value and another reads it through plain
 * setters and getters. Most fields are static, so their values belong to the class, not to the
 * instance. setBindContext must run before the list accessors, because it creates the T-letter,
 * bank, card, payment and detail collections. Until then those fields are null, and add, size or
 * clear on them throws NullPointerException.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.manager;

import android.content.Context;

import com.skt.smartbill.ebill.com.skt.smartbill.data.BankCardData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.BillItemInfoData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.BillPaymentInfoData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ImageData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ServicePaymentData;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class DataManager {
	private static DataManager instance;

	private static Context context;

	private String keyNum = null;
	private HashMap<String, String> tbKey = null;

	private static String custCI;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building an instance.
	 */
	public static DataManager getInstance() {
		LOG.debug(">> DataManager::getInstance");
		
		if (instance == null)
		{
			synchronized  (DataManager.class)
			{
				if (instance == null)
				{
					instance = new DataManager();
				}
			}
		}
		
		return instance;
	}
	
	private DataManager() {
		LOG.debug(">> DataManager");
		checkPayFlag = false;
	}
	
	/**
	 * Stores the context in a static field and swaps each shared collection for a new empty one,
	 * so contents from an earlier call are dropped; lastActivity goes back to true. The
	 * relationship list is not touched here and keeps whatever was built before.
	 */
	public void setBindContext(Context ctx) {
		context = ctx;
		tletterInfoList = new ArrayList<ImageData>();
		bankList = new ArrayList<BankCardData>();
		cardList = new ArrayList<BankCardData>();
		paymentInfo = new ArrayList<ServicePaymentData>();
		lastActivity = true;
		detailType = new LinkedList<HashMap<String, BillItemInfoData>>();

	}
	
	/**
	 * Starts true and is set back to true on every setBindContext call.
	 */
	private boolean lastActivity = true;
	
	public boolean getLastActivity() {
		return lastActivity;
	}
	
	public void setLastActivity(boolean bLast) {
		lastActivity = bLast;
	}
	
	// T-Letter
	private static ArrayList<ImageData> tletterInfoList;
	
	/**
	 * Inserts rather than replaces. nSelIdx must be from 0 to the current size, and items at or
	 * after it move up one: with two items, inserting at 1 moves the old item 1 to index 2. An
	 * index above the size throws IndexOutOfBoundsException.
	 */
	public void setTletterInfo(int nSelIdx, ImageData tLetter) {
		LOG.debug(">> setTletterInfo");
		tletterInfoList.add(nSelIdx, tLetter);
	}
	
	/**
	 * Returns the live list, so changes a caller makes are seen by every later reader.
	 */
	public ArrayList<ImageData> getTletterInfo() {
		LOG.debug(">> getTletterInfo");
		return tletterInfoList;
	}
	
	/**
	 * nSelIdx must be below the list size, or IndexOutOfBoundsException is thrown.
	 */
	public ImageData getSelectTletterInfo(int nSelIdx) {
		LOG.debug(">> getSelectTletterInfo");
		return tletterInfoList.get(nSelIdx);
	}
	
	// Bank
	private static ArrayList<BankCardData> bankList;
	
	public ArrayList<BankCardData> getBankList() {
		LOG.debug("++ bank size: " + bankList.size());
		return bankList;
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes to datas show through getBankList. A
	 * null datas throws NullPointerException at the first size log, before anything is stored.
	 */
	public void setBankList(ArrayList<BankCardData> datas) {
		LOG.debug("++ setBankList");
		LOG.debug("++ data size: " + datas.size());
		bankList = datas;
		LOG.debug("++ bank size: " + bankList.size());
	}
	
	private static ArrayList<BankCardData> relativeList;
	
	/**
	 * Builds the relationship choices on the first call and returns that same list afterwards. It
	 * holds twelve code and label pairs in a fixed order, from code 010 to 990, and nothing in
	 * this class clears or rebuilds it.
	 */
	public ArrayList<BankCardData> getRelativeList() {
		if (relativeList == null) {
			relativeList = new ArrayList<BankCardData>();
			
			BankCardData bankData = new BankCardData();
			bankData.setCodeNum("010");
			bankData.setName("본인");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("021");
			bankData.setName("부모");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("031");
			bankData.setName("배우자");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("041");
			bankData.setName("형제/자매");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("050");
			bankData.setName("자녀");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("061");
			bankData.setName("친척");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("070");
			bankData.setName("친구/연인");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("080");
			bankData.setName("외국인");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("090");
			bankData.setName("해당법인직원");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("101");
			bankData.setName("후견인");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("110");
			bankData.setName("법인등기이사");
			relativeList.add(bankData);

			bankData = new BankCardData();
			bankData.setCodeNum("990");
			bankData.setName("기타");
			relativeList.add(bankData);
		}
		
		return relativeList;
	}
	
	// Card
	private static ArrayList<BankCardData> cardList;
	
	public ArrayList<BankCardData> getCardList() {
		return cardList;
	}
	
	/**
	 * Stores the given reference as is; getCardList returns null if null was passed.
	 */
	public void setCardList(ArrayList<BankCardData> datas) {
		cardList = datas;
	}
	
	/**
	 * Plain int shared by all callers, 0 until setMethod is called.
	 */
	private static int method = 0;	
	
	public void setMethod(int nMethod) {
		method = nMethod;
	}
	
	public int getMethod() {
		return method;
	}
	
	/**
	 * Totals are kept as strings; an empty string means not yet set, and clearPaymentInfo puts
	 * them back to that.
	 */
	private static String totalCnt = "";
	
	public String getTotalCnt() {
		return totalCnt;
	}
	
	public void setTotalCnt(String strTotalCnt) {
		LOG.debug(">> setTotalCnt");
		LOG.debug("++ cnt: " + strTotalCnt);
		totalCnt = strTotalCnt;
	}
	
	private static String totalAmt = "";
	
	public String getTotalAmt() {
		return totalAmt;
	}
	
	public void setTotalAmt(String strAmt) {
		LOG.debug(">> setTotalAmt");
		LOG.debug("++ total amt: " + strAmt);
		totalAmt = strAmt;
	}

	private static String thisAmt = "";
	
	public String getThisAmt() {
		return thisAmt;
	}

	public void setThisAmt(String strAMt) {
		LOG.debug(">> setThisAmt");
		LOG.debug("++ this amt: " + strAMt);
		thisAmt = strAMt;
	}
	
	private static String lastAmt = "";
	
	public String getLastAmt() {
		return lastAmt;
	}

	public void setLastAmt(String strAMt) {
		LOG.debug(">> setLastAMt");
		LOG.debug("++ last amt: " + strAMt);
		lastAmt = strAMt;
	}

	private static ArrayList<ServicePaymentData> paymentInfo;
	
	public ArrayList<ServicePaymentData> getPaymentInfo() {
		return paymentInfo;
	}
	
	public void setPaymentInfo(ArrayList<ServicePaymentData> strPaymentInfo) {
		paymentInfo = strPaymentInfo;
	}
	
	/**
	 * Empties the payment list in place, so a list a caller got from getPaymentInfo or passed to
	 * setPaymentInfo is emptied too, then resets all four totals to empty strings. Throws
	 * NullPointerException if the list is null, as before setBindContext or after
	 * setPaymentInfo(null).
	 */
	public void clearPaymentInfo() {
		paymentInfo.clear();
		totalCnt = "";
		totalAmt = "";
		thisAmt = "";
		lastAmt = "";
	}
	
	/**
	 * Maps are appended in call order; only setBindContext empties this queue.
	 */
	private static LinkedList<HashMap<String, BillItemInfoData>> detailType;
	
	public void addDetailType(HashMap<String, BillItemInfoData> billInfo) {
		detailType.add(billInfo);
	}
	
	public LinkedList<HashMap<String, BillItemInfoData>> getDetailType() {
		return detailType;
	}
	
	/**
	 * Starts as "1" until setNoticeAction replaces it.
	 */
	private static String noticeAction = "1";
	
	private static String noticeContent = "";

	private static String noticeDoing = "";
	
	public void setNoticeAction(String strAction) {
		LOG.debug(">> setNoticeAction");
		LOG.debug("++ strAction:" + strAction);
		noticeAction = strAction;
	}

	/**
	 * Trims surrounding whitespace and writes the trimmed value back, so later calls return it
	 * already trimmed; " 2 " becomes "2". A null value is returned as null.
	 */
	public String getNoticeAction() {
		LOG.debug(">> getNoticeAction");
		String result = noticeAction;
		if (result != null) {
			result = result.trim();
			noticeAction = result;
		}
		return noticeAction;
	}

	public void setNoticeContent(String strContent) {
		LOG.debug(">> setNoticeContent");
		LOG.debug("++ content:" + strContent);
		noticeContent = strContent;
	}
	
	public String getNoticeContent() {
		LOG.debug(">> getNoticeContent");
		return noticeContent;
	}

	public void setNoticeDoing(String strContent) {
		LOG.debug(">> setNoticeDoing");
		LOG.debug("++ content:" + strContent);
		noticeDoing = strContent;
	}
	
	public String getNoticeDoing() {
		LOG.debug(">> getNoticeDoing");
		return noticeDoing;
	}
	
	/**
	 * This and the later flags, keys and page number are instance fields; they are shared only
	 * because getInstance hands out one object.
	 */
	private BillPaymentInfoData reqBillDataInfo = null;
	
	public void setReqBillDataInfo(BillPaymentInfoData data) {
		reqBillDataInfo = data;
	}
	
	public BillPaymentInfoData getReqBillDataInfo() {
		return reqBillDataInfo;
	}
	
	private String certPSSNData;
	
	public void setCertPSSNData(String certPSSNData) {
		this.certPSSNData = certPSSNData;
	}
	
	public String getCertPSSNData() {
		return certPSSNData;
	}
	
	private boolean checkPayFlag = false;
	
	public void setCheckPayFlag(boolean flag) {
		checkPayFlag = flag;
	}
	
	public boolean getCheckPayFlag() {
		return checkPayFlag;
	}
	
	/**
	 * Both payment kinds start enabled until a setter turns them off.
	 */
	private boolean checkUseBankPay = true;
	private boolean checkUseCardPay = true;
	
	public void setCheckUseBankPay(boolean bCheck) {
		LOG.debug(">> setCheckUseBankPay:");
		LOG.debug("++ bCheck:" + bCheck);
		checkUseBankPay = bCheck;
	}

	public boolean getCheckUseBankPay() {
		LOG.debug(">> getCheckUseBankPay:");
		LOG.debug("++ getCheckUseCardPay:" + checkUseBankPay);
		return checkUseBankPay;
	}

	public void setCheckUseCardPay(boolean bCheck) {
		LOG.debug(">> setCheckUseCardPay:");
		LOG.debug("++ bCheck:" + bCheck);
		checkUseCardPay = bCheck;
	}

	public boolean getCheckUseCardPay() {
		LOG.debug(">> getCheckUseCardPay:");
		LOG.debug("++ getCheckUseCardPay:" + checkUseCardPay);
		return checkUseCardPay;
	}

	private static String payHistory = "";
	
	public void setPayHistory(String pay) {
		LOG.debug(">> setPayHistory:");
		payHistory = pay;
	}
	
	public String getPayHistory() {
		LOG.debug(">> getPayHistory:");		
		return payHistory;
	}
	
	private String payBillData = "";
	
	/**
	 * Stores strData as given, null included.
	 */
	public void setPayBillData(String strData) {
		payBillData = "";
		payBillData = strData;
	}
	
	public String getPayBillData() {
		return payBillData;
	}
	
	/**
	 * Starts at 0 and changes only through setSQLPage.
	 */
	private int sqlPage = 0;
	
	public void setKeyNum(String keyNum) {
		LOG.debug(">>  setKeyNum()");

		this.keyNum = keyNum;
	}
	
	public String getKeyNum() {
		LOG.debug(">>  getKeyNum()");

		return keyNum;
	}
	
	public int getSQLPage() {
		return sqlPage;
	}
	
	public void setSQLPage(int page) {
		sqlPage = page;
	}

	/**
	 * Null until setTBkey is called; the map is returned by reference, not copied.
	 */
	public HashMap<String, String> getTBkey()
	{
		CLOG.info( "++ m_TBkey : [%s]", tbKey );
		return tbKey;
	}

	public void setTBkey( HashMap<String, String> value )
	{
		tbKey = value;
		CLOG.info( "++ m_TBkey : [%s]", tbKey );
	}
	
	/**
	 * The text "null" in any letter case, such as "NULL", is turned into a real null before
	 * storing, so getCustCI returns null rather than that word.
	 */
	public void setCustCI(String ci) {
		
		if(ci != null && ci.equalsIgnoreCase("null")) {
			ci = null;
		}
		
		DataManager.custCI = ci;
	}
	
	public String getCustCI() {
		return custCI;
	}
	

}
