/*
 * Turns a server response text into a response object, choosing how to read it from the runtime
 * type of the request that produced it. generateParser cuts away anything before the first '<' and
 * wraps the rest in a pull parser. parseXmlOfSBPP builds that parser once and hands it to one
 * static helper in a per-domain parser class, picked by an instanceof chain in which the first
 * match wins. Both methods are static and share no state, so calls need no order. A request that
 * matches no branch gives a null response.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IBackupProtocolDao.GetBackupList.RequestGetBackupList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetRestoreList.RequestGetRestoreList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.RegisterBackupBill.RequestRegisterBackup;
import com.skt.smartbill.data.dao.IBackupProtocolDao.RemoveBackupList.RequestRemoveBackupList;
import com.skt.smartbill.data.dao.IBillProtocolDao.CheckBillReceive.RequestCheckBillReceive;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillInfo.RequestGetBillInfo;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillList.RequestGetBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetGasBillList.RequestGetGasBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetLocalBillList.RequestGetLocalBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetLocalCloseBillList.RequestGetLocalCloseBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetNoRecvBillList.RequestGetNoRecvBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetPayList.RequestGetPayList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetReissueBill.RequestGetReissueBill;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetWaterBillList.RequestGetWaterBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.RegistBillReissue.RequestRegistBillReissue;
import com.skt.smartbill.data.dao.IBillProtocolDao.SetLocalBillList.RequestSetLocalBillList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.AddCouponLog.RequestAddCouponLog;
import com.skt.smartbill.data.dao.ICouponProtocolDao.AddMyCoupon.RequestAddMyCoupon;
import com.skt.smartbill.data.dao.ICouponProtocolDao.BindingBannerSbppLog.RequestBindingBannerSbppLog;
import com.skt.smartbill.data.dao.ICouponProtocolDao.DelMyCoupon.RequestDelMyCoupon;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetAdCouponList.RequestGetAdCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCateCouponList.RequestGetCateCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCouponInfo.RequestGetCouponInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCouponMsgInfo.RequestGetCouponMsgInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetMyCouponList.RequestGetMyCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetPlaceCouponInfo.RequestGetPlaceCouponInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetPlaceCouponList.RequestGetPlaceCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetRecoCouponList.RequestGetRecoCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.OrgBannerCoupon.RequestOrgBannerCoupon;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao.RegisterDReceipt.RequestRegisterDReceipt;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao.WithdrawDReceipt.RequestWithdrawDReceipt;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoin.RequestAebillJoin;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoinAbleChk.RequestAebillJoinAbleChk;
import com.skt.smartbill.data.dao.IEmulProtocolDao.EmulLogin.RequestEmulLogin;
import com.skt.smartbill.data.dao.IEmulProtocolDao.GetEmulBill.RequestEmulGetBillInfo;
import com.skt.smartbill.data.dao.IEmulProtocolDao.GetEmulBillList.RequestEmulGetBillList;
import com.skt.smartbill.data.dao.IMemberProtocolDao.CustRemove.RequestCustRemove;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertName.RequestDoCertName;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNameReSMS.RequestDoCertNameReSMS;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNameSMS.RequestDoCertNameSMS;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNotSktName.RequestDoCertNotSktName;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCustCert.RequestDoCustCert;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCustInherit.RequestDoCustInherit;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCustRegist.RequestDoCustRegist;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoTag.RequestDoTag;
import com.skt.smartbill.data.dao.IMemberProtocolDao.GetEventList.RequestGetEventList;
import com.skt.smartbill.data.dao.IMemberProtocolDao.GetServiceInfo.RequestGetServiceInfo;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyADType.RequestModifyADType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyADTypeTB.RequestModifyADTypeTB;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyLocationType.RequestModifyLocationType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyLocationWork.RequestModifyLocationWork;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyPushToken.RequestModifyPushToken;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyThirdPersonType.RequestModifyThirdPersonType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.SetTagList.RequestTagSet;
import com.skt.smartbill.data.dao.INoticeeProtocolDao.GetNoticeInfo.RequestGetNoticeInfo;
import com.skt.smartbill.data.dao.INoticeeProtocolDao.GetNoticeList.RequestGetNoticeList;
import com.skt.smartbill.data.dao.IPayHistoryProtocolDao.CancelAutoPay.RequestCancelAutoPay;
import com.skt.smartbill.data.dao.IPayHistoryProtocolDao.GetPayHistory.RequestGetPayHistory;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.DoMicroPayment.RequestDoMicroPayment;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.GetPayInfoCardNice.RequestGetPayInfoCardNice;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.GetPayableYN.RequestGetPayableYN;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.GetPaymentWay.RequestGetPaymentWay;
import com.skt.smartbill.data.dao.ISmsAuthProtocolDao.CheckAuthCode.RequestCheckAuthCode;
import com.skt.smartbill.data.dao.ISmsAuthProtocolDao.GetAuthCode.RequestGetAuthCode;
import com.skt.smartbill.data.dao.SB_ProtocolDao.RequestDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.trace.CLOG;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * Simple SmartBill API Protocol XML Parser
 *
 */
