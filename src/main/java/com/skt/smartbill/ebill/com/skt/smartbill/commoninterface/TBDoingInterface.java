package com.skt.smartbill.ebill.com.skt.smartbill.commoninterface;

/**
 * 처리 작업을 수행하기 위한 인터페이스
 * Interface for running a processing task
 */
public interface TBDoingInterface {
	/**
	 * process function
	 */
	public void doingwork();
}
