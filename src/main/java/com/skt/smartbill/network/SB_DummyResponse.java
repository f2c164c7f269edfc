/*
 * Builds fixed XML response strings for protocol requests instead of reading them from a server.
 * makeDummyOfXml is the only public method: it picks a private builder by the runtime class of the
 * request and returns that builder's string unchanged, and any other request type gets a bare
 * success result. Each builder starts its own StringBuffer and writes an XML declaration,
 * RESULT_CODE 0000 and RESULT_MSG OK, then appends fixed elements with CRLF line endings, so no
 * state is shared between calls. The builders refer to one another through literal codes: content
 * codes in the service info list drive the bill detail branches, and notice ids in the notice list
 * drive the notice detail branches.
 */
package com.skt.smartbill.network;

import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.INoticeeProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.trace.CLOG;

/*
 *	dummy data(xml format)을 만들어주는 class
 */

public class SB_DummyResponse {
	
	/**
	 * Routes a request with instanceof tests checked in a fixed order, so the first test that
	 * matches decides the branch. A null req fails every instanceof test and reaches the final
	 * else branch. Of the five builders, only the bill detail and notice detail builders read
	 * fields of the request; the other three only log it, so their output never depends on the
	 * caller.
	 */
	public static String makeDummyOfXml(SB_ProtocolDao.RequestDao req) {
		CLOG.info(">> makeDummyOfXml()");
		CLOG.info("++ request : [%s]", req);
		
		// Service info is tested first. Its builder returns the largest payload: templates,
		// banners, content entries, categories, organisations and customer fields.
		if ( req instanceof IMemberProtocolDao.GetServiceInfo.RequestGetServiceInfo ) {
			return makeDummyOfGetServiceInfo(req);
			
		} else if ( req instanceof IBillProtocolDao.GetBillList.RequestGetBillList ) {
			// Bill list requests get only the category and organisation lists; see
			// makeDummyOfBillList.
			return makeDummyOfBillList(req);
			
		} else if ( req instanceof IBillProtocolDao.GetBillInfo.RequestGetBillInfo ) {
			// Bill detail is the first branch whose output depends on a request field, cntnt_code.
			return makeDummyOfBillInfo(req);
			
		} else if ( req instanceof INoticeeProtocolDao.GetNoticeList.RequestGetNoticeList ) {
			// The notice list returns four fixed notices whose NOTI_ID values feed the notice
			// detail branch below.
			return makeDummyOfNoticeList(req);
			
		} else if ( req instanceof INoticeeProtocolDao.GetNoticeInfo.RequestGetNoticeInfo ) {
			// Notice detail picks its title and body by noti_id, with a generic reply for ids it
			// does not know.
			return makeDummyOfNoticeInfo(req);
			
		} else {
			// Fallback for every other request type: a RESULT with only the success code and
			// message and no DATA element, so the caller sees success but receives no payload
			// fields.
			StringBuffer xml = new StringBuffer();
			// The declaration, RESULT_CODE and RESULT_MSG lines are repeated word for word in
			// every builder. No shared helper writes them, so changing the success code or message
			// means editing each copy.
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
			xml.append("<RESULT>\r\n");
			xml.append("<RESULT_CODE>0000</RESULT_CODE>\r\n");
			xml.append("<RESULT_MSG>OK</RESULT_MSG>\r\n");
			// Unlike the other builders, this closing tag has no trailing CRLF, so the returned
			// string ends right after the closing angle bracket.
			xml.append("</RESULT>");
			
			return xml.toString();
			
		}
		
	}
	
