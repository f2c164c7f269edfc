/*
 * Builds GET query URLs for a remote coupon and banner service and declares the objects that carry
 * each call's results. Every nested holder class pairs a Request subclass of RequestDao with a
 * Response subclass of ResponseDao. The caller fills the request's public fields and then calls
 * generateUrl. generateUrl rebuilds the inherited url field from one base address, adds the
 * endpoint path and key=value pairs for the fields that are set, stores the text in url and
 * returns it. Values are concatenated verbatim, with no encoding of any kind.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

public interface ICouponProtocolDao extends SB_ProtocolDao{

	/**
	 * Groups the request and response for the ad coupon list endpoint; the list holders below
	 * follow the same field set and build order, differing in path and, for category and place
	 * lists, in extra keys.
	 */
	public static class GetAdCouponList {
		public static class ResponseGetAdCouponList extends ResponseDao {
			/**
			 * Starts as null, so null here means no list was ever assigned, which is distinct from
			 * an empty list.
			 */
			public List<SB_Data.CouponDao> listAdCoupon = null;
		}
		
		/**
		 * Holds raw parameter values as public mutable fields; the PARAM constants are
		 * per-instance final strings holding the query keys, not static ones.
		 */
		public static class RequestGetAdCouponList extends RequestDao {
			public String cust_code=null;
			/**
			 * Defaults to "D", so OS_TYPE is sent unless the caller sets this to null or blank.
			 */
			public String os_type="D";
			public String mdn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_MDN = "MDN";
			public RequestGetAdCouponList() { }
			/**
			 * Reassigns url from scratch rather than appending, so calling this twice on one
			 * instance gives the same result instead of a growing query. Each optional field is
			 * sent only when it is non-null and non-blank after trim, but the untrimmed value is
			 * what gets appended, so " C1 " goes out with its spaces.
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetAdCoupon_list::generateUrl()");
				
				// Every request in this interface starts from this same base address; only the
				// path that follows differs.
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getAdCouponList.if?";
				
				// Each pair except the last carries a trailing ampersand so the next key can
				// follow directly. Example: cust_code "C1", os_type "D" and mdn "0101" yield
				// getAdCouponList.if?CUST_CODE=C1&OS_TYPE=D&MDN=0101.
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				// MDN is the last key and adds no ampersand. When it is skipped, the URL ends in
				// the ampersand left by OS_TYPE, or in the question mark if nothing was set. For
				// example, cust_code "C1" with mdn null gives ?CUST_CODE=C1&OS_TYPE=D&.
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN + "=" + this.mdn;
				
				return this.url;
			}
		}
	}
	
	/**
	 * Same request shape, skip rules and key order as the ad coupon list, aimed at
	 * getRecoCouponList.if.
	 */
	public static class GetRecoCouponList {
		public static class ResponseGetRecoCouponList extends ResponseDao {
			public List<SB_Data.CouponDao> listRecoCoupon = null;
		}
		
		public static class RequestGetRecoCouponList extends RequestDao {
			public String cust_code=null;
			public String os_type="D";
			public String mdn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_MDN = "MDN";
			public RequestGetRecoCouponList() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetRecoCouponList::generateUrl()");
				
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getRecoCouponList.if?";
				
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN + "=" + this.mdn;
				
				return this.url;
			}
		}
	}
	
	/**
	 * Same request shape, skip rules and key order as the two list holders above, aimed at
	 * getMyCouponList.if.
	 */
	public static class GetMyCouponList {
		public static class ResponseGetMyCouponList extends ResponseDao {
			public List<SB_Data.CouponDao> listMyCoupon = null;
		}
		
		public static class RequestGetMyCouponList extends RequestDao {
			public String cust_code=null;
			public String os_type="D";
			public String mdn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_MDN = "MDN";
			public RequestGetMyCouponList() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetAdCoupon_list::generateUrl()");
				
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getMyCouponList.if?";
				
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN + "=" + this.mdn;
				
				return this.url;
			}
		}
	}

	/**
	 * Category list request; unlike the other lists, its response carries three separate
	 * collections and its request always sends CATEGORY_ID.
	 */
	public static class GetCateCouponList {
		public static class ResponseGetCateCouponList extends ResponseDao {
			public List<SB_Data.CouponDao> listCateCoupon = null;
			/**
			 * Kept apart from listCateCoupon although both hold CouponDao items, so code reading
			 * one list does not see the other's entries.
			 */
			public List<SB_Data.CouponDao> listCateCouponBanner = null;
			public List<SB_Data.CouponCategoryDao> listCategory = null;
		}
		
		public static class RequestGetCateCouponList extends RequestDao {
			public String cust_code=null;
			public String category_id=null;
			public String os_type="D";
			public String mdn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_MDN = "MDN";
			/**
			 * This key constant lacks the PARAM_ prefix used elsewhere but is used the same way.
			 */
			public final String CATEGORY_ID = "CATEGORY_ID";
			public RequestGetCateCouponList() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetCateCouponList::generateUrl()");
				
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getCateCouponList.if?";
				
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				
				// Appended with no null or blank check. A null category_id is written as the
				// literal text null (CATEGORY_ID=null&) by Java string concatenation, and a blank
				// value is sent as it is.
				this.url += CATEGORY_ID + "=" + this.category_id + "&";
				
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN + "=" + this.mdn;
				
				return this.url;
			}
		}
	}
	
	/**
	 * Place list request that adds optional CATEGORY_ID, LATITUDE and LONGITUDE between OS_TYPE
	 * and MDN, each sent only when non-blank.
	 */
	public static class GetPlaceCouponList {
		public static class ResponseGetPlaceCouponList extends ResponseDao {
			public List<SB_Data.CouponDao> listPlaceCoupon = null;
			public List<SB_Data.CouponCategoryDao> listCategory = null;
		}
		
		public static class RequestGetPlaceCouponList extends RequestDao {
			public String cust_code=null;
			public String category_id=null;
			public String os_type="D";
			/**
			 * Coordinates are held as strings and appended exactly as written, so their number
			 * format is whatever the caller supplies.
			 */
			public String latitude=null;
			public String longitude=null;
			public String mdn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_LATITUDE = "LATITUDE";
			public final String PARAM_LONGITUDE = "LONGITUDE";
			public final String PARAM_CATEGORY_ID = "CATEGORY_ID";
			public final String PARAM_MDN = "MDN";
			public RequestGetPlaceCouponList() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetPlaceCouponList::generateUrl()");
				
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getPlaceCouponList.if?";
				
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				if(this.category_id!=null && this.category_id.trim().length()>0)
					this.url += PARAM_CATEGORY_ID + "=" + this.category_id + "&";
				if(this.latitude!=null && this.latitude.trim().length()>0)
					this.url += PARAM_LATITUDE + "=" + this.latitude + "&";
				if(this.longitude!=null && this.longitude.trim().length()>0)
					this.url += PARAM_LONGITUDE + "=" + this.longitude + "&";
				// Example: cust_code "C1", os_type "D", latitude "37.5", longitude "127.0", with
				// no category or mdn, yields
				// ?CUST_CODE=C1&OS_TYPE=D&LATITUDE=37.5&LONGITUDE=127.0&.
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN + "=" + this.mdn;
				
				return this.url;
			}
		}
	}
	
	/**
	 * Single place coupon lookup; the response carries one CouponDao rather than a list.
	 */
	public static class GetPlaceCouponInfo {
		public static class ResponseGetPlaceCouponInfo extends ResponseDao {
			public SB_Data.CouponDao placeCoupon = null;
		}

		public static class RequestGetPlaceCouponInfo extends RequestDao {
			public String cust_code=null;
			public String os_type="D";
			public String category_id=null;
			public String place_seq=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			/**
			 * The constant's value is COUPON_ID, so the category_id field travels under the
			 * COUPON_ID key, not CATEGORY_ID.
			 */
			public final String PARAM_CATEGORY_ID = "COUPON_ID";
			public final String PARAM_PLACE_SEQ = "PLACE_SEQ";
			public RequestGetPlaceCouponInfo() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetPlaceCouponList::generateUrl()");

				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getPlaceCouponInfo.if?";

				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				if(this.category_id!=null && this.category_id.trim().length()>0)
					this.url += PARAM_CATEGORY_ID + "=" + this.category_id + "&";
				// PLACE_SEQ closes the query without an ampersand; this request has no mdn field.
				if(this.place_seq!=null && this.place_seq.trim().length()>0)
					this.url += PARAM_PLACE_SEQ + "=" + this.place_seq;

				return this.url;
			}
		}
	}

	/**
	 * Coupon detail lookup; the response keeps the detail record apart from a list of note
	 * entries.
	 */
	public static class GetCouponInfo {
		public static class ResponseGetCouponInfo extends ResponseDao {
			public SB_Data.CouponDetailDao couponDatail = null;
			/**
			 * Declared as ArrayList, unlike the List-typed fields elsewhere, so assigning another
			 * List implementation here will not compile.
			 */
			public ArrayList<SB_Data.CouponDetailNoteDao> noteDaos = null;
		}

		public static class RequestGetCouponInfo extends RequestDao {
			public String cust_code=null;
			public String os_type="D";
			public String coupon_id=null;
			public String mdn=null;
			public String begin_type=null;

			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_COUPON_ID = "COUPON_ID";
			public final String PARAM_BEGIN_TYPE = "BEGIN_TYPE";
			public final String PARAM_MDN = "MDN";
			public RequestGetCouponInfo() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetCouponInfo::generateUrl()");

				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getCouponInfo.if?";

				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				// Keys go in the order CUST_CODE, OS_TYPE, COUPON_ID, BEGIN_TYPE, MDN; only MDN
				// omits the trailing ampersand.
				if(this.coupon_id!=null && this.coupon_id.trim().length()>0)
					this.url += PARAM_COUPON_ID + "=" + this.coupon_id + "&";
				if(this.begin_type!=null && this.begin_type.trim().length()>0)
					this.url += PARAM_BEGIN_TYPE + "=" + this.begin_type + "&";
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN + "=" + this.mdn;

				return this.url;
			}
		}
	}

	/**
	 * Message info request with just two parameters and no mdn.
	 */
	public static class GetCouponMsgInfo {
		public static class ResponseGetCouponMsgInfo extends ResponseDao {
			public SB_Data.CouponMsgDao couponMsgDao = null;
		}

		public static class RequestGetCouponMsgInfo extends RequestDao {
			public String cust_code=null;
			public String os_type="D";

			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public RequestGetCouponMsgInfo() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetCouponMsgInfo::generateUrl()");

				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/getCouponMsgInfo.if?";

				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				// OS_TYPE is last here, so it is the key written without an ampersand. With the
				// default "D" and cust_code "C1", the result is ?CUST_CODE=C1&OS_TYPE=D.
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type;

				return this.url;
			}
		}
	}

	/**
	 * Request that adds a coupon; the response type declares no fields of its own, so only what
	 * ResponseDao provides is available.
	 */
	public static class AddMyCoupon {
		public static class ResponseAddMyCoupon extends ResponseDao {}
		
		public static class RequestAddMyCoupon extends RequestDao {
			public String cust_code=null;
			public String coupon_id=null;
			public String issue_type=null;
			public String category_id=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_COUPON_ID = "COUPON_ID";
			public final String PARAM_ISSUE_TYPE = "ISSUE_TYPE";
			public final String PARAM_CATEGORY_ID = "CATEGORY_ID";
			public RequestAddMyCoupon() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestAddMyCoupon::generateUrl()");
				
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/addMyCoupon.if?";
				
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.coupon_id!=null && this.coupon_id.trim().length()>0)
					this.url += PARAM_COUPON_ID + "=" + this.coupon_id + "&";
				if(this.issue_type!=null && this.issue_type.trim().length()>0)
					this.url += PARAM_ISSUE_TYPE + "=" + this.issue_type + "&";
				
				// CATEGORY_ID is always appended last with no check, so a null category_id becomes
				// the text null. Because this key is always present, the URL never ends in an
				// ampersand. Example: coupon_id "77" and category_id null, with nothing else set,
				// give ?COUPON_ID=77&CATEGORY_ID=null.
				this.url += PARAM_CATEGORY_ID+"="+this.category_id;
				return this.url;
			}
		}
	}
	
	public static class DelMyCoupon {
		public static class ResponseDelMyCoupon extends ResponseDao {}
		
		public static class RequestDelMyCoupon extends RequestDao {
			public String cust_code=null;
			public String os_type="D";
			public String coupon_id=null;
			public String delete_all_yn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_COUPON_ID = "COUPON_ID";
			public final String PARAM_DELETE_ALL_YN = "DELETE_ALL_YN";
			public RequestDelMyCoupon() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestDelMyCoupon::generateUrl()");

				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/delMyCoupon.if?";
				
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.coupon_id!=null && this.coupon_id.trim().length()>0)
					this.url += PARAM_COUPON_ID + "=" + this.coupon_id + "&";
				// DELETE_ALL_YN is the last key. When it is skipped, the URL ends in the ampersand
				// left by COUPON_ID or CUST_CODE, or in the question mark if neither is set.
				if(this.delete_all_yn!=null && this.delete_all_yn.trim().length()>0)
					this.url += PARAM_DELETE_ALL_YN + "=" + this.delete_all_yn;
				
				return this.url;
			}
		}
	}
	/**
	 * Log request with the same optional-pair rules; its key order puts BEGIN_TYPE before
	 * COUPON_ID, and MDN closes the query.
	 */
	public static class AddCouponLog {
		public static class ResponseAddCouponLog extends ResponseDao {}
		
		public static class RequestAddCouponLog extends RequestDao {
			public String cust_code=null;
			public String os_type="D";
			public String begin_type=null;
			public String coupon_id=null;
			public String mdn=null;
			
			public final String PARAM_CUST_CODE = "CUST_CODE";
			public final String PARAM_OS_TYPE = "OS_TYPE";
			public final String PARAM_BEGIN_TYPE = "BEGIN_TYPE";
			public final String PARAM_COUPON_ID = "COUPON_ID";
			public final String PARAM_MDN  = "MDN";
			public RequestAddCouponLog() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestAddCouponLog::generateUrl()");
				
				this.url = "https://m.billing-service.example/m";
				this.url += "/coupon/addCouponLog.if?";

				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.os_type!=null && this.os_type.trim().length()>0)
					this.url += PARAM_OS_TYPE + "=" + this.os_type + "&";
				if(this.begin_type!=null && this.begin_type.trim().length()>0)
					this.url += PARAM_BEGIN_TYPE + "=" + this.begin_type + "&";
				if(this.coupon_id!=null && this.coupon_id.trim().length()>0)
					this.url += PARAM_COUPON_ID + "=" + this.coupon_id + "&";
				if(this.mdn!=null && this.mdn.trim().length()>0)
					this.url += PARAM_MDN+"="+this.mdn;
				return this.url;
			}
		}
	}

	/**
	 * Banner request that targets the banner path with a .do suffix instead of the coupon .if
	 * endpoints.
	 */
	public static class OrgBannerCoupon {
		public static class ResponseOrgBannerCoupon extends ResponseDao {
			public SB_Data.OrgBannerDao orgBanner = null;
		}

		public static class RequestOrgBannerCoupon extends RequestDao {
			public String cust_code=null;
			/**
			 * Defaults to "2" and is sent without any check, so banner_type always appears first,
			 * even as banner_type=null if cleared.
			 */
			public String banner_type="2";
			public String org_id=null;

			/**
			 * Keys in both banner requests are lowercase, unlike the upper-case keys of the coupon
			 * requests, and the server receives them exactly as spelled.
			 */
			public final String PARAM_CUST_CODE = "cust_code";
			public final String PARAM_BANNER_TYPE = "banner_type";
			public final String PARAM_ORG_ID = "org_id";
			public RequestOrgBannerCoupon() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestOrgBannerCoupon::generateUrl()");

				this.url = "https://m.billing-service.example/m";
				this.url += "/banner/BannerAdv.do?";

				// Written before the optional pairs, so this query always has at least one key
				// even when cust_code and org_id are unset.
				this.url += PARAM_BANNER_TYPE + "=" + this.banner_type + "&";
				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				if(this.org_id!=null && this.org_id.trim().length()>0)
					this.url += PARAM_ORG_ID+"="+this.org_id;
				return this.url;
			}
		}
	}

	/**
	 * Banner history update request; its response carries nothing beyond ResponseDao.
	 */
	public static class BindingBannerSbppLog {
		public static class ResponseBindingBannerSbppLog extends ResponseDao {
		}

		public static class RequestBindingBannerSbppLog extends RequestDao {
			public String cust_code=null;
			public String banner_id=null;

			public final String PARAM_CUST_CODE = "cust_code";
			public final String PARAM_BANNER_ID = "banner_id";
			public RequestBindingBannerSbppLog() { }
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestAddMyCoupon::generateUrl()");

				this.url = "https://m.billing-service.example/m";
				this.url += "/banner/updateOrgBannerAdvHist.do?";

				if(this.cust_code!=null && this.cust_code.trim().length()>0)
					this.url += PARAM_CUST_CODE + "=" + this.cust_code + "&";
				// banner_id closes the query. When it is skipped, the URL ends in the ampersand
				// after cust_code, or in the question mark if neither is set.
				if(this.banner_id!=null && this.banner_id.trim().length()>0)
					this.url += PARAM_BANNER_ID + "=" + this.banner_id;

				return this.url;
			}
		}
	}
}
