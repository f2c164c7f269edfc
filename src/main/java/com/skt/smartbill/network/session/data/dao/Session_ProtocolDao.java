package com.skt.smartbill.network.session.data.dao;

public interface Session_ProtocolDao
{	
	public abstract class RequestDao {		
		protected String url              = "";              	// 웹 클라이언트에서 보내는 URL이다.
		public abstract String generateUrl();
		public abstract boolean isSBPP();
	}

	
	/**
	 * result_code and result_msg start as empty strings, while channel_key starts as null.
	 */
	public abstract class ResponseDao {
		public String result_code = "";				// 결과코드
		public String result_msg = "";				// 결과메세지
		public String channel_key		= null;			//(Chan nel 서버에 등록된 SMS, 푸시 수신 식별자)
	}	
}
