/*
 * Builds HTTP requests for a set of billing service endpoints and wraps each one in a Request
 * bound to a listener. Each public request method stores the context and request id in static
 * fields (all but requestStats also store the listener), fills two parallel lists of parameter
 * names and values, and passes them with an endpoint URL to makeHttpGet or makePOSTRequest. Many
 * of the values come from SharedPrefManager, with the device number from TelephoneUtils used when
 * no service number is stored. The two helpers encode the pairs into a query string, rewrite the
 * URL through SessionInfoManger (the GET helper skips this for stats requests), open an
 * HttpURLConnection and build the Request from the static fields. Because the helpers read those
 * fields rather than parameters, the fields must be assigned before the helper runs, and they only
 * ever hold the latest call's values.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.network;

import android.content.Context;
import android.net.Uri;

import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.data.AuthCheckData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.BillPaymentInfoData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.JoinAbleChkData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ReceiveBillData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.network.session.seed.SeedCipher;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.log.SLOG;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MakeHttpRequest
{
	private final static String TAG = "MakeHttpRequest";

	/**
	 * Listener, context and request id of the most recent request call. makeHttpGet and
	 * makePOSTRequest read these three when they construct the Request, so every request method
	 * assigns them before it calls a helper.
	 */
	private static NetworkEventListener listener;
	private static Context context;
	private static int requestId;

	/**
	 * Join request that carries only the service number and a fixed SECU_YN of "Y". The request id
	 * is set to the literal 1000 here instead of coming from the caller.
	 */
	public static Request requestJoinSmartBill(Context cont, NetworkEventListener event)
	{
		LOG.debug(">> Request::requestJoinSmartBill");
		requestId = 1000;
		
		context = cont;
		listener = event;

		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();

		arrkey.add("SVC_NUM");
		arrkey.add("SECU_YN");

		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);

		// A stored svc_num equal to the "N" fallback passed in is treated as absent, so the device
		// number from TelephoneUtils.getMdn is sent instead. The same choice is repeated in
		// several methods below.
		if(sp_lib.getSharedValueByString("svc_num", "N").equals("N")) {
			arrValue.add(TelephoneUtils.getMdn(context));
		}else{
			arrValue.add(sp_lib.getSharedValueByString("svc_num", "N"));
		}
		LOG.debug(">> getSharedValueByString  :: " + sp_lib.getSharedValueByString("svc_num", "N"));
		arrValue.add("Y");

		// Keys and values are added in the same order, SVC_NUM then SECU_YN, because makeHttpGet
		// pairs them by index.
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillJoinReq.jsp");


	}
	
	/**
	 * Join request built from a JoinAbleChkData. It sends seven keys with seven values in matching
	 * positions, and uses the same endpoint and fixed request id 1000 as the shorter overload.
	 */
	public static Request requestJoinSmartBill(Context cont, NetworkEventListener event, JoinAbleChkData joinAbleChkData)
	{
		LOG.debug(">> Request::requestJoinSmartBill");
		requestId = 1000;
		
		context = cont;
		listener = event;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_NUM");
		arrkey.add("ACNT_NUM");
		arrkey.add("CO_CL");
		arrkey.add("BILL_ISUE_TYP_CD");
		arrkey.add("MOBILL_INFO");
		arrkey.add("REP_SVC_CD");		
		arrkey.add("SECU_YN");
		
		LOG.debug(">> getAbleData.getStrAcntNum()" +  joinAbleChkData.getStrAcntNum());

		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);

		if(sp_lib.getSharedValueByString("svc_num", "N").equals("N")) {
			arrvalue.add(TelephoneUtils.getMdn(context));
		}else{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num", "N"));
		}
		arrvalue.add(joinAbleChkData.getStrAcntNum());
		arrvalue.add(joinAbleChkData.getStrCoClCd());
		arrvalue.add(joinAbleChkData.getStrBillIsueTypCd());
		// MOBILL_INFO is sent as an empty string, so the query contains "MOBILL_INFO=" with no
		// value.
		arrvalue.add("");
		arrvalue.add(joinAbleChkData.getStrRepSvcCd());
		arrvalue.add("Y");
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillJoinReq.jsp");
	}
	
	/**
	 * Requests the receive history for one bill. Most values come from rcvBillData, and the
	 * management number comes from the req_svc_num preference.
	 */
	public static Request requestReceiveBill(Context cont, int reqId, NetworkEventListener event, ReceiveBillData rcvBillData)
	{
		LOG.debug(">> Request::requestReceiveBill");
		
		context = cont;
		listener = event;
		requestId = reqId;

		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		
		arrkey.add("INV_DT");
		arrkey.add("RS_GB");
		arrkey.add("REP_SVC_NUM");
		arrkey.add("GB_CD");
		arrkey.add("CO_CL");
		arrkey.add("FILE_SIZE");
		arrkey.add("REBILL_SEQ_NUM");
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("ACNT_NUM");
		
		arrValue.add(rcvBillData.getInvDt());
		arrValue.add(rcvBillData.getRsGb());
		arrValue.add(rcvBillData.getM_repSvcNum());
		
		
		// GB_CD is remapped before sending. For example, a stored "9" is sent as "8", "10" is sent
		// as "2", and any other code, such as "3", passes through unchanged.
		if("9".equals(rcvBillData.getGbCd()))
		{
			arrValue.add("8");	
		}
		else if("10".equals(rcvBillData.getGbCd()))
		{
			arrValue.add("2");	
		}
		else
		{
			arrValue.add(rcvBillData.getGbCd());
		}
		
		arrValue.add(rcvBillData.getCocl());		
		arrValue.add(rcvBillData.getFileSize());
		arrValue.add(rcvBillData.getM_reBillSeqNum());
		// No fallback is substituted for req_svc_num. Whatever the lookup returns, including the
		// "N" default, is sent as SVC_MGMT_NUM.
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		arrValue.add(rcvBillData.getM_acnt_num());

		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillReceiveHist.jsp");
	}
	
	/**
	 * The caller supplies both lists, which must be in matching order. Values beyond the key count
	 * are ignored, and a value list shorter than the key list makes the helper throw, which it
	 * catches before returning null.
	 */
	public static Request requestOpenBill(Context cont, int reqId, NetworkEventListener event, ArrayList<String> arr_Key, ArrayList<String> arr_Value)
	{
		LOG.debug(">> Request::requestOpenBill");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		return makeHttpGet(arr_Key, arr_Value, "https://billing.example/WSI/applif4/encAebillOpenHist.jsp");
	}
	
	/**
	 * Sends the account number and CO_CL code. It is a two-parameter GET to the reissue-date
	 * endpoint.
	 */
	public static Request requestCheckReissueDate(Context cont, int reqId, NetworkEventListener event, String coCl, String acntNum)
	{
		LOG.debug(">> Request::requestCheckReissueDate");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("ACNT_NUM");
		arrkey.add("CO_CL");
		
		arrvalue.add(acntNum);
		arrvalue.add(coCl);

		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillReissueInv.jsp");
		
	}
	
	/**
	 * Reissue request with four pairs: the management number from preferences, the service number
	 * or device number, then the invoice date and the reissue type code in that order.
	 */
	public static Request requestReissueBill(Context cont, int reqId, NetworkEventListener event, String invDt, String reissueTypCd)
	{
		LOG.debug(">> Request::requestReissueBill");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_NUM");
		arrkey.add("INV_DT");
		arrkey.add("REISUE_TYP_CD");
		
		arrvalue.add(sp_lib.getSharedValueByString("req_svc_num", "N"));
		
		if(sp_lib.getSharedValueByString("svc_num", "N").equals("N"))
		{
			arrvalue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num", "N"));	
		}

		arrvalue.add(invDt);		//INV_DT
		arrvalue.add(reissueTypCd);		//REISUE_TYP_CD
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillReissueReq.jsp");
	}
	
	/**
	 * Longer reissue overload that posts to the same endpoint. It adds service type, CO_CL,
	 * account number, representative management number and FMLY_YN, which is filled from kidsYn.
	 */
	public static Request requestReissueBill(Context cont, int reqId, NetworkEventListener event, String invDt, String ReissueTypCd,String svcType, String coCli, String acntNum, String repSvcMgmtNum, String kidsYn )
	{
		LOG.debug(">> Request::requestReissueBill");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_NUM");
		arrkey.add("INV_DT");
		arrkey.add("REISUE_TYP_CD");
		arrkey.add("SVC_TYPE");
		arrkey.add("CO_CL");
		arrkey.add("ACNT_NUM");
		arrkey.add("REP_SVC_MGMT_NUM");
		arrkey.add("FMLY_YN");
		
		arrvalue.add(sp_lib.getSharedValueByString("req_svc_num", "N"));
		
		if(sp_lib.getSharedValueByString("svc_num", "N").equals("N"))
		{
			arrvalue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num", "N"));	
		}

		arrvalue.add(invDt);		//INV_DT
		arrvalue.add(ReissueTypCd);		//REISUE_TYP_CD
		arrvalue.add(svcType);
		arrvalue.add(coCli);
		arrvalue.add(acntNum);
		arrvalue.add(repSvcMgmtNum);
		arrvalue.add(kidsYn);
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillReissueReq.jsp");
	}
	
	/**
	 * Authorisation check for a single bill. All values come from authChk except APP_VER, which is
	 * the caller's version name, and MOBILL_OS.
	 */
	public static Request requestSmartBillCheckAuth(Context cont, int reqId, NetworkEventListener event, AuthCheckData authChk, String vername)
	{
		LOG.debug("청구서 하나씩 받음(다운로드 포함)" + authChk.getInvDate());
		LOG.debug(">> Request::requestSmartBillCheckAuth");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		LOG.debug("++ verNAme: " + vername );
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("GB_CD");
		arrkey.add("RS_GB");
		arrkey.add("INV_DT");
		arrkey.add("APP_VER");
		arrkey.add("MOBILL_OS");
		arrkey.add("REP_SVC_NUM");
		arrkey.add("SVC_TYPE");
		arrkey.add("ACNT_NUM");
		
		arrvalue.add(authChk.getServiceMgmtNum());   //SVCMGMT
		// A GB_CD of "10" is sent as "2", and every other code is sent unchanged.
		if("10".equals(authChk.getGBCode()) )
		{
			arrvalue.add("2");
		}
		else
		{
			arrvalue.add(authChk.getGBCode());
		}
		arrvalue.add(authChk.getRSCode());
		arrvalue.add(authChk.getInvDate());
		arrvalue.add(vername);
		// MOBILL_OS is the literal "16" in every method of this class that sends it.
		arrvalue.add("16");
		arrvalue.add(authChk.getM_repSvcNum());
		arrvalue.add(authChk.getM_SvcType());
		arrvalue.add(authChk.getM_AcntNum());
		
		// Both branches send identical parameter lists. The migration flag from authChk only
		// selects which endpoint receives them.
		if(authChk.getMigYn())  //mig대상이면 아래로
		{
			return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillAuthChkMig.jsp");
		}
		else
		{
			return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillAuthChk.jsp");	
		}

	}
	
	/**
	 * Reissue variant of the authorisation check. It adds the parent and service numbers in front
	 * and sends GB_CD exactly as stored, with no remapping.
	 */
	public static Request requestReissueCheckAuth(Context cont, int reqId, NetworkEventListener event, AuthCheckData authChk, String vername)
	{
		LOG.debug(">> Request::requestReissueCheckAuth");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("PRT_SVC_NUM");
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_NUM");
		arrkey.add("GB_CD");
		arrkey.add("RS_GB");
		arrkey.add("INV_DT");
		arrkey.add("APP_VER");
		arrkey.add("MOBILL_OS");
		
		arrvalue.add(authChk.getParentNum());
		arrvalue.add(authChk.getServiceMgmtNum());   //SVCMGMT
		arrvalue.add(authChk.getSvcNum());
		arrvalue.add(authChk.getGBCode());
		arrvalue.add(authChk.getRSCode());
		arrvalue.add(authChk.getInvDate());
		arrvalue.add(vername);
		arrvalue.add("16");
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillAuthChk.jsp");
	}
	
	/**
	 * Resend authorisation check aimed at the same endpoint as the other checks. It carries the
	 * real service and management numbers and the parent number, but no APP_VER or MOBILL_OS.
	 */
	public static Request requestResendCheckAuth(Context cont, int reqId, NetworkEventListener event, AuthCheckData authChk)
	{
		LOG.debug(">> Request::requestResendCheckAuth");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("GB_CD");
		arrkey.add("INV_DT");
		arrkey.add("REAL_SVC_NUM");
		arrkey.add("REAL_SVC_MGMT_NUM");
		arrkey.add("RS_GB");
		arrkey.add("SVC_NUM");
		arrkey.add("PRT_SVC_NUM");
		
		arrvalue.add(authChk.getServiceMgmtNum());
		arrvalue.add(authChk.getGBCode());
		arrvalue.add(authChk.getInvDate());
		arrvalue.add(authChk.getRealSvcNum());
		arrvalue.add(authChk.getRealSvcMgmtNum());
		arrvalue.add(authChk.getRSCode());
		arrvalue.add(authChk.getSvcNum());
		arrvalue.add(authChk.getParentNum());
	
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillAuthChk.jsp");
	}
	
	/**
	 * Membership check whose only parameter is the service number. That number is taken from
	 * preferences, or from the device when none is stored.
	 */
	public static Request requestCheckMember(Context cont, int reqId, NetworkEventListener event)
	{
		LOG.debug(">> Request::requestCheckMember");

		context = cont;
		listener = event;
		requestId = reqId;

		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();

		arrkey.add("SVC_NUM");

		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);

		if(sp_lib.getSharedValueByString("svc_num", "N").equals("N"))
		{
			arrvalue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num", "N"));
		}

		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encapplif/AebillJoinChk.jsp");
	}
	
	/**
	 * Sends FILE_DIV as its single parameter to the banner endpoint.
	 */
	public static Request requestImageType(Context cont, int reqId, NetworkEventListener event, String fileDiv)
	{
		LOG.debug(">> Request::requestImageType");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("FILE_DIV"); 		
		arrvalue.add(fileDiv);
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encapplif/AebillTLetterBanner.jsp");
	}
	
	/**
	 * Both lists are empty, so makeHttpGet requests the bare URL with no "?" appended.
	 */
	public static Request requestCheckVersion(Context cont, int reqId, NetworkEventListener event)
	{
		LOG.debug(">> requestCheckVersion");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/info.xml");
	}
	
	/**
	 * Uses the servlet endpoint. The CMD parameter selects the operation and carries the literal
	 * "NoReceiveBill", followed by the management and service numbers.
	 */
	public static Request requestCheckNoReceiveBill(Context cont, int reqId, NetworkEventListener event)
	{
		LOG.debug(">> requestCheckNoReceiveBill");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("CMD");
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_NUM");
		
		arrValue.add("NoReceiveBill");
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			arrValue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrValue.add(sp_lib.getSharedValueByString("svc_num", "N"));	
		}
		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/AEBi/servlet");
	}
	
	/**
	 * Payment amount request with GB_CD fixed at "2". Only the account number comes from the
	 * caller.
	 */
	public static Request requestCheckPayment(Context cont, int reqId, NetworkEventListener event, String acntNum)
	{
		LOG.debug(">> requestCheckPayment");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();

		arrkey.add("ACNT_NUM");
		arrkey.add("GB_CD");
		arrkey.add("MOBILL_OS");

		arrValue.add(acntNum);
		arrValue.add("2");
		arrValue.add("16");

		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillMbAmtReq.jsp");
	}
	
	/**
	 * Overload that also sends the stored management number first and the caller's CO_CL last. Its
	 * endpoint and fixed codes match the shorter version.
	 */
	public static Request requestCheckPayment(Context cont, int reqId, NetworkEventListener event, String acntNum,String svcMgmtNum, String cocl)
	{
		LOG.debug(">> requestCheckPayment");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("ACNT_NUM");
		arrkey.add("GB_CD");
		arrkey.add("MOBILL_OS");
		arrkey.add("CO_CL");
		
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		arrValue.add(acntNum);
		arrValue.add("2");
		arrValue.add("16");
		arrValue.add(cocl);
		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillMbAmtReq.jsp");
	}
	
	/**
	 * Detail request that sets REC_CNT and WORK_CD to "1" and SVC_MGMT_NUM2 to a fixed string of
	 * ten zeros.
	 */
	public static Request requestDetailInfo(Context cont, int reqId, NetworkEventListener event, String invDt)
	{
		LOG.debug(">> requestDetailInfo");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("REC_CNT");
		arrkey.add("WORK_CD");
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_MGMT_NUM2");
		arrkey.add("ACNT_NUM");
		arrkey.add("INV_DT");
		
		arrValue.add("1");
		arrValue.add("1");
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num", "N"));
		arrValue.add("0000000000");
		
		// An account number equal to the "N" fallback is sent as an empty value rather than as
		// "N".
		if(sp_lib.getSharedValueByString("acnt_num", "N").equals("N"))
		{
			arrValue.add("");		
		}
		else
		{
			arrValue.add(sp_lib.getSharedValueByString("acnt_num", "N"));	
		}
		
		arrValue.add(invDt);
		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillDetailInfo.jsp");
	}
	
	/**
	 * Payment history request in which the caller's date is sent as SUNAB_YM alongside the stored
	 * management number.
	 */
	public static Request requestCheckReceipt(Context cont, int reqId, NetworkEventListener event, String date)
	{
		LOG.debug(">> requestCheckReceipt");
		LOG.debug("++ date: " + date );
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SUNAB_YM");
		
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		arrValue.add(date);
		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillPayHist.jsp");
	}
	
	/**
	 * Values are paired with keys by position, so the invyCnt argument fills CO_CL and acntNum
	 * fills ACNT_NUM.
	 */
	public static Request requestCheckReceipt(Context cont, int reqId, NetworkEventListener event, String date, String invyCnt, String acntNum)
	{
		LOG.debug(">> requestCheckReceipt");
		LOG.debug("++ date: " + date );
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SUNAB_YM");
		arrkey.add("CO_CL");
		arrkey.add("ACNT_NUM");
		
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		arrValue.add(date);
		arrValue.add(invyCnt);
		arrValue.add(acntNum);
		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillPayHist.jsp");
	}
	
	/**
	 * Has no parameters, so the GET goes to the bare endpoint URL.
	 */
	public static Request requestBankCardList(Context cont, int reqId, NetworkEventListener event)
	{
		LOG.debug(">> requestBankCardList");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillBankCardList.jsp");
	}
	
	/**
	 * Bank account payment sent through makePOSTRequest. Its fourteen keys and values must stay
	 * aligned, and the shared-preference lookups supply the management number, UUID, account
	 * number, CO_CL and representative management number.
	 */
	public static Request requestAccountPayment(Context cont, int reqId, NetworkEventListener event, BillPaymentInfoData billVo, String strBankCd, String strBankNum, String strRelative)
	{
		LOG.debug(">> requestAccountPayment");
		
		context = cont;
		listener = event;
		requestId = reqId;

		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_NUM");
		arrkey.add("RGST_NUM");
		arrkey.add("TOT_PAY_AMT");
		arrkey.add("BANK_CD");
		arrkey.add("BANK_NUM");
		arrkey.add("CHK_REPT");
		arrkey.add("PWD");
		arrkey.add("REQUEST_MON");
		arrkey.add("UUID");
		arrkey.add("SCRBR_REL_CD");
		arrkey.add("ACNT_NUM");
		arrkey.add("CO_CL");
		arrkey.add("REP_SVC_MGMT_NUM");
		
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			arrValue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrValue.add(sp_lib.getSharedValueByString("svc_num","N"));		}
		arrValue.add(billVo.getJuminNum());
		arrValue.add(billVo.getTotalPrice());
		arrValue.add(strBankCd);
		arrValue.add(strBankNum);
		arrValue.add(billVo.getCheck());
		arrValue.add(billVo.getPassword());
		arrValue.add(billVo.getContents());
		arrValue.add(sp_lib.getSharedValueByString("uuid", "N"));
		arrValue.add(strRelative);
		
		// As in requestDetailInfo, an unset account number becomes an empty value.
		if(sp_lib.getSharedValueByString("acnt_num","N").equals("N"))
		{
			arrValue.add("");
		}
		else
		{
			arrValue.add(sp_lib.getSharedValueByString("acnt_num","N"));
		}
		// CO_CL and REP_SVC_MGMT_NUM come from the sel_co_cl and sel_rep_svc_mgmt preferences and
		// are sent as returned.
		arrValue.add(sp_lib.getSharedValueByString("sel_co_cl","N"));
		arrValue.add(sp_lib.getSharedValueByString("sel_rep_svc_mgmt","N"));
		
		// makePOSTRequest still encodes these pairs into the URL query before the session rewrite.
		return makePOSTRequest(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillBankPayment.jsp");
	}
	
	/**
	 * Card payment sent through makePOSTRequest with seventeen aligned pairs. The card fields
	 * follow key order: card name, card number, instalment months, expiry year, then expiry month.
	 */
	public static Request requestCardPayment(Context cont, int reqId, NetworkEventListener event, BillPaymentInfoData billVo, String strCardName, String strCardNum, String strYear, String strMonth, String strAllowMonth, String strRelative, String strCoclCd)
	{
		LOG.debug(">> requestCardPayment");
		LOG.debug("++ strCardName   :" + strCardName);
		LOG.debug("++ strYear       :" + strYear);
		LOG.debug("++ strMonth      :" + strMonth);
		LOG.debug("++ strAllowMonth :" + strAllowMonth);
		LOG.debug("++ strRelative   :" + strRelative);
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("SVC_NUM");
		arrkey.add("RGST_NUM");
		arrkey.add("TOT_PAY_AMT");
		arrkey.add("CARD_CD");
		arrkey.add("CARD_NUM");
		arrkey.add("ALLOT_MTH_CNT");
		arrkey.add("CARD_EFF_YY");
		arrkey.add("CARD_EFF_MM");
		arrkey.add("CHK_REPT");
		arrkey.add("PWD");
		arrkey.add("REQUEST_MON");
		arrkey.add("UUID");
		arrkey.add("SCRBR_REL_CD");
		arrkey.add("ACNT_NUM");
		arrkey.add("CO_CL");
		arrkey.add("REP_SVC_MGMT_NUM");
		
		arrValue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			arrValue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrValue.add(sp_lib.getSharedValueByString("svc_num","N"));
		}
		arrValue.add(billVo.getJuminNum());
		// Thousands separators are stripped from the total. For example, "12,300" is sent as
		// "12300".
		arrValue.add(billVo.getTotalPrice().replace(",", ""));
		arrValue.add(strCardName);
		arrValue.add(strCardNum);
		arrValue.add(strAllowMonth);
		arrValue.add(strYear);
		arrValue.add(strMonth);
		arrValue.add(billVo.getCheck());
		arrValue.add(billVo.getPassword());
		arrValue.add(billVo.getContents());
		arrValue.add(sp_lib.getSharedValueByString("uuid", "N"));
		arrValue.add(strRelative);
		
		if(sp_lib.getSharedValueByString("acnt_num","N").equals("N"))
		{
			arrValue.add("");		
		}
		else
		{
			arrValue.add(sp_lib.getSharedValueByString("acnt_num","N"));	
		}
		
		LOG.debug("++  requestCardPayment CoCl   :" + sp_lib.getSharedValueByString("sel_co_cl","N"));
		
		arrValue.add(sp_lib.getSharedValueByString("sel_co_cl","N"));
		arrValue.add(sp_lib.getSharedValueByString("sel_rep_svc_mgmt","N")); 
		
		return makePOSTRequest(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillCardPayment.jsp");
	}
	
	/**
	 * Intro request. The first four pairs are service number, management number, app version and
	 * OS code, and four push or ad consent pairs are appended after them.
	 */
	public static Request requestIntroInfo(Context cont, int reqId, NetworkEventListener event)
	{
		LOG.debug(">> requestIntroInfo");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_NUM");
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("APP_VER");
		arrkey.add("MOBILL_OS");
		
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			arrvalue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num","N"));
		}
		
		LOG.debug(">> getSharedValueByString  :: " + sp_lib.getSharedValueByString("svc_num","N"));
		
		arrvalue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		
		// APP_VER comes from SB_DataManager rather than from a caller argument.
		arrvalue.add(SB_DataManager.getInstance(context).getAppVersionName());

		arrvalue.add("16");


		// 푸시 토큰
		String strToken = sp_lib.getSharedValueByString("TB_KEY_OF_PUSH_TOKEN", "");
		// From here each key is added together with its value, which keeps the two lists the same
		// length and in the same order.
		arrkey.add("PUSH_TOKEN");
		arrvalue.add(strToken);

		// 푸시 수신 동의 여부
		String strRecvYn = sp_lib.getSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y");
		arrkey.add("PUSH_AGREE_YN");
		arrvalue.add(strRecvYn);

		// 광고 정보 수신 동의 여부
		String str = sp_lib.getSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "Y");
		arrkey.add("ADINFO_AGREE_YN");
		arrvalue.add(str);

		// 최초설치여부
		String isInstall = sp_lib.getSharedValueByString("SP_KEY_OF_IS_FIRST_INSTALL", "Y");
		arrkey.add("ISINSTALL");
		arrvalue.add(isInstall);
		LOG.debug(">> ISINSTALL isFirstInstall  :: " + isInstall);

		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillIntro.jsp");
	}
	
	/**
	 * Requests the account number for the service number and the given CO_CL, with FMLY_YN fixed
	 * at "Y".
	 */
	public static Request requestGetAcntNum(Context cont, int reqId, NetworkEventListener event, String cocl)
	{
		LOG.debug(">> requestGetAcntNum " + cocl);
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		String encMdn ="";
		arrkey.add("SVC_NUM");
		arrkey.add("CO_CL");
		arrkey.add("FMLY_YN");

		SeedCipher cipher = new SeedCipher();
		
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			// encMdn receives the stored svc_num, or the device number when none is stored, and
			// that string is sent unchanged as SVC_NUM.
			encMdn = TelephoneUtils.getMdn(context);
		}
		else
		{
			encMdn = sp_lib.getSharedValueByString("svc_num","N");
		}
		
		arrvalue.add(encMdn);
		LOG.debug(">> encMdn:" + encMdn);
		arrvalue.add(cocl);
		arrvalue.add("Y");
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillGetAcntNum.jsp");
	}

	/**
	 * Join eligibility check. It sends the service number, the caller's consent value as
	 * ConsentYN, and a customer CI value.
	 */
	public static Request requestJoinAbleChk(Context cont, int reqId, NetworkEventListener event, String confirmData)
	{
		LOG.debug(">> requestJoinAbleChk");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_NUM");
		arrkey.add("ConsentYN");
		arrkey.add("CUST_CI");
		
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			arrvalue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num","N"));
		}
		
		arrvalue.add(confirmData);
		// CUST_CI is read from the DataManager singleton when the request is built.
		arrvalue.add( DataManager.getInstance().getCustCI() );
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/applif4/encAebillJoinAbleChk.jsp");
	}
	
	
	
	/**
	 * Certificate login sent through makePOSTRequest. Values are paired by position, so plainText
	 * fills challengebytehexsrc, userSignPri fills userSignCerthexsrc and userSignCert fills
	 * signhexsrc, followed by the four encrypted values in order.
	 */
	public static Request requestLoginCert(Context cont, int reqId, NetworkEventListener event,
			String plainText, String userSignPri, String userSignCert,
			String encRandom, String encKey, String encIv, String encIdn)
	{
		LOG.debug(">> requestLoginCert");
		
		context = cont;
		listener = event;
		requestId = reqId;
		
		SharedPrefManager sp_lib = SharedPrefManager.getInstance(cont);
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("SVC_NUM");
		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("challengebytehexsrc");
		arrkey.add("userSignCerthexsrc");
		arrkey.add("signhexsrc");
		arrkey.add("encrandomhexsrc");
		arrkey.add("enckeyhexsrc");
		arrkey.add("encivhexsrc");
		arrkey.add("encidnhexsrc");
		
		if(sp_lib.getSharedValueByString("svc_num","N").equals("N"))
		{
			arrvalue.add(TelephoneUtils.getMdn(context));
		}
		else
		{
			arrvalue.add(sp_lib.getSharedValueByString("svc_num","N"));
		}
		
		arrvalue.add(sp_lib.getSharedValueByString("req_svc_num","N"));
		arrvalue.add(plainText);
		arrvalue.add(userSignPri);
		arrvalue.add(userSignCert);	
		arrvalue.add(encRandom);
		arrvalue.add(encKey);
		arrvalue.add(encIv);
		arrvalue.add(encIdn);
		
		return makePOSTRequest(arrkey, arrvalue, "https://billing.example/WSI/applsign/encLoginCheck.jsp");
	}

	/**
	 * Sends the caller's service and management numbers through makePOSTRequest. It differs from
	 * requestHotbillRes only in its endpoint.
	 */
	public static Request requestHotbillReq(Context cont, int reqId, NetworkEventListener event, String svcNum, String svcMgmNum)
	{
		context = cont;
		listener = event;
		requestId = reqId;

		TBLog.d(TAG, "requestHotbillReq, svcNum:"+svcNum+", svcMgmtNum:"+svcMgmNum);

		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add("SVC_NUM");
		keyList.add("SVC_MGMT_NUM");

		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(svcNum);
		valueList.add(svcMgmNum);

		return makePOSTRequest(keyList, valueList, "https://billing.example/WSI/applif4/encAebillHotbillReq.jsp");
	}

	/**
	 * Has the same parameters as requestHotbillReq but targets the result endpoint.
	 */
	public static Request requestHotbillRes(Context cont, int reqId, NetworkEventListener event, String svcNum, String svcMgmNum)
	{
		context = cont;
		listener = event;
		requestId = reqId;

		TBLog.d(TAG, "requestHotbillRes, svcNum:"+svcNum+", svcMgmtNum:"+svcMgmNum);

		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add("SVC_NUM");
		keyList.add("SVC_MGMT_NUM");

		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(svcNum);
		valueList.add(svcMgmNum);

		return makePOSTRequest(keyList, valueList, "https://billing.example/WSI/applif4/encAebillHotbillRes.jsp");
	}

	/**
	 * Sends the invoice date as INVO_DT and the caller's management number through
	 * makePOSTRequest.
	 */
	public static Request requestMoaInfo(Context cont, int requestId, NetworkEventListener event, String invoiceDate, String svcMGMTNumb)
	{
		context = cont;
		listener = event;
		// The parameter named requestId shadows the static field, so the field must be named
		// through the class. Without the qualifier the parameter would be assigned to itself and
		// the field would keep its old id.
		MakeHttpRequest.requestId = requestId;

		TBLog.d(TAG, "requestMoaInfo,  svcMgmtNum:" + svcMGMTNumb);

		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add("INVO_DT");
		keyList.add("SVC_MGMT_NUM");

		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(invoiceDate);
		valueList.add(svcMGMTNumb);

		return makePOSTRequest(keyList, valueList, "https://billing.example/WSI/applif4/encAebillMoaInfo.jsp");
	}

	/**
	 * Bill URL request. It uses the caller's numbers directly instead of preferences, and its
	 * parameter names shadow the static fields, hence the class-qualified assignments.
	 */
	public static Request requestEmulGetBill(Context context, int requestId, NetworkEventListener listener, String svcNumb, String invoDt, String gbcd) {

		LOG.debug(">> requestEmulGetBill");

		MakeHttpRequest.context = context;
		MakeHttpRequest.listener = listener;
		MakeHttpRequest.requestId = requestId;

		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();

		arrkey.add("SVC_NUM");
		arrkey.add("INV_DT");
		arrkey.add("GB_CD");

		arrkey.add("PRT_SVC_NUM");
		arrkey.add("RS_GB");

		arrvalue.add(svcNumb);
		arrvalue.add(invoDt);
		arrvalue.add(gbcd);

		// The same service number is sent again as PRT_SVC_NUM, and RS_GB is fixed at "S".
		arrvalue.add(svcNumb);
		arrvalue.add("S");

		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/amulif3/GetAebillUrl.jsp");


	}

	/**
	 * Payment amount request in which billNum is sent as SVC_MGMT_NUM and the caller's gbcd is
	 * sent unmapped.
	 */
	public static Request requestEmulCheckPayment(Context context, int requestId, NetworkEventListener listener, String billNum, String gbcd) {
		LOG.debug(">> requestCheckPayment");

		MakeHttpRequest.context = context;
		MakeHttpRequest.listener = listener;
		MakeHttpRequest.requestId = requestId;

		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();

		arrkey.add("SVC_MGMT_NUM");
		arrkey.add("GB_CD");
		arrkey.add("MOBILL_OS");

		arrValue.add(billNum);
		arrValue.add(gbcd);
		arrValue.add("16");

		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillMbAmtReq.jsp");
	}

	/**
	 * Takes its arguments in a different order from the other methods, with svcNum before the
	 * listener. It sends that number as the single SVC_NUM parameter.
	 */
	public static Request requestFamAbleChk(Context context, int requestId, String svcNum, NetworkEventListener listener) {
		MakeHttpRequest.context = context;
		MakeHttpRequest.listener = listener;
		MakeHttpRequest.requestId = requestId;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrValue = new ArrayList<String>();
		
		arrkey.add("SVC_NUM");
		
		arrValue.add(svcNum);		
		return makeHttpGet(arrkey, arrValue, "https://billing.example/WSI/applif4/encAebillFamAbleChk.jsp");
	}

	/**
	 * Builds a POST Request. Keys and values are encoded into the URL query exactly as in
	 * makeHttpGet, the URL is rewritten through SessionInfoManger, and a connection with output
	 * enabled is opened.
	 */
	private static Request makePOSTRequest(ArrayList<?> arrKey, ArrayList<?> arrValue, String url)
	{
		LOG.debug(">> makeHttpPost");

		try
		{
			LOG.debug("++ post url: " + url);
			// "?" is appended unconditionally, so with an empty key list the URL simply ends in
			// "?".
			String postUrl = url + "?";
			
			Uri.Builder builder = new Uri.Builder();
			
			SLOG.debugWithTag_new("NETWORK - req", " MakeHttpRequest.makeHttpPost() : ");
			
			SLOG.debugWithTag("NETWORK - req", "++ url: " + url);
			SLOG.debugWithTag("NETWORK - req", "++ m_reqId : " + requestId );
			SLOG.debugWithTag("NETWORK - req", "++ m_listener : " + listener );
			
			String query = "";
			
			if(arrKey.size() > 0)
			{
				String strKey = null;
				String strValue = null;
				
				int nArrayNameSize = arrKey.size();
				
				int nArrayVauleSize = arrValue.size();
				
				LOG.debug("++ nArrayNameSize    : " + nArrayNameSize);
				LOG.debug("++ nArrayVauleSize   : " + nArrayVauleSize);
				
				// Iterates over the key count and reads the value at the same index. A value list
				// shorter than the key list throws here, which the catch below turns into a null
				// return.
				for(int i=0; i < nArrayNameSize; i++ )
				{
					strKey = (String)arrKey.get(i);
					strValue = (String)arrValue.get(i);
					
					LOG.debug("++ strKey       : " + strKey);
					
					builder.appendQueryParameter(strKey, strValue);
									
					// Both parts are percent-encoded. For example, key "UUID" with value "a b"
					// becomes "UUID=a%20b".
					query += Uri.encode(strKey) + "=" + Uri.encode(strValue);
					// "&" separates pairs but is not added after the last one. Keys A and B with
					// values 1 and 2 give "A=1&B=2".
					if(i < (nArrayNameSize - 1))
					{
						query += "&";	
					}
					
					SLOG.debugWithTag("NETWORK - req", "++ makeHttpPost : " + strKey );
				}
			}
			
			String reqUrl = postUrl + query;
			// Unlike makeHttpGet, every POST is rewritten to a session URL, including stats
			// requests.
			String sessionUrl = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(reqUrl);

			// 세션 URL의 첫 쿼리 파라미터를 이름과 값으로 나눈다
			Uri.Builder sessionBuilder = new Uri.Builder();
			// The session URL must contain "?" followed by "=". Otherwise indexing the split
			// result throws, and the request resolves to null.
			String[] sessionParam = sessionUrl.split("\\?")[1].split("\\=");
			sessionBuilder.appendQueryParameter(sessionParam[0], sessionParam[1]);
			
			// openConnection only creates the connection object and does not contact the server.
			// The Request receives the unconnected object.
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(sessionUrl).openConnection();
			// POST with output enabled is configured, but no body is written in this method.
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			
			LOG.debug("++ url: " + url );
			
			// Uses the four-argument Request constructor, so unlike the GET path no pre-session
			// URL is passed.
			return new Request(context, requestId, urlConnection, listener);
		}
		catch(Exception e)
		{
			// Any failure while building is logged and yields null, so every caller must handle a
			// null Request.
			LOG.error("++ runRequest Error");
			e.printStackTrace();
			return null;
		}
	}
	

	
	/**
	 * Builds a GET Request. It encodes the key/value pairs into a query, appends them to the URL,
	 * rewrites that through SessionInfoManger except for stats requests, and opens a connection
	 * with the GET method.
	 */
	private static Request makeHttpGet(ArrayList<?> arrKey, ArrayList<?> arrvalue, String url)
	{
		LOG.debug(">> Request::runRequest() ");
		
		try
		{
			Uri.Builder builder = new Uri.Builder();
			
			String query = "";
			
			if(arrKey.size() > 0)
			{
				String strKey = null;
				String strValue = null;
				
				// Pairs keys and values by index, in the same way as the POST helper.
				for(int i=0; i < arrKey.size(); i++ )
				{
					builder.appendQueryParameter((String) arrKey.get(i), (String) arrvalue.get(i));
					
					strKey = (String)arrKey.get(i);
					strValue = (String)arrvalue.get(i);
					
					LOG.debug("++ strKey      : " +strKey);
					LOG.debug("++ strValue    : " +strValue);
					query += Uri.encode(strKey) + "=" + Uri.encode(strValue);
					if(i < (arrKey.size() - 1))
						query += "&";
					
					LOG.debug(">> Request::runRequest()  arrvalue.get(i)  ListSvcNum  ::" +arrvalue.get(i) );
				}
			}
						
			// The "?" and query are appended only when there is at least one key, so
			// empty-parameter requests use the URL unchanged.
			String reqUrl = url;
			if(arrKey.size() > 0)
				reqUrl = url + "?" + query;
			
			// 통계 요청(1023)은 세션 URL로 바꾸지 않는다
			String sessionUrl = reqUrl;
			// This check reads the static requestId, so the session rewrite is skipped only when
			// the calling method has just stored PROTOCOL_STATS there.
			if(requestId != IConst.PROTOCOL_STATS)
			{
				sessionUrl = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(reqUrl);
			}
			LOG.debug("++ Request URL: " + sessionUrl );
			
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(sessionUrl).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			
			SLOG.debugWithTag_new("NETWORK - req", " MakeHttpRequest.makeHttpGet() : ");
			
			SLOG.debugWithTag("NETWORK - req", "++ url: " + url );
			SLOG.debugWithTagNoReplace("NETWORK - req", "++ Request (full)URL: " + sessionUrl );
			SLOG.debugWithTag("NETWORK - req", "++ m_reqId : " + requestId );
			SLOG.debugWithTag("NETWORK - req", "++ m_listener : " + listener );
			
			// The Request gets both the connection opened on the session URL and reqUrl, which is
			// the URL as it was before the session rewrite.
			return new Request(context, requestId, urlConnection, listener, reqUrl);
		}
		catch(Exception e)
		{
			LOG.error("++ runRequest Error");
			e.printStackTrace();
			return null;
		}
	}
	

	/**
	 * Stats request. Two keys are always sent, and TYPE, YM and ACNT_NUM are added only when their
	 * arguments are non-null.
	 */
	public static Request requestStats(Context cont, String ESBILL_STATS_TYP_CO_CL_CD, String ESBILL_STATS_TYP_CD, String inType, String ESBILL_STATS_TYP_YM, String ESBILL_STATS_TYP_ACNT_NUM)
	{
		TBLog.d("STAT", "url, requestStats=" + ESBILL_STATS_TYP_CD);
		context = cont;
		// Only context and requestId are stored, so the Request is built with whichever listener
		// the previous request method left in the static field.
		requestId = IConst.PROTOCOL_STATS;
		
		ArrayList<String> arrkey = new ArrayList<String>();
		ArrayList<String> arrvalue = new ArrayList<String>();
		
		arrkey.add("CO_CL_CD");
		arrkey.add("VW_CD");

		// Optional keys are added under the same null checks and in the same order as their values
		// below, which keeps the lists aligned. For example, with only YM non-null the keys are
		// CO_CL_CD, VW_CD and YM.
		if(inType != null)
			arrkey.add("TYPE");
		if(ESBILL_STATS_TYP_YM != null)
			arrkey.add("YM");
		if(ESBILL_STATS_TYP_ACNT_NUM != null)
			arrkey.add("ACNT_NUM");

		arrvalue.add(ESBILL_STATS_TYP_CO_CL_CD);
		arrvalue.add(ESBILL_STATS_TYP_CD);

		if(inType != null)
			arrvalue.add(inType);
		if(ESBILL_STATS_TYP_YM != null)
			arrvalue.add(ESBILL_STATS_TYP_YM);
		if(ESBILL_STATS_TYP_ACNT_NUM != null)
			arrvalue.add(ESBILL_STATS_TYP_ACNT_NUM);
		
		return makeHttpGet(arrkey, arrvalue, "https://billing.example/WSI/mobileweb/stats/Stats.jsp");
	}

}
