/*
 * Turns XML responses for membership requests into response objects by walking an XmlPullParser
 * one event at a time. Each response parser starts at the parser's current event and loops with
 * next() until END_DOCUMENT. On each START_TAG it copies the element text returned by nextText()
 * into the field matching the tag name, and skips tags it does not know. List and nested-object
 * elements go to private helpers, or to SB_BillXMLParser, that share the same parser, so the outer
 * loop resumes from wherever the helper leaves it. Response parsers return null on any exception,
 * while the helpers in this class log the error and return what they collected so far.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IMemberProtocolDao.CustRemove.ResponseCustRemove;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertName.ResponseDoCertName;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNameReSMS.ResponseDoCertNameReSMS;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCustCert.ResponseDoCustCert;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoTag.ResponseDoTag;
import com.skt.smartbill.data.dao.IMemberProtocolDao.GetEventList.ResponseGetEventList;
import com.skt.smartbill.data.dao.IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyADType.ResponseModifyADType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyADTypeTB.ResponseModifyADTypeTB;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyLocationType.ResponseModifyLocationType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyLocationWork.ResponseModifyLocationWork;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyPushToken.ResponseModifyPushToken;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyThirdPersonType.ResponseModifyThirdPersonType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.SetTagList.ResponseTagSet;
import com.skt.smartbill.data.dao.SB_Data.BannerDao;
import com.skt.smartbill.data.dao.SB_Data.CatDao;
import com.skt.smartbill.data.dao.SB_Data.ExtOrgDao;
import com.skt.smartbill.data.dao.SB_Data.MainBill;
import com.skt.smartbill.data.dao.SB_Data.MainPopup;
import com.skt.smartbill.data.dao.SB_Data.MicroPayNewDao;
import com.skt.smartbill.data.dao.SB_Data.NewCatDao;
import com.skt.smartbill.data.dao.SB_Data.NoRecvCntntDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.RequestTagDao;
import com.skt.smartbill.data.dao.SB_Data.TemplateDao;
import com.skt.smartbill.data.dao.SB_Data.WebOrgDao;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 회원 프로토콜의 XML을 처리하기 위한 Parser
 *
 */
public class SB_MemberXMLParser {

