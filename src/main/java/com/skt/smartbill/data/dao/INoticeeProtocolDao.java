/*
 * Builds the GET request URLs for notice detail and notice list lookups. The response classes hold
 * a notice's title and body, or a count plus a list of SB_Data.NotiDao entries. Each non-blank
 * parameter is appended as key=value& with values as given, leaving a trailing "&".
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.util.List;

public interface INoticeeProtocolDao extends SB_ProtocolDao{
	
	/**
	 * 공지사항 상세보기
	 * 
	 */
	class GetNoticeInfo {
		/**
		 * 공지사항 상세 조회 - Request
		 */
		public static class RequestGetNoticeInfo extends RequestDao {

        	public final String PARAM_NOTI_ID                       = "NOTI_ID"; // 공지 ID

        	public String noti_id                     					= null;	
        	
            /**
        	 * URL 조합하여 전송
        	 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetNoticeInfo::generateUrl()");

				// Does not reset url, so the base address must already be in url. This method adds
				// only the path and the optional NOTI_ID.
				url += "/appNoti/getNoticeInfo.do?";
				
				if (noti_id != null && noti_id.trim().length() > 0) { 
					url += PARAM_NOTI_ID + "=" + noti_id + "&";
				}
				
				return url;
			}


		}
		
		/**
		 * 공지사항 상세 조회 - Response
		 */
		public static class ResponseGetNoticeInfo extends ResponseDao {
			
				
			public String title = null;	; // 공지제목																																													
			public String body  = null; ; // 공지 내용
			
		}
	}
	
	/**
	 * 공지사항 목록보기
	 * 
	 */
	class GetNoticeList {
		/**
		 * 공지사항 목록 조회 - Request
		 */
		public static class RequestGetNoticeList extends RequestDao {

        	public final String PARAM_CUST_ID                       = "CUST_ID"; // 사용자 아이디, 고객코드
        	public final String PARAM_CUST_CODE                     = "CUST_CODE"; // 고객코드(전자영수증 고객코드)
        	public final String PARAM_FROM_SEQ                      = "FROM_SEQ"; // 조회할 노티ID  (필수X)
        	public final String PARAM_ORG_ID                        = "ORG_ID"; // 조회할 업체 ID
        	public final String PARAM_ROLLING_YN                    = "ROLLING_YN"; // N : 롤링아닌 정상 조회(시즌구분용) N number(정수형 1)

        	public String cust_id                     					= null;
        	public String cust_code                  					= null;
        	public String from_seq						   				= null;
        	public String org_id							   			= null;
        	public String rolling_yn						   			= null;
        	
            /**
        	 * URL 조합하여 전송
        	 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetNoticeList::generateUrl()");

				// The list request instead overwrites url with a fixed host, so it does not depend
				// on earlier state and returns the same string on repeated calls.
				url = "https://m.appserver.example/m";
				url += "/appNoti/getNoticeList.do?";

				// Each parameter is optional and they are added in field order. With only cust_id
				// "U1" and rolling_yn "N", the query is CUST_ID=U1&ROLLING_YN=N&.
				if (cust_id != null && cust_id.trim().length() > 0) { 
					url += PARAM_CUST_ID + "=" + cust_id + "&";
				}
				if (cust_code != null && cust_code.trim().length() > 0) { 
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (from_seq != null && from_seq.trim().length() > 0) { 
					url += PARAM_FROM_SEQ + "=" + from_seq + "&";
				}
				if (org_id != null && org_id.trim().length() > 0) { 
					url += PARAM_ORG_ID + "=" + org_id + "&";
				}
				if (rolling_yn != null && rolling_yn.trim().length() > 0) { 
					url += PARAM_ROLLING_YN + "=" + rolling_yn + "&";
				}
				
				return url;
			}


		}
			
		/**
		 * 공지사항 목록 조회 - Response
		 */
		public static class ResponseGetNoticeList extends ResponseDao {
				
			
			/**
			 * The notice count is kept as a String, not a number, so any arithmetic on it needs a
			 * parse first.
			 */
			public String noti_cnt = null;	; // 공지 개수																																													
			public List<SB_Data.NotiDao> listNoti = null; // 공지사항
		}
	}
	
}
