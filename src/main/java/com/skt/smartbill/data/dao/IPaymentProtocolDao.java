/*
 * Defines the request/response pairs for four payment calls to one fixed billing host: running a
 * micro-payment, fetching NICE card payment info, listing payment methods and checking whether
 * payment is allowed. Each request class holds optional string fields. Its generateUrl writes a
 * full GET URL into the inherited url field, appending KEY=value pairs in a fixed order and
 * skipping null or blank fields. The response classes only hold fields with empty or null
 * defaults, and nothing in this file fills them.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;

/**
 * Groups the nested DAO classes and declares no methods of its own; as members of an interface,
 * the nested classes are implicitly public and static.
 */
public interface IPaymentProtocolDao extends SB_ProtocolDao {

	/**
	 * 微额支付处理相应数据维护类
	 */
	static public class DoMicroPayment{
		
		/** 微额支付(PG)处理相应数据维护类值定义 */
		static public class RequestDoMicroPayment extends RequestDao{
			
			/**
			 * The query keys are instance constants rather than static ones, so each request
			 * object carries its own copy, and each value is sent unchanged as the parameter name.
			 */
			public final String PARAM_CUST_CODE				= "CUST_CODE";
			public final String PARAM_ORG_CODE					= "ORG_CODE";
			public final String PARAM_CNTNT_CODE				= "CNTNT_CODE";
			public final String PARAM_CNTNT_SCHD_CODE			= "CNTNT_SCHD_CODE";
			public final String PARAM_SEQ_NUM					= "SEQ_NUM";
			public final String PARAM_REQ_YN					= "REQ_YN";
			public final String PARAM_PG_ID					= "PG_ID";
			public final String PARAM_PAY_MTHD					= "PAY_MTHD";
			/**
			 * The rgst_num field is sent under this key, so the field name and the query key
			 * differ.
			 */
			public final String PARAM_RES_RGST_NUM				= "RES_RGST_NUM";
			public final String PARAM_CHARGE_AMOUNTS			= "CHARGE_AMOUNTS";
			
			/* 用户ID */
			public String cust_code = null;
			/* 机构代码 */
			public String org_code = null;
			/* 内容代码 */
			public String cntnt_code = null;
			/* 内容时间表Code */
			public String cntnt_schd_code = null;
			/**
			 * Sent as SEQ_NUM; like every field here, a null or blank value leaves the parameter
			 * out.
			 */
			public String seq_num = null;
			/* 请求到MC代码 */
			public String req_yn = null;
			/**
			 * Sent as PG_ID; it has no default, so the parameter is omitted unless a caller sets
			 * it.
			 */
			public String pg_id = null;
			/* 支付方式 */
			public String pay_mthd = null;
			/* 注册号 */
			public String rgst_num = null;
			/* 充电金额 */
			public String charge_amounts = null;
			
			@Override
			public String generateUrl() {
				url = "https://m.billing-service.example/m";
				
				// The '?' is added even when no field is set, so an empty request yields a URL
				// ending in '?'.
				url += "/appPay/doMicroPay.do?";
				
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				
				if (cntnt_code != null && cntnt_code.trim().length() > 0) {
					url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
				}
				
				if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
					url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
				}
				
				if (seq_num != null && seq_num.trim().length() > 0) {
					url += PARAM_SEQ_NUM + "=" + seq_num + "&";
				}
				
				if (req_yn != null && req_yn.trim().length() > 0) {
					url += PARAM_REQ_YN + "=" + req_yn + "&";
				}
				
				if (pg_id != null && pg_id.trim().length() > 0) {
					url += PARAM_PG_ID + "=" + pg_id + "&";
				}
				
				if (pay_mthd != null && pay_mthd.trim().length() > 0) {
					url += PARAM_PAY_MTHD + "=" + pay_mthd + "&";
				}
				
				if (rgst_num != null && rgst_num.trim().length() > 0) {
					url += PARAM_RES_RGST_NUM + "=" + rgst_num + "&";
				}
				