    /**
     * 초기값 설정 정보 다운로드 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseGetServiceInfo parseGetServiceInfo(final XmlPullParser parser) {
        CLOG.info(">> parseGetServiceInfo()");
        CLOG.info("++ parser : [%s]", parser);

        // Stays null until the try block builds it, and is reset to null in the catch, so callers
        // see either a fully walked response or null, never a half-filled one.
        ResponseGetServiceInfo response = null;

        try {
            // Reading starts from the parser's current position, so any tags the caller already
            // stepped past are never seen here.
            int eventType = parser.getEventType();
            response = new ResponseGetServiceInfo();

            // Tags are matched by name wherever they occur in the document, not only as children
            // of the root. The exception is tags inside a list element that a helper has already
            // consumed; those never reach this loop.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // nextText() requires the parser to sit on a START_TAG. It returns the
                        // element's text, or "" for an empty element such as <GRADE/>, and leaves
                        // the parser on that element's END_TAG. It throws if the element holds
                        // child elements.
                        String tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("LAST_APP_VERSION".equals(tagName)) {
                            response.last_app_ver = parser.nextText();
                        } else if ("NOTICE_MSG".equals(tagName)) {
                            response.notice_msg = parser.nextText();
                        } else if ("TEMPLATE_LIST".equals(tagName)) {
                            // parseTemplateList reads the whole TEMPLATE_LIST subtree and returns
                            // with the parser on its END_TAG, so inner tags such as ORG_ID or
                            // CNTNT_ID are never matched by this loop.
                            response.listTemplate = parseTemplateList(parser);
                        } else if ("BANNER_LIST".equals(tagName)) {
                            response.listBanner = parseBannerList(parser);
                        } else if ("NO_RECV_CNTNT_LIST".equals(tagName)) {
                            // NO_RECV_CNTNT items contain their own CUST_CODE. Because
                            // parseNoRecvCntntList consumes the list up to NO_RECV_CNTNT_LIST's
                            // end tag, those values never overwrite response.cust_code.
                            response.listNoRecvCntnt = parseNoRecvCntntList(parser);
                        } else if ("CAT_LIST".equals(tagName)) {
                            // CAT_LIST items are read flat by parseCatList, one CatDao per CAT
                            // element holding both the category and sub-category fields.
                            response.listCat = parseCatList(parser);
                        } else if ("NEW_CAT_LIST".equals(tagName)) {
                            // NEW_CAT_LIST also uses CAT elements, but parseNewCatList flattens
                            // them into one entry per SUB_CAT, so the two lists are shaped
                            // differently.
                            response.listNewCat = parseNewCatList(parser);
                        } else if ("NEW_ORG_LIST".equals(tagName)) {
                            // Handled by SB_BillXMLParser.parseOrgList on the same parser; this
                            // loop's next() continues from the event where that method stops.
                            response.listOrg = parseNewOrgList(parser);
                        } else if ("NOTICE_MSG".equals(tagName)) {
                            response.notice_msg = parser.nextText();
                        } else if ("CUST_ID".equals(tagName)) {
                            response.cust_id = parser.nextText();
                        } else if ("CUST_CODE".equals(tagName)) {
                            response.cust_code = parser.nextText();
                        } else if ("GRADE".equals(tagName)) {
                            response.grade = parser.nextText();
                        } else if ("PUSH_TOKEN".equals(tagName)) {
                            response.push_token = parser.nextText();
                        } else if ("CUST_COMM_CODE".equals(tagName)) {
                            response.cust_comm_code = parser.nextText();
                        } else if ("AD_RECV_TYPE".equals(tagName)) {
                            response.ad_recv_type = parser.nextText();
                        } else if ("EXT_ORG_LIST".equals(tagName)) {
                            // Delegates through parseExtOrgList to SB_BillXMLParser, which keeps
                            // reading from the shared parser position.
                            response.listExtOrg = parseExtOrgList(parser);
                        } else if ("REQUESTBOX".equals(tagName)) {
                            response.request_box_new = parser.nextText();
                            CLOG.error("REQUESTBOX :: " + response.request_box_new);
                        } else if ("EVENT_MARK".equals(tagName)) {
                            response.event_new = parser.nextText();
                            CLOG.error("EVENT_MARK :: " + response.event_new);
                        } else if ("NOTIPOPUP".equals(tagName)) {
                            response.notipopup_yn = parser.nextText();
                            CLOG.error("NOTIPOPUP :: " + response.notipopup_yn);
                        } else if ("MAIN_POPUP_BANR_ID".equals(tagName)) {
                            response.mainPopupBanrId = parser.nextText();
                            CLOG.error("MAIN_POPUP_BANR_ID :: " + response.mainPopupBanrId);
                        } else if ("MICRO_PAY_LIST".equals(tagName)) {
                            // The micro-payment list is collected by
                            // SB_BillXMLParser.parseMicroPayNewList and stored as
                            // listMicroPayNewDao.
                            response.listMicroPayNewDao = parseMicroPayNewList(parser);
                        } else if ("NOTI_AGREE_AD_RECV_YN".equals(tagName)) {
                            response.noti_agree_ad_recv_yn = parser.nextText();
                        } else if ("LOCATION_AGREE".equals(tagName)) {
                            response.location_agree_yn = parser.nextText();
                        } else if ("THIRD_PERSON_AGREE".equals(tagName)) {
                            response.thirdperson_agree_yn = parser.nextText();
                        } else if ("LOCATION_WORK_AGREE".equals(tagName)) {
                            response.location_work_yn = parser.nextText();
                        } else if ("JOIN_ORG_LIST".equals(tagName)) {
                            // JOIN_ORG_LIST is parsed into OrgDao entries by SB_BillXMLParser. The
                            // separate JOIN_ORG_ORDER text is kept as a plain string next to it.
                            response.listJoinOrg = parseJoinOrgList(parser);
                        } else if ("JOIN_ORG_ORDER".equals(tagName)) {
                            response.joinOrgOrder = parser.nextText();
                        } else if ("WEB_ORG_LIST".equals(tagName)) {
                            response.listWebOrg = parseWebOrgList(parser);
                        } else if ("CUST_CI".equals(tagName)) {
                            // The CI value goes straight into the DataManager singleton instead of
                            // the response. It takes effect as soon as the tag is read, so it
                            // stays set even if a later exception makes this method return null.
                            String custCI = parser.nextText();
                            DataManager.getInstance().setCustCI(custCI);
                        } else if ("DRECEIPT_REGISTERED_YN".equals(tagName)) {
                            response.dReceiptRegisteredYn = parser.nextText();
                        } else if ("DRECEIPT_REGISTERED_DATETIME".equals(tagName)) {
                            response.dReceiptRegisteredDate = parser.nextText();
                        } else if ("MAIN_BILL_LIST".equals(tagName)) {
                            // The device's registered bills come back as MainBill entries and are
                            // stored in cntntMainDaos.
                            response.cntntMainDaos = parseMainBillList(parser);
                        } else if ("MAIN_POPUP".equals(tagName)) {
                            // MAIN_POPUP is read by SB_BillXMLParser.parseMainPopup. It is
                            // separate from MAIN_POPUP_BANR_ID, which is read above as plain text.
                            response.mainPopup = parseMainPopup(parser);
                        } else if ("FNU_BASE_URL".equals(tagName)) {
                            response.fnuBaseUrl = parser.nextText();
                        } else if ("LOCAL_TAX_ORG".equals(tagName)) {
                            // parseLocalTaxOrg is entered with the parser on the LOCAL_TAX_ORG
                            // start tag. That start tag is exactly what makes it create its
                            // OrgDao, and it returns at the matching end tag.
                            response.localTaxOrg = parseLocalTaxOrg(parser);
                        } else if ("WATER_ORG".equals(tagName)) {
                            // Same handling as LOCAL_TAX_ORG, but keyed on WATER_ORG; both fill an
                            // OrgDao from the same set of child tags.
                            response.waterOrg = parseWaterOrg(parser);
                        } else if ("ADULT_YN".equals(tagName)) {
                            response.adultYn = parser.nextText();
                        } else if ("APP_ENC".equals(tagName)) {
                            // APP_ENC is turned into a String-to-String map by
                            // SB_BillXMLParser.parseCertKey and kept as encryptKey.
                            response.encryptKey = parseCertKey(parser);
                        }
                        break;
                    // Closing tags carry no data for a flat response, so they are ignored. Leaf
                    // end tags mostly never arrive here anyway, because nextText() already stopped
                    // on them and next() steps past.
                    case XmlPullParser.END_TAG:
                        break;
                }
                // After nextText() or a helper returns, the parser sits on an END_TAG; this call
                // moves past it to the next event.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception drops the whole response: malformed XML, an element with children read
            // through nextText(), or an I/O error. Failures inside the list helpers are caught
            // there and do not reach this block.
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 자동 회원 가입 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCustRegist parseDoCustRegist(final XmlPullParser parser) {
        CLOG.info(">> parseDoCustRegist()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCustRegist response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCustRegist();

            // Copies five top-level values and ignores all other elements. For
            // <R><RESULT_CODE>A</RESULT_CODE><GRADE/></R> the result is result_code "A" and grade
            // "", and every other field keeps its constructed value.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("CUST_ID".equals(tagName)) {
                            response.cust_id = parser.nextText();
                        } else if ("CUST_CODE".equals(tagName)) {
                            response.cust_code = parser.nextText();
                        } else if ("GRADE".equals(tagName)) {
                            response.grade = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 이름 확인 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCertName parseDoCertName(final XmlPullParser parser) {
        CLOG.info(">> parseDoCertName()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCertName response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCertName();

            // Besides the result pair, this collects the previous customer's code, MDN and grade,
            // the cert type, an auth token and three check values. These go into underscore-named
            // fields check_1 to check_3, unlike the check1 to check3 fields of the other
            // name-check responses.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Matching is case-sensitive here: <result_code> would not be recognised.
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("GRADE".equals(tagName)) {
                            response.grade = parser.nextText();
                        } else if ("OLD_CUST_CODE".equals(tagName)) {
                            response.old_cust_code = parser.nextText();
                        } else if ("OLD_MDN".equals(tagName)) {
                            response.old_mdn = parser.nextText();
                        } else if ("OLD_GRADE".equals(tagName)) {
                            response.old_grade = parser.nextText();
                        } else if ("CERT_TYPE".equals(tagName)) {
                            response.cert_type = parser.nextText();
                        } else if ("AUTH_TOKEN".equals(tagName)) {
                            response.auth_token = parser.nextText();
                        } else if ("CHECK_1".equals(tagName)) {
                            response.check_1 = parser.nextText();
                        } else if ("CHECK_2".equals(tagName)) {
                            response.check_2 = parser.nextText();
                        } else if ("CHECK_3".equals(tagName)) {
                            response.check_3 = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 고객 대표기기 변경 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCustInherit parseDoCustInherit(final XmlPullParser parser) {
        CLOG.info(">> parseDoCustInherit()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCustInherit response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCustInherit();

            // Reads the same five tags as parseDoCustRegist but fills a ResponseDoCustInherit. A
            // repeated tag simply overwrites the earlier value, so the last occurrence wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("CUST_ID".equals(tagName)) {
                            response.cust_id = parser.nextText();
                        } else if ("CUST_CODE".equals(tagName)) {
                            response.cust_code = parser.nextText();
                        } else if ("GRADE".equals(tagName)) {
                            response.grade = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * PUSH Token 변경 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseModifyPushToken parseModifyPushToken(final XmlPullParser parser) {
        CLOG.info(">> parseModifyPushToken()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseModifyPushToken response = null;
        String tagName = null;

        try {
           int eventType = parser.getEventType();
           response = new ResponseModifyPushToken();

            // Only the result code and message are taken from this response; any other element is
            // passed over by next().
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 서비스 인증 처리 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCustCert parseDoCustCert(final XmlPullParser parser) {
        CLOG.info(">> parseDoCustCert()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCustCert response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCustCert();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // The two result tags match in any letter case, but CUST_COMM_CODE must
                        // match exactly. <result_msg> is accepted, while <cust_comm_code> is
                        // ignored.
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("CUST_COMM_CODE".equals(tagName)) {
                            response.cust_comm_code = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 회원 탈퇴 처리 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseCustRemove parseCustRemove(final XmlPullParser parser) {
        CLOG.info(">> parseCustRemove()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseCustRemove response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseCustRemove();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Both result tags are compared with equalsIgnoreCase, so <Result_Code>
                        // and <RESULT_CODE> fill the same field.
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 광고수신동의 변경 처리 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseModifyADType parseModifyADType(final XmlPullParser parser) {
        CLOG.info(">> parseModifyADType()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseModifyADType response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseModifyADType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Same case-insensitive pair of result tags as the other modify responses;
                        // nothing else is read from the body.
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 광고수신 T&B 변경 처리 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseModifyADTypeTB parseModifyADTypeTB(final XmlPullParser parser) {
        CLOG.info(">> ResponseModifyADTypeTB()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseModifyADTypeTB response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseModifyADTypeTB();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Two tag spellings feed the same fields: RESULT_CODE or RESULT_CD into
                        // result_code, and RESULT_MSG or RESULT_VAL into result_msg.
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if("RESULT_CD".equalsIgnoreCase(tagName)) {
	                    	response.result_code = parser.nextText();
	                    } else if("RESULT_VAL".equalsIgnoreCase(tagName)) {
	                    	response.result_msg = parser.nextText();
	                    }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 위치기반서비스 설정 정보 변경 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseModifyLocationType parseModifyLocationType(final XmlPullParser parser) {
        CLOG.info(">> parseModifyLocationType()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseModifyLocationType response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseModifyLocationType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Reads only RESULT_CODE and RESULT_MSG, in any letter case, into a
                        // ResponseModifyLocationType.
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * Fills a ResponseModifyLocationWork with RESULT_CODE and RESULT_MSG, both matched in any
     * letter case, and walks the parser to END_DOCUMENT. It returns null if any exception is
     * thrown along the way.
     */
    public static ResponseModifyLocationWork parseModifyLocationWork(final XmlPullParser parser) {
        CLOG.info(">> ResponseModifyLocationWork()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseModifyLocationWork response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseModifyLocationWork();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 제3자 정보 제공 동의 변경 응답 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseModifyThirdPersonType parseModifyThirdPersonType(final XmlPullParser parser) {
        CLOG.info(">> parseModifyThirdPersonType()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseModifyThirdPersonType response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseModifyThirdPersonType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Result pair only, case-insensitive; other elements in the response are
                        // skipped.
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 템플릿 정보 파싱
     * @param parser XML 파서
     * @return 템플릿 정보 리스트
     */
    private static List<TemplateDao> parseTemplateList(final XmlPullParser parser) {

        // The list is created before the try, so callers always get a non-null list, possibly
        // empty or partial.
        List<TemplateDao> listTemplate = new ArrayList<TemplateDao>();
        String tagName = null;

        try {
            // Entered on the TEMPLATE_LIST start tag, which matches none of the branches below, so
            // the first real work happens on the first TEMPLATE.
            int eventType = parser.getEventType();
            TemplateDao template = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Each TEMPLATE start creates a fresh TemplateDao. Field tags must come
                        // inside a TEMPLATE: before the first one template is null, and the
                        // resulting NullPointerException ends the loop through the catch below.
                        if ("TEMPLATE".equals(tagName)) {
                            template = new TemplateDao();
                        } else if ("CNTNT_ID".equals(tagName)) {
                            template.cntnt_id = parser.nextText();
                        } else if ("ORG_ID".equals(tagName)) {
                            template.Org_id = parser.nextText();
                        } else if ("ORG_CODE".equals(tagName)) {
                            template.Org_code = parser.nextText();
                        } else if ("TMPL_ID".equals(tagName)) {
                            template.tmpl_id = parser.nextText();
                        } else if ("TMPL_NAME".equals(tagName)) {
                            template.tmpl_name = parser.nextText();
                        } else if ("TMPL_FILE_URL".equals(tagName)) {
                            template.tmpl_file_url = parser.nextText();
                        } else if ("TMPL_VERSION".equals(tagName)) {
                            template.tmpl_version = parser.nextText();
                            // The key is built when TMPL_VERSION is read, so ORG_CODE and TMPL_ID
                            // must appear before it. With Org_code "A1", tmpl_id "T9" and version
                            // "3" the key is "A1/T9/3"; if either came later, the string would
                            // contain "null".
                            template.tmpl_key = template.Org_code + "/" + template.tmpl_id + "/" + template.tmpl_version;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only container end tags arrive here. Leaf end tags were already stopped
                        // on by nextText() and stepped over by next().
                        tagName = parser.getName();
                        if ("TEMPLATE".equals(tagName)) {
                            // A template is added only at its closing tag, so an item cut off
                            // before </TEMPLATE> is not in the list.
                            listTemplate.add(template);
                        } else if ("TEMPLATE_LIST".equals(tagName)) {
                            // Returns with the parser still on the TEMPLATE_LIST end tag; the
                            // caller's next() moves past it.
                            return listTemplate;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Errors are logged and the templates gathered so far are returned, so the enclosing
            // response is kept rather than nulled.
            CLOG.error(e);
        }

        return listTemplate;
    }

    /**
     * 배너 정보 파싱
     * @param parser XML 파서
     * @return 배너 정보 리스트
     */
    private static List<BannerDao> parseBannerList(final XmlPullParser parser) {

        // Same item-per-element pattern as parseTemplateList, keyed on BANNER inside BANNER_LIST,
        // with four text fields per banner.
        List<BannerDao> listBanner = new ArrayList<BannerDao>();
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            BannerDao banner = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // BANR_ID, BANR_NAME, BANR_FILE_URL and LINK_URL must follow a BANNER
                        // start, since banner is null before the first one.
                        if ("BANNER".equals(tagName)) {
                            banner = new BannerDao();
                        } else if ("BANR_ID".equals(tagName)) {
                            banner.banr_id = parser.nextText();
                        } else if ("BANR_NAME".equals(tagName)) {
                            banner.banr_name = parser.nextText();
                        } else if ("BANR_FILE_URL".equals(tagName)) {
                            banner.banr_file_url = parser.nextText();
                        } else if ("LINK_URL".equals(tagName)) {
                            banner.link_url = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("BANNER".equals(tagName)) {
                            // The banner is appended at </BANNER>; a second BANNER start before
                            // that would replace the unfinished object without adding it.
                            listBanner.add(banner);
                        } else if ("BANNER_LIST".equals(tagName)) {
                            // Stops at the BANNER_LIST end tag and leaves the parser there for the
                            // caller.
                            return listBanner;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
             CLOG.error(e);
        }

        return listBanner;
    }

    /**
     * 미수신 컨텐츠 정보 파싱
     * @param parser XML 파서
     * @return 미수신 컨텐츠 정보 리스트
     */
    private static List<NoRecvCntntDao> parseNoRecvCntntList(final XmlPullParser parser) {

        // Collects one NoRecvCntntDao per NO_RECV_CNTNT element until the NO_RECV_CNTNT_LIST end
        // tag.
        List<NoRecvCntntDao> listNoRecvCntnt = new ArrayList<NoRecvCntntDao>();
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            NoRecvCntntDao noRecvCntnt = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // A new object per NO_RECV_CNTNT start; child tags before it hit a null
                        // object and end parsing through the catch.
                        if ("NO_RECV_CNTNT".equals(tagName)) {
                            noRecvCntnt = new NoRecvCntntDao();
                        } else if ("ORG_ID".equals(tagName)) {
                            noRecvCntnt.org_id = parser.nextText();
                        } else if ("ORG_CODE".equals(tagName)) {
                            noRecvCntnt.org_code = parser.nextText();
                        } else if ("ORG_NAME".equals(tagName)) {
                        } else if ("PAR_ORG_ID".equals(tagName)) {
                        } else if ("CNTNT_ID".equals(tagName)) {
                            noRecvCntnt.cntnt_id = parser.nextText();
                        } else if ("CNTNT_CODE".equals(tagName)) {
                            noRecvCntnt.cntnt_code = parser.nextText();
                        } else if ("CNTNT_SCHD_CODE".equals(tagName)) {
                            noRecvCntnt.cntnt_schd_code = parser.nextText();
                        } else if ("CUST_CODE".equals(tagName)) {
                            noRecvCntnt.cust_code = parser.nextText();
                        } else if ("SEQ_NUM".equals(tagName)) {
                            noRecvCntnt.seq_num = parser.nextText();
                        } else if ("TMPL_ID".equals(tagName)) {
                            noRecvCntnt.tmpl_id = parser.nextText();
                        } else if ("CNTNT_TYPE".equals(tagName)) {
                            noRecvCntnt.cntnt_type = parser.nextText();
                        } else if ("REQ_YN".equals(tagName)) {
                            noRecvCntnt.req_yn = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("NO_RECV_CNTNT".equals(tagName)) {
                            // Each item is stored at its closing tag, after all its child values
                            // have been copied.
                            listNoRecvCntnt.add(noRecvCntnt);
                        } else if ("NO_RECV_CNTNT_LIST".equals(tagName)) {
                            return listNoRecvCntnt;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return listNoRecvCntnt;
    }

    /**
     * 1차 분류 카테고리를 파싱
     * @param parser XML 파서
     * @return 1차 분류 카테고리 리스트
     */
    private static List<CatDao> parseCatList(final XmlPullParser parser) {

        // Builds one CatDao per CAT element, each carrying both the category and its sub-category
        // id and name, until the CAT_LIST end tag.
        List<CatDao> listCat = new ArrayList<CatDao>();
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            CatDao cat = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // cat is created at each CAT start; CAT_ID and the other field tags rely
                        // on it being non-null.
                        if ("CAT".equals(tagName)) {
                            cat = new CatDao();
                        } else if ("CAT_ID".equals(tagName)) {
                           cat.cat_id = parser.nextText();
                        } else if ("CAT_NAME".equals(tagName)) {
                           cat.cat_name = parser.nextText();
                        } else if ("SUB_CAT_ID".equals(tagName)) {
                            cat.sub_cat_id = parser.nextText();
                        } else if ("SUB_CAT_NAME".equals(tagName)) {
                            cat.sub_cat_name = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("CAT".equals(tagName)) {
                            // The current CatDao is appended at </CAT>; the list keeps document
                            // order.
                            listCat.add(cat);
                        } else if ("CAT_LIST".equals(tagName)) {
                            return listCat;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return listCat;
    }

    /**
     * 신규 분류 카테고리 파싱
     * @param parser XML 파서
     * @return 1차 분류 정보가 채워진 2차 분류 카테고리 리스트
     */
    private static List<NewCatDao> parseNewCatList(final XmlPullParser parser) {

        // Produces a flattened list with one NewCatDao per sub-category, each also carrying its
        // parent category's id, name and sort order.
        List<NewCatDao> listNewCat = new ArrayList<NewCatDao>();
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            NewCatDao newCat = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // This object only holds the parent category's values and is never added
                        // to the list itself. A CAT with no SUB_CAT elements therefore contributes
                        // nothing.
                        if ("CAT".equals(tagName)) {
                            newCat = new NewCatDao();
                        } else if ("CAT_ID".equals(tagName)) {
                            newCat.cat_id = parser.nextText();
                        } else if ("CAT_NAME".equals(tagName)) {
                            newCat.cat_name = parser.nextText();
                        } else if ("SORT_ORDER".equals(tagName)) {
                            // The parent's SORT_ORDER fills cat_sort_order. Inside SUB_CAT_LIST
                            // the same tag name fills sub_cat_sort_order instead, because the
                            // sub-list helper reads those tags.
                            newCat.cat_sort_order = parser.nextText();
                        } else if ("SUB_CAT_LIST".equals(tagName)) {
                            // The parent's CAT_ID, CAT_NAME and SORT_ORDER must come before
                            // SUB_CAT_LIST, because the helper copies them when each SUB_CAT
                            // closes. Values appearing later are never copied. A CAT with id "10"
                            // and sub-cats "101" and "102" yields two entries, both with cat_id
                            // "10".
                            listNewCat.addAll(parseSubCatList(newCat, parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        // CAT end tags need no handling because items are added inside
                        // parseSubCatList; only the list's own end tag ends the walk.
                        if ("NEW_CAT_LIST".equals(tagName)) {
                            return listNewCat;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return listNewCat;
    }

    /**
     * 2차 분류 카테고리 파싱
     * @param newCat 1차 분류 카테고리
     * @param parser XML 파서
     * @return 2차 분류 카테고리 리스트
     */
    private static List<NewCatDao> parseSubCatList(final NewCatDao newCat, final XmlPullParser parser){
        // Entered on the SUB_CAT_LIST start tag with the parent category already filled, and reads
        // until that list's end tag.
        List<NewCatDao> listNewCat = new ArrayList<NewCatDao>();
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            NewCatDao subCat = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("SUB_CAT".equals(tagName)) {
                            // Inside a SUB_CAT, the CAT_ID, CAT_NAME and SORT_ORDER tags describe
                            // the sub-category, so they go into the sub_* fields. The parent's
                            // plain cat_* fields are filled later from newCat.
                            subCat = new NewCatDao();
                        } else if ("CAT_ID".equals(tagName)) {
                            subCat.sub_cat_id = parser.nextText();
                        } else if ("CAT_NAME".equals(tagName)) {
                            subCat.sub_cat_name = parser.nextText();
                        } else if ("SORT_ORDER".equals(tagName)) {
                            subCat.sub_cat_sort_order = parser.nextText();
                        } else if ("BG_COLOR".equals(tagName)) {
                            subCat.bg_color = parser.nextText();
                        } else if ("BG_BORDER_COLOR".equals(tagName)) {
                            subCat.bg_border_color = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("SUB_CAT".equals(tagName)) {
                             // The parent values are copied when the SUB_CAT closes, so every
                             // entry carries the parent's id, name and order as they stood at that
                             // moment.
                             subCat.cat_id = newCat.cat_id;
                             subCat.cat_name = newCat.cat_name;
                             subCat.cat_sort_order = newCat.cat_sort_order;
                             listNewCat.add(subCat);
                        } else if ("SUB_CAT_LIST".equals(tagName)) {
                            // Returns on the SUB_CAT_LIST end tag. parseNewCatList then resumes
                            // with further parent-level tags or the next CAT.
                            return listNewCat;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // On error the sub-categories gathered so far are returned and appended to the
            // caller's list as usual.
            CLOG.error(e);
        }

        return listNewCat;
    }

    /**
     * 신규 기관 정보 파싱
     * @param parser XML 파서
     * @return 기관 정보 리스트
     */
    private static List<OrgDao> parseNewOrgList(final XmlPullParser parser) {
        // Organisation list parsing is shared with the bill protocol:
        // SB_BillXMLParser.parseOrgList reads from the same parser position.
        return SB_BillXMLParser.parseOrgList(parser);
    }

    /**
     * Reads one LOCAL_TAX_ORG element into an OrgDao. It creates the object at that element's
     * start tag and returns it at the matching end tag, after copying category,
     * parent-organisation, contact, image, grade, status and colour fields. It returns null if the
     * start tag is never seen, and whatever was filled so far if an exception occurs.
     */
    public static OrgDao parseLocalTaxOrg(final XmlPullParser parser) {
        CLOG.info(">> parseLocalTaxOrg() ");
        OrgDao orgDao = null;

        try {
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // This start tag must come first. Every other branch writes into orgDao,
                        // which stays null until then.
                        if ("LOCAL_TAX_ORG".equals(tagName)) {
                            orgDao = new OrgDao();
                        } else if ("CAT_ID".equals(tagName)) {
                            orgDao.cat_id = parser.nextText();
                        } else if ("CAT_NAME".equals(tagName)) {
                            orgDao.cat_name = parser.nextText();
                        } else if ("SUB_CAT_ID".equals(tagName)) {
                            orgDao.sub_cat_id = parser.nextText();
                        } else if ("SUB_CAT_NAME".equals(tagName)) {
                            orgDao.sub_cat_name = parser.nextText();
                        } else if ("PAR_ORG_ID".equals(tagName)) {
                            // The parent-organisation tags PAR_ORG_ID, PAR_ORG_CODE and
                            // PAR_ORG_NAME fill the plain org_id, org_code and org_name fields;
                            // there are no separate parent fields.
                            orgDao.org_id = parser.nextText();
                            CLOG.info(">> org_id:"+orgDao.org_id);
                        } else if ("PAR_ORG_CODE".equals(tagName)) {
                            orgDao.org_code = parser.nextText();
                        } else if ("PAR_ORG_NAME".equals(tagName)) {
                            orgDao.org_name = parser.nextText();
                        } else if ("CUST_CNTR_NUM".equals(tagName)) {
                            orgDao.cust_cntr_num = parser.nextText();
                        } else if ("HOME_PAGE_URL".equals(tagName)) {
                            orgDao.home_page_url = parser.nextText();
                        } else if ("IMG_FILE_URL".equals(tagName)) {
                            orgDao.img_file_url = parser.nextText();
                            CLOG.info("++ org.org.img_file_url:"+orgDao.img_file_url);
                        } else if ("INTRO".equals(tagName)) {
                            orgDao.intro = parser.nextText();
                        } else if ("APPLY_GRADE".equals(tagName)) { // grade_yn 저장
                            orgDao.grade_yn = parser.nextText();
                            CLOG.info("++ org.grade_yn:"+orgDao.grade_yn);
                        } else if ("RGST_STATUS".equals(tagName)) {
                            orgDao.rgst_status = parser.nextText();
                        } else if ("POST_YN".equals(tagName)) {
                            orgDao.post_yn = parser.nextText();
                        } else if ("LINK_URL".equals(tagName)) {
                            orgDao.link_url = parser.nextText();
                        } else if ("RES_CI_USE_CD".equals(tagName)) {
                            orgDao.res_ci_use_cd = parser.nextText();
                        } else if ("BG_COLOR".equals(tagName)) {
                            orgDao.bg_color = parser.nextText();
                        } else if ("BG_BORDER_COLOR".equals(tagName)) {
                            orgDao.bg_border_color = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        // Returning here leaves the parser on the LOCAL_TAX_ORG end tag, so
                        // parseGetServiceInfo's next() continues right after it.
                        if ("LOCAL_TAX_ORG".equals(tagName)) {
                            return orgDao;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Exceptions are logged but not rethrown, so the caller keeps its response and
            // receives a partial or null OrgDao.
            CLOG.error(e);
        }

        return orgDao;
    }

    /**
     * Reads one WATER_ORG element into an OrgDao using the same tag-to-field mapping as
     * parseLocalTaxOrg. It starts at the WATER_ORG start tag and returns at its end tag, or
     * returns null or a partial object if that tag is missing or an exception occurs.
     */
    public static OrgDao parseWaterOrg(final XmlPullParser parser) {
        CLOG.info(">> parseLocalTaxOrg() ");
        OrgDao orgDao = null;

        try {
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // orgDao is created only here, so child tags must appear inside WATER_ORG.
                        if ("WATER_ORG".equals(tagName)) {
                            orgDao = new OrgDao();
                        } else if ("CAT_ID".equals(tagName)) {
                            orgDao.cat_id = parser.nextText();
                        } else if ("CAT_NAME".equals(tagName)) {
                            orgDao.cat_name = parser.nextText();
                        } else if ("SUB_CAT_ID".equals(tagName)) {
                            orgDao.sub_cat_id = parser.nextText();
                        } else if ("SUB_CAT_NAME".equals(tagName)) {
                            orgDao.sub_cat_name = parser.nextText();
                        } else if ("PAR_ORG_ID".equals(tagName)) {
                            // As in parseLocalTaxOrg, parent-organisation tags land in the org_*
                            // fields.
                            orgDao.org_id = parser.nextText();
                            CLOG.info(">> org_id:"+orgDao.org_id);
                        } else if ("PAR_ORG_CODE".equals(tagName)) {
                            orgDao.org_code = parser.nextText();
                        } else if ("PAR_ORG_NAME".equals(tagName)) {
                            orgDao.org_name = parser.nextText();
                        } else if ("CUST_CNTR_NUM".equals(tagName)) {
                            orgDao.cust_cntr_num = parser.nextText();
                        } else if ("HOME_PAGE_URL".equals(tagName)) {
                            orgDao.home_page_url = parser.nextText();
                        } else if ("IMG_FILE_URL".equals(tagName)) {
                            orgDao.img_file_url = parser.nextText();
                            CLOG.info("++ org.org.img_file_url:"+orgDao.img_file_url);
                        } else if ("INTRO".equals(tagName)) {
                            orgDao.intro = parser.nextText();
                        } else if ("APPLY_GRADE".equals(tagName)) { // grade_yn 저장
                            orgDao.grade_yn = parser.nextText();
                            CLOG.info("++ org.grade_yn:"+orgDao.grade_yn);
                        } else if ("RGST_STATUS".equals(tagName)) {
                            orgDao.rgst_status = parser.nextText();
                        } else if ("POST_YN".equals(tagName)) {
                            orgDao.post_yn = parser.nextText();
                        } else if ("LINK_URL".equals(tagName)) {
                            orgDao.link_url = parser.nextText();
                        } else if ("RES_CI_USE_CD".equals(tagName)) {
                            orgDao.res_ci_use_cd = parser.nextText();
                        } else if ("BG_COLOR".equals(tagName)) {
                            orgDao.bg_color = parser.nextText();
                        } else if ("BG_BORDER_COLOR".equals(tagName)) {
                            orgDao.bg_border_color = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        // Stops on the WATER_ORG end tag, leaving the parser there for the
                        // caller's next().
                        if ("WATER_ORG".equals(tagName)) {
                            return orgDao;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return orgDao;
    }

    /**
     * 외부연계 사이트 리스트 정보 파싱
     * @param parser XML 파서
     * @return 외부연계 사이트 정보 리스트
     */
    private static List<ExtOrgDao> parseExtOrgList(final XmlPullParser parser) {
        // External-site entries are read by SB_BillXMLParser from the shared parser; parsing here
        // resumes wherever it stops.
        return SB_BillXMLParser.parseExtOrgList(parser);
    }

    /**
     * 웹 청구서 정보 리스트를 파싱하기 위한 함수
     * @param parser 파서
     * @return 웹 청구서 정보 리스트
     */
    private static List<WebOrgDao> parseWebOrgList(final XmlPullParser parser) {
        // Web bill organisations are collected by SB_BillXMLParser.parseWebOrgList on the same
        // parser.
        return SB_BillXMLParser.parseWebOrgList(parser);
    }

    /**
     * 기기의 등록된 청구서 정보 리스트를 파싱하기 위한 함수
     * @param parser 파서
     * @return 등록된 청구서 정보 리스트
     */
    private static List<MainBill> parseMainBillList(final XmlPullParser parser) {
        // MainBill entries come from SB_BillXMLParser.parseMainBillList, reading the
        // MAIN_BILL_LIST subtree in place.
        return SB_BillXMLParser.parseMainBillList(parser);
    }

    /**
     * 소액결제 가능 리스트를 파싱하기 위한 함수
     * @param parser 파서
     * @return 소액결제 가능 리스트 정보
     */
    private static List<MicroPayNewDao> parseMicroPayNewList(final XmlPullParser parser) {
        // Reuses SB_BillXMLParser.parseMicroPayNewList unchanged; the returned list is stored as
        // is.
        return SB_BillXMLParser.parseMicroPayNewList(parser);
    }

    /**
     * 이통사 가입사
     * @param parser XML 파서
     * @return 기관 정보 리스트
     */
    private static List<OrgDao> parseJoinOrgList(final XmlPullParser parser) {
         // JOIN_ORG_LIST is read with SB_BillXMLParser.parseJoinOrgList and returned as OrgDao
         // entries.
         return SB_BillXMLParser.parseJoinOrgList(parser);
    }

    /**
     * 이름 확인 응답 파싱(SKT 외 가입자)
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCertNotSktName parseDoCertNotSktName(final XmlPullParser parser) {
        CLOG.info(">> parseDoCertNotSktName()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCertNotSktName response = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCertNotSktName();

            // Collects the result pair, three check values into check1 to check3, and the previous
            // customer's code, MDN and grade plus cert type. Unlike parseDoCertName, no AUTH_TOKEN
            // is read.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("CHECK_1".equals(tagName)) {
                            response.check1 = parser.nextText();
                        } else if ("CHECK_2".equals(tagName)) {
                            response.check2 = parser.nextText();
                        } else if ("CHECK_3".equals(tagName)) {
                            response.check3 = parser.nextText();
                        } else if ("GRADE".equals(tagName)) {
                            response.grade = parser.nextText();
                        } else if ("OLD_CUST_CODE".equals(tagName)) {
                            response.old_cust_code = parser.nextText();
                        } else if ("OLD_MDN".equals(tagName)) {
                            response.old_mdn = parser.nextText();
                        } else if ("OLD_GRADE".equals(tagName)) {
                            response.old_grade = parser.nextText();
                        } else if ("CERT_TYPE".equals(tagName)) {
                            response.cert_type = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 이름 확인 1차 요청 응답 파싱(SMS)
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCertNameSMS parseDoCertNameSMS(final XmlPullParser parser) {
        CLOG.info(">> parseDoCertNameSMS()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCertNameSMS response = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCertNameSMS();

            // Reads the same fields as parseDoCertName except the three CHECK values, which are
            // not looked for in this response.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("GRADE".equals(tagName)) {
                            response.grade = parser.nextText();
                        } else if ("OLD_CUST_CODE".equals(tagName)) {
                            response.old_cust_code = parser.nextText();
                        } else if ("OLD_MDN".equals(tagName)) {
                            response.old_mdn = parser.nextText();
                        } else if ("OLD_GRADE".equals(tagName)) {
                            response.old_grade = parser.nextText();
                        } else if ("CERT_TYPE".equals(tagName)) {
                            response.cert_type = parser.nextText();
                        } else if ("AUTH_TOKEN".equals(tagName)) {
                            response.auth_token = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 이름 확인 1차 요청 응답 파싱(재확인)
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseDoCertNameReSMS parseDoCertNameReSMS(final XmlPullParser parser) {
        CLOG.info(">> parseDoCertNameReSMS()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoCertNameReSMS response = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoCertNameReSMS();

            // Only the result pair and CHECK_1 to CHECK_3 are taken; grade and old-customer tags
            // are ignored here.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if ("CHECK_1".equals(tagName)) {
                            response.check1 = parser.nextText();
                        } else if ("CHECK_2".equals(tagName)) {
                            response.check2 = parser.nextText();
                        } else if ("CHECK_3".equals(tagName)) {
                            response.check3 = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * 이벤트 리스트 요청 응답 값 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseGetEventList parseGetEventList(final XmlPullParser parser) {
        CLOG.info(">> parseGetEventList()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseGetEventList response = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseGetEventList();

            // Only RESULT_CODE and RESULT_MSG are taken, with exact case; every other element in
            // the response is passed over.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * TAG LIST 데이터 처리
     */
    public static ResponseDoTag parseTagList(final XmlPullParser parser) {
        CLOG.info(">> ResponseEmulLogin()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseDoTag response = null;
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseDoTag();

            // Result tags and DATA are matched in any letter case.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("RESULT_CODE".equalsIgnoreCase(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equalsIgnoreCase(tagName)) {
                            response.result_msg = parser.nextText();
                        } else if("DATA".equalsIgnoreCase(tagName)) {
                            // The helper returns at the TAG_LIST end tag, not at DATA's. DATA's
                            // own closing tag therefore reaches this loop later and is ignored by
                            // the END_TAG case.
                            response.tagList =  parseRequestTagList(parser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * Reads TAG_INFO items into RequestTagDao objects until the TAG_LIST end tag, matching every
     * tag name in any letter case. It is entered on the DATA start tag, which matches no branch.
     * On error it logs and returns the items gathered so far.
     */
    private static ArrayList<RequestTagDao> parseRequestTagList(final XmlPullParser parser) {

        ArrayList<RequestTagDao> tagList = new ArrayList<RequestTagDao>();
        String tagName = null;

        try {
            int eventType = parser.getEventType();
            RequestTagDao tagDao = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("TAG_INFO".equalsIgnoreCase(tagName)) {
                            // tagDao is created at each TAG_INFO start; TAG_ID, TAG_NAME,
                            // SORT_ORDER and CHECK_YN must appear inside one.
                            tagDao = new RequestTagDao();
                        } else if ("TAG_ID".equalsIgnoreCase(tagName)) {
                            tagDao.tag_id = parser.nextText();
                        } else if ("TAG_NAME".equalsIgnoreCase(tagName)) {
                            tagDao.tag_name = parser.nextText();
                        } else if ("SORT_ORDER".equalsIgnoreCase(tagName)) {
                            tagDao.sort_order = parser.nextText();
                        } else if ("CHECK_YN".equalsIgnoreCase(tagName)) {
                            tagDao.check_yn = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("TAG_INFO".equalsIgnoreCase(tagName)) {
                            // Items are added at </TAG_INFO>, so the list keeps document order and
                            // skips an unfinished last item.
                            tagList.add(tagDao);
                        } else if ("TAG_LIST".equalsIgnoreCase(tagName)) {
                            // Returns with the parser on the TAG_LIST end tag; parseTagList's
                            // next() carries on from there.
                            return tagList;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return tagList;
    }

    /**
     * 태그 설정 요청 응답 값 파싱
     * @param parser XML 파서
     * @return 응답 메시지 객체
     */
    public static ResponseTagSet parseTagSet(final XmlPullParser parser) {
        CLOG.info(">> parseDoCertNameReSMS()");
        CLOG.info("++ parser : [%s]", parser);

        ResponseTagSet response = null;

        try {
            int eventType = parser.getEventType();
            response = new ResponseTagSet();

            // The tag-setting response carries only the result pair, matched with exact case.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("RESULT_CODE".equals(tagName)) {
                            response.result_code = parser.nextText();
                        } else if ("RESULT_MSG".equals(tagName)) {
                            response.result_msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            response = null;
            CLOG.error(e);
        }

        return response;
    }

    /**
     * Popup parsing is delegated to SB_BillXMLParser.parseMainPopup, which continues from the
     * MAIN_POPUP start tag.
     */
    private static MainPopup parseMainPopup(final XmlPullParser parser) {
        return SB_BillXMLParser.parseMainPopup(parser);
    }

    /**
     * Returns the map built by SB_BillXMLParser.parseCertKey from the APP_ENC element;
     * parseGetServiceInfo stores it as encryptKey.
     */
    private static Map<String, String> parseCertKey(final XmlPullParser parser) {
        return SB_BillXMLParser.parseCertKey(parser);
    }
}