public class SB_XMLParser {
	/**
	 * Builds a pull parser over the response text, starting at its first '<'. Creation errors are
	 * logged and not thrown, so the caller gets null instead. Text with no '<' also gives null.
	 * A null xml throws here, because the substring runs before the try block.
	 */
	public static XmlPullParser generateParser(String xml) {
		
		CLOG.info(">> generateParser()");
		
		/*
		 * xml data 에 BOM이 있는 경우 발생하는 에러의 대처 
		 */
		int _start	= xml.indexOf("<");
		// indexOf gives -1 when the text has no '<', so any negative value means there is no
		// markup to parse.
		if(_start < 0) {
			return null;
		}
		// Worked example: for "xx<res/>" the first '<' is at index 2, and xmldata becomes
		// "<res/>". Cutting here drops a leading byte-order mark, whitespace or other text, since
		// a parser would reject characters before the first tag.
		String xmldata	= xml.substring(_start);
		// Stays null if the factory or parser creation throws before assignment, which is how a
		// creation failure reaches the caller as null.
		XmlPullParser _parser = null;
		
		try {
			// A fresh factory is made on every call, so each response gets its own parser and no
			// parser state carries over between calls.
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			_parser = parserCreator.newPullParser();
			
			// setInput resets the parser to read from the trimmed string; its event stays
			// START_DOCUMENT until a helper calls next().
			_parser.setInput(new StringReader(xmldata));
			_parser.setInput(new StringReader(xmldata));
			
		} catch (Exception e) {
			CLOG.info("parsing error!?!??1/!/");
			// Catching Exception also covers the XmlPullParserException the factory and setInput
			// can throw. If the failure happens after newPullParser, the parser already assigned
			// here is still returned.
			CLOG.error(e);
		}
		
		return _parser;
	}
	
