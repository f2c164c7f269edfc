/*
 * Builds GET request URLs for the app's billing endpoints and declares the response holders that
 * go with them. Each nested group pairs a RequestDao subclass with a ResponseDao subclass. A
 * caller fills the request's public fields and then calls generateUrl. The response's fields start
 * out null. Every generateUrl picks an endpoint path, then appends NAME=value pairs in a fixed
 * order, but only for fields that are non-null and not blank after trimming. Two builders set the
 * inherited url outright with their own host; the rest append to the current url, so their result
 * begins with whatever url held before the call.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts only as a namespace. Classes declared inside an interface are implicitly public and static,
 * so each group is reached as IBillProtocolDao.GetPayList and so on, without an outer instance.
 */
public interface IBillProtocolDao extends SB_ProtocolDao {

	class GetPayList {
		public static class RequestGetPayList extends RequestDao {
			/**
			 * The PARAM_ constants are per-instance final fields, not static ones. They hold the
			 * exact query keys that are sent, so renaming a Java field does not change the key.
			 */
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_PAR_ORG_CODE = "PAR_ORG_CODE";

			public String cust_code = null;
			public String par_org_code = null;

			/**
			 * Assigns url instead of appending, so the result never depends on its earlier value.
			 * Example: cust_code "C1" and par_org_code "P9" give
			 * .../appBill/getPaySuccess.do?CUST_CODE=C1&PAR_ORG_CODE=P9. With par_org_code null
			 * the string ends in "CUST_CODE=C1&". With both blank it ends in "?".
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetPaySuccess::generateUrl()");
				url = "https://m.billing-service.example/m";
				url += "/appBill/getPaySuccess.do?";//getPaySuccess 결제 완료 리스트
				// The trim is used only for the blank test; the value itself is appended as given,
				// so " C1" is sent with its leading space.
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (par_org_code != null && par_org_code.trim().length() > 0) {
					url += PARAM_PAR_ORG_CODE + "=" + par_org_code;
				}

				return url;
			}
		}

		/**
		 * Holds the returned payment entries and stays null until something assigns it, so readers
		 * must handle null.
		 */
		public static class ResponseGetPayList extends ResponseDao {
			public List<SB_Data.PayCntntDao> listPayCntnt = null;
		}
	}
	class RegistBillReissue {
		public static class RequestRegistBillReissue extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_ORG_CODE = "ORG_CODE";
			public final String PARAM_REQ_MTH = "REQ_MTH";

			public String cust_code = null;
			public String org_code = null;
			public String req_mth = null;

			/**
			 * Appends to the existing url rather than resetting it. Keys follow in the order
			 * CUST_CODE, ORG_CODE, REQ_MTH, and only REQ_MTH is written without a trailing '&'.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestRegistBillReissue::generateUrl()");
				url +=  "/appBill/getBillReqRegist.do?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				if (req_mth != null && req_mth.trim().length() > 0) {
					url += PARAM_REQ_MTH + "=" + req_mth;
				}

				return url;
			}
		}

		/**
		 * Declares no fields of its own; only the inherited ResponseDao state exists for this
		 * call.
		 */
		public static class ResponseRegistBillReissue extends ResponseDao {
		}
	}

	//재발행 요청 월 보기
	class GetReissueBill {
		public static class RequestGetReissueBill extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_ORG_CODE = "ORG_CODE";

			public String cust_code = null;
			public String org_code = null;

			/**
			 * Same pattern with two keys: cust_code "C1" and org_code "O2" append
			 * /appBill/getBillReqMonth.do?CUST_CODE=C1&ORG_CODE=O2 to the current url.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetReissueBill::generateUrl()");
				url += "/appBill/getBillReqMonth.do?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code;
				}

				return url;
			}
		}

		public static class ResponseGetReissueBill extends ResponseDao {
			/**
			 * Months arrive as plain strings; the field is null until assigned.
			 */
			public ArrayList<String> listStrMonth = null;
		}
	}

	//미수청구서 리스트
	class GetNoRecvBillList {
		public static class RequestGetNoRecvBillList extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";

			public String cust_code = null;

