/*
 * Reads the result code and message from the two SMS authentication replies, one static method per
 * reply. Each walks an XmlPullParser from its current event to END_DOCUMENT and ignores every
 * other element. Tag names match case-insensitively, and any exception is logged and makes the
 * method return null.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.ISmsAuthProtocolDao;
import com.skt.smartbill.trace.CLOG;

import org.xmlpull.v1.XmlPullParser;

public class SB_SMSParser {
	/**
	 * Fills a new response object for the auth-code request reply. A null return means parsing
	 * failed, not that the server refused.
	 */
	public static ISmsAuthProtocolDao.GetAuthCode.ResponseGetAuthCode parseGetAuthCode(XmlPullParser parser) {
		CLOG.info(">> parseGetAuthCode()");
		CLOG.info( "++ parser : [%s]", parser );
		
		ISmsAuthProtocolDao.GetAuthCode.ResponseGetAuthCode dao = null;
		try {
			dao = new ISmsAuthProtocolDao.GetAuthCode.ResponseGetAuthCode();
            int eventType = parser.getEventType();

            while(eventType != parser.END_DOCUMENT)
            {
                 switch(eventType)
                 {
               	  	case XmlPullParser.START_DOCUMENT:
               	  		break;
               	  	case XmlPullParser.END_DOCUMENT:
	                   break;
                     case XmlPullParser.START_TAG:
                    	 String xmlElementName = parser.getName();                    	 
                    	 // nextText leaves the parser on the element's end tag, which the next()
                    	 // below steps past. It also throws if the element has child elements,
                    	 // which fails the whole parse.
                    	 if("RESULT_CODE".equalsIgnoreCase(xmlElementName)) {
                    		 dao.result_code = parser.nextText();
                    	 }
                    	 else if("RESULT_MSG".equalsIgnoreCase(xmlElementName)) {
                    		 dao.result_msg = parser.nextText();
                    	 }
                         break;
                     case XmlPullParser.END_TAG:
                    	 break;
                     case XmlPullParser.TEXT:
                         break;
                 }
                 eventType = parser.next();
        	}
		} catch (Exception e) {
			// No partial result is returned, so callers must treat null as a failed parse and
			// check for it before reading result_code.
			dao = null;
			CLOG.error(e);
		}
		
		return dao;
	}
	
	/**
	 * Same walk as parseGetAuthCode, for the reply to an auth-code check; the two differ only in
	 * the response type they fill.
	 */
	public static ISmsAuthProtocolDao.CheckAuthCode.ResponseCheckAuthCode parseCheckAuthCode(XmlPullParser parser) {
		CLOG.info(">> parseCheckAuthCode()");
		CLOG.info( "++ parser : [%s]", parser );
		
		ISmsAuthProtocolDao.CheckAuthCode.ResponseCheckAuthCode dao = null;
		try {
			dao = new ISmsAuthProtocolDao.CheckAuthCode.ResponseCheckAuthCode();
            int eventType = parser.getEventType();

            while(eventType != parser.END_DOCUMENT)
            {
                 switch(eventType)
                 {
               	  	case XmlPullParser.START_DOCUMENT:
               	  		break;
               	  	case XmlPullParser.END_DOCUMENT:
	                   break;
                     case XmlPullParser.START_TAG:
                    	 String xmlElementName = parser.getName();                    	 
                    	 if("RESULT_CODE".equalsIgnoreCase(xmlElementName)) {
                    		 dao.result_code = parser.nextText();
                    	 }
                    	 else if("RESULT_MSG".equalsIgnoreCase(xmlElementName)) {
                    		 dao.result_msg = parser.nextText();
                    	 }
                         break;
                     case XmlPullParser.END_TAG:
                    	 break;
                     case XmlPullParser.TEXT:
                         break;
                 }
                 eventType = parser.next();
        	}
		} catch (Exception e) {
			dao = null;
			CLOG.error(e);
		}
		
		return dao;		
	}

}