	/**
	 * The request is only logged, so every call returns the same string, whatever fields the
	 * caller sets.
	 */
	private static String makeDummyOfGetServiceInfo(SB_ProtocolDao.RequestDao req) {
		CLOG.info(">> makeDummyOfGetServiceInfo()");
		CLOG.info("++ request : [%s]", req);
		
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		xml.append("<RESULT>\r\n");
		xml.append("<RESULT_CODE>0000</RESULT_CODE>\r\n");
		xml.append("<RESULT_MSG>OK</RESULT_MSG>\r\n");
		// In order, DATA holds the latest app version, the template list, the banner list,
		// NO_RECV_CNTNT_LIST, the category list, the organisation list, a notice message and the
		// customer fields. Keep this order when adding elements so the payload's layout stays the
		// same.
		xml.append("<DATA>\r\n");
		xml.append("<LAST_APP_VER>1.0.0</LAST_APP_VER>\r\n");
		// The list elements wrap repeated child elements, indented with tabs. To an XML parser the
		// tabs and CRLFs are whitespace between elements and carry no data.
		xml.append("<TEMPLATE_LIST>\r\n");
		xml.append("\t<TEMPLATE>\r\n");
		// This single template's TMPL_ID is also named by every type B content entry below and by
		// every B_ branch in makeDummyOfBillInfo, so renaming it here means renaming it in all of
		// those places. The identifiers keep the spelling tempate as written.
		xml.append("\t\t<CNTNT_ID>tempate_1_0_0</CNTNT_ID>\r\n");
		xml.append("\t\t<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
		xml.append("\t\t<TMPL_NAME>template0</TMPL_NAME>\r\n");
		// Every file and image URL in this class points at the same host and path prefix, so
		// moving the test content means editing each URL literal one at a time.
		xml.append("\t\t<TMPL_FILE_URL>http://203.0.113.42/g1/d2/sbpp/template/test_template/1_0_0.zip</TMPL_FILE_URL>\r\n");
		xml.append("\t\t<TMPL_VERSION>1.0.0</TMPL_VERSION>\r\n");
		xml.append("\t</TEMPLATE>\r\n");
		xml.append("</TEMPLATE_LIST>\r\n");
		xml.append("<BANNER_LIST>\r\n");
		xml.append("\t<BANNER>\r\n");
		// The single banner uses the same text for BANR_ID and BANR_NAME.
		xml.append("\t\t<BANR_ID>banner_1_0_0</BANR_ID>\r\n");
		xml.append("\t\t<BANR_NAME>banner_1_0_0</BANR_NAME>\r\n");
		xml.append("\t\t<BANR_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/imagebanner_1.0.0.png</BANR_FILE_URL>\r\n");
		xml.append("\t\t<LINK_URL>http://www.google.co.kr</LINK_URL>\r\n");
		xml.append("\t</BANNER>\r\n");
		xml.append("</BANNER_LIST>\r\n");
		// Eight entries follow. Five have CNTNT_TYPE B, with codes B_0 to B_4, and three have type
		// N, with codes N_0 to N_2. Each entry repeats its CNTNT_ID in CNTNT_CODE and uses
		// CUST_CODE testuser and REQ_YN N.
		xml.append("<NO_RECV_CNTNT_LIST>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		// Each ORG_ID used in this list also appears in ORG_LIST below. The first three B entries
		// and the first two N entries share one ORG_ID, and the remaining entries share the other.
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		// The CNTNT_ID values B_0 to B_4 and N_0 to N_2 are the codes makeDummyOfBillInfo
		// branches on. A new entry here needs a matching branch there, or its detail request gets
		// an empty DATA element.
		xml.append("\t\t<CNTNT_ID>B_0</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>B_0</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		xml.append("\t\t<CNTNT_ID>B_1</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>B_1</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		xml.append("\t\t<CNTNT_ID>B_2</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>B_2</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		// The last two B entries switch to the second organisation. makeDummyOfBillInfo gives
		// these two PERIOD_TYPE N, while the first three get R.
		xml.append("\t\t<ORG_ID>SINHAN</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SINHAN</ORG_CODE>\r\n");
		xml.append("\t\t<CNTNT_ID>B_3</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>B_3</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		xml.append("\t\t<ORG_ID>SINHAN</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SINHAN</ORG_CODE>\r\n");
		xml.append("\t\t<CNTNT_ID>B_4</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>B_4</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		// Type N entries start here. They carry TMPL_ID empty instead of the template id, matching
		// the TMPL_ID empty that their detail responses return.
		xml.append("\t\t<CNTNT_ID>N_0</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>N_0</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>empty</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>N</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		xml.append("\t\t<CNTNT_ID>N_1</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>N_1</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>empty</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>N</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("\t<NO_RECV_CNTNT>\r\n");
		xml.append("\t\t<ORG_ID>SINHAN</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SINHAN</ORG_CODE>\r\n");
		xml.append("\t\t<CNTNT_ID>N_2</CNTNT_ID>\r\n");
		xml.append("\t\t<CNTNT_CODE>N_2</CNTNT_CODE>\r\n");
		xml.append("\t\t<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
		xml.append("\t\t<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("\t\t<SEQ_NUM>0</SEQ_NUM>\r\n");
		xml.append("\t\t<TMPL_ID>empty</TMPL_ID>\r\n");
		xml.append("\t\t<CNTNT_TYPE>N</CNTNT_TYPE>\r\n");
		xml.append("\t\t<REQ_YN>N</REQ_YN>\r\n");
		xml.append("\t</NO_RECV_CNTNT>\r\n");
		xml.append("</NO_RECV_CNTNT_LIST>\r\n");
		// There are three categories, with CAT_ID 0, 1 and 2 and blank sub-category fields. Every
		// ORG below repeats one of these ids together with the same CAT_NAME, so renaming a
		// category means renaming it in each ORG too.
		xml.append("<CAT_LIST>\r\n");
		xml.append("\t<CAT>\r\n");
		xml.append("\t\t<CAT_ID>0</CAT_ID>\r\n");
		// Korean names are wrapped in CDATA, so the text needs no entity escaping. ORG_NAME,
		// INTRO, TITLE and BODY_SUM use the same wrapping in this class.
		xml.append("\t\t<CAT_NAME><![CDATA[통신]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t</CAT>\r\n");
		xml.append("\t<CAT>\r\n");
		xml.append("\t\t<CAT_ID>1</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[생활]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t</CAT>\r\n");
		xml.append("\t<CAT>\r\n");
		xml.append("\t\t<CAT_ID>2</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[공공]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t</CAT>\r\n");
		xml.append("</CAT_LIST>\r\n");
		// There are four organisations, and each one embeds its category's id and name in full.
		// The first three have RGST_STATUS R and POST_YN Y, and the last has W and N, so the
		// payload covers both states.
		xml.append("<ORG_LIST>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>0</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[통신]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>SKT</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SKT</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[한결모바일]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-0000-0001</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.carrier.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/billler_icon_skt.png</IMG_FILE_URL>\r\n");
		// Empty elements such as INTRO, LINK_URL and the sub-category fields are written out
		// rather than left out, so every ORG has the same set of child elements.
		xml.append("\t\t<INTRO></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>R</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>Y</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>0</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[통신]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>SKB</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SKB</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[누리넷]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-0000-0002</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.netline.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/billler_icon_sktb.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO><![CDATA[청구 금액의 1% 포인트 환급]]></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>R</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>Y</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>2</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[공공]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[지방자치단체]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-1234-5678</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.localgov.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/billler_icon_krsys.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO><![CDATA[가입 시 매월 청구금액 200원 할인 가입 시]]></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>R</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>Y</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>1</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[생활]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>SINHAN</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SINHAN</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[다온페이]]></ORG_NAME>\r\n");
		// This CUST_CNTR_NUM repeats the value of the first organisation.
		xml.append("\t\t<CUST_CNTR_NUM>010-0000-0001</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.vendor.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/biller_icon_shinhan.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL></IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>W</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>N</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("</ORG_LIST>\r\n");
		// NOTICE_MSG holds its Korean text directly, without the CDATA wrapping used by the other
		// Korean fields.
		xml.append("<NOTICE_MSG>특별한 공지사항이 없습니다.</NOTICE_MSG>\r\n");
		// CUST_ID and CUST_CODE both hold testuser, the same value used as CUST_CODE in every
		// content entry above and in each bill detail.
		xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
		xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
		xml.append("<GRADE>A</GRADE>\r\n");
		xml.append("</DATA>\r\n");
		xml.append("</RESULT>\r\n");
		
		return xml.toString();
	}
	
	/**
	 * Builds the bill list response. DATA holds only CAT_LIST and ORG_LIST and no element for any
	 * bill. The request is only logged, so every call returns the same text.
	 */
	private static String makeDummyOfBillList(SB_ProtocolDao.RequestDao req) {
		CLOG.info(">> makeDummyOfBillList()");
		CLOG.info("++ request : [%s]", req);
		
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		xml.append("<RESULT>\r\n");
		xml.append("<RESULT_CODE>0000</RESULT_CODE>\r\n");
		xml.append("<RESULT_MSG>OK</RESULT_MSG>\r\n");
		xml.append("</RESULT>\r\n");
		// The category and organisation blocks below repeat those in makeDummyOfGetServiceInfo,
		// and changes to one should be copied to the other.
		xml.append("<DATA>\r\n");
		xml.append("<CAT_LIST>\r\n");
		xml.append("\t<CAT>\r\n");
		xml.append("\t\t<CAT_ID>0</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[통신]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t</CAT>\r\n");
		xml.append("\t<CAT>\r\n");
		xml.append("\t\t<CAT_ID>1</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[생활]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t</CAT>\r\n");
		xml.append("\t<CAT>\r\n");
		xml.append("\t\t<CAT_ID>2</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[공공]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t</CAT>\r\n");
		xml.append("</CAT_LIST>\r\n");
		xml.append("<ORG_LIST>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>0</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[통신]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>SKT</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SKT</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[한결모바일]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-0000-0001</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.carrier.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/billler_icon_skt.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>R</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>Y</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>0</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[통신]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>SKB</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SKB</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[누리넷]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-0000-0002</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.netline.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/billler_icon_sktb.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO><![CDATA[청구 금액의 1% 포인트 환급]]></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>R</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>Y</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>2</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[공공]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>KRSYS</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>KRSYS</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[지방자치단체]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-1234-5678</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.localgov.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/billler_icon_krsys.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO><![CDATA[가입 시 매월 청구금액 200원 할인 가입 시]]></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>R</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>Y</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("\t<ORG>\r\n");
		xml.append("\t\t<CAT_ID>1</CAT_ID>\r\n");
		xml.append("\t\t<CAT_NAME><![CDATA[생활]]></CAT_NAME>\r\n");
		xml.append("\t\t<SUB_CAT_ID></SUB_CAT_ID>\r\n");
		xml.append("\t\t<SUB_CAT_NAME></SUB_CAT_NAME>\r\n");
		xml.append("\t\t<ORG_ID>SINHAN</ORG_ID>\r\n");
		xml.append("\t\t<ORG_CODE>SINHAN</ORG_CODE>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[다온페이]]></ORG_NAME>\r\n");
		xml.append("\t\t<CUST_CNTR_NUM>010-0000-0001</CUST_CNTR_NUM>\r\n");
		xml.append("\t\t<HOME_PAGE_URL>http://www.vendor.example</HOME_PAGE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/biller_icon_shinhan.png</IMG_FILE_URL>\r\n");
		xml.append("\t\t<IMG_FILE_URL></IMG_FILE_URL>\r\n");
		xml.append("\t\t<INTRO></INTRO>\r\n");
		xml.append("\t\t<GRADE_YN>Y</GRADE_YN>\r\n");
		xml.append("\t\t<RGST_STATUS>W</RGST_STATUS>\r\n");
		xml.append("\t\t<POST_YN>N</POST_YN>\r\n");
		xml.append("\t\t<LINK_URL></LINK_URL>\r\n");
		xml.append("\t</ORG>\r\n");
		xml.append("</ORG_LIST>\r\n");
		xml.append("</DATA>\r\n");
		
		return xml.toString();
	}
	
	/**
	 * Canned bill detail response. Only cntnt_code is read from the request, and each known code
	 * returns fields matching its entry in the content list of makeDummyOfGetServiceInfo.
	 */
	private static String makeDummyOfBillInfo(SB_ProtocolDao.RequestDao req) {
		CLOG.info(">> makeDummyOfBillInfo()");
		CLOG.info("++ req : [%s]", req);
		
		// The cast holds because makeDummyOfXml, the only caller, runs this method only after its
		// instanceof test on the same type. Called with any other request type, it would throw
		// ClassCastException here.
		IBillProtocolDao.GetBillInfo.RequestGetBillInfo data = (IBillProtocolDao.GetBillInfo.RequestGetBillInfo)req;
		
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		xml.append("<RESULT>\r\n");
		xml.append("<RESULT_CODE>0000</RESULT_CODE>\r\n");
		xml.append("<RESULT_MSG>OK</RESULT_MSG>\r\n");
		xml.append("</RESULT>\r\n");
		xml.append("<DATA>\r\n");
		
		// Each comparison is written as literal.equals(field), so a null cntnt_code matches no
		// branch instead of throwing. The header is already written at this point, so the reply
		// stays well formed with an empty DATA.
		if ( "B_0".equals(data.cntnt_code) ) {
			// Each B branch writes the same fifteen elements in the same order. Only ORG_CODE,
			// CNTNT_CODE, CNTNT_NAME, PBLSH_MTH, AMNT_PAY_MONEY, PAY_END_DATE and PERIOD_TYPE
			// differ between them.
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>KRSYS</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>B_0</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>0</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME><![CDATA[4월 서울시청 청구서]]></CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
			// PBLSH_MTH is eight digits with no separators, while PAY_END_DATE uses dashes. Keep
			// each field in its own form when editing, because the two forms differ.
			xml.append("<PBLSH_MTH>20120405</PBLSH_MTH>\r\n");
			// AMNT_PAY_MONEY is formatted text with comma thousands separators, not a bare number.
			// Reading it as a number means dropping the commas first: for example, 10,050 becomes
			// 10050, and 1,030,000 becomes 1030000.
			xml.append("<AMNT_PAY_MONEY>10,050</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>2012-04-15</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>R</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			// This TMPL_ID matches the template in the service info TEMPLATE_LIST and the TMPL_ID
			// of the matching content entry there.
			xml.append("<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
			// All five bill details set FILE_URL to the same test.json, so every bill opens the
			// same file content whatever its code.
			xml.append("<FILE_URL>http://203.0.113.42/g1/d2/sbpp/billdata/test.json</FILE_URL>\r\n");
			
		} else if ( "B_1".equals(data.cntnt_code) ) {
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>KRSYS</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>B_1</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>0</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME><![CDATA[3월 서울시청 청구서]]></CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20120307</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>110,050</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>2012-03-15</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>R</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
			xml.append("<FILE_URL>http://203.0.113.42/g1/d2/sbpp/billdata/test.json</FILE_URL>\r\n");
			
		} else if ( "B_2".equals(data.cntnt_code) ) {
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>KRSYS</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>B_2</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>0</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME><![CDATA[2월 서울시청 청구서]]></CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20120210</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>510,000</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>2012-02-15</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>R</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
			xml.append("<FILE_URL>http://203.0.113.42/g1/d2/sbpp/billdata/test.json</FILE_URL>\r\n");
			
		} else if ( "B_3".equals(data.cntnt_code) ) {
			// From B_3 on, ORG_CODE is the second organisation and PERIOD_TYPE is N instead of R,
			// matching the split in the service info content list.
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>SINHAN</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>B_3</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>0</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME><![CDATA[2월 다온페이 청구서]]></CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20120201</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>1,030,000</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>2012-02-15</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>N</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
			xml.append("<FILE_URL>http://203.0.113.42/g1/d2/sbpp/billdata/test.json</FILE_URL>\r\n");
			
		} else if ( "B_4".equals(data.cntnt_code) ) {
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>SINHAN</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>B_4</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>0</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>0</SEQ_NUM>\r\n");
			// B_4 has the same amount as B_3. Of the fields that vary, they differ only in name,
			// publish value and due date.
			xml.append("<CNTNT_NAME><![CDATA[11월 다온페이 청구서]]></CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>B</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20111101</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>1,030,000</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>2011-11-28</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>N</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>tempate_1_0_0</TMPL_ID>\r\n");
			xml.append("<FILE_URL>http://203.0.113.42/g1/d2/sbpp/billdata/test.json</FILE_URL>\r\n");
			
		} else if ( "N_0".equals(data.cntnt_code) ) {
			// Type N content has no amount, due date, template or file, and these fields hold
			// "empty". Its displayable part is the IMAGE_LIST. CNTNT_SCHD_CODE and SEQ_NUM here
			// are 1 or 2, not the 0 shown in the content list of makeDummyOfGetServiceInfo.
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>KRSYS</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>N_0</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>1</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>1</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME>empty</CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>N</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20120401</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>empty</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>empty</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>N</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>empty</TMPL_ID>\r\n");
			xml.append("<FILE_URL>empty</FILE_URL>\r\n");
			// IMAGE_LIST follows the fixed fields and holds one IMAGE with its own FILE_URL,
			// FILE_TYPE and LINK_URL. This inner FILE_URL is separate from the outer FILE_URL,
			// which stays empty.
			xml.append("<IMAGE_LIST>\r\n");
			xml.append("\t<IMAGE>\r\n");
			xml.append("\t\t<FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/mailbox_test1.png</FILE_URL>\r\n");
			xml.append("\t\t<FILE_TYPE>N</FILE_TYPE>\r\n");
			xml.append("\t\t<LINK_URL>http://www.naver.com</LINK_URL>\r\n");
			xml.append("\t</IMAGE>\r\n");
			xml.append("</IMAGE_LIST>\r\n");
			
		} else if ( "N_1".equals(data.cntnt_code) ) {
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>KRSYS</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>N_1</CNTNT_CODE>\r\n");
			// N_1 and N_2 both use 2 for CNTNT_SCHD_CODE and SEQ_NUM and the same image, so their
			// replies differ only in ORG_CODE and CNTNT_CODE.
			xml.append("<CNTNT_SCHD_CODE>2</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>2</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME>empty</CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>N</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20120401</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>empty</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>empty</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>N</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>empty</TMPL_ID>\r\n");
			xml.append("<FILE_URL>empty</FILE_URL>\r\n");
			xml.append("<IMAGE_LIST>\r\n");
			xml.append("\t<IMAGE>\r\n");
			// N_1 and N_2 share this image file, while N_0 uses a different one.
			xml.append("\t\t<FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/mailbox_test2.png</FILE_URL>\r\n");
			xml.append("\t\t<FILE_TYPE>N</FILE_TYPE>\r\n");
			xml.append("\t\t<LINK_URL>http://www.naver.com</LINK_URL>\r\n");
			xml.append("\t</IMAGE>\r\n");
			xml.append("</IMAGE_LIST>\r\n");
			
		} else if ( "N_2".equals(data.cntnt_code) ) {
			xml.append("<CUST_ID>testuser</CUST_ID>\r\n");
			xml.append("<CUST_CODE>testuser</CUST_CODE>\r\n");
			xml.append("<ORG_CODE>SINHAN</ORG_CODE>\r\n");
			xml.append("<CNTNT_CODE>N_2</CNTNT_CODE>\r\n");
			xml.append("<CNTNT_SCHD_CODE>2</CNTNT_SCHD_CODE>\r\n");
			xml.append("<SEQ_NUM>2</SEQ_NUM>\r\n");
			xml.append("<CNTNT_NAME>empty</CNTNT_NAME>\r\n");
			xml.append("<CNTNT_TYPE>N</CNTNT_TYPE>\r\n");
			xml.append("<PBLSH_MTH>20120401</PBLSH_MTH>\r\n");
			xml.append("<AMNT_PAY_MONEY>empty</AMNT_PAY_MONEY>\r\n");
			xml.append("<PAY_END_DATE>empty</PAY_END_DATE>\r\n");
			xml.append("<PERIOD_TYPE>N</PERIOD_TYPE>\r\n");
			xml.append("<REQ_YN>N</REQ_YN>\r\n");
			xml.append("<TMPL_ID>empty</TMPL_ID>\r\n");
			xml.append("<FILE_URL>empty</FILE_URL>\r\n");
			xml.append("<IMAGE_LIST>\r\n");
			xml.append("\t<IMAGE>\r\n");
			xml.append("\t\t<FILE_URL>http://203.0.113.42/g1/d2/sbpp/image/mailbox_test2.png</FILE_URL>\r\n");
			xml.append("\t\t<FILE_TYPE>N</FILE_TYPE>\r\n");
			xml.append("\t\t<LINK_URL>http://www.naver.com</LINK_URL>\r\n");
			xml.append("\t</IMAGE>\r\n");
			xml.append("</IMAGE_LIST>\r\n");
			
		}
		
		// DATA is closed after the branches, so the element stays balanced whether or not a branch
		// ran.
		xml.append("</DATA>\r\n");
		
		return xml.toString();
	}
	
	/**
	 * Builds the notice list. The request is only logged, so every call gets the same four notices
	 * in the same order.
	 */
	private static String makeDummyOfNoticeList(SB_ProtocolDao.RequestDao req) {
		CLOG.info(">> makeDummyOfNoticeList()");
		CLOG.info("++ req : [%s]", req);
		
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		xml.append("<RESULT>\r\n");
		xml.append("<RESULT_CODE>0000</RESULT_CODE>\r\n");
		xml.append("<RESULT_MSG>OK</RESULT_MSG>\r\n");
		xml.append("</RESULT>\r\n");
		xml.append("<DATA>\r\n");
		// NOTI_CNT is a literal and is not counted from the entries. Adding or removing a NOTI
		// below means updating it by hand: for example, a fifth entry needs NOTI_CNT 5.
		xml.append("<NOTI_CNT>4</NOTI_CNT>\r\n");
		xml.append("<NOTI_LIST>\r\n");
		xml.append("\t<NOTI>\r\n");
		// The NOTI_ID values 0001 to 0004 are the ids makeDummyOfNoticeInfo recognises. They are
		// strings, so the leading zeros are part of the match.
		xml.append("\t\t<NOTI_ID>0001</NOTI_ID>\r\n");
		xml.append("\t\t<TITLE><![CDATA[스마트청구서 공지사항]]></TITLE>\r\n");
		// Notice ORG_IDs are not limited to the organisations in the service info ORG_LIST. The
		// third and fourth notices use ids that do not appear there.
		xml.append("\t\t<ORG_ID>SKT</ORG_ID>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[한결모바일]]></ORG_NAME>\r\n");
		// All four notices share the same MOD_DT, written as three dotted two-digit groups, a
		// different form from the date fields in the bill details.
		xml.append("\t\t<MOD_DT>12.03.30</MOD_DT>\r\n");
		// BODY_SUM is a shortened text ending in dots, and the notice detail response supplies
		// BODY.
		xml.append("\t\t<BODY_SUM><![CDATA[한결모바일의 통신요금 이외 다양한 청구서와 휴대폰 서비스를 이용...]]></BODY_SUM>\r\n");
		xml.append("\t</NOTI>\r\n");
		xml.append("\t<NOTI>\r\n");
		xml.append("\t\t<NOTI_ID>0002</NOTI_ID>\r\n");
		xml.append("\t\t<TITLE><![CDATA[청구서 오픈!]]></TITLE>\r\n");
		xml.append("\t\t<ORG_ID>SKB</ORG_ID>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[누리넷]]></ORG_NAME>\r\n");
		xml.append("\t\t<MOD_DT>12.03.30</MOD_DT>\r\n");
		xml.append("\t\t<BODY_SUM><![CDATA[스마트청구서가 새로운 기능과 편의성...]]></BODY_SUM>\r\n");
		xml.append("\t</NOTI>\r\n");
		xml.append("\t<NOTI>\r\n");
		xml.append("\t\t<NOTI_ID>0003</NOTI_ID>\r\n");
		xml.append("\t\t<TITLE><![CDATA[홍길동 사원 결혼식!]]></TITLE>\r\n");
		xml.append("\t\t<ORG_ID>SKCC</ORG_ID>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[미래소프트]]></ORG_NAME>\r\n");
		xml.append("\t\t<MOD_DT>12.03.30</MOD_DT>\r\n");
		xml.append("\t\t<BODY_SUM><![CDATA[통합 청구서를 개발중인 미래소프트 홍길동 사원이 결혼식을..]]></BODY_SUM>\r\n");
		xml.append("\t</NOTI>\r\n");
		xml.append("\t<NOTI>\r\n");
		xml.append("\t\t<NOTI_ID>0004</NOTI_ID>\r\n");
		xml.append("\t\t<TITLE><![CDATA[김철수 휴가!]]></TITLE>\r\n");
		xml.append("\t\t<ORG_ID>UBIVELOX</ORG_ID>\r\n");
		xml.append("\t\t<ORG_NAME><![CDATA[바른솔루션]]></ORG_NAME>\r\n");
		xml.append("\t\t<MOD_DT>12.03.30</MOD_DT>\r\n");
		xml.append("\t\t<BODY_SUM><![CDATA[김철수 주임 내일 모래 휴가...]]></BODY_SUM>\r\n");
		xml.append("\t</NOTI>\r\n");
		xml.append("</NOTI_LIST>\r\n");
		xml.append("</DATA>\r\n");
		
		return xml.toString();
	}
	
	/**
	 * Canned notice detail response chosen by noti_id. Only the four ids from
	 * makeDummyOfNoticeList have their own text.
	 */
	private static String makeDummyOfNoticeInfo(SB_ProtocolDao.RequestDao req) {
		CLOG.info(">> makeDummyOfNoticeInfo()");
		CLOG.info("++ req : [%s]", req);
		
		// As in makeDummyOfBillInfo, this cast relies on the instanceof test in makeDummyOfXml,
		// which runs before this method is called.
		INoticeeProtocolDao.GetNoticeInfo.RequestGetNoticeInfo data = (INoticeeProtocolDao.GetNoticeInfo.RequestGetNoticeInfo)req;

		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		xml.append("<RESULT>\r\n");
		xml.append("<RESULT_CODE>0000</RESULT_CODE>\r\n");
		xml.append("<RESULT_MSG>OK</RESULT_MSG>\r\n");
		xml.append("</RESULT>\r\n");
		xml.append("<DATA>\r\n");
		
		// Unlike makeDummyOfBillInfo, equals is called on the request field here, so noti_id must
		// not be null. A null id throws NullPointerException before any branch runs.
		if ( data.noti_id.equals("0001") ) {
			// Title and body for 0001 to 0004 repeat TITLE and BODY_SUM from
			// makeDummyOfNoticeList. Change both places together so the list and the detail view
			// agree.
			xml.append("<TITLE><![CDATA[스마트청구서 공지사항]]></TITLE>\r\n");
			xml.append("<BODY><![CDATA[한결모바일의 통신요금 이외 다양한 청구서와 휴대폰 서비스를 이용...]]></BODY>\r\n");
			
		} else if ( data.noti_id.equals("0002") ) {
			xml.append("<TITLE><![CDATA[청구서 오픈!]]></TITLE>\r\n");
			xml.append("<BODY><![CDATA[스마트청구서가 새로운 기능과 편의성...]]></BODY>\r\n");

		} else if ( data.noti_id.equals("0003") ) {
			// Only 0003 returns a BODY longer than its BODY_SUM in the list. The other three
			// return the summary text unchanged as their body.
			xml.append("<TITLE><![CDATA[홍길동 사원 결혼식!]]></TITLE>\r\n");
			xml.append("<BODY><![CDATA[통합 청구서를 개발중인 미래소프트 홍길동 사원이 오는 2012.06.03 일요일에 서울 예시 호텔에서 결혼식을 합니다. 많이들 와서 축하해 주세요.. ^^]]></BODY>\r\n");

		} else if ( data.noti_id.equals("0004") ) {
			xml.append("<TITLE><![CDATA[김철수 휴가!]]></TITLE>\r\n");
			xml.append("<BODY><![CDATA[김철수 주임 내일 모래 휴가...]]></BODY>\r\n");

		} else {
			// Any other non-null id gets a generic title and a placeholder body, so a lookup for
			// an unknown notice still reports RESULT_CODE 0000.
			xml.append("<TITLE><![CDATA[공지사항]]></TITLE>\r\n");
			xml.append("<BODY><![CDATA[내용없음]]></BODY>\r\n");
			
		}
		
		// DATA is closed after the branches; every branch, the fallback included, writes exactly
		// one TITLE and one BODY inside it.
		xml.append("</DATA>\r\n");
		
		return xml.toString();
	}
		
}