			/**
			 * The single key keeps its trailing '&'. A present cust_code "C1" yields
			 * ...getNoRecvBillList.do?CUST_CODE=C1&, while an absent one leaves the string ending
			 * in "?".
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetNoRecvBillList::generateUrl()");
				url += "/appBill/getNoRecvBillList.do?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				return url;
			}
		}

		public static class ResponzeGetNoRecvBillList extends ResponseDao {
			public List<SB_Data.NoRecvCntntDao> listNoRecvCntnt = null;
		}
	}

	//청구서 수신상태 체크 요청
	class CheckBillReceive {
		public static class RequestCheckBillReceive extends RequestDao {
			public final String PARAM_CUST_ID = "CUST_ID";
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_ORG_CODE = "ORG_CODE";
			public final String PARAM_CNTNT_CODE = "CNTNT_CODE";
			public final String PARAM_CNTNT_SCHD_CODE = "CNTNT_SCHD_CODE";
			public final String PARAM_SEQ_NUM = "SEQ_NUM";
			public final String PARAM_REQ_YN = "REQ_YN";
			public final String PARAM_SEND_YN = "SEND_YN";
			public final String PARAM_CNTNT_DATA_SIZE = "CNTNT_DATA_SIZE";

			public String cust_id = null;
			public String cust_code = null;
			public String org_code = null;
			public String cntnt_code = null;
			public String cntnt_schd_code = null;
			public String seq_num = null;
			public String req_yn = null;
			public String send_yn = null;
			public String cntnt_data_size = null;

			/**
			 * Appends up to eight keys in the order CUST_CODE, ORG_CODE, CNTNT_CODE,
			 * CNTNT_SCHD_CODE, SEQ_NUM, REQ_YN, SEND_YN, CNTNT_DATA_SIZE. A skipped field drops
			 * out entirely rather than leaving an empty pair.
			 */
			@Override
			public String generateUrl() {
				CLOG.info("===========================================================================");
				CLOG.info("================     청구서 Receive 체크 URL Generate   =====================");
				CLOG.info("===========================================================================");
				CLOG.info(">> RequestCheckBillReceive::generateUrl()");
				url += "/appBill/checkBillReceive.do?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				if (cntnt_code != null && cntnt_code.trim().length() > 0) {
					url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
				}
				if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
					url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
				}
				if (seq_num != null && seq_num.trim().length() > 0) {
					url += PARAM_SEQ_NUM + "=" + seq_num + "&";
				}
				if (req_yn != null && req_yn.trim().length() > 0) {
					url += PARAM_REQ_YN + "=" + req_yn + "&";
				}
				if (send_yn != null && send_yn.trim().length() > 0) {
					url += PARAM_SEND_YN + "=" + send_yn + "&";
				}
				// CNTNT_DATA_SIZE is the only key without a trailing '&'. When it is absent, the
				// URL ends with the previous pair's '&'.
				if (cntnt_data_size != null && cntnt_data_size.trim().length() > 0) {
					url += PARAM_CNTNT_DATA_SIZE + "=" + cntnt_data_size;
				}