	/**
	 * Maps a request and its raw response text to a parsed response. The request picks the helper
	 * and the text feeds the parser. The result is whatever that helper returns, or null when no
	 * branch matches. A null req fails every instanceof test and so also returns null, but the
	 * parser is still built first, so a null xml throws before that point.
	 */
	public static ResponseDao parseXmlOfSBPP(RequestDao req, String xml) {
		
		CLOG.info(">> parseXmlOfSBPP()");
		
		// Both the request and the full response text are written to the log on every call.
		CLOG.info("++ req : [%s]", req);
		CLOG.info("++ xml : [%s]", xml);
		
		// Only the branch that matches assigns this, so it keeps null for an unmatched request
		// type.
		ResponseDao _dao = null;
		// The parser is built before the type checks, so an unmatched request still pays for
		// parser creation. Text with no '<' gives a null parser here.
		XmlPullParser parser = generateParser(xml);
		
		// The chain is checked top to bottom and only the first true test runs. If one request
		// class extends another class listed here, only the earlier branch can ever be reached, so
		// the order of branches matters when a new type is added.
		if(req instanceof RequestGetServiceInfo) {
			// Each helper gets the parser exactly as built, null included when the text had no '<'
			// or creation failed.
			_dao = SB_MemberXMLParser.parseGetServiceInfo(parser);
		} else if(req instanceof RequestDoCustRegist) {
			_dao = SB_MemberXMLParser.parseDoCustRegist(parser);
		} else if(req instanceof RequestDoCertName) {
			_dao = SB_MemberXMLParser.parseDoCertName(parser);
		} else if(req instanceof RequestDoCustInherit) {
			_dao = SB_MemberXMLParser.parseDoCustInherit(parser);
		} else if(req instanceof RequestModifyPushToken) {
			_dao = SB_MemberXMLParser.parseModifyPushToken(parser);
		} else if(req instanceof RequestDoCustCert) {
			_dao = SB_MemberXMLParser.parseDoCustCert(parser);
		} else if(req instanceof RequestCustRemove) {
			_dao = SB_MemberXMLParser.parseCustRemove(parser);
		} else if(req instanceof RequestModifyLocationType) {
			_dao = SB_MemberXMLParser.parseModifyLocationType(parser);
		} else if(req instanceof RequestModifyLocationWork) {
			_dao = SB_MemberXMLParser.parseModifyLocationWork(parser);
		} else if(req instanceof RequestModifyThirdPersonType) {
			_dao = SB_MemberXMLParser.parseModifyThirdPersonType(parser);
		} else if(req instanceof RequestModifyADType) {
			_dao = SB_MemberXMLParser.parseModifyADType(parser);
		} else if(req instanceof RequestModifyADTypeTB) {
			_dao = SB_MemberXMLParser.parseModifyADTypeTB(parser);
		} else if(req instanceof RequestGetBillList) {
			// The four bill-list branches here and the local set branch call helpers whose names
			// start with "parser" rather than "parse"; they are called exactly as named.
			_dao = SB_BillXMLParser.parserGetBillList(parser);
		} else if(req instanceof RequestGetGasBillList) {
			_dao = SB_BillXMLParser.parserGetGasBillList(parser);
		} else if(req instanceof RequestGetWaterBillList) {
			_dao = SB_BillXMLParser.parserGetWaterBillList(parser);
		} else if(req instanceof RequestGetLocalBillList) {
			_dao = SB_BillXMLParser.parserGetLocalBillList(parser);
		} else if(req instanceof RequestGetLocalCloseBillList) {
			_dao = SB_BillXMLParser.parserGetLocalCloseBillList(parser);
		} else if(req instanceof RequestSetLocalBillList) {
			_dao = SB_BillXMLParser.parserSetLocalBillList(parser);
		} else if(req instanceof RequestGetBillInfo) {
			// RequestGetBillInfo and, further down, RequestEmulGetBillInfo both go to this same
			// helper.
			_dao = SB_BillXMLParser.parseGetBillInfo(parser);
		} else if(req instanceof RequestCheckBillReceive) {
			_dao = SB_BillXMLParser.parseCheckBillReceive(parser);
		} else if(req instanceof RequestGetNoRecvBillList) {
			_dao = SB_BillXMLParser.parseGetNoRecvBillList(parser);
		} else if(req instanceof RequestGetReissueBill) {
			_dao = SB_BillXMLParser.parseGetReissueBill(parser);
		} else if(req instanceof RequestRegistBillReissue) {
			_dao = SB_BillXMLParser.parseRegistBillReissue(parser);
		} else if(req instanceof RequestGetNoticeList) {
			_dao = SB_NoticeXMLParser.parseGetNoticeList(parser);
		} else if(req instanceof RequestGetNoticeInfo) {
			_dao = SB_NoticeXMLParser.parseGetNoticeInfo(parser);
		} else if(req instanceof RequestEmulLogin) {
			// Emulator requests have their own helper class for login and bill list, but not for
			// bill info.
			_dao = SB_EmulXMLParser.parseEmulLogin(parser);
		} else if(req instanceof RequestEmulGetBillList) {
			_dao = SB_EmulXMLParser.parseEmulBillList(parser);
		} else if(req instanceof RequestEmulGetBillInfo) {
			// The emulator bill-info request reuses the regular bill-info helper, so its response
			// is built by the same code as RequestGetBillInfo.
			_dao = SB_BillXMLParser.parseGetBillInfo(parser);
		} else if(req instanceof RequestGetBackupList) {
			_dao = SB_BackupXMLParser.parserGetBackupList(parser);
		} else if(req instanceof RequestRegisterBackup) {
			_dao = SB_BackupXMLParser.parseRegisterBackup(parser);
		} else if(req instanceof RequestGetRestoreList) {
			_dao = SB_BackupXMLParser.parseGetRestoreList(parser);
		} else if(req instanceof RequestRemoveBackupList) {
			_dao = SB_BackupXMLParser.parseRemoveBackupList(parser);
		} else if(req instanceof RequestGetPayHistory) {
			// Pay-history, auto-pay and payment branches go to the pay parser class;
			// RequestGetPayList below does not.
			_dao = SB_PayXMLParser.parsePayGetHistory(parser);
		} else if(req instanceof RequestCancelAutoPay) {
			_dao = SB_PayXMLParser.parseAutoPayCancel(parser);
		} else if(req instanceof RequestGetPaymentWay) {
			_dao = SB_PayXMLParser.parsePaymentWay(parser);
		} else if(req instanceof RequestGetPayableYN) {
			_dao = SB_PayXMLParser.parsePayableYN(parser);
		} else if(req instanceof RequestGetPayInfoCardNice) {
			_dao = SB_PayXMLParser.parsePayInfoNice(parser);
		} else if(req instanceof RequestDoMicroPayment) {
			_dao = SB_PayXMLParser.parsePayDoMicroPay(parser);
		} else if(req instanceof RequestGetPayList) {
			// RequestGetPayList is served by the bill parser class, not the pay parser class,
			// through parseGetPaytBillList.
			_dao = SB_BillXMLParser.parseGetPaytBillList(parser);
		} else if(req instanceof RequestDoCertNotSktName) {
			// These member certification branches sit apart from the earlier member branches, so a
			// new member request can match either group depending on where it is placed.
			_dao = SB_MemberXMLParser.parseDoCertNotSktName(parser);
		} else if(req instanceof RequestDoCertNameSMS) {
			_dao = SB_MemberXMLParser.parseDoCertNameSMS(parser);
		} else if(req instanceof RequestDoCertNameReSMS) {
			_dao = SB_MemberXMLParser.parseDoCertNameReSMS(parser);
		} else if(req instanceof RequestGetEventList) {
			_dao = SB_MemberXMLParser.parseGetEventList(parser);
		} else if(req instanceof RequestRegisterDReceipt) {
			// Digital receipt register and withdraw requests both use SB_DigitalReceiptParser.
			_dao = SB_DigitalReceiptParser.parseRegisterDReceipt(parser);
		} else if(req instanceof RequestWithdrawDReceipt) {
			_dao = SB_DigitalReceiptParser.parseWithdrawDReceipt(parser);
		} else if(req instanceof RequestAebillJoinAbleChk) {
			// The two e-bill branches use EB_EbillXMLParser, whose helpers also start with
			// "parser".
			_dao = EB_EbillXMLParser.parserAebillJoinAbleChk(parser);
		} else if(req instanceof RequestAebillJoin) {
			_dao = EB_EbillXMLParser.parserAebillJoin(parser);
		} else if(req instanceof RequestDoTag) {
			// RequestDoTag maps to parseTagList and RequestTagSet maps to parseTagSet.
			_dao = SB_MemberXMLParser.parseTagList(parser);
		} else if(req instanceof RequestTagSet) {
			_dao = SB_MemberXMLParser.parseTagSet(parser);
		} else if(req instanceof RequestGetAdCouponList) {
			_dao = SB_CouponXMLParser.parseGetAdCouponList(parser);
		} else if(req instanceof RequestGetRecoCouponList) {
			_dao = SB_CouponXMLParser.parseGetRecoCouponList(parser);
		} else if(req instanceof RequestGetMyCouponList) {
			_dao = SB_CouponXMLParser.parseGetMyCouponList(parser);
		} else if(req instanceof RequestGetCateCouponList) {
			_dao = SB_CouponXMLParser.parseGetCateCouponList(parser);
		} else if(req instanceof RequestGetPlaceCouponList) {
			_dao = SB_CouponXMLParser.parseGetPlaceCouponList(parser);
		} else if(req instanceof RequestGetPlaceCouponInfo) {
			_dao = SB_CouponXMLParser.parseGetPlaceCouponInfo(parser);
		} else if(req instanceof RequestGetCouponInfo) {
			_dao = SB_CouponXMLParser.parseGetCouponInfo(parser);
		} else if(req instanceof RequestGetCouponMsgInfo) {
			_dao = SB_CouponXMLParser.parseGetCouponMsgInfo(parser);
		} else if(req instanceof RequestAddMyCoupon) {
			_dao = SB_CouponXMLParser.parseAddMyCoupon(parser);
		} else if(req instanceof RequestDelMyCoupon) {
			_dao = SB_CouponXMLParser.parseDelMyCoupon(parser);
		} else if(req instanceof RequestAddCouponLog) {
			_dao = SB_CouponXMLParser.parseAddCouponLog(parser);
		} else if(req instanceof RequestOrgBannerCoupon) {
			// RequestOrgBannerCoupon maps to a helper named parseOrgBanner, without the Coupon
			// suffix.
			_dao = SB_CouponXMLParser.parseOrgBanner(parser);
		} else if(req instanceof RequestBindingBannerSbppLog) {
			_dao = SB_CouponXMLParser.parseBindingBannerSbppLog(parser);
		} else if(req instanceof RequestGetAuthCode) {
			_dao = SB_SMSParser.parseGetAuthCode(parser);
		} else if(req instanceof RequestCheckAuthCode) {
			_dao = SB_SMSParser.parseCheckAuthCode(parser);
		}
		
		// Worked example: a RequestGetAuthCode fails every earlier test, matches here, and returns
		// what parseGetAuthCode built. A request type not listed anywhere returns null, and
		// callers cannot tell that apart from a helper that returned null.
		return _dao;
	}
}
