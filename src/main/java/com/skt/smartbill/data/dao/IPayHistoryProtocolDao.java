package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;

public interface IPayHistoryProtocolDao extends SB_ProtocolDao{

	/**
	 * 자동납부서비스 해지
	 *
	 */
	class CancelAutoPay {
		/**
		 * 자동납부서비스 해지 - Request
		 */
		public static class RequestCancelAutoPay extends RequestDao {

			public final String PARAM_CUST_CODE                    = "CUST_CODE";					// 유저 코드
			public final String PARAM_SVC_MGMT_NUM                 = "NISAS_SVC_MGMT_NUM";  // 계약번호
			public final String PARAM_TY_SVC                       = "NISAS_TY_SVC";   // 전화번호가 아닌 경우( 040 넘버 등 )
			public final String PARAM_CP_CODE                      = "NISAS_CP_CODE";  // 해지할 거래처 코드
			public final String PARAM_PG_ID                        = "NISAS_PG_ID";    // PG회사 아이디
			public final String PARAM_NISAS_TYPE                	= "NISAS_TYPE";		// null : 그냥 서비스 해지 , C : 자동납부 카드 등록 해지

			public String cust_code                  				= null;	// 고객코드
			public String mgmt_num                     				= null;	// 계약번호
			public String ty_svc						   			= null;	// 전화번호가 아닌 경우 입력(ex 040)
			public String cp_code						   			= null;	// 해지할 거래처 코드
			public String pg_id						   				= null;	// PG 회사 아이디
			public String nisas_type								= null;	// null : 해지 , C : 자동납부 카드 등록 해지

			/**
			 * URL 조합하여 전송
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestCancelAutoPay::generateUrl()");

				url = "https://m.appserver.example/m";
				url += "/appMicroPay/doMicroPayCancel.do?";

				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				if (mgmt_num != null && mgmt_num.trim().length() > 0) {
					url += PARAM_SVC_MGMT_NUM + "=" + mgmt_num + "&";
				}

				if (ty_svc != null && ty_svc.trim().length() > 0) {
					url += PARAM_TY_SVC + "=" + ty_svc + "&";
				}

				if (cp_code != null && cp_code.trim().length() > 0) {
					url += PARAM_CP_CODE + "=" + cp_code + "&";
				}

				if (pg_id != null && pg_id.trim().length() > 0) {
					url += PARAM_PG_ID + "=" + pg_id + "&";
				}

				if (nisas_type != null && nisas_type.trim().length() > 0) {
					url += PARAM_NISAS_TYPE + "=" + nisas_type;
				}

				return url;
			}
		}

		/**
		 * 자동 납부서비스 해지 - Response
		 */
		public static class ResponseCancelAutoPay extends ResponseDao {

		}
	}

	/**
	 * 소액 결제 목록 조회
	 */
	class GetPayHistory {
		/**
		 * 소액 결제 목록 조회 - Request
		 */
		public static class RequestGetPayHistory extends RequestDao {

			public final String PARAM_CUST_CODE                    = "CUST_CODE"; 					// 고객 코드
			public final String PARAM_FROM_SEQ                     = "FROM_SEQ";   				// 결제 시작 순번(첫 페이지 조회시 null, 첫 페이지가 아닐경우 마지막 FROM_SEQ)
			public final String PARAM_PAY_TYPE                     = "PAY_TYPE";   				// 결제상태 코드(전체조회 : -1(or null), 정상결제 : 1, 취소된 결제 : 2, 이상건 : 3)
			public final String PARAM_FROM_MTH                     = "FROM_MTH";  		 		// 시작 월 조회
			public final String PARAM_END_MTH                      = "END_MTH";    			// 종료 월 조회
			public final String PARAM_REP_NISAS_PROC               = "REP_NISAS_PROC";   	// N : 전체 조회(자동납부 완료 or 자동납부 요청이지만 미완료 건은 가장 최신의 요청 or 완료건만 제공하고 실패한 기록들은 모두 제외엘 시키고 출력)

			public String cust_code                  				= null;	// 고객코드
			public String from_seq                     				= null;	// 결제 시작 순번
			public String pay_type						   			= null;	// 결제상태 코드
			public String from_month						   		= null;	// 시작 월 조회
			public String end_month					   				= null;	// 종료 월 조회
			public String rep_nisas_proc							= null;	// N : 전체 조회

			/**
			 * URL 조합하여 전송
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetPayHistory::generateUrl()");

				url = "https://m.appserver.example/m";
				url += "/appMicroPay/getMicroPayList.do?";

				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				if (from_seq != null && from_seq.trim().length() > 0) {
					url += PARAM_FROM_SEQ + "=" + from_seq + "&";
				}

				if (pay_type != null && pay_type.trim().length() > 0) {
					url += PARAM_PAY_TYPE + "=" + pay_type + "&";
				}

				if (from_month != null && from_month.trim().length() > 0) {
					url += PARAM_FROM_MTH + "=" + from_month + "&";
				}

				if (end_month != null && end_month.trim().length() > 0) {
					url += PARAM_END_MTH + "=" + end_month + "&";
				}

				if (rep_nisas_proc != null && rep_nisas_proc.trim().length() > 0) {
					url += PARAM_REP_NISAS_PROC + "=" + rep_nisas_proc;
				}
				return url;
			}
		}

		/**
		 * 소액 결제 목록 조회 - Response
		 */
		public static class ResponseGetPayHistory extends ResponseDao {

			public int totalCount										= 0;
			public ArrayList<SB_Data.PayHistoryDao> listPayHistory		= new ArrayList<SB_Data.PayHistoryDao>();
			public String nisasLimit									= "";
			public String nisasUseAmount								= "";
			public String nisasUseYn									= "";
			public String nisasOptoinYn									= "";
		}


	}
}
