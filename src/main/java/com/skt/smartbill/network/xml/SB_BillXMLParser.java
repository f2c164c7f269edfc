/*
 * Turns the bill service's XML responses into the response objects of IBillProtocolDao and the
 * value lists of SB_Data, reading with a caller-supplied XmlPullParser. Each response method walks
 * the whole document and copies RESULT_CODE and RESULT_MSG. On a list's opening tag it hands the
 * same parser to a list reader, which builds one object per item element and returns at the list's
 * closing tag. Because every reader moves one shared cursor, a reader's return leaves the caller
 * on that closing tag, and the caller's next() steps past it. Response methods return null on any
 * exception, while list readers log the error and return what they gathered.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Has only static methods and no fields, so the only state during a call is the cursor of the
 * XmlPullParser passed in, which each method advances and leaves wherever it stopped.
 */
public class SB_BillXMLParser {

	/**
	 * Reads a category and organisation response. RESULT_CODE and RESULT_MSG are matched ignoring
	 * case wherever they appear outside the two lists, so a later element with the same name
	 * overwrites an earlier one. CAT_LIST and ORG_LIST are handed to their list readers, and all
	 * other tags are passed over.
	 */
	public static IBillProtocolDao.GetBillList.ResponseGetBillList parserGetBillList(XmlPullParser parser) {
		CLOG.info(">> parserGetBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetBillList.ResponseGetBillList obj = null;
		try {
			obj = new IBillProtocolDao.GetBillList.ResponseGetBillList();

			// Starts from the parser's current event instead of calling next() first, so a fresh
			// parser at START_DOCUMENT works, and so does one already sitting on the first tag of
			// interest.
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							// nextText() consumes the element's text and leaves the cursor on its
							// END_TAG. The next() at the bottom of the loop then moves past that
							// tag, so no event is read twice.
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("CAT_LIST".equalsIgnoreCase(name)) {
							// parseCatList begins on this CAT_LIST start tag, which matches none
							// of its item branches, and returns on the closing CAT_LIST. Tags
							// inside the list, even ones named RESULT_CODE, are therefore never
							// seen by this loop.
							obj.listCat = parseCatList(parser);

						} else if ("ORG_LIST".equalsIgnoreCase(name)) {
							// parseOrgList stops at a closing ORG_LIST or NEW_ORG_LIST tag;
							// without one it reads to the end of the document and no later tags
							// reach this loop.
							obj.listOrg = parseOrgList(parser);

						}
						break;

					default:
						break;
				}
				// Advancing once at the bottom means every branch, including those that already
				// consumed text or a whole list, is followed by a single next(). The loop ends
				// only when that call reports END_DOCUMENT.
				eventType = parser.next();
			}
		} catch (Exception e) {
			// An exception here, such as an XmlPullParserException from next() on malformed XML,
			// discards the partly filled object, so callers get null rather than half a response.
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Follows the same walk as parserGetBillList, but the bill items sit under a DATA element that
	 * goes to parseGasBillList. That reader stops at a closing BILL_LIST rather than at the end of
	 * DATA.
	 */
	public static IBillProtocolDao.GetGasBillList.ResponseGetGasBillList parserGetGasBillList(XmlPullParser parser) {
		CLOG.info(">> parserGetBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetGasBillList.ResponseGetGasBillList obj = null;
		try {
			obj = new IBillProtocolDao.GetGasBillList.ResponseGetGasBillList();

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("DATA".equalsIgnoreCase(name)) {
							// When DATA holds no BILL_LIST, parseGasBillList reads on to
							// END_DOCUMENT and returns the items it appended along the way.
							obj.listBill = parseGasBillList(parser);

						}
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads a water bill response laid out like the gas one. Its DATA element is also handed to
	 * parseGasBillList, so each BILL_ITEM with ORG_ID, ORG_NAME and STATUS becomes a gasBillDao in
	 * listBill.
	 */
	public static IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList parserGetWaterBillList(XmlPullParser parser) {
		CLOG.info(">> parserGetBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList obj = null;
		try {
			obj = new IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList();

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("DATA".equalsIgnoreCase(name)) {
							obj.listBill = parseGasBillList(parser);

						}
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads a local bill response whose DATA element carries a PARAM_INFO block and then a
	 * BILL_LIST. Both are read in one pass over the shared cursor, in that fixed order.
	 */
	public static IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList parserGetLocalBillList(XmlPullParser parser) {
		CLOG.info(">> parserGetBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList obj = null;
		try {
			obj = new IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList();

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("DATA".equalsIgnoreCase(name)) {
							// parseLocalBillParam returns on the PARAM_INFO end tag and leaves the
							// cursor there, so parseLocalBillList starts from that END_TAG and
							// goes on to BILL_LIST. If neither PARAM_INFO nor any of its field
							// tags appears, the first reader runs to END_DOCUMENT and returns
							// null, and the second then starts at END_DOCUMENT and returns an
							// empty list.
							obj.localParam = parseLocalBillParam(parser);
							obj.listBill = parseLocalBillList(parser);

						}
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads a closed local bill response with the same DATA layout and the same two readers as
	 * parserGetLocalBillList, so PARAM_INFO has to come before BILL_LIST here as well.
	 */
	public static IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList parserGetLocalCloseBillList(XmlPullParser parser) {
		CLOG.info(">> parserGetBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList obj = null;
		try {
			obj = new IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList();

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("DATA".equalsIgnoreCase(name)) {
							obj.localParam = parseLocalBillParam(parser);
							obj.listBill = parseLocalBillList(parser);

						}
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads only the result pair after a local bill update. Every other element, however deeply
	 * nested, is passed over by the loop.
	 */
	public static IBillProtocolDao.SetLocalBillList.ResponseSetLocalBillList parserSetLocalBillList(XmlPullParser parser) {
		CLOG.info(">> parserGetBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.SetLocalBillList.ResponseSetLocalBillList obj = null;
		try {
			obj = new IBillProtocolDao.SetLocalBillList.ResponseSetLocalBillList();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();
						}

						break;

					default:
						break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads one bill's content fields, which arrive as flat elements, into a CntntDao created
	 * before the loop. Unlike the list readers, it copies tags named FILE_URL or ORG_CODE anywhere
	 * outside IMAGE_LIST straight into that single object. A returned result therefore always has
	 * cntnt set, even when no field tags appear.
	 */
	public static IBillProtocolDao.GetBillInfo.ResponseGetBillInfo parseGetBillInfo(XmlPullParser parser) {
		CLOG.info(">> parseGetBillInfo()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetBillInfo.ResponseGetBillInfo obj = null;
		try {
			obj = new IBillProtocolDao.GetBillInfo.ResponseGetBillInfo();
			// Created up front because every field branch below writes through obj.cntnt. Without
			// it, the first field tag would throw and the method would return null.
			obj.cntnt = new SB_Data.CntntDao();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("CUST_ID".equalsIgnoreCase(name)) {
							obj.cntnt.cust_id = parser.nextText();

						} else if ("CUST_CODE".equalsIgnoreCase(name)) {
							obj.cntnt.cust_code = parser.nextText();

						} else if ("ORG_CODE".equalsIgnoreCase(name)) {
							// ORG_CODE is stored as org_subcode and PAR_ORG_CODE as org_code, so
							// org_code holds the parent value that the content key below is built
							// from.
							obj.cntnt.org_subcode = parser.nextText();

						} else if ("ORG_NAME".equalsIgnoreCase(name)) {
							obj.cntnt.org_name = parser.nextText();

						} else if ("PAR_ORG_CODE".equalsIgnoreCase(name)) {
							obj.cntnt.org_code = parser.nextText();

						} else if ("CNTNT_CODE".equalsIgnoreCase(name)) {
							obj.cntnt.cntnt_code = parser.nextText();

						} else if ("CNTNT_SCHD_CODE".equalsIgnoreCase(name)) {
							obj.cntnt.cntnt_schd_code = parser.nextText();

						} else if ("SEQ_NUM".equalsIgnoreCase(name)) {
							obj.cntnt.seq_num = parser.nextText();

						} else if ("TMPL_ID".equalsIgnoreCase(name)) {
							obj.cntnt.tmpl_id = parser.nextText();

						} else if ("CNTNT_NAME".equalsIgnoreCase(name)) {
							obj.cntnt.cntnt_name = parser.nextText();

						} else if ("CNTNT_TYPE".equalsIgnoreCase(name)) {
							obj.cntnt.cntnt_type = parser.nextText();

						} else if ("PERIOD_TYPE".equalsIgnoreCase(name)) {
							obj.cntnt.peroid_type = parser.nextText();

						} else if ("PBLSH_MTH".equalsIgnoreCase(name)) {
							obj.cntnt.pblsh_mth = parser.nextText();

						} else if ("AMNT_PAY_MONEY".equalsIgnoreCase(name)) {
							obj.cntnt.amnt_pay_money = parser.nextText();

						} else if ("PAY_END_DATE".equalsIgnoreCase(name)) {
							obj.cntnt.pay_end_date = parser.nextText();

						} else if ("FILE_URL".equalsIgnoreCase(name)) {
							obj.cntnt.file_url = parser.nextText();

						} else if ("TMPL_FILE_URL".equalsIgnoreCase(name)) {
							obj.cntnt.template_url = parser.nextText();

						} else if ("TMPL_VERSION".equalsIgnoreCase(name)) {
							obj.cntnt.template_version = parser.nextText();

						} else if ("ENC_KEY_TYPE".equalsIgnoreCase(name)) {
							obj.cntnt.enc_key_type = parser.nextText();

						} else if ("REQ_YN".equalsIgnoreCase(name)) {
							// REQ_YN triggers the content key, so the key uses only fields read
							// before it. A PAR_ORG_CODE or SEQ_NUM arriving after REQ_YN updates
							// cntnt but leaves cntnt_key unchanged.
							obj.cntnt.req_yn = parser.nextText();

							// file_url is read here only for the log line. The variable is
							// overwritten by the composed key before it is assigned to cntnt_key.
							String strFileUrl = obj.cntnt.file_url;
							CLOG.info("++ strFileUrl : [%s]", strFileUrl);
							try {
								// Joins the parent org code, content code, schedule code, sequence
								// number and REQ_YN with hyphens and adds .json. For example,
								// PAR_ORG_CODE A1, CNTNT_CODE C2, CNTNT_SCHD_CODE S3, SEQ_NUM 4
								// and REQ_YN Y give A1-C2-S3-4-Y.json, and a field not read yet is
								// joined as the text null.
								strFileUrl = obj.cntnt.org_code + "-" + obj.cntnt.cntnt_code + "-" + obj.cntnt.cntnt_schd_code + "-" + obj.cntnt.seq_num + "-" + obj.cntnt.req_yn + ".json";
							} catch (Exception e) {

							}
							obj.cntnt.cntnt_key = strFileUrl;

							// template_version is defaulted only at this point. It stays null when
							// no REQ_YN arrives, and a TMPL_VERSION that comes after REQ_YN still
							// replaces the empty default.
							if (obj.cntnt.template_version == null) {
								obj.cntnt.template_version = "";

							}

						} else if ("CHECK_YN".equalsIgnoreCase(name)) {
							obj.cntnt.check_yn = parser.nextText();

						} else if ("IMAGE_LIST".equalsIgnoreCase(name)) {
							// parseImageSubList consumes everything up to the closing IMAGE_LIST.
							// FILE_URL and LINK_URL tags inside it fill image entries, not
							// cntnt.file_url, because this loop never sees them.
							obj.cntnt.listSubImage = parseImageSubList(parser);

						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads only RESULT_CODE and RESULT_MSG for a receipt check. Any exception yields null, and a
	 * document with neither tag leaves both fields as the response class sets them.
	 */
	public static IBillProtocolDao.CheckBillReceive.ResponzeCheckBillReceive parseCheckBillReceive(XmlPullParser parser) {
		CLOG.info(">> parseCheckBillReceive()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.CheckBillReceive.ResponzeCheckBillReceive obj = null;

		try {
			obj = new IBillProtocolDao.CheckBillReceive.ResponzeCheckBillReceive();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();
						}

						break;

					default:
						break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads the list of contents not yet received. The result tags are matched ignoring case, but
	 * NO_RECV_CNTNT_LIST is matched case-sensitively, so a differently cased list tag is skipped
	 * and listNoRecvCntnt keeps its initial value.
	 */
	public static IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList parseGetNoRecvBillList(XmlPullParser parser) {
		CLOG.info(">> parseGetNoRecvBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList obj = null;

		try {
			obj = new IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("NO_RECV_CNTNT_LIST".equals(name)) {
							// parseNoRecvCntntList shares the cursor and returns on the closing
							// NO_RECV_CNTNT_LIST, so its inner ORG_ID, CUST_CODE and REQ_YN tags
							// never reach this loop.
							obj.listNoRecvCntnt = parseNoRecvCntntList(parser);
						}

						break;

					default:
						break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads the months offered for reissue. REQ_MTH_LIST, matched case-sensitively, goes to
	 * parseReqMonthList, which returns the text of each REQ_MTH in document order.
	 */
	public static IBillProtocolDao.GetReissueBill.ResponseGetReissueBill parseGetReissueBill(XmlPullParser parser) {
		CLOG.info(">> parseGetReissueBill()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetReissueBill.ResponseGetReissueBill obj = null;

		try {
			obj = new IBillProtocolDao.GetReissueBill.ResponseGetReissueBill();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("REQ_MTH_LIST".equals(name)) {
							obj.listStrMonth = parseReqMonthList(parser);
						}

						break;

					default:
						break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Reads only the result pair returned after a reissue request is registered. Any exception
	 * yields null.
	 */
	public static IBillProtocolDao.RegistBillReissue.ResponseRegistBillReissue parseRegistBillReissue(XmlPullParser parser) {
		CLOG.info(">> parseRegistBillReissue()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.RegistBillReissue.ResponseRegistBillReissue obj = null;

		try {
			obj = new IBillProtocolDao.RegistBillReissue.ResponseRegistBillReissue();

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();
						}

						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	// List 관련
	private static List<SB_Data.CatDao> parseCatList(XmlPullParser parser) {
		// Collects CAT entries. A CAT start tag creates a new CatDao, the CAT_ID, CAT_NAME,
		// SUB_CAT_ID and SUB_CAT_NAME that follow fill it, and the CAT end tag appends it, with
		// all tags matched ignoring case. The read ends at the closing CAT_LIST, leaving the
		// cursor on it for the caller.
		List<SB_Data.CatDao> catList = new ArrayList<>();

		try {
			SB_Data.CatDao cat = null;
			// The first event is the CAT_LIST start tag the caller stopped on. It matches no
			// branch and is simply stepped over.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("CAT".equalsIgnoreCase(name)) {
							cat = new SB_Data.CatDao();

						} else if ("CAT_ID".equalsIgnoreCase(name)) {
							cat.cat_id = parser.nextText();

						} else if ("CAT_NAME".equalsIgnoreCase(name)) {
							cat.cat_name = parser.nextText();

						} else if ("SUB_CAT_ID".equalsIgnoreCase(name)) {
							cat.sub_cat_id = parser.nextText();

						} else if ("SUB_CAT_NAME".equalsIgnoreCase(name)) {
							cat.sub_cat_name = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("CAT".equalsIgnoreCase(name)) {
							// The current entry is appended by reference at each CAT end tag. An
							// end tag with no new CAT start before it appends the previous entry
							// again, or null if none was opened yet.
							catList.add(cat);

						} else if ("CAT_LIST".equalsIgnoreCase(name)) {
							return catList;

						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			// A field tag before any CAT start throws on the null entry. The error is logged and
			// the finished entries are returned, with the cursor left mid-list for the caller to
			// continue from.
			CLOG.error(e);
		}

		// Reached only at END_DOCUMENT or after an exception, that is, whenever no closing
		// CAT_LIST ended the loop first.
		return catList;
	}

	/**
	 * Collects ORG entries, matching tag names case-sensitively, until ORG_LIST or NEW_ORG_LIST closes. Fields
	 * are stored on the most recently opened ORG. A field before any ORG start tag throws and ends
	 * the read with the entries appended so far.
	 */
	public static List<SB_Data.OrgDao> parseOrgList(XmlPullParser parser) {
		CLOG.info(">> parseOrgList() ");
		List<SB_Data.OrgDao> orgList = new ArrayList<>();

		try {
			SB_Data.OrgDao org = null;
			// The caller hands over the parser on the ORG_LIST start tag, which matches no branch
			// here. Entries are appended only at their ORG end tag, so an ORG cut off by
			// END_DOCUMENT is never added.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("ORG".equals(name)) {
							org = new SB_Data.OrgDao();

						} else if ("CAT_ID".equals(name)) {
							org.cat_id = parser.nextText();

						} else if ("CAT_NAME".equals(name)) {
							org.cat_name = parser.nextText();

						} else if ("SUB_CAT_ID".equals(name)) {
							org.sub_cat_id = parser.nextText();

						} else if ("SUB_CAT_NAME".equals(name)) {
							org.sub_cat_name = parser.nextText();

						} else if ("PAR_ORG_ID".equals(name)) {
							// The PAR_ORG_ID, PAR_ORG_CODE and PAR_ORG_NAME tags fill org_id,
							// org_code and org_name. There is no branch for a plain ORG_ID tag, so
							// one is passed over.
							org.org_id = parser.nextText();
							CLOG.info(">> org_id:" + org.org_id);

						} else if ("PAR_ORG_CODE".equals(name)) {
							org.org_code = parser.nextText();

						} else if ("PAR_ORG_NAME".equals(name)) {
							org.org_name = parser.nextText();

						} else if ("CUST_CNTR_NUM".equals(name)) {
							org.cust_cntr_num = parser.nextText();

						} else if ("HOME_PAGE_URL".equals(name)) {
							org.home_page_url = parser.nextText();

						} else if ("IMG_FILE_URL".equals(name)) {
							org.img_file_url = parser.nextText();
							CLOG.info("++ org.org.img_file_url:" + org.img_file_url);

						} else if ("INTRO".equals(name)) {
							org.intro = parser.nextText();

						} else if ("APPLY_GRADE".equals(name)) {
							// APPLY_GRADE is stored in grade_yn, a different name from the tag.
							org.grade_yn = parser.nextText();
							CLOG.info("++ org.grade_yn:" + org.grade_yn);

						} else if ("RGST_STATUS".equals(name)) {
							org.rgst_status = parser.nextText();

						} else if ("POST_YN".equals(name)) {
							org.post_yn = parser.nextText();

						} else if ("LINK_URL".equals(name)) {
							org.link_url = parser.nextText();

						} else if ("RES_CI_USE_CD".equals(name)) {
							org.res_ci_use_cd = parser.nextText();

						} else if ("BG_COLOR".equals(name)) {
							org.bg_color = parser.nextText();

						} else if ("BG_BORDER_COLOR".equals(name)) {
							org.bg_border_color = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("ORG".equals(name)) {
							// 기관정보 추가
							orgList.add(org);
							CLOG.info("++ listOrg.add(org)");

						} else if ("NEW_ORG_LIST".equals(name) || "ORG_LIST".equals(name)) {
							return orgList;
						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return orgList;
	}

	/**
	 * Collects BILL_ITEM entries with ORG_ID, ORG_NAME and STATUS, matched ignoring case, into
	 * gasBillDao objects. It returns on the closing BILL_LIST, not on the closing DATA element it
	 * was called at, so any DATA siblings after BILL_LIST are left to the caller's loop.
	 */
	private static List<SB_Data.gasBillDao> parseGasBillList(XmlPullParser parser) {
		List<SB_Data.gasBillDao> catList = new ArrayList<>();

		try {
			SB_Data.gasBillDao cat = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("BILL_ITEM".equalsIgnoreCase(name)) {
							cat = new SB_Data.gasBillDao();

						} else if ("ORG_ID".equalsIgnoreCase(name)) {
							cat.org_id = parser.nextText();

						} else if ("ORG_NAME".equalsIgnoreCase(name)) {
							cat.org_name = parser.nextText();

						} else if ("STATUS".equalsIgnoreCase(name)) {
							cat.status = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						// The entry is added only once its BILL_ITEM end tag is read. Fields that
						// appear after that tag but before the next BILL_ITEM start still write
						// into the entry already in the list.
						if ("BILL_ITEM".equalsIgnoreCase(name)) {
							catList.add(cat);

						} else if ("BILL_LIST".equalsIgnoreCase(name)) {
							return catList;

						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return catList;
	}

	/**
	 * Collects BILL_ITEM entries into localBillDao objects with twelve fields matched ignoring
	 * case, and returns on the closing BILL_LIST. It is called right after parseLocalBillParam, so
	 * its first event is normally the PARAM_INFO end tag, which matches no branch.
	 */
	private static List<SB_Data.localBillDao> parseLocalBillList(XmlPullParser parser) {
		List<SB_Data.localBillDao> catList = new ArrayList<>();

		try {
			SB_Data.localBillDao cat = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("BILL_ITEM".equalsIgnoreCase(name)) {
							cat = new SB_Data.localBillDao();

						} else if ("ORG_SIDO_CODE".equalsIgnoreCase(name)) {
							cat.ORG_SIDO_CODE = parser.nextText();

						} else if ("ORG_SIDO_NAME".equalsIgnoreCase(name)) {
							cat.ORG_SIDO_NAME = parser.nextText();

						} else if ("ORG_ID".equalsIgnoreCase(name)) {
							// Only ORG_ID checks for a missing entry, so an ORG_ID before the
							// first BILL_ITEM is passed over unread instead of ending the read.
							// Any other field in that position throws and ends the read with the
							// entries appended so far.
							if (cat != null) {
								cat.ORG_ID = parser.nextText();
							}

						} else if ("ORG_NAME".equalsIgnoreCase(name)) {
							cat.ORG_NAME = parser.nextText();

						} else if ("LIST_DEPTH".equalsIgnoreCase(name)) {
							cat.LIST_DEPTH = parser.nextText();

						} else if ("SIDO_DEPTH".equalsIgnoreCase(name)) {
							cat.SIDO_DEPTH = parser.nextText();

						} else if ("SIDO_CNT".equalsIgnoreCase(name)) {
							cat.SIDO_CNT = parser.nextText();

						} else if ("UNDER_SIDO_CNT".equalsIgnoreCase(name)) {
							cat.UNDER_SIDO_CNT = parser.nextText();

						} else if ("REP_YN".equalsIgnoreCase(name)) {
							cat.REP_YN = parser.nextText();

						} else if ("REP_GRP_ORG_ID".equalsIgnoreCase(name)) {
							cat.REP_GRP_ORG_ID = parser.nextText();

						} else if ("RGST_STATUS".equalsIgnoreCase(name)) {
							cat.RGST_STATUS = parser.nextText();

						} else if ("LT_MERGE_YN".equalsIgnoreCase(name)) {
							cat.LT_MERGE_YN = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("BILL_ITEM".equalsIgnoreCase(name)) {
							catList.add(cat);

						} else if ("BILL_LIST".equalsIgnoreCase(name)) {
							return catList;

						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return catList;
	}

	/**
	 * Reads one PARAM_INFO block into a localBillParamDao and returns it at the PARAM_INFO end
	 * tag, with the cursor left on that tag for parseLocalBillList. Returns null when END_DOCUMENT
	 * comes before any PARAM_INFO start, and returns the partly filled object when an exception
	 * stops the read.
	 */
	private static SB_Data.localBillParamDao parseLocalBillParam(XmlPullParser parser) {
		SB_Data.localBillParamDao cat = null;

		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("PARAM_INFO".equalsIgnoreCase(name)) {
							cat = new SB_Data.localBillParamDao();

						} else if ("CUST_CODE".equalsIgnoreCase(name)) {
							cat.CUST_CODE = parser.nextText();

						} else if ("CUST_NAME".equalsIgnoreCase(name)) {
							cat.CUST_NAME = parser.nextText();

						} else if ("ORG_ID".equalsIgnoreCase(name)) {
							// As in the bill item reader, ORG_ID alone is guarded. Any other field
							// tag before the PARAM_INFO start throws, so the method returns null
							// at that point.
							if (cat != null) {
								cat.ORG_ID = parser.nextText();
							}

						} else if ("MDN".equalsIgnoreCase(name)) {
							cat.MDN = parser.nextText();

						} else if ("GRADE".equalsIgnoreCase(name)) {
							cat.GRADE = parser.nextText();

						} else if ("VIEW_TYPE".equalsIgnoreCase(name)) {
							cat.VIEW_TYPE = parser.nextText();

						} else if ("WORK_TYPE".equalsIgnoreCase(name)) {
							cat.WORK_TYPE = parser.nextText();

						} else if ("CUST_COMM_CODE".equalsIgnoreCase(name)) {
							cat.CUST_COMM_CODE = parser.nextText();

						} else if ("SELECT_TYPE".equalsIgnoreCase(name)) {
							cat.SELECT_TYPE = parser.nextText();

						} else if ("RES_RGST_NUM".equalsIgnoreCase(name)) {
							cat.RES_RGST_NUM = parser.nextText();

						} else if ("LOGIN_FIRST".equalsIgnoreCase(name)) {
							cat.LOGIN_FIRST = parser.nextText();

						} else if ("JOIN_FLAG".equalsIgnoreCase(name)) {
							cat.JOIN_FLAG = parser.nextText();

						} else if ("APP_DOWN_POPUP_YN".equalsIgnoreCase(name)) {
							cat.APP_DOWN_POPUP_YN = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						// Returning here, rather than continuing to END_DOCUMENT, is what keeps
						// the BILL_LIST that follows inside DATA available to the next reader.
						if ("PARAM_INFO".equalsIgnoreCase(name)) {
							return cat;

						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return cat;
	}


	/**
	 * Collects EXT_ORG entries, matched case-sensitively, and logs each field value as it stores
	 * it. It returns at the closing EXT_ORG_LIST and reads no result tags of its own.
	 */
	public static List<SB_Data.ExtOrgDao> parseExtOrgList(XmlPullParser parser) {
		CLOG.info(">> parseExtOrgList() ");
		CLOG.info("++ xml : [%s]", parser);

		List<SB_Data.ExtOrgDao> extOrgList = new ArrayList<>();
		try {
			SB_Data.ExtOrgDao extOrg = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("EXT_ORG".equals(name)) {
							extOrg = new SB_Data.ExtOrgDao();

						} else if ("ICON_URL".equals(name)) {
							// Like every field branch here, this dereferences extOrg. An ICON_URL
							// or TITLE before the first EXT_ORG start throws, and the read ends
							// with the entries collected so far.
							extOrg.icon_url = parser.nextText();
							CLOG.info("++ extOrg.icon_url:" + extOrg.icon_url);

						} else if ("TITLE".equals(name)) {
							extOrg.title = parser.nextText();
							CLOG.info("++ extOrg.title:" + extOrg.title);

						} else if ("IOS_SKIM_URL".equals(name)) {
							extOrg.ios_skim_url = parser.nextText();
							CLOG.info("++ extOrg.ios_skim_url:" + extOrg.ios_skim_url);

						} else if ("ANDROID_SKIM_URL".equals(name)) {
							extOrg.android_skim_url = parser.nextText();
							CLOG.info("++ extOrg.android_skim_url:" + extOrg.android_skim_url);

						} else if ("ANDROID_APP_NAME".equals(name)) {
							extOrg.android_app_name = parser.nextText();
							CLOG.info("++ extOrg.android_app_name:" + extOrg.android_app_name);

						} else if ("GOOGLE_MARKET_URL".equals(name)) {
							extOrg.google_market_url = parser.nextText();
							CLOG.info("++ extOrg.google_market_url:" + extOrg.google_market_url);

						} else if ("TSTORE_MARKET_URL".equals(name)) {
							extOrg.tstore_market_url = parser.nextText();
							CLOG.info("++ extOrg.tstore_market_url:" + extOrg.tstore_market_url);

						} else if ("APPSTORE_MARKET_URL".equals(name)) {
							extOrg.appstore_market_url = parser.nextText();
							CLOG.info("++ extOrg.appstore_market_url:" + extOrg.appstore_market_url);

						} else if ("ENTER_YN".equals(name)) {
							extOrg.enter_yn = parser.nextText();
							CLOG.info("++ extOrg.enter_yn:" + extOrg.enter_yn);

						} else if ("POSITION_ID".equals(name)) {
							extOrg.position_id = parser.nextText();
							CLOG.info("++ extOrg.position_id:" + extOrg.position_id);

						} else if ("BANNER_ID".equals(name)) {
							extOrg.banner_id = parser.nextText();
							CLOG.info("++ extOrg.banner_id:" + extOrg.banner_id);

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("EXT_ORG".equals(name)) {
							// Without a closing EXT_ORG_LIST, the loop runs to END_DOCUMENT and
							// the same list is returned by the last statement, so callers cannot
							// tell the two endings apart.
							extOrgList.add(extOrg);
							CLOG.info("++ listExtOrg.add(extOrg)");

						} else if ("EXT_ORG_LIST".equals(name)) {
							return extOrgList;
						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return extOrgList;
	}

	/**
	 * Collects WEB_ORG entries with eight text fields, matched case-sensitively, until
	 * WEB_ORG_LIST closes. Each value is logged as it is stored.
	 */
	public static List<SB_Data.WebOrgDao> parseWebOrgList(XmlPullParser parser) {
		CLOG.info(">> parseWebOrgDao() ");
		CLOG.info("++ xml : [%s]", parser);

		List<SB_Data.WebOrgDao> webOrgList = new ArrayList<>();
		try {
			SB_Data.WebOrgDao webOrg = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if("WEB_ORG".equals(name)) {
							webOrg = new SB_Data.WebOrgDao();

						} else if("TITLE".equals(name)) {
							webOrg.title = parser.nextText();
							CLOG.info("++ webOrg.title:" + webOrg.title);

						} else if("ICON_URL".equals(name)) {
							webOrg.icon_url = parser.nextText();
							CLOG.info("++ webOrg.icon_url:" + webOrg.icon_url);

						} else if("ORG_CODE".equals(name)) {
							webOrg.org_code = parser.nextText();
							CLOG.info("++ webOrg.org_code:" + webOrg.org_code);

						} else if("WEB_ORG_URL".equals(name)) {
							webOrg.web_org_url = parser.nextText();
							CLOG.info("++ webOrg.web_org_url:" + webOrg.web_org_url);

						}
						else if("ACTION_ID".equals(name)) {
							webOrg.action_id = parser.nextText();
							CLOG.info("++ webOrg.action_id:" + webOrg.action_id);

						}
						else if("PBLSH_MTH".equals(name)) {
							webOrg.pblsh_mth = parser.nextText();
							CLOG.info("++ webOrg.pblsh_mth:" + webOrg.pblsh_mth);

						}
						else if("PBLSH_CNT".equals(name)) {
							webOrg.pblsh_cnt = parser.nextText();
							CLOG.info("++ webOrg.pblsh_cnt:" + webOrg.pblsh_cnt);

						}
						else if("PBLSH_YN".equals(name)) {
							webOrg.pblsh_yn = parser.nextText();
							CLOG.info("++ webOrg.pblsh_yn:" + webOrg.pblsh_yn);

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if("WEB_ORG".equals(name)) {
							// Each entry is appended at its WEB_ORG end tag, so an entry whose
							// closing tag never arrives before END_DOCUMENT is not in the result.
							webOrgList.add(webOrg);
							CLOG.info("++ listWebOrg.add(webOrg)");

						} else if("WEB_ORG_LIST".equals(name)) {
							return webOrgList;
						};
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch(Exception e) {
			CLOG.error(e);
		}

		return webOrgList;
	}

	/**
	 * Collects IMAGE entries with FILE_URL, FILE_TYPE and LINK_URL, matched ignoring case, until
	 * IMAGE_LIST closes. parseGetBillInfo calls it to fill a content's image list.
	 */
	private static List<SB_Data.ImageSubDao> parseImageSubList(XmlPullParser parser) {
		List<SB_Data.ImageSubDao> catList = new ArrayList<>();

		try {
			SB_Data.ImageSubDao cat = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("IMAGE".equalsIgnoreCase(name)) {
							cat = new SB_Data.ImageSubDao();

						} else if ("FILE_URL".equalsIgnoreCase(name)) {
							cat.file_url = parser.nextText();

						} else if ("FILE_TYPE".equalsIgnoreCase(name)) {
							cat.file_type = parser.nextText();

						} else if ("LINK_URL".equalsIgnoreCase(name)) {
							cat.link_url = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("IMAGE".equalsIgnoreCase(name)) {
							catList.add(cat);

						} else if ("IMAGE_LIST".equalsIgnoreCase(name)) {
							return catList;

						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return catList;
	}

	/**
	 * Collects NO_RECV_CNTNT entries into NoRecvCntntDao objects until NO_RECV_CNTNT_LIST closes,
	 * matching tags case-sensitively. ORG_NAME and PAR_ORG_ID are matched but not read, so their
	 * text goes through the default branch.
	 */
	private static List<SB_Data.NoRecvCntntDao> parseNoRecvCntntList(XmlPullParser parser) {
		List<SB_Data.NoRecvCntntDao> noRecvCntntList = new ArrayList<>();

		try {
			// Despite its name, this variable holds the single entry being filled, not a list. The
			// list is noRecvCntntList.
			SB_Data.NoRecvCntntDao catList = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("NO_RECV_CNTNT".equals(name)) {
							catList = new SB_Data.NoRecvCntntDao();

						} else if ("ORG_ID".equals(name)) {
							catList.org_id = parser.nextText();

						} else if ("ORG_CODE".equals(name)) {
							catList.org_code = parser.nextText();

						} else if ("ORG_NAME".equals(name)) {	// ignored

						} else if ("PAR_ORG_ID".equals(name)) {	// ignored

						} else if ("CNTNT_ID".equals(name)) {
							catList.cntnt_id = parser.nextText();

						} else if ("CNTNT_CODE".equals(name)) {
							catList.cntnt_code = parser.nextText();

						} else if ("CNTNT_SCHD_CODE".equals(name)) {
							catList.cntnt_schd_code = parser.nextText();

						} else if ("CUST_CODE".equals(name)) {
							catList.cust_code = parser.nextText();

						} else if ("SEQ_NUM".equals(name)) {
							catList.seq_num = parser.nextText();

						} else if ("TMPL_ID".equals(name)) {
							catList.tmpl_id = parser.nextText();

						} else if ("CNTNT_TYPE".equals(name)) {
							catList.cntnt_type = parser.nextText();

						} else if ("REQ_YN".equals(name)) {
							catList.req_yn = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("NO_RECV_CNTNT".equals(name)) {
							noRecvCntntList.add(catList);

						} else if ("NO_RECV_CNTNT_LIST".equals(name)) {
							return noRecvCntntList;

						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return noRecvCntntList;
	}

	/**
	 * Collects the text of each REQ_MTH in document order, keeping duplicates. An empty REQ_MTH
	 * element adds an empty string, because nextText() returns "" for it.
	 */
	private static ArrayList<String> parseReqMonthList(XmlPullParser parser) {
		ArrayList<String> reqMonthList = new ArrayList<>();

		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("REQ_MTH".equals(name)) {
							// nextText() leaves the cursor on the REQ_MTH end tag, which the
							// END_TAG branch ignores because it only watches for REQ_MTH_LIST.
							reqMonthList.add(parser.nextText());

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("REQ_MTH_LIST".equals(name)) {
							return reqMonthList;

						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return reqMonthList;
	}

	/**
	 * Reads a payment list response. The result tags are matched ignoring case, but PAY_DATA_LIST
	 * must match exactly before parsePayCntntList is called.
	 */
	public static IBillProtocolDao.GetPayList.ResponseGetPayList parseGetPaytBillList(XmlPullParser parser) {
		CLOG.info(">> parseGetPaytBillList()");
		CLOG.info("++ parser : [%s]", parser);

		IBillProtocolDao.GetPayList.ResponseGetPayList obj = null;
		try {
			obj = new IBillProtocolDao.GetPayList.ResponseGetPayList();

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("RESULT_CODE".equalsIgnoreCase(name)) {
							obj.result_code = parser.nextText();

						} else if ("RESULT_MSG".equalsIgnoreCase(name)) {
							obj.result_msg = parser.nextText();

						} else if ("PAY_DATA_LIST".equals(name)) {
							obj.listPayCntnt = parsePayCntntList(parser);

						}
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			obj = null;
		}

		return obj;
	}

	/**
	 * Collects PAY_DATA entries carrying ORG_CODE, PAR_ORG_CODE, CNTNT_CODE, CNTNT_SCHD_CODE,
	 * SEQ_NUM and REQ_YN until PAY_DATA_LIST closes. All tags are matched case-sensitively.
	 */
	private static List<SB_Data.PayCntntDao> parsePayCntntList(XmlPullParser parser) {
		List<SB_Data.PayCntntDao> payCntntList = new ArrayList<>();

		try {
			SB_Data.PayCntntDao payCntnt = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("PAY_DATA".equals(name)) {
							payCntnt = new SB_Data.PayCntntDao();

						} else if ("ORG_CODE".equals(name)) {
							payCntnt.org_code = parser.nextText();

						} else if ("PAR_ORG_CODE".equals(name)) {
							payCntnt.par_org_code = parser.nextText();

						} else if ("CNTNT_CODE".equals(name)) {
							payCntnt.cntnt_code = parser.nextText();

						} else if ("CNTNT_SCHD_CODE".equals(name)) {
							payCntnt.cntnt_schd_code = parser.nextText();

						} else if ("SEQ_NUM".equals(name)) {
							payCntnt.seq_num = parser.nextText();

						} else if ("REQ_YN".equals(name)) {
							payCntnt.req_yn = parser.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("PAY_DATA".equals(name)) {
							// The same object is added at each PAY_DATA end tag. A PAY_DATA end
							// without a fresh start appends the previous entry again.
							payCntntList.add(payCntnt);

						} else if ("PAY_DATA_LIST".equals(name)) {
							return payCntntList;
						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return payCntntList;
	}

	/**
	 * Collects EVENT entries until EVENT_LIST closes. EVENT_ID is the only field converted from
	 * text. The dates and image path are kept as the strings received.
	 */
	public static List<SB_Data.EventDao> parseEventList(XmlPullParser parser) {
		CLOG.info(">> parseEventList() ");
		CLOG.info("++ xml : [%s]", parser);

		List<SB_Data.EventDao> eventList = new ArrayList<>();
		try {
			SB_Data.EventDao event = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("EVENT".equals(name)) {
							event = new SB_Data.EventDao();

						} else if ("EVENT_ID".equals(name)) {
							// Integer.parseInt rejects empty text, surrounding spaces and values
							// outside the int range such as 2147483648 with NumberFormatException.
							// That ends the whole read through the catch, drops the current event
							// and returns only the events already closed.
							event.event_id = Integer.parseInt(parser.nextText());

						} else if ("ORG_ID".equals(name)) {
							event.org_id = parser.nextText();

						} else if ("ORG_NAME".equals(name)) {
							event.org_name = parser.nextText();

						} else if ("EVENT_NAME".equals(name)) {
							event.event_name = parser.nextText();

						} else if ("BODY".equals(name)) {
							event.body = parser.nextText();

						} else if ("LINK_URL".equals(name)) {
							event.link_url = parser.nextText();

						} else if ("LIST_IMG_FILE_NAME".equals(name)) {
							event.img_file_name = parser.nextText();

						} else if ("LIST_IMG_FILE_PATH".equals(name)) {
							event.img_file_path = parser.nextText();

						} else if ("SHOW_START_DT".equals(name)) {
							event.show_start_dt = parser.nextText();

						} else if ("SHOW_END_DT".equals(name)) {
							event.show_end_dt = parser.nextText();

						} else if ("MOD_DT".equals(name)) {
							event.mod_dt = parser.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("EVENT".equals(name)) {
							eventList.add(event);
						} else if ("EVENT_LIST".equals(name)) {
							return eventList;
						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return eventList;
	}

	/**
	 * Collects MICRO_PAY entries with BUY_NUM, TRADE_DATE and TRADE_TIME until MICRO_PAY_LIST
	 * closes, matching tags case-sensitively.
	 */
	public static List<SB_Data.MicroPayNewDao> parseMicroPayNewList(XmlPullParser parser) {
		CLOG.info(">> parseMicroPayNewList() ");
		CLOG.info("++ xml : [%s]", parser);
		CLOG.info("++ xml : [%s]", parser);

		List<SB_Data.MicroPayNewDao> microLimitNewList = new ArrayList<>();
		try {
			SB_Data.MicroPayNewDao microPayNewDao = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("MICRO_PAY".equals(name)) {
							microPayNewDao = new SB_Data.MicroPayNewDao();

						} else if ("BUY_NUM".equals(name)) {
							microPayNewDao.buy_num = parser.nextText();

						} else if ("TRADE_DATE".equals(name)) {
							microPayNewDao.trade_date = parser.nextText();

						} else if ("TRADE_TIME".equals(name)) {
							microPayNewDao.trade_time = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("MICRO_PAY".equals(name)) {
							// The entry is appended at its MICRO_PAY end tag, so a MICRO_PAY with
							// none of the three fields is still added with those fields unset.
							microLimitNewList.add(microPayNewDao);
							CLOG.info("++ listNasisMpayNewDao.add(microPayNewDao)");

						} else if ("MICRO_PAY_LIST".equals(name)) {
							return microLimitNewList;
						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			CLOG.error(e);
		}

		return microLimitNewList;
	}

	/**
	 * Collects JOIN_ORG entries into OrgDao objects. It uses the field tags of parseOrgList except
	 * BG_COLOR and BG_BORDER_COLOR, adds a nested SUB_ORG_LIST, and returns at JOIN_ORG_LIST.
	 */
	public static List<SB_Data.OrgDao> parseJoinOrgList(XmlPullParser parser) {
		CLOG.info(">> parseJoinOrgList() ");
		List<SB_Data.OrgDao> orgList = new ArrayList<>();

		try {
			SB_Data.OrgDao org = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("JOIN_ORG".equals(name)) {
							org = new SB_Data.OrgDao();

						} else if ("CAT_ID".equals(name)) {
							org.cat_id = parser.nextText();

						} else if ("CAT_NAME".equals(name)) {
							org.cat_name = parser.nextText();

						} else if ("SUB_CAT_ID".equals(name)) {
							org.sub_cat_id = parser.nextText();

						} else if ("SUB_CAT_NAME".equals(name)) {
							org.sub_cat_name = parser.nextText();

						} else if ("PAR_ORG_ID".equals(name)) {
							org.org_id = parser.nextText();
							CLOG.info(">> org_id:" + org.org_id);

						} else if ("PAR_ORG_CODE".equals(name)) {
							org.org_code = parser.nextText();

						} else if ("PAR_ORG_NAME".equals(name)) {
							org.org_name = parser.nextText();

						} else if ("CUST_CNTR_NUM".equals(name)) {
							org.cust_cntr_num = parser.nextText();

						} else if ("HOME_PAGE_URL".equals(name)) {
							org.home_page_url = parser.nextText();

						} else if ("IMG_FILE_URL".equals(name)) {
							org.img_file_url = parser.nextText();
							CLOG.info("++ org.org.img_file_url:" + org.img_file_url);

						} else if ("SUB_ORG_LIST".equals(name)) {
							// parseJoinSubOrgList consumes the whole SUB_ORG_LIST and returns on
							// its end tag, so SUB_ORG tags never reach this loop. A JOIN_ORG
							// without SUB_ORG_LIST leaves subOrgDao as OrgDao initialises it.
							org.subOrgDao = parseJoinSubOrgList(parser);

						} else if ("INTRO".equals(name)) {
							org.intro = parser.nextText();

						} else if ("APPLY_GRADE".equals(name)) {
							org.grade_yn = parser.nextText();
							CLOG.info("++ org.grade_yn:" + org.grade_yn);

						} else if ("RGST_STATUS".equals(name)) {
							org.rgst_status = parser.nextText();

						} else if ("POST_YN".equals(name)) {
							org.post_yn = parser.nextText();

						} else if ("LINK_URL".equals(name)) {
							org.link_url = parser.nextText();

						} else if ("RES_CI_USE_CD".equals(name)) {
							org.res_ci_use_cd = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("JOIN_ORG".equals(name)) {
							// 기관정보 추가
							orgList.add(org);
							CLOG.info("++ listOrg.add(org)");

						} else if ("JOIN_ORG_LIST".equals(name)) {
							return orgList;
						}
						;
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return orgList;
	}

	/**
	 * Collects SUB_ORG entries with SUB_ORG_ID, SUB_ORG_CODE and SUB_ORG_NAME until SUB_ORG_LIST
	 * closes. It starts on the SUB_ORG_LIST start tag handed over by parseJoinOrgList.
	 */
	public static List<SB_Data.SubOrgDao> parseJoinSubOrgList(XmlPullParser parser) {
		CLOG.info(">> parseJoinSubOrgList() ");
		List<SB_Data.SubOrgDao> orgList = new ArrayList<>();

		try {
			SB_Data.SubOrgDao org = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("SUB_ORG".equals(name)) {
							org = new SB_Data.SubOrgDao();

						} else if ("SUB_ORG_ID".equals(name)) {
							org.sub_org_id = parser.nextText();
							CLOG.info(">> sub_org_id :" + org.sub_org_id );

						} else if ("SUB_ORG_CODE".equals(name)) {
							org.sub_org_code = parser.nextText();
							CLOG.info(">> sub_org_code :" + org.sub_org_code );

						} else if ("SUB_ORG_NAME".equals(name)) {
							org.sub_org_name = parser.nextText();
							CLOG.info(">> sub_org_name :" + org.sub_org_name );

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("SUB_ORG".equals(name)) {
							// 기관정보 추가
							orgList.add(org);
							CLOG.info("++ listOrg.add(subOrgDao)");

						} else if ("SUB_ORG_LIST".equals(name)) {
							return orgList;

						};
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return orgList;
	}

	/**
	 * Collects MAIN_BILL entries until MAIN_BILL_LIST closes, logging each field as it is stored.
	 * A PAY_ITEM_LIST inside an entry is stored as JSON text rather than as objects.
	 */
	public static List<SB_Data.MainBill> parseMainBillList(XmlPullParser parser) {
		CLOG.info(">> parseMainBillList() ");
		List<SB_Data.MainBill> mainList = new ArrayList<>();

		try {
			SB_Data.MainBill main = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("MAIN_BILL".equals(name)) {
							main = new SB_Data.MainBill();

						} else if ("MAIN_BILL_LIST".equals(name)) {
							// Opening MAIN_BILL_LIST replaces the list, so any entries closed
							// before that tag are dropped. Only entries closed after the list
							// opens are returned.
							mainList = new ArrayList<>();

						} else if ("ORG_CODE".equals(name)) {
							// ignored

						} else if ("PAR_ORG_CODE".equals(name)) {
							// PAR_ORG_CODE fills org_code while ORG_CODE is passed over unread, so
							// org_code holds the parent value.
							main.org_code = parser.nextText();
							CLOG.info(">> org_code :" + main.org_code );

						} else if ("ORG_ID".equals(name)) {
							main.org_id = parser.nextText();
							CLOG.info(">> org_id :" + main.org_id );

						} else if ("PAR_ORG_ID".equals(name)) {
							main.par_org_id = parser.nextText();
							CLOG.info(">> par_org_id :" + main.par_org_id );

						} else if ("CNTNT_CODE".equals(name)) {
							main.cntnt_code = parser.nextText();
							CLOG.info(">> cntnt_code :" + main.cntnt_code );

						} else if ("CNTNT_SCHD_CODE".equals(name)) {
							main.cntnt_schd_code = parser.nextText();
							CLOG.info(">> cntnt_schd_code :" + main.cntnt_schd_code );

						} else if ("SEQ_NUM".equals(name)) {
							main.seq_num = parser.nextText();
							CLOG.info(">> seq_num :" + main.seq_num );

						} else if ("REQ_YN".equals(name)) {
							main.req_yn = parser.nextText();
							CLOG.info(">> req_yn :" + main.req_yn );

						} else if ("NAME".equals(name)) {
							main.name = parser.nextText();
							CLOG.info(">> name :" + main.name );

						} else if ("CUST_CODE".equals(name)) {
							main.cust_code = parser.nextText();
							CLOG.info(">> cust_code :" + main.cust_code );

						} else if ("BILL_YEAR".equals(name)) {
							main.bill_year = parser.nextText();
							CLOG.info(">> bill_year :" + main.bill_year );

						} else if ("BILL_MONTH".equals(name)) {
							main.bill_month = parser.nextText();
							CLOG.info(">> bill_month :" + main.bill_month );

						} else if ("PAY_AMOUNT".equals(name)) {
							main.pay_amount = parser.nextText();
							CLOG.info(">> pay_amount :" + main.pay_amount );

						} else if ("PAY_METHOD".equals(name)) {
							main.pay_method = parser.nextText();
							CLOG.info(">> pay_method :" + main.pay_method );

						} else if ("PAY_DATE".equals(name)) {
							main.pay_date = parser.nextText();
							CLOG.info(">> pay_date :" + main.pay_date );

						} else if ("PAY_START_DATE".equals(name)) {
							main.pay_start_date = parser.nextText();
							CLOG.info(">> pay_start_date :" + main.pay_start_date );

						} else if ("PAY_END_DATE".equals(name)) {
							main.pay_end_date = parser.nextText();
							CLOG.info(">> pay_end_date :" + main.pay_end_date );

						} else if ("CNTNT_TITLE".equals(name)) {
							main.cntnt_title = parser.nextText();
							CLOG.info(">> cntnt_title :" + main.cntnt_title );

						} else if ("BACKGROUND_START_COLOR".equals(name)) {
							main.background_start_color = parser.nextText();
							CLOG.info(">> background_start_color :" + main.background_start_color );

						} else if ("BACKGROUND_END_COLOR".equals(name)) {
							main.background_end_color = parser.nextText();
							CLOG.info(">> background_start_color :" + main.background_end_color );

						} else if ("ICON_URL".equals(name)) {
							main.icon_url = parser.nextText();
							CLOG.info(">> icon_url :" + main.icon_url );

						} else if ("FULL_TEXT".equals(name)) {
							main.full_text = parser.nextText();
							CLOG.info(">> full_text :" + main.full_text );

						} else if ("BILL_ID".equals(name)) {
							main.bill_id = parser.nextText();
							CLOG.info(">> bill_id :" + main.bill_id );

						} else if ("BILL_URL_PORT".equals(name)) {
							main.bill_url_port = parser.nextText();
							CLOG.info(">> bill_url_port :" + main.bill_url_port );

						} else if ("SBPP_TYPE".equals(name)) {
							main.sbpp_type = parser.nextText();
							CLOG.info(">> sbpp_type :" + main.sbpp_type );

						} else if ("ORG_ID".equals(name)) {
							main.org_id = parser.nextText();
							CLOG.info(">> org_id :" + main.org_id );

						} else if ("PAY_ITEM_LIST".equals(name)) {
							// The pay items come back from parsePayItemList as JSON array text, or
							// an empty string when the list has no PAY_ITEM. The cursor is left on
							// the PAY_ITEM_LIST end tag.
							main.pay_item_list = parsePayItemList(parser);

						} else if ("CUST_IDNT_NUM".equals(name)) {
							main.cust_idnt_num = parser.nextText();

						} else if ("USE_START_DATE".equals(name)) {
							main.use_start_date = parser.nextText();

						} else if ("USE_END_DATE".equals(name)) {
							main.use_end_date = parser.nextText();

						} else if ("CUST_CNTR_NUM".equals(name)) {
							main.cust_cntr_num = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("MAIN_BILL".equals(name)) {
							// 기관정보 추가
							mainList.add(main);
							CLOG.info("++ listMain.add(mainBill)");

						} else if ("MAIN_BILL_LIST".equals(name)) {
							return mainList;
						};
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return mainList;
	}

	/**
	 * Turns PAY_ITEM elements into JSON array text. Each item becomes an object keyed by the tag
	 * names ITEM_ID, ITEM_NAME and ITEM_AMT, with their text as string values. For example, one
	 * item with 1, Fee and 100 becomes text such as
	 * [{"ITEM_ID":"1","ITEM_NAME":"Fee","ITEM_AMT":"100"}], with the key order set by JSONObject.
	 */
	public static String parsePayItemList(XmlPullParser parser) {
		CLOG.info(">> parsePayItemList() ");
		JSONArray payItemArray = new JSONArray();

		try {
			JSONObject obj = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();

						if ("PAY_ITEM".equals(name)) {
							obj = new JSONObject();

						} else if ("ITEM_ID".equals(name)) {
							// Before the first PAY_ITEM start, obj is null and this put throws.
							// The read then ends, and the items already in the array are returned
							// as text.
							obj.put(name, parser.nextText());

						} else if ("ITEM_NAME".equals(name)) {
							obj.put(name, parser.nextText());

						} else if ("ITEM_AMT".equals(name)) {
							obj.put(name, parser.nextText());

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("PAY_ITEM".equals(name)) {
							payItemArray.put(obj);

						} else if ("PAY_ITEM_LIST".equals(name)) {
							// An empty array gives an empty string instead of [], both on this
							// return and on the fallback return after the loop.
							return payItemArray.length() == 0 ? "" : payItemArray.toString();

						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return payItemArray.length() == 0 ? "" : payItemArray.toString();
	}

	/**
	 * Reads one MAIN_POPUP into a MainPopup and returns it at its end tag. Returns null when no
	 * MAIN_POPUP start appears or when any exception occurs, which includes a field tag read
	 * before the start tag.
	 */
	public static SB_Data.MainPopup parseMainPopup(XmlPullParser parser) {
		CLOG.info(">> parseMainPopup() ");
		CLOG.info("++ xml : [%s]", parser);
		SB_Data.MainPopup popup = null;

		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("MAIN_POPUP".equals(name)) {
							popup = new SB_Data.MainPopup();
						} else if ("POPUP_ID".equals(name)) {
							popup.popup_id = parser.nextText();

						} else if ("TMPL_TYPE".equals(name)) {
							popup.tmpl_type = parser.nextText();

						} else if ("LINK_TYPE".equals(name)) {
							popup.link_type = parser.nextText();

						} else if ("LINK_URL".equals(name)) {
							popup.link_url = parser.nextText();

						} else if ("DISP_OS_TYPE".equals(name)) {
							popup.disp_os_type = parser.nextText();

						} else if ("CUST_TAR_YN".equals(name)) {
							popup.cust_tar_yn = parser.nextText();

						} else if ("POST_YN".equals(name)) {
							popup.post_yn = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("MAIN_POPUP".equals(name)) {
							return popup;
						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			popup = null;
		}

		return popup;
	}

	/**
	 * Reads the values of SMM_ENC, POKET_ENC and SCRAP_ENC under APP_ENC into a new map, each
	 * under its own fixed key string, and returns it at the APP_ENC end tag. Returns null when
	 * APP_ENC is absent or an exception occurs.
	 */
	public static Map<String, String> parseCertKey(XmlPullParser parser) {
		CLOG.info(">> parseCertKey() ");
		CLOG.info("++ xml : [%s]", parser);

		Map<String, String> certKey = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("APP_ENC".equals(name)) {
							// The map exists only after APP_ENC opens. Any of the three value tags
							// before it throws, and the catch then turns the result into null.
							certKey = new HashMap<String, String>();

						} else if ("SMM_ENC".equals(name)) {
							// put() replaces an earlier value for the same key, so a repeated
							// SMM_ENC keeps only its last text. An absent tag simply leaves its
							// key out of the map.
							certKey.put("SP_KEY_OF_ENCRYPT_SMM_KEY", parser.nextText());

						} else if ("POKET_ENC".equals(name)) {
							certKey.put("SP_KEY_OF_ENCRYPT_PM_KEY", parser.nextText());

						} else if ("SCRAP_ENC".equals(name)) {
							certKey.put("SP_KEY_OF_ENCRYPT_SCRAP_KEY", parser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if ("APP_ENC".equals(name)) {
							return certKey;

						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			CLOG.error(e);
			certKey = null;
		}

		return certKey;
	}
}
