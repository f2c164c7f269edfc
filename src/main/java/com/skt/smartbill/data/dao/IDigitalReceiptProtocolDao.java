/*
 * Builds the GET request URLs for three electronic-receipt calls: registering for the service,
 * withdrawing from it and querying its statistics. Each request class is paired with a response
 * class that only holds result fields. Every generateUrl overwrites the inherited url with a fixed
 * host and a path ending in "?". It then appends each non-blank parameter as key=value& in field
 * order, which leaves a trailing "&". Values are inserted as given, without URL encoding.
 */
package com.skt.smartbill.data.dao;

import android.text.TextUtils;

import com.skt.smartbill.trace.CLOG;

public interface IDigitalReceiptProtocolDao extends SB_ProtocolDao{

    /**
	 * 전자영수증 서비스 등록
     * 
     */
    class RegisterDReceipt {
        /**
         * 전자영수증 서비스 - Request
         */
    	public static class RequestRegisterDReceipt extends RequestDao {
            
    		public final String PARAM_CUST_CODE			= "cust_code";
    		public final String PARAM_LOCATION_AGREE_YN	= "loc_info";
    		
    		public String 		cust_code				= null;
    		public String 		location_agree_yn 		= null;
    		
    		/**
    	     * URL 조합하여 전송
    	     */
    		@Override
    		public String generateUrl() {
    			CLOG.info(">> RequestDReceipt::generateUrl()");

    			// Assigning rather than appending throws away any earlier url, so repeated calls
    			// return the same string. With cust_code "C1" and location_agree_yn "Y" the result
    			// ends in doReceiptRegist.do?cust_code=C1&loc_info=Y&.
    			url = "https://m.appserver.example/m";
    			url += "/appReceipt/doReceiptRegist.do?";
    			
    			// The trim only decides whether the parameter is included, so " C1" is sent with
    			// its space. A null or blank code drops the parameter instead of sending an empty
    			// one.
    			if (cust_code != null && cust_code.trim().length() > 0) { 
    				url += PARAM_CUST_CODE + "=" + cust_code + "&";
    			}
    			
    			// 위치정보사용 여부
               	if(location_agree_yn != null && location_agree_yn.trim().length() > 0) {
               		url += PARAM_LOCATION_AGREE_YN + "=" + location_agree_yn + "&"; 
               	}
               	
                return url;
            }
        }
        
        /**
         * 전자영수증 서비스 - Response
         */
        public static class ResponseRegisterDReceipt extends ResponseDao {

        	public String registeredYn = null;	// Y : 등록, N : 등록 안 함
        	public String registeredDateTime = null;// 등록 일시
        }
    }

    /**
	 * 전자영수증 서비스 해제
     * 
     */
    class WithdrawDReceipt {
        /**
         * 전자영수증 서비스 - Request
         */
    	public static class RequestWithdrawDReceipt extends RequestDao {
            
    		public final String PARAM_CUST_CODE			= "cust_code";
    		
    		public String 		cust_code				= null;
    		
    		/**
    	     * URL 조합하여 전송
    	     */
    		@Override
    		public String generateUrl() {
    			CLOG.info(">> RequestWithdrawDReceipt::generateUrl()");

    			// Uses the same scheme as registration but with cust_code only. When the code is
    			// blank, the URL ends in "?" with no parameters.
    			url = "https://m.appserver.example/m";
    			url += "/appReceipt/doReceiptCancel.do?";
    			
    			if (cust_code != null && cust_code.trim().length() > 0) { 
    				url += PARAM_CUST_CODE + "=" + cust_code + "&";
    			}
    			
                return url;
            }
        }
        
        /**
         * 전자영수증 서비스 - Response
         */
        public static class ResponseWithdrawDReceipt extends ResponseDao {

        	public String withdrawYn = null;	// 해지 완료시 Y 반환
        	public String withdrawDateTime = null;// 해지된 날짜(표시안함)
        }
    }
    
    /**
	 * 전자영수증 통계 조회
     * 
     */
    class DReceiptGetStats {
        
        /**
         * 전자영수증 통계정보  조회 - Request
         */
    	public static class RequestDReceiptGetStats extends RequestDao {
            
    		private final String CUST_CODE_KEY		= "CUST_CODE";
            private final String ORG_ID_KEY			= "ORG_ID";
            
            /**
             * These default to empty strings rather than null, and TextUtils.isEmpty treats both
             * as absent.
             */
            public String cust_code					= "";
            public String org_id					= "";
            
            /**
    	     * URL 조합하여 전송
    	     */
            @Override
            public String generateUrl() {
    			CLOG.info(">> RequestDReceiptGetStats::generateUrl()");
            	
            	url = "https://m.appserver.example/m";
            	url += "/appBill/doReceiptMain.do?";
            	
            	// Unlike the other requests here, this check does not trim, so a value of only
            	// spaces is still sent. The keys are upper-case CUST_CODE and ORG_ID, not the
            	// lower-case keys used above.
            	if (!TextUtils.isEmpty(cust_code))
            		url += CUST_CODE_KEY + "=" + cust_code + "&";
            	
            	if (!TextUtils.isEmpty(org_id))
            		url += ORG_ID_KEY + "=" + org_id + "&";
            	
            	
            	return url;
            }
        }
        
        /**
         * 전자영수증 통계정보  조회 - Response
         */
        public static class ResponseDReceiptGetStats extends ResponseDao {
        }
    }
}
