package com.skt.smartbill.ebill.com.skt.smartbill.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 결제 성공시 정보 데이터 클래스
 * Payment success information data class
 */
public class SuccessPaymentData implements Serializable {

	/** 결제 성공 정보 */
	private HashMap<String, String> successInfo;
	
	/**
	 * 결제 성공 정보 hashmap setting
	 * @param hashMap 결제 성공 정보 hashmap
	 */
	public void setSuccessInfo(HashMap<String, String> hashMap)
	{
		// Stores the caller's map by reference, not a copy. HashMap is Serializable, so the object
		// can be passed on whole.
		successInfo = hashMap;
	}

	/**
	 * 결제 성공 정보 hashmap 
	 * @return 결제 성공 정보
	 */
	public HashMap<String, String> getSuccessInfo()
	{
		return successInfo;
	}
}
