package com.skt.smartbill.ebill.com.skt.smartbill.commoninterface;

/**
 * 현재 청구서 데이터 유무에 따른 처리를 위한 인터페이스
 * Interface for handling whether bill data is present
 */
public interface IntroInterface {
	/**
	 * Refresh data
	 */
	public void doBillListRefresh();
	
	/**
	 * No Data
	 */
	public void doBillListNotExist();
}
