package com.skt.smartbill.ebill.com.skt.smartbill.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 청구서 상세 Node 파싱 정보 클래스
 * Bill detail node parsing information class
 */

public class NoRecvDetailInfoData {
	private String type = null;
	private String total = null;
	private HashMap<String, String> hashMap = null;
	private ArrayList<String> arrayItm = null;
	private ArrayList<String> arrayInvAmt = null;

	/**
	 * Replaces the null field initializers, so every getter returns an empty value rather than
	 * null unless a setter passes null in.
	 */
	public NoRecvDetailInfoData() 
	{
		type = "";
		total = "";
		hashMap = new HashMap<>();
		arrayItm = new ArrayList<>();
		arrayInvAmt = new ArrayList<>();
	}

	/**
	 * 청구서 type 
	 * @param strtype 청구서 type
	 */
	public void setType(String strtype)
	{
		this.type = strtype;
	}
	public String getType()
	{
		return type;
	}	

	/**
	 * 청구서 값
	 * @param strTotal 청구서 값
	 */
	public void setTotal(String strTotal)
	{
		this.total = strTotal;
	}
	public String getTotal()
	{
		return total;
	}	

	/**
	 * 청구서 데이터
	 * @param strhashMap 청구서 데이터
	 */
	public void setHashMap(HashMap<String, String> strhashMap)
	{
		// Replaces the map object itself rather than merging into it; passing null makes
		// getHashMap return null.
		this.hashMap = strhashMap;
	}
	public HashMap<String, String> getHashMap()
	{
		return hashMap;
	}	

	/**
	 * 청구서 아이템
	 * @return 아이템 목록
	 */
	public ArrayList<String> getArrayItm() {
		return arrayItm;
	}	

	/**
	 * Despite the "set" name, this appends one item, so repeated calls build the list in order.
	 */
	public void setArrayItm(String strItem) {
		arrayItm.add(strItem);
	}	

	/**
	 * 청구서 금액
	 * @return 금액 목록
	 */
	public ArrayList<String> getArrayInvAmt() {
		return  arrayInvAmt;
	}	

	/**
	 * Appends one amount per call; its position should match the item added by setArrayItm.
	 */
	public void setArrayInvAmt(String strInvAmt) {
		arrayInvAmt.add(strInvAmt);
	}	
}
