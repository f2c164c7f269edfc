/*
 * Declares a banner-count request that builds a GET URL from a fixed base, a path and an optional
 * BANR_ID pair, plus an empty response type.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

public interface IBannerProtocol extends SB_ProtocolDao
{
    /**
     * Declared directly in the interface rather than inside BannerCount, so it is referenced as
     * IBannerProtocol.ResponseBannerCount. It adds no fields.
     */
    class ResponseBannerCount extends ResponseDao 
    { 
    	
    }

    // >>>>>>>>>>
    // >>>>> 배너 카운트
    // >>>>>>>>>>     
    class BannerCount
    {   	
        public static class RequestBannerCount extends RequestDao
        {        	        	
        	public final String PARAM_BANR_ID = "BANR_ID";
        	
        	public String banr_id = null;        	
        	
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestBannerCount::generateUrl()");
        		url = "https://m.billing-service.example/m";
    			url = url +"//appCust/modifyBannerCount.do?";
            	
            	// Argument
    			if(banr_id != null && banr_id.trim().length() > 0) url = url + PARAM_BANR_ID +"="+ banr_id +"&";
    		   			
        		
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] BannerCount API 
    // <<<<<<<<<< 
}
