/*
 * Declares three count-style requests, each paired with an empty response type: a banner click
 * count, a notice view count, and a request to stop showing a popup. Every request resets url to
 * the same fixed base and appends its own path. It then adds key=value pairs, in a fixed order,
 * for the fields that are non-null and not blank. The click and view counts use lowercase keys
 * while the popup request uses uppercase ones, so key case differs between requests sent to the
 * same host.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

public interface ICountProtocol extends SB_ProtocolDao
{
    // >>>>>>>>>>
    // >>>> -- 클릭카운트[배너 상세보기 (클릭)] 
    // >>>>>>>>>>     
    class ClickCount
    {   	
        /**
         * Empty response, so nothing in this class reads any data from the reply.
         */
        public static class ResponseClickCount extends ResponseDao 
        { 
        	
        }
        
        public static class RequestClickCount extends RequestDao
        {        	        	
        	/**
        	 * These keys are lowercase, unlike those of the NoShow request below. view_click_chk
        	 * is sent under its full field name.
        	 */
        	public final String PARAM_CUST_CODE = "cust_code";
        	public final String PARAM_MDN = "mdn";
        	public final String PARAM_CLICK_CHK = "view_click_chk";  
        	public final String PARAM_POSITION_ID = "banr_position_id";
        	public final String PARAM_OS_TYPE = "os_type";
        	public final String PARAM_BANR_ID = "banr_id";
        	
        	public String cust_code = null;        	        
        	public String mdn = null;        	
        	public String view_click_chk = null;  
        	public String banr_position_id = null;    
        	public String os_type = null;     
        	public String banr_id = null;    
        	
        	/**
        	 * Example: cust_code "C1", mdn null, os_type "A" and banr_id "B9" gives base +
        	 * "/banner/AppEnterList.do?cust_code=C1&os_type=A&banr_id=B9". banr_id is the last
        	 * pair and gets no '&', so the URL ends in '&' when it is missing but an earlier field
        	 * was set.
        	 */
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestClickCount::generateUrl()");
        		url = "https://m.billing-service.example/m";
    			url = url +"/banner/AppEnterList.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
    			if(mdn != null && mdn.trim().length() > 0) url = url + PARAM_MDN +"="+ mdn +"&";
    			if(view_click_chk != null && view_click_chk.trim().length() > 0) url = url + PARAM_CLICK_CHK +"="+ view_click_chk +"&";
    			if(banr_position_id != null && banr_position_id.trim().length() > 0) url = url + PARAM_POSITION_ID +"="+ banr_position_id +"&";
    		    if(os_type != null && os_type.trim().length() > 0) url = url + PARAM_OS_TYPE +"="+ os_type +"&";
    		    if(banr_id != null && banr_id.trim().length() > 0) url = url + PARAM_BANR_ID +"="+ banr_id;
    			
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] ClickCount API 
    // <<<<<<<<<<    
    
    
    
    // >>>>>>>>>>
    // >>>>> 공지에 대한 뷰 카운트 ( 공지 상세보기 )
    // >>>>>>>>>>     
    class LetterClickCount
    {   	
        public static class ResponseLClickCount extends ResponseDao 
        { 
        	
        }
        
        /**
         * Carries org_code in place of view_click_chk and orders banr_id before os_type, so here
         * os_type is the last pair, the one without a trailing '&'.
         */
        public static class RequestLClickCount extends RequestDao
        {        	        	
        	public final String PARAM_CUST_CODE = "cust_code";
        	public final String PARAM_MDN = "mdn";
        	public final String PARAM_ORG_CODE = "org_code";  
        	public final String PARAM_POSITION_ID = "banr_position_id";
        	public final String PARAM_BANR_ID = "banr_id";
        	public final String PARAM_OS_TYPE = "os_type";
        	
        	public String cust_code = null;        	        
        	public String mdn = null;        	
        	public String org_code = null;  
        	public String banr_position_id = null;    
        	public String banr_id = null;    
        	public String os_type = null;     
        	
        	/**
        	 * Same pattern as the click count, but under the news path. If only cust_code "C1" is
        	 * set, the result is base + "/news/AppNewsPv.do?cust_code=C1&".
        	 */
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestLClickCount::generateUrl()");
        		url = "https://m.billing-service.example/m";
    			url = url +"/news/AppNewsPv.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
    			if(mdn != null && mdn.trim().length() > 0) url = url + PARAM_MDN +"="+ mdn +"&";
    			if(org_code != null && org_code.trim().length() > 0) url = url + PARAM_ORG_CODE +"="+ org_code +"&";
    			if(banr_position_id != null && banr_position_id.trim().length() > 0) url = url + PARAM_POSITION_ID +"="+ banr_position_id +"&";
    			if(banr_id != null && banr_id.trim().length() > 0) url = url + PARAM_BANR_ID +"="+ banr_id +"&";    		
    		    if(os_type != null && os_type.trim().length() > 0) url = url + PARAM_OS_TYPE +"="+ os_type;    		    
    		    
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] LetterClickCount API 
    // <<<<<<<<<< 
    
    

    
    // >>>>>>>>>>
    // >>>>> 오늘하루 이 공지 그만 보기
    // >>>>>>>>>>     
    class NoShow
    {   	
        public static class ResponseNoShow extends ResponseDao 
        { 
        	
        }
        
        public static class RequestNoShow extends RequestDao
        {        	        	
        	/**
        	 * Uppercase keys, matching the backup requests rather than the other two count
        	 * requests in this interface.
        	 */
        	public final String PARAM_CUST_CODE = "CUST_CODE";
        	public final String PARAM_POPUP_ID = "POPUP_ID";
        	public final String PARAM_DATA_TYPE = "DATA_TYPE";
        	
        	public String cust_code = null;        	        
        	public String popup_id = null;        	
        	public String data_type = null;  

        	/**
        	 * With all three fields set, the result is base +
        	 * "/appCust/getNOShow.do?CUST_CODE=..&POPUP_ID=..&DATA_TYPE=..". data_type is the last
        	 * pair and gets no trailing '&'.
        	 */
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestNoShow::generateUrl()");
        		url = "https://m.billing-service.example/m";
    			url = url +"/appCust/getNOShow.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
    			if(popup_id != null && popup_id.trim().length() > 0) url = url + PARAM_POPUP_ID +"="+ popup_id +"&";
    			if(data_type != null && data_type.trim().length() > 0) url = url + PARAM_DATA_TYPE +"="+ data_type;    		    		    
    		    
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] NoShow API 
    // <<<<<<<<<< 

}
