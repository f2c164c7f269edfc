/*
 * Reads the emulation login reply and the reply listing verification targets into response
 * objects. Each top-level method walks events to the end of the document and matches names
 * case-insensitively. When it meets a list element, it hands the same parser to a private helper.
 * The helper reads repeated child records until the list's closing tag, so the caller's loop
 * resumes just after the list. After a successful login parse, the received session key is passed
 * to the shared SessionInfoManger singleton, which is state other code reads.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IEmulProtocolDao.EmulLogin.ResponseEmulLogin;
import com.skt.smartbill.data.dao.IEmulProtocolDao.GetEmulBillList.ResponseEmulGetBillList;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SB_EmulXMLParser {

	/*--------------------------------------------------------------------------------
	 * OUT  : 에물레이션 --- 로그인 
	 --------------------------------------------------------------------------------*/
	public static ResponseEmulLogin parseEmulLogin(XmlPullParser parser) {		
		CLOG.info(">> parseEmulLogin()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseEmulLogin out = null; 

		try {
			out = new ResponseEmulLogin();
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;

				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						
						// GROUP_ORG_LIST is read by parseOrgList. That helper returns with the
						// parser on </GROUP_ORG_LIST>, so the next() at the bottom of this loop
						// continues with the element after the list.
						if	("RESULT_CODE".equalsIgnoreCase(tag))	       { out.result_code 	= parser.nextText(); }
						else if("RESULT_MSG".equalsIgnoreCase(tag))	   { out.result_msg 	= parser.nextText(); }
						else if("GROUP_ORG_LIST".equalsIgnoreCase(tag))	   { out.orgList 	    = parseOrgList(parser); }
						else if("SESS_AUTH_KEY".equalsIgnoreCase(tag))     { out.session_key_sbpp 	= parser.nextText(); }
		                // This logs the name of every start tag that reaches this loop, matched or
		                // not. Tags inside GROUP_ORG_LIST are not logged, because parseOrgList
		                // consumes them.
		                SLOG.debugWithTag("SessionManger", "  ResponseEmulLogin : " + tag);
		          		
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			out = null;
		}
		// The key is stored only when parsing succeeded. The setter gets whatever session_key_sbpp
		// holds, even if no SESS_AUTH_KEY element appeared. A failed parse leaves the stored key
		// untouched.
		if (out != null) {
			SessionInfoManger.INSTANCE.setSESSION_KEY_SBPP(out.session_key_sbpp);// 전달받은 인증키를 저장한다.
		}
		return out; 
	}

	
	/*--------------------------------------------------------------------------------
	 * OUT  : 에물레이션 검증대상 목록 조회
	 --------------------------------------------------------------------------------*/
	public static ResponseEmulGetBillList parseEmulBillList(XmlPullParser parser) {		
		CLOG.info(">> ResponseEmulLogin()");
		CLOG.info("++ parser : [%s]", parser);

		ResponseEmulGetBillList out = null; 

		try {
			out = new ResponseEmulGetBillList();
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;

				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();

						if	   ("RESULT_CODE".equalsIgnoreCase(tag))	          { out.result_code 	= parser.nextText(); }
						else if("RESULT_MSG".equalsIgnoreCase(tag))	          { out.result_msg 	    = parser.nextText(); }
						else if("VERIFY_CNTNT_LIST".equalsIgnoreCase(tag))	      { out.cntntList 	= parseCntntList(parser); }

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
	// GROUP_ORG_LIST 안의 SUB_ORG 목록을 읽는다
	//--------------------------------------------------------------------------------
    private static List<OrgDao> parseOrgList(XmlPullParser parser) {
        
        // The returned list is never null. On an exception it holds the records already closed
        // with </SUB_ORG>.
        List<OrgDao> orgList = new ArrayList<SB_Data.OrgDao>();

        try {
        	OrgDao org = null;
            // The first event is the GROUP_ORG_LIST start tag itself. It matches none of the names
            // below and is stepped over.
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	String tag;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if ( "SUB_ORG".equalsIgnoreCase(tag))
                        {
                        	// Each SUB_ORG start makes a new OrgDao, which the following child
                        	// tags fill in.
                        	org = new OrgDao();                        	
                        }
                        else
                        {
                            // A child tag that comes before any SUB_ORG finds org still null. The
                            // resulting NullPointerException is caught below, and the parser is
                            // left inside the list for the caller to keep walking.
                            if ("SUB_ORG_ID".equalsIgnoreCase(tag)) 
                            {
                            	org.org_id  = parser.nextText();
                            }
                            else if ("SUB_ORG_CODE".equalsIgnoreCase(tag)) 
                            {
                            	org.org_code  = parser.nextText();
                            }
                            else if ("SUB_ORG_NAME".equalsIgnoreCase(tag)) 
                            {
                            	org.org_name  = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // Example: for
                        // <GROUP_ORG_LIST><SUB_ORG><SUB_ORG_ID>A1</SUB_ORG_ID></SUB_ORG></GROUP_ORG_LIST>,
                        // the OrgDao with org_id "A1" is added at </SUB_ORG>, and the list of one
                        // is returned at </GROUP_ORG_LIST>.
                        if ("SUB_ORG".equalsIgnoreCase(tag)) 
                        {
                        	orgList.add(org);	
                        }
                        else if ("GROUP_ORG_LIST".equalsIgnoreCase(tag))
                        {
                        	// Returning here leaves the parser on the list's END_TAG, which the
                        	// caller's loop relies on.
                        	return orgList;
                        } 
                        
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        	// The exception is swallowed, so parseEmulLogin still gets a list and does not null
        	// its own result.
        	CLOG.error(e);
        }
        
        return orgList;
    }

    
    
    //--------------------------------------------------------------------------------
	// VERIFY_CNTNT_LIST 안의 VERIFY_CNTNT 목록을 읽는다
	//--------------------------------------------------------------------------------
    private static List<CntntDao> parseCntntList(XmlPullParser parser) {
    	
    	// This works the same way as parseOrgList: a VERIFY_CNTNT start makes a record, its
    	// children fill it, its end adds it, and </VERIFY_CNTNT_LIST> returns.
    	List<CntntDao> cntntList = new ArrayList<SB_Data.CntntDao>();

        try {
        	CntntDao dao = null;
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	String tag;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if ( "VERIFY_CNTNT".equalsIgnoreCase(tag))
                        {
                        	dao = new CntntDao();                        	
                        }
                        else
                        {
                            // ORG_ID, PAR_ORG_ID and CNTNT_ID are matched with empty bodies. Their
                            // text is not read, so the loop just steps over their text and end
                            // events, and no field is set.
                            if ("ORG_ID".equalsIgnoreCase(tag)) 
                            {
                            }
                            else if ("ORG_CODE".equalsIgnoreCase(tag)) 
                            {
                            	// Each nextText() reads one child's text into the current record.
                            	// A child that is absent leaves that field as CntntDao initialises
                            	// it.
                            	dao.org_code  = parser.nextText();
                            }
                            else if ("ORG_NAME".equalsIgnoreCase(tag)) 
                            {
                            	dao.org_name  = parser.nextText();
                            }                            
                            else if ("PAR_ORG_ID".equalsIgnoreCase(tag)) 
                            {
                            }
                            else if ("CNTNT_ID".equalsIgnoreCase(tag)) 
                            {
                            }                            
                            else if ("CNTNT_CODE".equalsIgnoreCase(tag)) 
                            {
                            	dao.cntnt_code  = parser.nextText();
                            }                            
                            else if ("CNTNT_SCHD_CODE".equalsIgnoreCase(tag)) 
                            {
                            	dao.cntnt_schd_code  = parser.nextText();
                            }
                            else if ("CUST_CODE".equalsIgnoreCase(tag)) 
                            {
                            	dao.cust_code  = parser.nextText();
                            }                            
                            else if ("SEQ_NUM".equalsIgnoreCase(tag)) 
                            {
                            	dao.seq_num  = parser.nextText();
                            }                            
                            else if ("TMPL_ID".equalsIgnoreCase(tag)) 
                            {
                            	dao.tmpl_id  = parser.nextText();
                            }
                            else if ("CNTNT_TYPE".equalsIgnoreCase(tag)) 
                            {
                            	dao.cntnt_type  = parser.nextText();
                            }                            
                            else if ("REQ_YN".equalsIgnoreCase(tag)) 
                            {
                            	dao.req_yn  = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if ("VERIFY_CNTNT".equalsIgnoreCase(tag)) 
                        {
                        	cntntList.add(dao);	
                        }
                        else if ("VERIFY_CNTNT_LIST".equalsIgnoreCase(tag))
                        {
                        	// The return leaves the parser on </VERIFY_CNTNT_LIST> for
                        	// parseEmulBillList to step past.
                        	return cntntList;
                        } 
                        
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        	// As in parseOrgList, the records gathered so far are still returned and the caller's
        	// response is kept.
        	CLOG.error(e);
        }
        
        return cntntList;
    }    
    
}
