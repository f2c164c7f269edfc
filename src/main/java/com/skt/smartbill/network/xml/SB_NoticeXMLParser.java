/*
 * Parses the notice list reply and the notice detail reply into response objects. Both top-level
 * methods walk events to the end of the document and match names case-insensitively. For
 * NOTI_LIST, parseGetNoticeList hands the parser to parseNotiList, which builds one NotiDao per
 * NOTI element and returns on the list's closing tag. Parse failures in the top-level methods
 * yield null. Failures inside the list helper yield the notices read so far.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.INoticeeProtocolDao.GetNoticeInfo.ResponseGetNoticeInfo;
import com.skt.smartbill.data.dao.INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_Data.NotiDao;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SB_NoticeXMLParser {

	/*--------------------------------------------------------------------------------
	 * OUT  : Notice 공지사항 정보 리스트 조회
	 --------------------------------------------------------------------------------*/
	public static ResponseGetNoticeList parseGetNoticeList(XmlPullParser parser) {
		CLOG.info(">> parseGetNoticeList()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseGetNoticeList out = null; 

		try {
			out = new ResponseGetNoticeList();
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;

				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if	   ("RESULT_CODE".equalsIgnoreCase(tag)) { out.result_code 	= parser.nextText(); }
						else if("RESULT_MSG".equalsIgnoreCase(tag)) { out.result_msg 	= parser.nextText(); }
						else if("NOTI_CNT".equalsIgnoreCase(tag))       { out.noti_cnt 	    = parser.nextText(); }
						else if("NOTI_LIST".equalsIgnoreCase(tag))      { out.listNoti 	    = parseNotiList(parser); }

						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			out = null;
		}
		return out; 
	}

	/*--------------------------------------------------------------------------------
	 * OUT  : Notice 공지사항 상세 정보 조회
	 --------------------------------------------------------------------------------*/
	public static ResponseGetNoticeInfo parseGetNoticeInfo(XmlPullParser parser) {
		CLOG.info(">> parseGetNoticeInfo()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseGetNoticeInfo out = null; 

		try {
			out = new ResponseGetNoticeInfo();
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;

				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if	   ("RESULT_CODE".equalsIgnoreCase(tag)) { out.result_code 	= parser.nextText(); }
						else if("RESULT_MSG".equalsIgnoreCase(tag)) { out.result_msg 	= parser.nextText(); }
						else if("TITLE".equalsIgnoreCase(tag))         { out.title 	        = parser.nextText(); }
						else if("BODY".equalsIgnoreCase(tag))         { out.body 	        = parser.nextText(); }

						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			out = null;
		}
		return out; 
	}

	//--------------------------------------------------------------------------------
	// NOTI_LIST 안의 NOTI 목록을 읽는다
	//--------------------------------------------------------------------------------
	private static List<NotiDao> parseNotiList(XmlPullParser parser) {

		// The returned list is never null. A notice is added only when its </NOTI> is reached.
		List<NotiDao> notiList = new ArrayList<SB_Data.NotiDao>();

		try {
			NotiDao dao = null;
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if ( "NOTI".equalsIgnoreCase(tag))
						{
							// Each NOTI start makes a new NotiDao. A field tag that comes before
							// the first NOTI finds dao null and ends the helper through the catch
							// below.
							dao = new NotiDao();                        	
						}
						else
						{
							if ("NOTI_ID".equalsIgnoreCase(tag))
							{
								dao.noti_id  = parser.nextText();
							}
							else if ("TITLE".equalsIgnoreCase(tag))
							{
								dao.title  = parser.nextText();
							}
							else if ("ORG_ID".equalsIgnoreCase(tag))
							{ 
								dao.org_id  = parser.nextText();
							}
							else if ("ORG_NAME".equalsIgnoreCase(tag))
							{
								dao.org_name  = parser.nextText();
							}                            
							else if ("MOD_DT".equalsIgnoreCase(tag))
							{
								dao.mod_dt  = parser.nextText();
							}
							else if ("BODY_SUM".equalsIgnoreCase(tag))
							{
								dao.body_sum  = parser.nextText();
							}                            
							else if ("BODY".equalsIgnoreCase(tag))
							{
								dao.body  = parser.nextText();
							}
						}
						break;

					case XmlPullParser.END_TAG:
						tag = parser.getName();
						if ("NOTI".equalsIgnoreCase(tag)) 
						{
							// Example: <NOTI><NOTI_ID>N1</NOTI_ID><TITLE>T</TITLE></NOTI> adds one
							// NotiDao with noti_id "N1" and title "T". Its other fields are left
							// as NotiDao initialises them.
							notiList.add(dao);	
						}
						else if ("NOTI_LIST".equalsIgnoreCase(tag))
						{
							// The parser stays on </NOTI_LIST>, so the next() in
							// parseGetNoticeList moves past the list.
							return notiList;
						} 

						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// The exception is not rethrown, so parseGetNoticeList keeps its response and stores
			// the partial list.
			CLOG.error(e);
		}

		return notiList;
	}    

}
