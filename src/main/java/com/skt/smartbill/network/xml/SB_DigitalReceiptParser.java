/*
 * Turns the XML reply for registering and for withdrawing a digital receipt preview into response
 * objects. Each method walks the parser's events up to the end of the document and copies the text
 * of four known elements into the fields of a new response. Other elements are skipped. Any
 * exception makes the method return null instead of a partly filled object.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao.RegisterDReceipt.ResponseRegisterDReceipt;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao.WithdrawDReceipt.ResponseWithdrawDReceipt;
import com.skt.smartbill.trace.CLOG;

import org.xmlpull.v1.XmlPullParser;

public class SB_DigitalReceiptParser {

	/*--------------------------------------------------------------------------------
	 * OUT  : 전자영수증 미리보기 등록
	 --------------------------------------------------------------------------------*/
	public static ResponseRegisterDReceipt parseRegisterDReceipt(XmlPullParser parser) {
		CLOG.info(">> parseRegisterDReceipt()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseRegisterDReceipt out = null; 

		try {
			out = new ResponseRegisterDReceipt();
			// Reading starts from the parser's current event, so elements the parser has already
			// passed are not seen.
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;

				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						// Names are matched case-sensitively here. nextText() leaves the parser on
						// the element's END_TAG, so the next() below moves past it. If a tag
						// repeats, the later value overwrites the earlier one.
						if	   ("RESULT_CODE".equals(tag))						{ out.result_code 	     = parser.nextText(); }
						else if("RESULT_MSG".equals(tag))						{ out.result_msg 	     = parser.nextText(); }
						else if("DRECEIPT_REGISTERED_YN".equals(tag))			{ out.registeredYn  	 = parser.nextText(); }
						else if("DRECEIPT_REGISTERED_DATETIME".equals(tag))		{ out.registeredDateTime = parser.nextText(); }
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			// The partly filled response is dropped, so callers only have to check for null.
			out = null;
		}
		return out; 
	}

	/*--------------------------------------------------------------------------------
	 * OUT  : 전자영수증 미리보기 철회
	 --------------------------------------------------------------------------------*/
	public static ResponseWithdrawDReceipt parseWithdrawDReceipt(XmlPullParser parser) {
		CLOG.info(">> parseWithdrawDReceipt()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseWithdrawDReceipt out = null; 

		try {
			out = new ResponseWithdrawDReceipt();
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;

				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						// Withdrawal uses the same case-sensitive loop as registration, with the
						// withdraw YN and datetime elements in place of the registered ones.
						if	   ("RESULT_CODE".equals(tag))	 { 
							out.result_code 	     = parser.nextText(); 
						}
						else if("RESULT_MSG".equals(tag))	 { 
							out.result_msg 	         = parser.nextText(); 
						}
						else if("DRECEIPT_WITHDRAW_YN".equals(tag))	     { 
							out.withdrawYn  	     = parser.nextText(); 
						}
						else if("DRECEIPT_WITHDRAW_DATETIME".equals(tag))	     { 
							out.withdrawDateTime     = parser.nextText(); 
						}
						break;
				}
				eventType = parser.next();
			}


		} catch (Exception e) {
			CLOG.error(e);
			// As with registration, a failure returns null rather than the fields read so far.
			out = null;
		}
		return out; 
	}
	

}
