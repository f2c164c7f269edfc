package com.skt.smartbill.network.listener;

import com.skt.smartbill.data.dao.SB_ProtocolDao;

/**
 * Receives each server result as one SB_ProtocolDao.ResponseDao.
 */
public interface OnProtocolListener {
	
	/*************************************************************************************
	 * 함수명 : onEventFromProtocol(ResponseDao obj)
	 * 함수설명 : 서버 작업 결과를 전달할 때 사용
	 * @param obj 서버 응답 데이터
	 *************************************************************************************/

	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao obj);

}
