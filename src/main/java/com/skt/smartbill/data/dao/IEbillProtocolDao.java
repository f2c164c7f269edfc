package com.skt.smartbill.data.dao;

import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.trace.CLOG;

import java.util.List;

public interface IEbillProtocolDao extends SB_ProtocolDao{

	class AebillJoin {
    	public static class RequestAebillJoin extends RequestDao {
    		private final String	svcNumKey           	= "SVC_NUM";
    		private final String	acntNumKey          	= "ACNT_NUM";
    		private final String	coClKey             	= "CO_CL";
    		private final String	billIsueTypCdKey    	= "BILL_ISUE_TYP_CD";
    		private final String	mobilInfoKey        	= "MOBILL_INFO";
    		private final String	repSvcCdKey         	= "REP_SVC_CD";
    		private final String	secuYnKey				= "SECU_YN";			// 정보보안 서비스 사용, 동의 여부 후 받게 됨	
    		
        	public String	svc_num           		= null;		// 전화번호
        	public String	acnt_num          		= null;		// 마스킹되지 않은 고객 계약번호(3자리 4글자 브랜드 코드 + 8자리 숫자) 
        	public String	co_cl             		= null;		// 변동마스킹 여부(변동마스킹의 경우 Y,그렇지 않은 경우 N) 
        	public String	bill_isue_typ_cd  		= null;		// 서비스 구분 코드(02,03,04,06,07:010이나 011등 휴대폰 서비스) 
        	public String	mobil_info        		= null;		// 원버튼 이심 등록 처리에 필요한 고객의 휴대폰 정보(ICCID 뒤 11자리+전화번호 끝 4자리) 
        	public String	rep_svc_cd        		= null;		// 대표 서비스 코드(080)
        	public String	secu_yn					= null;		// 정보보안 서비스 사용, 동의 여부 후 받게 됨
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestAebillJoin::generateUrl()");
				
				String url = "https://wsi.appserver.example";
				url += "/WSI/applif4/encAebillJoinReq.jsp?";
                if(svc_num != null && svc_num.trim().length() > 0)
                	url += svcNumKey+ "=" +svc_num + "&";
                if(acnt_num != null && acnt_num.trim().length() > 0) {
                	url += acntNumKey+ "=" +acnt_num.trim() + "&";
                	DataManager.getInstance().setKeyNum(acnt_num.trim());
                }
                if(co_cl != null && co_cl.trim().length() > 0)
                	url += coClKey+ "=" +co_cl + "&";
                if(bill_isue_typ_cd != null && bill_isue_typ_cd.trim().length() > 0)
                	url += billIsueTypCdKey+ "=" +bill_isue_typ_cd + "&";
                if(mobil_info != null && mobil_info.trim().length() > 0)
                	url += mobilInfoKey+ "=" +mobil_info + "&";
                if(rep_svc_cd != null && rep_svc_cd.trim().length() > 0)
                	url += repSvcCdKey+ "=" +rep_svc_cd + "&";
                if(secu_yn != null && secu_yn.trim().length() > 0)
                	url += secuYnKey+ "=" +secu_yn + "&";
				
				CLOG.error("url :: " + url.substring(0, url.indexOf('?') + 1));
				
				return url;
			}
    	}
    	
    	public static class ResponseAebillJoin extends ResponseDao {
    		public String	svc_mgmt_num      		= null;		// 자동납부 신청시 받아오는 자동납부 서비스 관리번호
    		public String	co_cl_cd          		= null;		// 변동마스킹 여부(변동마스킹의 경우 Y,그렇지 않은 경우 N)
        }
    
    
    } 	// AebillJoin 끝        
    
    class AebillJoinAbleChk {
    	public static class RequestAebillJoinAbleChk extends RequestDao {
    		private final String	svcNumKey				= "SVC_NUM";			
    		private final String	consentYnKey			= "ConsentYN";			// 정보보안 서비스 사용, 동의 여부 후 받게 됨	
    		private final String	custCiKey				= "CUST_CI";
    		
			public String	svc_num      		= null;		// 전화번호
			public String	consent_yn     		= null;		// 정보보안서비스 사용 여부 확인 필요 함(필수),null

			@Override
			public String generateUrl() {
				CLOG.info(">> RequestAebillJoinAbleChk::generateUrl()");
				String url = "https://wsi.appserver.example";
				url += "/WSI/applif4/encAebillJoinAbleChk.jsp?";
                if(svc_num != null && svc_num.trim().length() > 0) {
                	url += svcNumKey+ "=" +svc_num.trim() + "&";
                	DataManager.getInstance().setKeyNum(svc_num.trim());
                }
                if(consent_yn != null && consent_yn.trim().length() > 0)
                	url += consentYnKey+ "=" +consent_yn + "&";
                
                String ci = DataManager.getInstance().getCustCI();
				if(ci != null && ci.trim().length() > 0)
					url += custCiKey+ "=" +ci + "&";
				
				return url;
			}
    	}
    	
    	public static class ResponseAebillJoinAbleChk extends ResponseDao {

        	public List<AebillJoinAbleChkDao> listAebillJoinAbleChk = null;
        } 
    
    	
    	public static class AebillJoinAbleChkDao {
    		public String	rep_svc_cd					= null;		// 대표 서비스 코드
    		public String	rep_svc_num					= null;		// 대표 전화번호
    		public String	acnt_num					= null;		// 계약번호
    		public String	co_cl_cd					= null;		// 변동마스킹 여부(변동마스킹의 경우 Y, 그렇지 않은 경우 N)
    		public String	bas_addr					= null;		// 기본설치 주소 정보
    		public String	dtl_addr					= null;		// 기본설치 상세 주소 정보
    		public String	list_svc_num				= null;		// 리스트 전화번호
    		public String	svc_cd						= null;		// 서비스 코드
    		public String	svc_ds						= null;		// 서비스정보
    		public String	svc_cnt						= null;		// 해당 대표회선으로 쓰이는 서비스 갯수
    		public String	bill_isue_type_cd			= null;		// 02, 03, 04, 06, 07(010, 011 등 핸드폰 서비스)
    		public String	joinable_yn					= null;		// Y(가입가능함), N(가입할 수 없는 상태임)
        }
    
    
    }	// AebillJoinAbleChk 끝

    
    
    
}
