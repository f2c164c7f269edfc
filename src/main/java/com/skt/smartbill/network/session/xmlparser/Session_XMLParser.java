/*
 * Builds an XmlPullParser over a reply string and routes it to the matching method of
 * Session_Response_XMLParser, chosen by the runtime type of the request that produced the reply.
 * parseXmlOfSession calls generateParser itself and passes its result, which may be null, straight
 * on.
 */
package com.skt.smartbill.network.session.xmlparser;

import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.trace.CLOG;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Session_XMLParser {

    public static XmlPullParser generateParser(String strXml)
    {
        CLOG.info(">> generateParser()");

        // A null string, or one with no '<', gives no parser, as a failed creation does.
        if (strXml == null || strXml.indexOf("<") < 0)
        {
            return null;
        }
        // Anything before the first '<' is cut off, so "OK\n<R/>" becomes "<R/>".
        strXml = strXml.substring(strXml.indexOf("<"));

        XmlPullParser parser = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(new StringReader(strXml));
            parser.setInput(new StringReader(strXml));
        }
        catch (Exception e)
        {
        	// Errors are logged, not rethrown; the caller receives whatever parser was made before
        	// the failure, which is null if the factory steps failed.
        	CLOG.info("parsing error!?!??1/!/");
            CLOG.error(e);
        }

        return parser;
    }
    
    public static Session_ProtocolDao.ResponseDao parseXmlOfSession(Session_ProtocolDao.RequestDao req, String xml)
    {
        CLOG.info(">> parseXmlOfSBPP()");
        CLOG.info("++ req : [%s]", req);
        CLOG.info("++ xml : [%s]", xml);

        // A null parser is not checked here; the chosen parse method meets it inside its own try
        // and returns null.
        XmlPullParser parser = Session_XMLParser.generateParser(xml);
        Session_ProtocolDao.ResponseDao result = null;
        // Each response type serves both the SBPP and the SKTB form of a request; a request of any
        // other type, or a null one, matches no branch, and the method returns null without
        // parsing.
        if (req instanceof SessionProtocolDao.SMSConfirm.RequestSMSConfirm_SBPP 
        		|| req instanceof SessionProtocolDao.SMSConfirm.RequestSMSConfirm_SKTB)
        {
            result = Session_Response_XMLParser.parseSMSConfirm(parser);
        }
        else if (req instanceof SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SBPP 
        		|| req instanceof SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SKTB)
        {
            result = Session_Response_XMLParser.parseMDNConfirm(parser);
        }
        else if (req instanceof SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SBPPWithChannel 
        		|| req instanceof SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SKTBWithChannel)
        {
            result = Session_Response_XMLParser.ResponseMDNConfirm_WithChannel(parser);
        }
        else if (req instanceof SessionProtocolDao.SessionConfirm.RequestSessionConfirm_SBPP
        		|| req instanceof SessionProtocolDao.SessionConfirm.RequestSessionConfirm_SKTB)
        {
            result = Session_Response_XMLParser.parseSessionConfirm(parser);
        }

        return result;
    }
}
