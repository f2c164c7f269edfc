/*
 * Turns XML replies about payments and payment history into response objects, one static method
 * per reply kind, each walking an XmlPullParser event by event from its current event to
 * END_DOCUMENT. Start-tag names are matched case-insensitively, leaf text is read with nextText,
 * and names not listed are passed over. Repeating child elements, such as history entries or
 * payment methods, are built in a local object that is opened on their start tag and appended to a
 * list on their end tag. Any exception ends the walk and is logged, and the method then returns
 * null instead of a partly filled object.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IPayHistoryProtocolDao;
import com.skt.smartbill.data.dao.IPaymentProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no fields; each method keeps its partial result in locals, so the methods need no set-up
 * and no call order.
 */
public class SB_PayXMLParser {
 
	/**
	 * Builds the payment history reply: result code and message, total count, the limit and usage
	 * values, and one PayHistoryDao per NISAS_MPAY element. Reading starts at the parser's current
	 * event, so the caller must not have advanced it past the tags it wants read.
	 */
	public static IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory parsePayGetHistory(XmlPullParser parser) {
		CLOG.info(">> parsePayGetHistory()");
		CLOG.info( "++ parser : [%s]", parser );

		// dao is assigned inside the try, so a failure even in construction or the first read
		// still ends in a null return.
		IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory dao = null;
		try {
			// Entry being filled. It stays null until the first NISAS_MPAY start tag, so an entry
			// field that appears before that tag throws a NullPointerException and the whole reply
			// comes back null.
			SB_Data.PayHistoryDao payHistoryDao = null;
			dao = new IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory();
            // For a parser that has just been given its input this is START_DOCUMENT, which the
            // switch ignores.
            int eventType = parser.getEventType();

            // Each pass handles the current event and then next() moves on; the loop stops as soon
            // as END_DOCUMENT is reached.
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
                    		 // nextText leaves the parser on this element's END_TAG, and the
                    		 // next() at the bottom steps past it. END_TAG handling below
                    		 // therefore only sees container elements that were not read as text,
                    		 // such as NISAS_MPAY.
                    		 dao.result_code = parser.nextText();
                    	 }
                    	 else if("RESULT_MSG".equalsIgnoreCase(xmlElementName)) {
                    		 dao.result_msg = parser.nextText();
                    	 }
                    	 else if("NISAS_CNTNT".equalsIgnoreCase(xmlElementName)) {
                    		 // A non-numeric count is only logged: totalCount keeps its earlier
                    		 // value and parsing goes on, unlike DATA_CNT in parsePayableYN.
                    		 try {
                    			 dao.totalCount = Integer.parseInt(parser.nextText());
                    		 }
                    		 catch (NumberFormatException e) {
                    			 	CLOG.error(e);
							}
                    	 }
                    	 else if("NISAS_MPAY_LIST".equalsIgnoreCase(xmlElementName)) {
                    		 // A new list replaces any earlier one. If the reply holds two
                    		 // NISAS_MPAY_LIST elements, only entries from the last one survive.
                    		 dao.listPayHistory = new ArrayList<SB_Data.PayHistoryDao>();
                    	 }
                    	 else if("NISAS_MPAY".equalsIgnoreCase(xmlElementName)) {
                    		 // A fresh object per entry keeps the fields of one entry from
                    		 // carrying into the next; fields an entry lacks stay at their
                    		 // defaults.
                    		 payHistoryDao = new SB_Data.PayHistoryDao();
                    		 
                    	 }
                    	 else if("NISAS_MDN".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.mdn = parser.nextText();
                    	 }
                    	 else if("NISAS_TIME".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.time = parser.nextText();
                    	 }
                    	 else if("NISAS_PG_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.pg_name = parser.nextText();
                    	 }
                    	 else if("NISAS_CP_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.cp_name = parser.nextText();
                    	 }
                    	 else if("NISAS_SVC_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.svc_name = parser.nextText();
                    	 }
                    	 else if("NISAS_CAT_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.cat_name = parser.nextText();
                    	 }
                    	 else if("NISAS_CP_URL".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.cp_url = parser.nextText();
                    	 }
                    	 else if("NISAS_AMOUNT".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.amount = parser.nextText();
                    	 }
                    	 else if("NISAS_CP_TEL".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.cp_tel = parser.nextText();
                    	 }
                    	 else if("NISAS_PAY_TYPE".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.pay_type = parser.nextText();
                    	 }
                    	 else if("NISAS_SVC_MGMT_NUM".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.svc_mgmt_num = parser.nextText();
                    	 }
                    	 else if("NISAS_PG_ID".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.pg_id = parser.nextText();
                    	 }
                    	 else if("NISAS_TY_SVC".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.ty_svc = parser.nextText();
                    	 }
                    	 else if("NISAS_CP_CODE".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.cp_code = parser.nextText();
                    	 }
                    	 else if("NISAS_TYPE".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.nisas_type = parser.nextText();
                    	 }
                    	 else if("NISAS_CANCEL_YN".equalsIgnoreCase(xmlElementName)) {
                    		 payHistoryDao.cancel_yn = parser.nextText();
                    	 }
                    	 else if("NISAS_CD_SALE".equalsIgnoreCase(xmlElementName)) {
							payHistoryDao.nisasCdSale = parser.nextText();
							CLOG.debug("++ NISAS_CD_SALE : [%s]", payHistoryDao.nisasCdSale);
						}
                    	 else if("NISAS_LIMIT".equalsIgnoreCase(xmlElementName)) {
                    		 // The limit and usage values sit on the reply itself, not on an
                    		 // entry, so they are read whether or not an entry is open.
                    		 dao.nisasLimit = parser.nextText();
                    		 CLOG.debug("++ NISAS_LIMIT : [%s]", dao.nisasLimit);
                    	 }
                    	 else if("NISAS_USE_AMOUNT".equalsIgnoreCase(xmlElementName)) {
                    		 dao.nisasUseAmount = parser.nextText();
                    		 CLOG.debug("++ NISAS_USE_AMOUNT : [%s]", dao.nisasUseAmount);
                    	 }
                    	 else if("NISAS_USE_YN".equalsIgnoreCase(xmlElementName)) {
                    		 dao.nisasUseYn = parser.nextText();
                    		 CLOG.debug("++ NISAS_USE_YN : [%s]", dao.nisasUseYn);
                    	 }
                    	 else if("NISAS_OPTOIN_YN".equalsIgnoreCase(xmlElementName)) {
                    		 dao.nisasOptoinYn = parser.nextText();
                    		 CLOG.debug("++ NISAS_OPTOIN_YN : [%s]", dao.nisasOptoinYn);
                    	 }
                         break;
                     case XmlPullParser.END_TAG:
                    	 String xmlEndTagName = parser.getName();
                    	 // a finished NISAS_MPAY element is added to the list
                    	 if("NISAS_MPAY".equalsIgnoreCase(xmlEndTagName)) {
                    		 // An entry closed before any NISAS_MPAY_LIST start tag is dropped,
                    		 // because there is no list to hold it.
                    		 if(payHistoryDao != null && dao.listPayHistory != null) {
                    			 dao.listPayHistory.add(payHistoryDao);
                    		 }
                    	 }
                    	 break;
                     case XmlPullParser.TEXT:
                         break;
                 }
                 // next() can throw on malformed XML, and that lands in the catch below.
                 eventType = parser.next();
        	}

			
		} catch (Exception e) {
			// The partial object is discarded, so callers get null for any parse failure,
			// including an entry field without an open entry, and must check for null before
			// reading fields.
			dao = null;
			CLOG.error(e);
		}
		
		return dao;
	}
		
	/**
	 * Builds the payment method reply: result code and message, plus one PaymentWayDao per
	 * PAY_METHOD element, collected in listPaymentWay.
	 */
	public static IPaymentProtocolDao.GetPaymentWay.ResponseGetPaymentWay parsePaymentWay(XmlPullParser parser) {
		CLOG.info(">> parsePaymentWay()");
		CLOG.info( "++ parser : [%s]", parser );
		IPaymentProtocolDao.GetPaymentWay.ResponseGetPaymentWay dao = null;
		try {
			SB_Data.PaymentWayDao paymentWayDao = null;
			dao = new IPaymentProtocolDao.GetPaymentWay.ResponseGetPaymentWay();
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
                    	 else if("PAY_METHOD_LIST".equalsIgnoreCase(xmlElementName)) {
                    		 // The list is created only once, so several PAY_METHOD_LIST elements
                    		 // feed one list, unlike the history list, which is replaced.
                    		 if(dao.listPaymentWay == null) {
                    			 dao.listPaymentWay = new ArrayList<SB_Data.PaymentWayDao>();
                    		 }
                    	 }
                    	 else if("PAY_METHOD".equalsIgnoreCase(xmlElementName)) {
                    		 // PG_ID and the other method fields read before the first PAY_METHOD
                    		 // start tag hit a null object and make the whole reply null.
                    		 paymentWayDao = new SB_Data.PaymentWayDao();
                    		 
                    	 }
                    	 else if("PG_ID".equalsIgnoreCase(xmlElementName)) {
                    		 paymentWayDao.pg_id = parser.nextText();
                    	 }
                    	 else if("PG_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 paymentWayDao.pg_name = parser.nextText();
                    	 }
                    	 else if("PAY_MTHD".equalsIgnoreCase(xmlElementName)) {
                    		 paymentWayDao.pay_mthd = parser.nextText();
                    	 }
                    	 else if("LINK_URL".equalsIgnoreCase(xmlElementName)) {
                    		 paymentWayDao.link_url = parser.nextText();
                    	 }
                    	 else if("CLAUSE_URL".equalsIgnoreCase(xmlElementName)) {
                    		 paymentWayDao.clause_url = parser.nextText();
                    	 }
                         break;
                     case XmlPullParser.END_TAG:
                    	 String xmlEndTagName = parser.getName();
                    	 // a finished PAY_METHOD element is added to the list
                    	 if("PAY_METHOD".equalsIgnoreCase(xmlEndTagName)) {
                    		 // A PAY_METHOD closed before any PAY_METHOD_LIST start tag is not
                    		 // kept.
                    		 if(paymentWayDao != null && dao.listPaymentWay != null) {
                    			 dao.listPaymentWay.add(paymentWayDao);
                    		 }
                    	 }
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
	
	/**
	 * Reads only RESULT_CODE and RESULT_MSG from the auto-pay cancel reply; every other element is
	 * passed over.
	 */
	public static IPayHistoryProtocolDao.CancelAutoPay.ResponseCancelAutoPay parseAutoPayCancel(XmlPullParser parser) {
		CLOG.info(">> parseAutoPayCancel()");
		CLOG.info( "++ parser : [%s]", parser );
		IPayHistoryProtocolDao.CancelAutoPay.ResponseCancelAutoPay dao = null;
		try {
			dao = new IPayHistoryProtocolDao.CancelAutoPay.ResponseCancelAutoPay();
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
	
	/**
	 * Reads the payable flag, a data count, and NAME and VALUE texts into two lists in document
	 * order. The i-th title lines up with the i-th value only when the reply gives them in pairs.
	 */
	public static IPaymentProtocolDao.GetPayableYN.ResponseGetPayableYN parsePayableYN(XmlPullParser parser) {
		CLOG.info(">> parsePayableYN()");
		CLOG.info( "++ parser : [%s]", parser );
		IPaymentProtocolDao.GetPayableYN.ResponseGetPayableYN dao = null;
		try {
			dao = new IPaymentProtocolDao.GetPayableYN.ResponseGetPayableYN();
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
                    	 else if("PAY_YN".equalsIgnoreCase(xmlElementName)) {
                    		dao.payaleYN = parser.nextText();
                    	 }
                    	 else if("DATA_CNT".equalsIgnoreCase(xmlElementName)) {
                    		// Unlike NISAS_CNTNT, a non-numeric DATA_CNT is not caught here, so
                    		// the NumberFormatException reaches the outer catch and the whole
                    		// reply becomes null.
                    		dao.dataCnt = Integer.parseInt(parser.nextText());
                    	 }
                    	 else if("NAME".equalsIgnoreCase(xmlElementName)) {
                    		// Appending needs listTitle and listVaule to exist already. If either
                    		// is null, the NullPointerException is caught below and null is
                    		// returned.
                    		dao.listTitle.add(parser.nextText());
                    	 }
                    	 else if("VALUE".equalsIgnoreCase(xmlElementName)) {
                    		dao.listVaule.add(parser.nextText());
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
	
	/**
	 * Reads the result together with a Url and Parameter pair, and joins the pair into one address
	 * in dao.url.
	 */
	public static IPaymentProtocolDao.GetPayInfoCardNice.ResponseGetPayInfoCardNice parsePayInfoNice(XmlPullParser parser) {
		CLOG.info(">> parsePayInfoNice()");
		CLOG.info( "++ parser : [%s]", parser );
		IPaymentProtocolDao.GetPayInfoCardNice.ResponseGetPayInfoCardNice dao = null;
		try {
			// The empty defaults let a missing part still join: Url "A" with no Parameter gives
			// "A?", and Parameter "b=1" with no Url gives "?b=1".
			String url = "";
			String parameter = "";
			dao = new IPaymentProtocolDao.GetPayInfoCardNice.ResponseGetPayInfoCardNice();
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
                    	 else if("Url".equalsIgnoreCase(xmlElementName)) {
                    		 url = parser.nextText();
                    	 }
                    	 else if("Parameter".equalsIgnoreCase(xmlElementName)) {
                    		parameter = parser.nextText();
                    	 }
                         break;
                     case XmlPullParser.END_TAG:
                    	 String xmlEndTagName = parser.getName();
                    	 // url and query string are joined once the DATA element ends
                    	 if("DATA".equalsIgnoreCase(xmlEndTagName)) {
                    		 // Example: Url "A" and Parameter "b=1" give "A?b=1". The locals are
                    		 // never reset, so a later DATA element reuses earlier values unless
                    		 // it supplies its own, and each DATA end tag overwrites dao.url. If
                    		 // no DATA end tag arrives, dao.url is not set by this method.
                    		 dao.url = url + "?" + parameter;
                    	 }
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

	
	/**
	 * Reads the micro-payment receipt: result, pay time, names, site, contact number, amount and
	 * service type. All are stored as strings directly on the reply, with no list or nesting.
	 */
	public static IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment parsePayDoMicroPay(XmlPullParser parser) {
		CLOG.info(">> parsePayDoMicroPay()");
		CLOG.info( "++ parser : [%s]", parser );
		IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment dao = null;
		try {
			dao = new IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment();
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
                    	 else if("PAY_TIME".equalsIgnoreCase(xmlElementName)) {
                    		 dao.pay_time = parser.nextText();
                    	 }
                    	 else if("PG_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 dao.pg_name = parser.nextText();
                    	 }
                    	 else if("CNTNT_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 dao.cntnt_name = parser.nextText();
                    	 }
                    	 else if("ORG_NAME".equalsIgnoreCase(xmlElementName)) {
                    		 dao.org_name = parser.nextText();
                    	 }
                    	 else if("HOME_PAGE_URL".equalsIgnoreCase(xmlElementName)) {
                    		 dao.home_page_url = parser.nextText();
                    	 }
                    	 else if("CUST_CNTR_NUM".equalsIgnoreCase(xmlElementName)) {
                    		 dao.cust_cntr_num = parser.nextText();
                    	 }
                    	 else if("AMNT_PAY_MONEY".equalsIgnoreCase(xmlElementName)) {
                    		 // The amount is kept as text and not parsed, so an odd value cannot
                    		 // fail the reply here.
                    		 dao.amnt_pay_money = parser.nextText();
                    	 }
                    	 else if("PAY_TY_SVC".equalsIgnoreCase(xmlElementName)) {
                    		 dao.pay_ty_svc = parser.nextText();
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
