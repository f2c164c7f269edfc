package com.skt.smartbill.data.dao;

public interface SB_ProtocolDao {

	/**
	 * 서버와 통신시 프로토콜 정의
	 */
	/**
	 * 모든 Contents 개체수 이해에 필요한 인자 제외후 RequestUrl 제작 
	 */
	public abstract class BaseProtocol { 
        

	}

	/**
	 * 인자 부분 RequestUrl 제작 
	 */
	public abstract class RequestDao {
		
		/**
		 * Protected, so subclasses can read or replace it when building their URL in generateUrl.
		 */
		protected String url = "https://m.ebill.example/m";
		
		public abstract String generateUrl();

	}

	/**
	 * Response Data 저장중 result_code, result_msg 는 공통이므로 분리
	 */
	public abstract class ResponseDao {
		public String		result_code = "";
		public String		result_msg = "";	
		@Override
		public String toString() {
			// getSimpleName drops the outer class, so a subclass named FooResponse with code "00"
			// and message "OK" gives "[FooResponse] result_code:00, result_msg:OK".
			return "[" + getClass().getSimpleName() + "] result_code:" + result_code +", result_msg:" + result_msg;
		}

	}
}
