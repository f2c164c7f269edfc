/*
 * Turns the XML replies of the session-keeping steps (SMS check, MDN check with and without
 * channel, and check of an existing session) into their response objects from SessionProtocolDao.
 * Each of the four methods walks the given XmlPullParser forward to END_DOCUMENT, copies the text
 * of known elements into a freshly built result, and ignores every other event. Tags are matched
 * by name only, at any depth, so a repeated tag overwrites the earlier value. Any exception,
 * including the one a null parser causes, is logged and turns the whole result into null, so
 * callers get either a filled object or null, never one cut short by an error.
 */
package com.skt.smartbill.network.session.xmlparser;

import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.trace.CLOG;

import org.xmlpull.v1.XmlPullParser;

public class Session_Response_XMLParser {
	
	/********************************#01.세션 유지 MDN 확인 단계 SMS 인증 			*********************************************/
	public static SessionProtocolDao.SMSConfirm.ResponseSMSConfirm parseSMSConfirm(XmlPullParser parser)
	{
		CLOG.info(">> parseDoCustCert()");
		CLOG.info("++ parser : [%s]", parser);

		SessionProtocolDao.SMSConfirm.ResponseSMSConfirm result = null;

		try
		{
			// The loop starts from the parser's current event rather than calling next() first, so
			// a parser fresh from setInput, sitting at START_DOCUMENT, is walked from the top.
			int eventType = parser.getEventType();
			result = new SessionProtocolDao.SMSConfirm.ResponseSMSConfirm();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String parsderName = parser.getName();

						// The two result tags are compared ignoring case, but the tags checked
						// after them must match exactly.
						if ("RESULT_CODE".equalsIgnoreCase(parsderName))
						{
							// nextText() leaves the parser on this element's END_TAG, so the
							// next() at the bottom of the loop moves past the element rather than
							// reading it twice.
							result.result_code = parser.nextText();
						}
						else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
						{
							result.result_msg = parser.nextText();
						}
						else if ("CHANNEL".equals(parsderName))
						{
							result.channel_key = parser.nextText();
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			CLOG.error(e);
			// Dropping the partly filled object makes a parse error look the same to callers as no
			// reply at all.
			result = null;
		}
		return result;
		
	}

	
	/********************************#02.세션 유지 MDN 확인 단계 MDN 인증 			*********************************************/
	public static SessionProtocolDao.MDNConfirm.ResponseMDNConfirm parseMDNConfirm(XmlPullParser parser)
	{
		CLOG.info(">> parseDoCustCert()");
		CLOG.info("++ parser : [%s]", parser);

		SessionProtocolDao.MDNConfirm.ResponseMDNConfirm result = null;

		try
		{
			int eventType = parser.getEventType();
			result = new SessionProtocolDao.MDNConfirm.ResponseMDNConfirm();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String parsderName = parser.getName();

						if ("RESULT_CODE".equalsIgnoreCase(parsderName))
						{
							result.result_code = parser.nextText();
						}
						else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
						{
							result.result_msg = parser.nextText();
						}
						else if ("SBPP_MDN_AUTH_KEY".equals(parsderName))
						{
							result.mdn_key_sbpp = parser.nextText();
						}
						else if ("SKTB_MDN_AUTH_KEY".equals(parsderName))
						{
							result.mdn_key_sktb = parser.nextText();
						}
						else if ("SBPP_SESS_AUTH_KEY".equals(parsderName))
						{
							result.session_key_sbpp = parser.nextText();
						}
						else if ("SKTB_SESS_AUTH_KEY".equals(parsderName))
						{
							result.session_key_sktb = parser.nextText();
						}
						else if ("CHANNEL".equals(parsderName))
						{
							result.channel_key = parser.nextText();
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			CLOG.error(e);
			result = null;
		}
		return result;
		
	}
	
	
	/********************************#03.세션 유지 MDN 확인 단계 SMS 및 MDN 인증	*********************************************/
	public static SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel ResponseMDNConfirm_WithChannel(XmlPullParser parser)
	{
		CLOG.info(">> parseDoCustCert()");
		CLOG.info("++ parser : [%s]", parser);

		SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel result = null;

		try
		{
			int eventType = parser.getEventType();
			result = new SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String parsderName = parser.getName();

						if ("RESULT_CODE".equalsIgnoreCase(parsderName))
						{
							result.result_code = parser.nextText();
						}
						else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
						{
							result.result_msg = parser.nextText();
						}
						else if ("SBPP_MDN_AUTH_KEY".equals(parsderName))
						{
							result.mdn_key_sbpp = parser.nextText();
						}
						else if ("SKTB_MDN_AUTH_KEY".equals(parsderName))
						{
							result.mdn_key_sktb = parser.nextText();
						}
						else if ("SBPP_SESS_AUTH_KEY".equals(parsderName))
						{
							result.session_key_sbpp = parser.nextText();
						}
						else if ("SKTB_SESS_AUTH_KEY".equals(parsderName))
						{
							result.session_key_sktb = parser.nextText();
						}
						else if ("CHANNEL".equals(parsderName))
						{
							result.channel_key = parser.nextText();
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			CLOG.error(e);
			result = null;
		}
		return result;
		
	}
	
	
	/********************************#04.기존 세션의 유효성 검증	*********************************************/
	public static SessionProtocolDao.SessionConfirm.ResponseSessionConfirm parseSessionConfirm(XmlPullParser parser)
	{
		CLOG.info(">> parseDoCustCert()");
		CLOG.info("++ parser : [%s]", parser);

		SessionProtocolDao.SessionConfirm.ResponseSessionConfirm result = null;

		try
		{
			int eventType = parser.getEventType();
			result = new SessionProtocolDao.SessionConfirm.ResponseSessionConfirm();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String parsderName = parser.getName();

						if ("RESULT_CODE".equalsIgnoreCase(parsderName))
						{
							result.result_code = parser.nextText();
						}
						else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
						{
							result.result_msg = parser.nextText();
						}
						else if ("SBPP_SESS_AUTH_KEY".equals(parsderName))
						{
							result.session_key_sbpp = parser.nextText();
						}
						else if ("SKTB_SESS_AUTH_KEY".equals(parsderName))
						{
							result.session_key_sktb = parser.nextText();
						}
						else if ("CHANNEL".equals(parsderName))
						{
							result.channel_key = parser.nextText();
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			CLOG.error(e);
			result = null;
		}
		return result;
		
	}
}