				// Only this last parameter gets no trailing '&'. When charge_amounts is blank, the
				// URL ends with the '&' left by the last parameter that was set.
				if (charge_amounts != null && charge_amounts.trim().length() > 0) {
					url += PARAM_CHARGE_AMOUNTS + "=" + charge_amounts;
				}
				
				return url;
			}
			
		}
		
		/** 微额支付(PG)处理相应数据维护类值定义 */
		static public class ResponseDoMicroPayment extends ResponseDao{
			/* 支付时间 */
			public String pay_time = "";
			/* 交易支付(PG) */
			public String pg_name = "";
			/* 支付内容名称 */
			public String cntnt_name = "";
			/* 机构名称 */
			public String org_name = "";
			/* 外部链接网址 */
			public String home_page_url = "";
			/* 客户服务电话 */
			public String cust_cntr_num = "";
			/* 入账金额 */
			public String amnt_pay_money = "";
			/* 支付服务类型 */
			public String pay_ty_svc = "";
		}
		
	}
	
	/**
	 * 获取卡号的NICE支付请求相应数据维护类
	 */
	static public class GetPayInfoCardNice {
		/**
		 * Uses the same scheme as the micro-payment request without the registration number and
		 * amount; here PAY_MTHD is the final parameter and has no trailing '&'.
		 */
		static public class RequestGetPayInfoCardNice extends RequestDao{
			
			public final String PARAM_CUST_CODE				= "CUST_CODE";
			public final String PARAM_ORG_CODE					= "ORG_CODE";
			public final String PARAM_CNTNT_CODE				= "CNTNT_CODE";
			public final String PARAM_CNTNT_SCHD_CODE			= "CNTNT_SCHD_CODE";
			public final String PARAM_SEQ_NUM					= "SEQ_NUM";
			public final String PARAM_REQ_YN					= "REQ_YN";
			public final String PARAM_PG_ID					= "PG_ID";
			public final String PARAM_PAY_MTHD					= "PAY_MTHD";
			
			/* 用户ID */
			public String cust_code = null;
			/* 机构代码 */
			public String org_code = null;
			/* 内容代码 */
			public String cntnt_code = null;
			/* 内容时间表Code */
			public String cntnt_schd_code = null;
			public String seq_num = null;
			/* 请求到MC代码 */
			public String req_yn = null;
			public String pg_id = null;
			/* 支付方式 */
			public String pay_mthd = null;
			
			@Override
			public String generateUrl() {
				// Assigning rather than appending discards any url from an earlier call, so
				// calling generateUrl twice gives the same string, not a doubled one.
				url = "https://m.billing-service.example/m";
				
				url += "/appPay/getNiceCardPayInfo.do?";
				
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				
				if (cntnt_code != null && cntnt_code.trim().length() > 0) {
					url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
				}
				
				if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
					url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
				}
				
				if (seq_num != null && seq_num.trim().length() > 0) {
					url += PARAM_SEQ_NUM + "=" + seq_num + "&";
				}
				
				if (req_yn != null && req_yn.trim().length() > 0) {
					url += PARAM_REQ_YN + "=" + req_yn + "&";
				}
				
				if (pg_id != null && pg_id.trim().length() > 0) {
					url += PARAM_PG_ID + "=" + pg_id + "&";
				}
				
				if (pay_mthd != null && pay_mthd.trim().length() > 0) {
					url += PARAM_PAY_MTHD + "=" + pay_mthd;
				}
				
				return url;
			}
		}
		
		/**
		 * This url field belongs to the response object and is separate from the request URL that
		 * generateUrl builds.
		 */
		static public class ResponseGetPayInfoCardNice extends ResponseDao{
			/* 支付URL */
			public String url = "";
		}
	}
	
	/**
	 * 获取支付方式请求相应数据维护类
	 */
	static public class GetPaymentWay {
		static public class RequestGetPaymentWay extends RequestDao{
			
			public final String PARAM_CUST_CODE			= "CUST_CODE";
			public final String PARAM_ORG_CODE				= "ORG_CODE";
			public final String PARAM_CNTNT_CODE			= "CNTNT_CODE";
			public final String PARAM_CNTNT_SCHD_CODE		= "CNTNT_SCHD_CODE";
			public final String PARAM_SEQ_NUM				= "SEQ_NUM";
			public final String PARAM_NEW_IF				= "NEW_IF";
			
			/* 用户ID */
			public String cust_code = null;
			/* 机构代码 */
			public String org_code = null;
			/* 内容代码 */
			public String cntnt_code = null;
			/* 内容时间表Code */
			public String cntnt_schd_code = null;
			public String seq_num = null;
			/**
			 * Defaults to "Y", so NEW_IF=Y is sent unless a caller sets this field to null or
			 * blank.
			 */
			public String new_if = "Y";
			
			@Override
			public String generateUrl() {
				// Logs only that the method was entered; the built URL is not logged.
				CLOG.info(">> RequestGetPaymentWay::generateUrl()");
				url = "https://m.billing-service.example/m";
				
				url += "/appPay/getPayMethodList.do?";
				
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				
				if (cntnt_code != null && cntnt_code.trim().length() > 0) {
					url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
				}
				
				if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
					url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
				}
				
				if (seq_num != null && seq_num.trim().length() > 0) {
					url += PARAM_SEQ_NUM + "=" + seq_num + "&";
				}
				
				// NEW_IF is the last parameter and has no trailing '&'. Because of its default it
				// is normally present, so the URL ends in '&' only when new_if is cleared.
				if (new_if != null && new_if.trim().length() > 0) {
					url += PARAM_NEW_IF + "=" + new_if;
				}
				
				return url;
			}
		}
		
		static public class ResponseGetPaymentWay extends ResponseDao{
			/* 支付方式响应数据 */
			public ArrayList<SB_Data.PaymentWayDao> listPaymentWay = null;
		}
	}
	
	/**
	 * 充值 - 确认可否付款请求相应数据维护类
	 */
	static public class GetPayableYN {
		/**
		 * Follows the same KEY=value& scheme against getPayInfo.do, with REQ_YN as the final
		 * parameter.
		 */
		static public class RequestGetPayableYN extends RequestDao{
			
			public final String PARAM_CUST_CODE		= "CUST_CODE";
			public final String PARAM_ORG_CODE			= "ORG_CODE";
			public final String PARAM_CNTNT_CODE		= "CNTNT_CODE";
			public final String PARAM_CNTNT_SCHD_CODE	= "CNTNT_SCHD_CODE";
			public final String PARAM_SEQ_NUM			= "SEQ_NUM";
			public final String PARAM_REQ_YN			= "REQ_YN";
			
			/* 用户ID */
			public String cust_code = null;
			/* 机构代码 */
			public String org_code = null;
			/* 内容代码 */
			public String cntnt_code = null;
			/* 内容时间表Code */
			public String cntnt_schd_code = null;
			public String seq_num = null;
			/* 请求到MC代码 */
			public String req_yn = null;
			
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetPayableYN::generateUrl()");
				url = "https://m.billing-service.example/m";
				
				url += "/appPay/getPayInfo.do?";
				
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				
				if (cntnt_code != null && cntnt_code.trim().length() > 0) {
					url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
				}
				
				if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
					url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
				}
				
				if (seq_num != null && seq_num.trim().length() > 0) {
					url += PARAM_SEQ_NUM + "=" + seq_num + "&";
				}
				
				if (req_yn != null && req_yn.trim().length() > 0) {
					// Last parameter with no trailing '&'; if req_yn is blank, the URL ends in
					// '&'.
					url += PARAM_REQ_YN + "=" + req_yn;
				}
				
				return url;
			}
		}
		
		/**
		 * Every field starts non-null: listTitle and listVaule are created empty and dataCnt is 0,
		 * so they can be iterated without a null check. payaleYN starts as "", which matches
		 * neither Y nor N.
		 */
		static public class ResponseGetPayableYN extends ResponseDao{
			/* 支付することができるかどうか（Y：支付可能、N：支付不可） */
			public String payaleYN = "";
			/* 支付方式（返回集合体在个数） */
			public int dataCnt = 0;
			/* 支付方式TITLE */
			public ArrayList<String> listTitle = new ArrayList<String>();
			/* 支付方式值 */
			public ArrayList<String> listVaule = new ArrayList<String>();
		}
	}
	
}