				return url;
			}
		}

		/**
		 * Declares no fields; only the inherited ResponseDao state exists for this call.
		 */
		public static class ResponzeCheckBillReceive extends ResponseDao {
		}
	}

	class GetBillInfo {
		public static class RequestGetBillInfo extends RequestDao {
			public final String PARAM_CUST_ID = "CUST_ID";
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_ORG_CODE = "ORG_CODE";
			public final String PARAM_CNTNT_CODE = "CNTNT_CODE";
			public final String PARAM_CNTNT_SCHD_CODE = "CNTNT_SCHD_CODE";
			public final String PARAM_SEQ_NUM = "SEQ_NUM";
			public final String PARAM_REQ_YN = "REQ_YN";

			public String cust_id = null;
			public String cust_code = null;
			public String org_code = null;
			public String cntnt_code = null;
			public String cntnt_schd_code = null;
			public String seq_num = null;
			public String req_yn = null;

			public String tmpl_id = null;
			/**
			 * Like the payment-list builder, this resets url to a fixed host instead of appending,
			 * so any base set earlier is discarded. Up to seven keys follow, starting with
			 * CUST_ID, and REQ_YN comes last with no trailing '&'.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillInfo::generateUrl()");
				url = "https://terminal.billing-service.example/m";
				url += "/appBill/getBillInfo.do?";
				if (cust_id != null && cust_id.trim().length() > 0) {
					url += PARAM_CUST_ID + "=" + cust_id + "&";
				}
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (org_code != null && org_code.trim().length() > 0) {
					url += PARAM_ORG_CODE + "=" + org_code + "&";
				}
				if (cntnt_code != null && cntnt_code.trim().length() > 0) {
					url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
				}
				if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
					url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
				}
				if (seq_num != null && seq_num.trim().length() > 0) {
					url += PARAM_SEQ_NUM + "=" + seq_num + "&";
				}
				if (req_yn != null && req_yn.trim().length() > 0) {
					url += PARAM_REQ_YN + "=" + req_yn;
				}

				return url;
			}
		}

		public static class ResponseGetBillInfo extends ResponseDao {
			/**
			 * A single content record rather than a list; null until assigned.
			 */
			public SB_Data.CntntDao cntnt = null;
		}
	}

	class SetLocalBillList {
		public static class RequestSetLocalBillList extends RequestDao {
			public final String PARAM_REP_GRP_ORG_ID = "REP_GRP_ORG_ID";
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_CUST_NAME = "CUST_NAME";
			public final String PARAM_ORG_ID = "ORG_ID";
			public final String PARAM_MDN = "MDN";
			public final String PARAM_GRADE = "GRADE";
			public final String PARAM_VIEW_TYPE = "VIEW_TYPE";
			public final String PARAM_WORK_TYPE = "WORK_TYPE";
			public final String PARAM_CUST_COMM_CODE = "CUST_COMM_CODE";
			public final String PARAM_SELECT_TYPE = "SELECT_TYPE";
			public final String PARAM_RES_RGST_NUM = "RES_RGST_NUM";
			public final String PARAM_LOGIN_FIRST = "LOGIN_FIRST";
			public final String PARAM_JOIN_FLAG = "JOIN_FLAG";
			public final String PARAM_APP_DOWN_POPUP_YN = "APP_DOWN_POPUP_YN";

			/**
			 * Each entry produces its own query pair, all under the same REP_GRP_ORG_ID key, so
			 * that key repeats once per non-null entry.
			 */
			public ArrayList<SB_Data.localBillDao> localBillDao = null;
			/**
			 * Source of all the scalar parameters. It must be non-null when generateUrl runs,
			 * because every field is read through it without a check.
			 */
			public SB_Data.localBillParamDao localBillParamDao = null;
			public boolean isLTMergeYN = false;	// LT통합 여부		If True -> LT 통합 URL로 분기
			/**
			 * Chooses the endpoint from isLTMergeYN, then appends the list entries before the
			 * scalar fields. The loop iterates localBillDao directly, so a null list throws
			 * NullPointerException, while an empty list simply contributes no pairs.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillList::generateUrl()");

				// LT통합 URL
				if (isLTMergeYN)
					url += "/appBill/doOrganizationRegistNewInfoSelect.do?";

					// 기존 URL
				else
					url += "/appBill/doOrganizationRgstCkView.do?";

				for (SB_Data.localBillDao dao : localBillDao) {
					String param = "";
					// A null entry leaves param empty, and the blank check below skips it.
					// Otherwise four fields are each followed by '|'. For example, an entry with
					// G1, Y, OrgA, N gives REP_GRP_ORG_ID=G1|Y|OrgA|N|&. A null field is
					// concatenated as the text "null".
					if (dao != null) {

						param += dao.REP_GRP_ORG_ID + "|";
						param += dao.RGST_STATUS + "|";
						param += dao.ORG_NAME + "|";
						param += dao.LT_MERGE_YN + "|";
					}

					if (param != null && param.trim().length() > 0) {
						url += PARAM_REP_GRP_ORG_ID + "=" + param + "&";
					}
				}
				// Scalar fields go out in a fixed order from APP_DOWN_POPUP_YN to WORK_TYPE. Every
				// pair this method adds ends in '&', so the URL ends in '&' when at least one pair
				// was added and in '?' otherwise.
				if (localBillParamDao.APP_DOWN_POPUP_YN != null && localBillParamDao.APP_DOWN_POPUP_YN.trim().length() > 0) {
					url += PARAM_APP_DOWN_POPUP_YN + "=" + localBillParamDao.APP_DOWN_POPUP_YN + "&";
				}
				if (localBillParamDao.CUST_CODE != null && localBillParamDao.CUST_CODE.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + localBillParamDao.CUST_CODE + "&";
				}
				if (localBillParamDao.CUST_COMM_CODE != null && localBillParamDao.CUST_COMM_CODE.trim().length() > 0) {
					url += PARAM_CUST_COMM_CODE + "=" + localBillParamDao.CUST_COMM_CODE + "&";
				}
				if (localBillParamDao.CUST_NAME != null && localBillParamDao.CUST_NAME.trim().length() > 0) {
					url += PARAM_CUST_NAME + "=" + localBillParamDao.CUST_NAME + "&";
				}
				if (localBillParamDao.GRADE != null && localBillParamDao.GRADE.trim().length() > 0) {
					url += PARAM_GRADE + "=" + localBillParamDao.GRADE + "&";
				}
				if (localBillParamDao.JOIN_FLAG != null && localBillParamDao.JOIN_FLAG.trim().length() > 0) {
					url += PARAM_JOIN_FLAG + "=" + localBillParamDao.JOIN_FLAG + "&";
				}
				if (localBillParamDao.LOGIN_FIRST != null && localBillParamDao.LOGIN_FIRST.trim().length() > 0) {
					url += PARAM_LOGIN_FIRST + "=" + localBillParamDao.LOGIN_FIRST + "&";
				}
				if (localBillParamDao.MDN != null && localBillParamDao.MDN.trim().length() > 0) {
					url += PARAM_MDN + "=" + localBillParamDao.MDN + "&";
				}
				if (localBillParamDao.ORG_ID != null && localBillParamDao.ORG_ID.trim().length() > 0) {
					url += PARAM_ORG_ID + "=" + localBillParamDao.ORG_ID + "&";
				}
				if (localBillParamDao.RES_RGST_NUM != null && localBillParamDao.RES_RGST_NUM.trim().length() > 0) {
					url += PARAM_RES_RGST_NUM + "=" + localBillParamDao.RES_RGST_NUM + "&";
				}
				if (localBillParamDao.SELECT_TYPE != null && localBillParamDao.SELECT_TYPE.trim().length() > 0) {
					url += PARAM_SELECT_TYPE + "=" + localBillParamDao.SELECT_TYPE + "&";
				}
				if (localBillParamDao.VIEW_TYPE != null && localBillParamDao.VIEW_TYPE.trim().length() > 0) {
					url += PARAM_VIEW_TYPE + "=" + localBillParamDao.VIEW_TYPE + "&";
				}
				if (localBillParamDao.WORK_TYPE != null && localBillParamDao.WORK_TYPE.trim().length() > 0) {
					url += PARAM_WORK_TYPE + "=" + localBillParamDao.WORK_TYPE + "&";
				}

				return url;
			}
		}

		public static class ResponseSetLocalBillList extends ResponseDao {
		}
	}


	class GetLocalCloseBillList {
		public static class RequestGetLocalCloseBillList extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_ORG_ID = "ORG_ID";

			public String cust_code = null;

			public String org_id = null;

			/**
			 * Uses the .if suffix rather than .do. Both keys keep a trailing '&', so cust_code
			 * "C1" with org_id "O5" ends in "CUST_CODE=C1&ORG_ID=O5&".
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillList::generateUrl()");
				url += "/appBill/getSubOrganizationJoinList.if?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				if (org_id != null && org_id.trim().length() > 0) {
					url += PARAM_ORG_ID + "=" + org_id + "&";
				}

				return url;
			}
		}

		/**
		 * Carries the same element type and parameter type that RequestSetLocalBillList consumes;
		 * both fields are null until assigned.
		 */
		public static class ResponseGetLocalCloseBillList extends ResponseDao {
			public List<SB_Data.localBillDao> listBill = null;
			public SB_Data.localBillParamDao localParam = null;
		}
	}

	class GetLocalBillList {
		public static class RequestGetLocalBillList extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_ORG_ID = "ORG_ID";

			public String cust_code = null;

			public String org_id = null;

			/**
			 * Same key set and trailing '&' handling as the close-list builder; only the endpoint
			 * path differs.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillList::generateUrl()");
				url += "/appBill/getSubOrganizationListNew.if?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				if (org_id != null && org_id.trim().length() > 0) {
					url += PARAM_ORG_ID + "=" + org_id + "&";
				}

				return url;
			}
		}

		public static class ResponseGetLocalBillList extends ResponseDao {
			public List<SB_Data.localBillDao> listBill = null;
			public SB_Data.localBillParamDao localParam = null;
		}
	}

	class GetWaterBillList {
		public static class RequestGetWaterBillList extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_PAR_ORG_CODE = "PAR_ORG_CODE";
			public final String PARAM_APP_CAN_CODE = "APP_CAN_CODE";

			public String cust_code = null;
			public String par_org_code = null;
			public String app_can_code = null;

			/**
			 * Targets the /appSudo path. CUST_CODE, PAR_ORG_CODE and APP_CAN_CODE are each
			 * followed by '&' when present.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillList::generateUrl()");
				url += "/appSudo/getSudoApplyList.if?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				if (par_org_code != null && par_org_code.trim().length() > 0) {
					url += PARAM_PAR_ORG_CODE + "=" + par_org_code + "&";
				}

				if (app_can_code != null && app_can_code.trim().length() > 0) {
					url += PARAM_APP_CAN_CODE + "=" + app_can_code + "&";
				}

				return url;
			}
		}

		/**
		 * Uses the gasBillDao element type, the same one as the gas-list response, so items from
		 * both lists share one type.
		 */
		public static class ResponseGetWaterBillList extends ResponseDao {
			public List<SB_Data.gasBillDao> listBill = null;
		}
	}

	class GetGasBillList {
		public static class RequestGetGasBillList extends RequestDao {
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_CAT_ID = "CAT_ID";
			public final String PARAM_APP_CAN_CODE = "APP_CAN_CODE";

			public String cust_code = null;
			public String cat_id = null;
			public String app_can_code = null;

			/**
			 * Same shape as the water builder, but it uses the /appEns path and sends CAT_ID in
			 * place of PAR_ORG_CODE.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillList::generateUrl()");
				url += "/appEns/getEnsApplyList.if?";
				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}
				if (cat_id != null && cat_id.trim().length() > 0) {
					url += PARAM_CAT_ID + "=" + cat_id + "&";
				}
				if (app_can_code != null && app_can_code.trim().length() > 0) {
					url += PARAM_APP_CAN_CODE + "=" + app_can_code + "&";
				}

				return url;
			}
		}

		public static class ResponseGetGasBillList extends ResponseDao {
			public List<SB_Data.gasBillDao> listBill = null;
		}
	}

	class GetBillList {
		public static class RequestGetBillList extends RequestDao {
			public final String PARAM_CUST_ID = "CUST_ID";
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_CUST_APP_VER = "CUST_APP_VERSION";
			public final String PARAM_OS_TYPE = "OS_TYPE";

			public String cust_id = null;
			public String cust_code = null;
			public String cust_app_ver = null;
			public String os_type = null;

			/**
			 * Sends the app version under the key CUST_APP_VERSION, which differs from the field
			 * name cust_app_ver. The four keys go out in declaration order, each followed by '&'.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetBillList::generateUrl()");
				url += "/appBill/getOrganizationList.do?";
				if (cust_id != null && cust_id.trim().length() > 0) {
					url += PARAM_CUST_ID + "=" + cust_id + "&";
				}

				if (cust_code != null && cust_code.trim().length() > 0) {
					url += PARAM_CUST_CODE + "=" + cust_code + "&";
				}

				if (cust_app_ver != null && cust_app_ver.trim().length() > 0) {
					url += PARAM_CUST_APP_VER + "=" + cust_app_ver + "&";
				}

				if (os_type != null && os_type.trim().length() > 0) {
					url += PARAM_OS_TYPE + "=" + os_type + "&";
				}

				return url;
			}
		}

		/**
		 * Two separate result lists, categories and organizations; either one may be null until
		 * assigned.
		 */
		public static class ResponseGetBillList extends ResponseDao {
			public List<SB_Data.CatDao> listCat = null;
			public List<SB_Data.OrgDao> listOrg = null;
		}
	}
}
