/*
 * Parses the XML replies of two e-bill calls, a check of which accounts can join and the join
 * itself, into IEbillProtocolDao response objects. Both public methods walk the parser to
 * END_DOCUMENT, fill a new result from known tags, and turn any exception into a null result. For
 * the check reply, the RESULT_LIST element is handed to a private helper. That helper consumes the
 * same parser up to the element's end tag and returns the collected items, and the outer loop then
 * resumes from that point.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IEbillProtocolDao;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class EB_EbillXMLParser {


    /**
     * RESULT_CD and RESULT_VAL map onto result_code and result_msg; all tag names in this file are
     * compared ignoring case.
     */
    public static IEbillProtocolDao.AebillJoinAbleChk.ResponseAebillJoinAbleChk parserAebillJoinAbleChk(XmlPullParser parser)
    {
        CLOG.info(">> parserAebillJoinAbleChk()");
        CLOG.info("++ parser : [%s]", parser);

        IEbillProtocolDao.AebillJoinAbleChk.ResponseAebillJoinAbleChk result = null;

        try
        {
            int eventType = parser.getEventType();
            result = new IEbillProtocolDao.AebillJoinAbleChk.ResponseAebillJoinAbleChk();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();

                        if ("RESULT_CD".equalsIgnoreCase(parsderName))
                        {
                            result.result_code = parser.nextText();
                        }
                        else if ("RESULT_VAL".equalsIgnoreCase(parsderName))
                        {
                            result.result_msg = parser.nextText();
                        }
                        else if ("RESULT_LIST".equalsIgnoreCase(parsderName))
                        {
                            // The helper advances the shared parser through the whole list, so
                            // LIST and its field tags never reach this loop's checks.
                            result.listAebillJoinAbleChk = parseAebillJoinAbleChkList(parser);
                        }
                        break;
                    default:
                        break;
                }
                // After a normal return from the helper the parser sits on the RESULT_LIST end
                // tag, and this next() moves on from there.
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
    
    /**
     * Reads the result pair plus SVC_MGMT_NUM and CO_CL_CD, writing each of the last two to the
     * log as it is read.
     */
    public static IEbillProtocolDao.AebillJoin.ResponseAebillJoin parserAebillJoin(XmlPullParser parser)
    {
        CLOG.info(">> parserAebillJoin()");
        CLOG.info("++ parser : [%s]", parser);

        IEbillProtocolDao.AebillJoin.ResponseAebillJoin result = null;

        try
        {
            int eventType = parser.getEventType();
            result = new IEbillProtocolDao.AebillJoin.ResponseAebillJoin();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();

                        if ("RESULT_CD".equalsIgnoreCase(parsderName))
                        {
                            result.result_code = parser.nextText();
                        }
                        else if ("RESULT_VAL".equalsIgnoreCase(parsderName))
                        {
                            result.result_msg = parser.nextText();
                        }
                        else if ("SVC_MGMT_NUM".equalsIgnoreCase(parsderName))
                        {
                        	result.svc_mgmt_num = parser.nextText();
                        	CLOG.error("svc_mgmt_num:" + result.svc_mgmt_num);
                        } 
                        else if ("CO_CL_CD".equalsIgnoreCase(parsderName))
                        {
                        	result.co_cl_cd = parser.nextText();
                        	CLOG.error("co_cl_cd:" + result.co_cl_cd);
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
    

	/**
	 * Expects the parser on the RESULT_LIST start tag and builds one AebillJoinAbleChkDao per LIST
	 * element: a LIST start makes a new object, the field tags fill it, and the LIST end adds it
	 * to the list. Reaching the RESULT_LIST end tag returns the list at once and leaves the parser
	 * on that tag; reaching END_DOCUMENT first returns whatever was collected.
	 */
	private static List<IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao> parseAebillJoinAbleChkList(XmlPullParser parser)
    {
        List<IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao> list = new ArrayList<IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao>();
        try
        {
        	IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao dao = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parserName = parser.getName();
                        // A field tag met before any LIST start finds dao still null; the
                        // NullPointerException is logged by the catch below, and the items
                        // gathered so far are returned.
                        if ("LIST".equalsIgnoreCase(parserName))
                        {
                            dao = new IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao();
                        }
                        else if ("REP_SVC_CD".equalsIgnoreCase(parserName))
                        {
                            dao.rep_svc_cd = parser.nextText();
                        }
                        else if ("REP_SVC_NUM".equalsIgnoreCase(parserName))
                        {
                            dao.rep_svc_num = parser.nextText();
                        }
                        else if ("ACNT_NUM".equalsIgnoreCase(parserName))
                        {
                            dao.acnt_num = parser.nextText();
                        }
                        else if ("CO_CL_CD".equalsIgnoreCase(parserName))
                        {
                            dao.co_cl_cd = parser.nextText();
                        }
                        else if ("BAS_ADDR".equalsIgnoreCase(parserName))
                        {
                            dao.bas_addr = parser.nextText();
                        }
                        else if ("DTL_ADDR".equalsIgnoreCase(parserName))
                        {
                            dao.dtl_addr = parser.nextText();
                        }
                        else if ("LIST_SVC_NUM".equalsIgnoreCase(parserName))
                        {
                            dao.list_svc_num = parser.nextText();
                        }
                        else if ("SVC_CD".equalsIgnoreCase(parserName))
                        {
                            dao.svc_cd = parser.nextText();
                        }
                        else if ("SVC_DS".equalsIgnoreCase(parserName))
                        {
                            dao.svc_ds = parser.nextText();
                        }
                        else if ("SVC_CNT".equalsIgnoreCase(parserName))
                        {
                            dao.svc_cnt = parser.nextText();
                        }
                        else if ("BILL_ISUE_TYP_CD".equalsIgnoreCase(parserName))
                        {
                            dao.bill_isue_type_cd = parser.nextText();
                        }
                        else if ("JOINABLE_YN".equalsIgnoreCase(parserName))
                        {
                            dao.joinable_yn = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String parserEndName = parser.getName();
                        // An item is added only at its end tag, after all its fields are read; for
                        // example, two LIST elements with ACNT_NUM 1 and 2 yield a two-item list
                        // in that order.
                        if ("LIST".equalsIgnoreCase(parserEndName))
                        {
                            list.add(dao);
                        }
                        else if ("RESULT_LIST".equalsIgnoreCase(parserEndName))
                        {
                            return list;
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
            // Errors are not passed up: the caller gets the partial list and keeps using the same
            // parser.
            CLOG.error(e);
        }
        return list;
    }
}
