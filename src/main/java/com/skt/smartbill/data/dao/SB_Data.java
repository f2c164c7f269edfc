/*
 * Groups the app's plain data holders as classes nested inside one interface, which also extends
 * the member, bill, backup, notice, emulation and base protocol interfaces. The holders carry
 * values between server responses, storage and screens, and only the copy constructors and the
 * Parcelable code hold any logic. Most fields start as empty strings, so reads see "" rather than
 * null until something assigns them. The Parcelable classes write their fields in a fixed order
 * and read them back in that same order, so the two lists must change together. Copy constructors
 * duplicate field references, which makes copies shallow.
 */
package com.skt.smartbill.data.dao;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Classes declared inside an interface are implicitly public and static, so callers create them as
 * new SB_Data.MemberDao() with no outer instance, and any class that implements SB_Data can name
 * them without the prefix.
 */
public interface SB_Data extends IMemberProtocolDao, IBillProtocolDao, IBackupProtocolDao, INoticeeProtocolDao, IEmulProtocolDao, SB_ProtocolDao {

    /**
     * 멤버 정보를 담는 DAO
     */
    public class MemberDao{
    	/**
    	 * 사용자 고유 아이디
    	 */
    	public String cust_id = "";
    	/**
    	 * 사용자 고유 코드
    	 */
    	public String cust_code = "";
    	/**
    	 * 사용자 등급
    	 */
    	public String grade = "";
    	/**
    	 * 성인 여부
    	 */
    	public String adultYn = "";
    }
    
    /**
     * 이미지 데이터를 저장하기 위한 DAO
     */
    public class ImageDao {
        /**
         * file_url, file_type and link_url describe where the image comes from and where it links,
         * while binary holds the downloaded bytes.
         */
        public String    file_url      =   "";
        public String    file_type     =   "";
        public String    link_url      =   "";

        /**
         * Stays null until the image bytes are fetched, so null means not loaded yet and is
         * different from an empty array.
         */
        public byte[]   binary = null;
    }
    /**
     * ImageDao와의 호환을 위한 DAO
     */
    public class ImageSubDao {
        /**
         * Has the same three string fields as ImageDao but no byte payload, so a list of these
         * (CntntDao.listSubImage) can describe images without holding their data.
         */
        public String file_url = "";
        public String file_type = "";
        public String link_url = "";
    }
    
    /**
     * 광고 배너 정보를 담는 DAO
     *
     */
    public class BannerDao {
    	/**
    	 * All text fields default to "", so a banner missing from the response still gives empty
    	 * strings instead of nulls.
    	 */
    	public String           banr_id         = "";           /* 광고배너 아이디 */
    	public String			banr_name      = "";           /* 광고이름 */
        public String           banr_file_url="";      /* 광고이미지파일경로 */
        public String			link_url = "";				   //url
        /**
         * A boolean kept apart from link_url; nothing in this class keeps the two in step, so
         * whoever fills the DAO must set both.
         */
        public boolean			exist_url = false;

        /**
         * Holds the decoded image in memory and starts null; the Bitmap is not derived from
         * banr_file_url here, so loading it is the caller's job.
         */
        public Bitmap           banr_img = null;      /* 광고이미지 */
	}
    
    	/**
	 * 템플릿 DAO
	 */
	public class TemplateDao {
		/**
		 * Template identity and version fields are plain strings; none of the three version fields
		 * is computed from another in this class.
		 */
		public String cntnt_id			="";
		public String Org_id			= "";
		public String Org_code			= "";
		public String tmpl_id			= "";
		public String tmpl_name			= "";
		public String tmpl_file_url		= "";
		public String tmpl_version		= "";
		public String tmpl_version_major_minor ="";
		public String tmpl_version_extra="";
		public String tmpl_install_yn	= "";
		public String tmpl_key			= "";
		/**
		 * Template file bytes, null until downloaded.
		 */
		public byte[] binary = null;
	}
    
	/**
	 * 수신내역이 있는  컨텐츠 정보를 조회하기 위한 Dao
	 */
	public class NoRecvCntntDao {
		/**
		 * Every key that identifies a piece of content (organisation, content code, schedule code,
		 * sequence number, customer) is kept as a string, so numeric ordering or parsing is left
		 * to the caller.
		 */
		public String org_id 			= "";
		public String org_code 			= "";
		public String cntnt_id 			= "";
		public String cntnt_code 		= "";
		public String cntnt_schd_code	= "";
		public String cust_code 		= "";
	    public String seq_num 			= "";
	    public String tmpl_id 			= "";
	    public String cntnt_type		= "";
	    public String req_yn			= "";
	}
	
	/**
	 * 수신내역이 있는 유료 컨텐츠 정보를 저장하기 위한 Dao
	 */
	public class CntntMainDao {
		
        /**
         * Amounts, accounts and due dates are held as display strings; the inline comments give
         * each msg_text slot its meaning, and nothing here parses or checks them.
         */
        public String		cntnt_key  = "";            /* 컨텐츠KEY  */
        public String		pay_amt = "";				/* 요금	      */
        public String 		pay_bank = "";              /* 납부계좌    */
        public String 		pay_date_info = "";         /* 납부기한    */
        public String 		msg_text1 = "";             /* 납부금액    */
        public String 		msg_text2 = "";             /* 그룹사명   */
        public String 		msg_text3 = "";             /* adn */
        public String 		org_code = "";              /* 기관코드    */
        public String 		title = "";                 /* 요금타입명(인터넷)  */
        public String 		icon_url = "";              /* 아이콘  */
        
        /**
         * Start and end colours of the card background, stored as raw strings with no format
         * check.
         */
        public String			bg_start_color = "";
        public String			bg_end_color = "";
        
        public String		seq_num		=	"";
		public String		org_id		=	"";
	    public String		org_name	=	"";
	    public String		bill_id		=	"";
	    public String		sbpp_type	=	"";
	    public String		svc_mgmt_num=	"";
	    public String		gb_cd		=	"";
	    public String		inv_dt		=	"";
	    public String		svc_type	=	"";
	    public String		acnt_num	=	"";
	    public String		mdn			=	"";
	    public String		rep_svc_num	=	"";
	    public String		mask_svc_num=	"";
	    public String		pay_mthd	=	"";
	    public String		pay_prd		=	"";
	    public String		download_dt	=	"";
	    
	    /**
	     * Generic extra slots that default to ""; their meaning is set by whoever fills them.
	     */
	    public String		extra1	=	"";
	    public String		extra2	=	"";
	    public String		extra3	=	"";
	    public String		extra4	=	"";
	    public String		extra5	=	"";
	    
	    /**
	     * Extra bill detail text and the list of payment items, both kept as single strings and
	     * not split here.
	     */
	    public String  tb_add_info = "";
	    public String  pay_item_list = "";
	    
	    public String cust_idnt_num = "";
	    public String use_start_date = "";
	    public String use_end_date = "";
	    public String	cust_cntr_num = "";
	    
	    public String	fmly_yn = "";
    }
	
	/**
	 * 수신한 청구서 컨텐츠 정보를 저장하기 위한 Dao
	 */
	public class CntntBillDao {
		/**
		 * Unlike the other DAOs these fields have no initializer, so each one starts as null and
		 * every read needs a null check before string methods are called.
		 */
		public String		acnt_num;
		public String		bill_id;
		public String		cntnt_code;
		public String		cntnt_key;
		public String		cntnt_name;
		public String		download_dt;
		public String		enc_key_type;
		public String		file_url;
		public String		gbcode;
		public String		inv_month;
		public String		inv_year;
		public String		invdate;
		public String		mask_svc_num;
		public String		mdn;
		public String		org_code;
		public String		org_id;
		public String		org_name;
		public String		pay_amt;
		public String		pay_bank;
		public String		pay_dateinfo;
		public String		pay_mthd;
		public String		pay_prd;
		public String		rep_svc_num;
		public String		sbpp_type;
		public String		svc_mgmt_num;
		public String		svctype;
		public String		template_url;
		public String		template_version;
		public String		title;
		public String		tmpl_id;
	}
	
	/**
	 * 컨텐츠 DAO
	 */
	@SuppressWarnings("hiding")
	public class CntntDao {
		/**
		 * Content record with the same "" default for each string field; listSubImage is the only
		 * field that starts null.
		 */
		public String		cust_id = "";			/*4 고객고유ID*/
		public String		cust_code = "";			/*4 고객코드*/
		public String		org_code = "";			/* 기관코드  */
		public String		org_subcode = "";       /* 하위조직코드 */
		public String		org_name = "";          /* 기관명 */
		public String		cntnt_code = "";        /* 컨텐츠코드 */
		public String		cntnt_schd_code = "";    /* 컨텐츠일정코드 */
		public String		seq_num = "";            /* 일련번호 */
		public String		cntnt_name = "";        /* 컨텐츠명 */
		public String		cntnt_type = "";        /* 컨텐츠타입 */
		public String		pblsh_mth = "";         /* 발행방법 */
		public String		amnt_pay_money = "";    /* 금액/납입금액(요금제) */
		public String		pay_end_date = "";      /* 납입기한 */
		public String		peroid_type = "";       /* 주기타입 */
		public String		req_yn = "";            /* 요청여부 */
		public String		enc_key_type = "";      /* 암호화 KEY 타입 */
		public String		tmpl_id = "";           /* 템플릿ID */
		public String		file_url = "";          /* 대표그림파일 */
		public String		template_url = "";      /* 템플릿URL*/
		public String		template_version = "";  /* 템플릿버전*/
		/**
		 * Starts null rather than empty, so callers must tell "no image list" apart from an empty
		 * list.
		 */
		public List<ImageSubDao> listSubImage = null;
		public String		check_yn   = "";
		public String       cntnt_data_size = "";   /*데이터사이즈*/
        public String       reg_data = "";          /*등록일시*/ 
        public String       cntnt_key = "";         /*컨턴츠키*/ 
        public String		pg_name = "";			 //pg사명 
        public String			pg_id = "";
        public String            clause_url     = "";
        public String			pay_mthd_all = "";
        public String 		  	pay_mthd = "";              /* 결제방법 */
        public String			totalAmount	= "";
        public String			svc_type 	= "";	
		public String 		  	gb_cd = "";              /* 그룹코드 */
		public String       pay_yn= "";/* 자동이체 여부*/
		public String bill_data = "";
        
        /**
         * Leaves every field at its declared default.
         */
        public CntntDao() {
        	
        }
        /**
         * Copies each declared field from dao, so dao must not be null or the first read throws
         * NullPointerException. Strings are immutable, so sharing them is harmless, but
         * listSubImage copies only the reference, so adding to the copy's list also changes the
         * source's list. A field added to the class keeps its "" default in copies unless a line
         * is added here.
         */
        public CntntDao(CntntDao dao) {
        	this.cust_id = dao.cust_id;
        	this.cust_code = dao.cust_code;
        	this.org_code = dao.org_code;
        	this.org_subcode = dao.org_subcode;
        	this.org_name = dao.org_name;
        	this.cntnt_code = dao.cntnt_code;
        	this.cntnt_schd_code = dao.cntnt_schd_code;
        	this.seq_num = dao.seq_num;
        	this.cntnt_name = dao.cntnt_name;
        	this.cntnt_type = dao.cntnt_type;
        	this.pblsh_mth = dao.pblsh_mth;
        	this.amnt_pay_money = dao.amnt_pay_money;
        	this.pay_end_date = dao.pay_end_date;
        	this.peroid_type = dao.peroid_type;
        	this.req_yn = dao.req_yn;
        	this.enc_key_type = dao.enc_key_type;
        	this.tmpl_id = dao.tmpl_id;
        	this.file_url = dao.file_url;
        	this.template_url = dao.template_url;
        	this.template_version = dao.template_version;
        	this.listSubImage = dao.listSubImage;
        	this.check_yn = dao.check_yn;
        	this.cntnt_data_size = dao.cntnt_data_size;
        	this.reg_data = dao.reg_data;
        	this.cntnt_key = dao.cntnt_key ;
        	this.pg_name = dao.pg_name;
        	this.pg_id = dao.pg_id;
        	this.clause_url = dao.clause_url;
        	this.totalAmount = dao.totalAmount;
        	this.pay_mthd = dao.pay_mthd;
        	this.pay_mthd_all = dao.pay_mthd_all;
        	this.pay_yn = dao.pay_yn;
        	this.gb_cd = dao.gb_cd;
        	this.svc_type = dao.svc_type;
        	this.bill_data = dao.bill_data;
        }
	}

    /**
     * 결제 컨텐츠 정보를 담는 DAO
     */
	public class PayCntntDao {
    	/**
    	 * Leaves all six fields at "".
    	 */
    	public PayCntntDao() {}
    	/**
    	 * Field initializers run before any constructor body whatever their position in the
    	 * source, so these assignments replace the "" defaults even though the fields are declared
    	 * below.
    	 */
    	public PayCntntDao(PayCntntDao dao) {
    		org_code = dao.org_code;
    		par_org_code = dao.par_org_code;
	    	cntnt_code = dao.cntnt_code;
	    	cntnt_schd_code = dao.cntnt_schd_code;
	    	seq_num = dao.seq_num;
	    	req_yn = dao.req_yn;
    	}
		public String		org_code      = "";
    	public String		par_org_code      = "";
        public String		cntnt_code      = "";
        public String		cntnt_schd_code      = "";
        public String		seq_num      = "";	
    	public String		req_yn	  = "";
   }
	
	/**
	 * 복원을 위한 DAO
	 */
	public class RestoreBillDao {
		/**
		 * cntnt_info here is a full CntntDao object that starts null, while BackupBillDao keeps
		 * its content info as a string, so moving a record between the two needs a conversion
		 * step.
		 */
		public String		backup_id      = "";
		public String		backup_code      = "";
		public CntntDao 	cntnt_info   = null;
		public String		file_url	  = "";
		public String 		backup_data_size	= "";
	}
	
	/**
	 * 백업을 위한 DAO
	 */
	public class BackupBillDao {
		public String		backup_id      = "";
		public String		backup_code      = "";
		/**
		 * The content info travels as a single string in this backup form.
		 */
		public String		cntnt_info   	= "";
		public String		file_url	  = "";
		public String		backup_data_size	= "";
	}
	/**
	 * 결제수단 정보를 담는 DAO
	 */
	public class PaymentWayDao {
		/**
		 * One payment method entry: gateway id and name, method code, link and terms URL.
		 */
		public String		pg_id	  = "";
		public String		pg_name   = "";
		public String 		pay_mthd      = "";
		public String		link_url      = "";
		public String		clause_url      = "";
		
	}
   /**
    * 결제내역을 저장하기위한 DAO
    */
	public class PayHistoryDao {

		/**
		 * Payment history row where times, amounts and phone numbers are all kept as strings.
		 */
		public String		   mdn      = "";
		public String		   time      = "";
		public String 		pg_name      = "";
		public String		   cp_name      = "";
		public String		   svc_name      = "";
		public String		   cat_name      = "";
		public String		   cp_url      = "";
		public String 		amount      = "";
		public String		   cp_tel      = "";
		public String		   pay_type      = "";
		public String		   svc_mgmt_num = "";
		public String		   pg_id      = "";
		public String		   ty_svc      = "";
		public String		   cp_code      = "";
		public String		   nisas_type      = "";
		public String		   cancel_yn      = "";
		public String        nisasCdSale  = "";
		/**
		 * The only field here that does not start as "": a new history row counts as checked ("Y")
		 * until told otherwise.
		 */
		public String			 check_yn      = "Y";
		
	}

	/**
	 * 컨텐츠 정보에서 raw_data리소스 데이터를 저장하기 위한 Dao
	 */
	public class RawDataDao {
		
		/**
		 * encry_type records how the JSON resource is encrypted, and json_url says where it is
		 * fetched from.
		 */
		public String 		encry_type 	=	"";
		public String 		json_url 	=	"";
		
		/**
		 * Raw bytes of the JSON resource, null until fetched.
		 */
		public byte[]		json_binary =	null;
	}

	/**
	 * Notice entry: body_sum and body are separate fields, and nothing in this class derives the
	 * summary from the body.
	 */
	public class NotiDao {
		public String       noti_id = "";
        public String       title = "";
        public String       org_id = "";
        public String       org_name = "";
        public String       mod_dt = "";
        public String       body_sum = "";
        public String       body = "";
    }
	
	/**
	 * Implementing Cloneable makes Object.clone, when it is called, return a field-by-field
	 * shallow copy instead of throwing CloneNotSupportedException; the other Cloneable holders
	 * below work the same way.
	 */
	public class WebOrgDao implements Cloneable{		
		public String		title = "";
		public String		icon_url = "";
		public String		org_code = "";
		public String		web_org_url = "";
		public String       action_id = "";
		public String		pblsh_mth = "";
		public String		pblsh_cnt = "";
		public String		pblsh_yn = "";
	}
	
	/**
	 * Links to an outside app: separate launch-scheme and store URLs per platform, plus entry flag
	 * and banner placement ids.
	 */
	public class ExtOrgDao implements Cloneable{
		public String		icon_url = "";
		public String		title	= "";
		public String		ios_skim_url = "";
		public String		android_skim_url = "";
		public String		android_app_name = "";
		public String		google_market_url = "";
		public String		tstore_market_url = "";
		public String		appstore_market_url = "";
		public String 		enter_yn = "";
		public String 		position_id = "";
		public String 		banner_id = "";
	}
	

	/**
	 * Banner tied to an organisation and sub-organisation code, with image and target URLs.
	 */
	public class OrgBannerDao implements Cloneable{
        public String		   sub_org_code     = "";
        public String		   org_code     = "";
        public String		   file_url     = "";
        public String		   link_url     = "";
        public String		   banner_id    = "";
	}
	
	/**
	 * Coupon list entry with three image paths for different display areas, as the inline comments
	 * note.
	 */
	public class CouponDao implements Cloneable{
        public String		coupon_id = "";
		public String		coupon_name = "";
        public String		ad_img_path = "";   //광고사용 이미지 (마진영역 포함)
        public String		thumb_img_path = ""; //썸네일이미지(오른쪽 이미지 사용)
        public String		banner_img_path = ""; //메인배너이미지(왼쪽이미지영역)
        public String		coupon_type = "";
        public String		type_link_url = "";
		public String		discount_desc = "";
		public String		coupon_desc = "";
        public String		use_start_date = "";
		public String		use_end_date = "";
		public String		company_name = "";
		public String	    my_coupon_yn = "";
		public String  		place_seq    = "";
		public String       place_name   ="";
        /**
         * Coordinates are strings, so map code must parse them and cope with "" when a coupon has
         * no place.
         */
        public String       latitude   ="";
        public String       longitude   ="";
		public String       issue_type = "";
		public String       coupon_mark_yn ="";
		public String       tel_no    ="";
		public String       company_desc ="";
		public String       store_code ="";
		/**
		 * The only int field in this class; -1 is the unassigned starting value.
		 */
		public int seq = -1; 
	}
	
	/**
	 * Detail view of one coupon, adding homepage, phone, company text and the coupon number to the
	 * list fields.
	 */
	public class CouponDetailDao implements Cloneable{ // 쿠폰상세정보
		public String		coupon_id = "";
		public String		coupon_name = "";
		public String		main_img_path = "";
		public String		detail_link_url = "";
		public String		discount_desc = "";
		public String		coupon_desc = "";
		public String		use_start_date = "";
		public String		use_end_date = "";
		public String		company_name = "";
		public String		homepage_url = "";
		public String		tel_no = "";
		public String		company_desc = "";
		public String		coupon_number ="";
		public String	    my_coupon_yn = "";

	}
	
	/**
	 * One numbered note line attached to a coupon detail.
	 */
	public class CouponDetailNoteDao implements Cloneable{
		public String		note_seq = "";
		public String		note = "";
	}
	
	/**
	 * Coupon category id and display name.
	 */
	public class CouponCategoryDao implements Cloneable{
		public String		category_id = "";
		public String		category_name = "";
	}
	
	/**
	 * Coupon message entry with link type, reference key and place coordinates as strings.
	 */
	public class CouponMsgDao implements Cloneable{
		public String		msg_seq = "";
		public String		msg_name = "";
		public String		icon_img_path = "";       
	    public String		contents = "";  
	    public String		link_type = ""; 
	    public String		link_ref_key = "";
		public String		type_link_url = "";
		public String		discount_desc = "";
		public String		coupon_desc = "";
		public String		use_start_date = "";
		public String		use_end_date = "";
		public String		company_name = "";  
		public String	    my_coupon_yn = "";
		public String  		place_seq    = "";
        public String       place_name   ="";
        public String       latitude   ="";
        public String       longitude   ="";

			
	}

	/**
	 * Wraps a single request name.
	 */
	public class RequestBoxDao implements Cloneable {
		public String		request_name      = "";
	}
	
	/**
	 * Fields start as null, not ""; Parcel.writeString accepts null and readString returns it, so
	 * null values survive a trip through a Bundle or Intent.
	 */
	public class RequestTagDao implements Parcelable, Cloneable{
		
		public RequestTagDao() {
			super();
		}
		public String	tag_id = null;
		public String	tag_name = null;
		public String	sort_order = null;
		public String	check_yn = null;
		
		/**
		 * Reads the four strings in exactly the order writeToParcel writes them; changing one
		 * order without the other puts values into the wrong fields.
		 */
		protected RequestTagDao(Parcel in) {
			tag_id = in.readString();
			tag_name = in.readString();
			sort_order = in.readString();
			check_yn = in.readString();
		}
		@Override
		public int describeContents() {
			// 0 means the parcel holds no file descriptors.
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(tag_id);
			dest.writeString(tag_name);
			dest.writeString(sort_order);
			dest.writeString(check_yn);
		}
		
		/**
		 * Android looks up this static CREATOR field to rebuild instances: createFromParcel hands
		 * off to the protected Parcel constructor, and newArray sizes arrays for parcelled lists.
		 */
		public static final Creator<RequestTagDao> CREATOR = new Creator<RequestTagDao>() {
		    @Override
			public RequestTagDao createFromParcel (Parcel source) {
		        return new RequestTagDao(source);
		    }

		    @Override
			public RequestTagDao[] newArray (int size) {
		        return new RequestTagDao[size];
		    }

		};
	}
	
   public class MicroPayNewDao implements Cloneable{
		
		public MicroPayNewDao()  {			
		}
		
		/**
		 * Micro-payment record keyed by purchase number, with trade date and time kept as separate
		 * strings.
		 */
		public String		buy_num      = "";
		public String		trade_date      = "";
		public String		trade_time      = "";
		public String		check_yn      = "";
	}
   public class BackupEbillDao implements Cloneable {

		public BackupEbillDao() {
		}
		/**
		 * Minimal e-bill backup record: content key, organisation, group code, invoice date,
		 * service type, phone number, amount and title.
		 */
		public String		cntnt_key       = "";
		public String		org_code           = "";
		public String		gbcode    = "";
		public String		invdate    = "";
		public String		svctype    = "";
		public String		mdn = "";
		public String		pay_amt = "";
		public String		title = "";
	}
   
   /**
    * 메인 화면에 표시할 청구서 정보를 담는 DAO
    */
   public class MainBill implements Cloneable {
		/**
		 * Main-screen bill card that holds year and month separately from the pay date and the use
		 * period, all as strings.
		 */
		public String		org_code = "";
		public String		org_id = "";
		public String		par_org_id = "";
		public String		cntnt_code = "";
		public String		cntnt_schd_code = "";
		public String		seq_num = "";
		public String		req_yn = "";
		public String		name = "";
		public String		cust_code = "";
		public String		bill_year = "";
		public String		bill_month = "";
		public String		pay_amount = "";
		public String		pay_method = "";
		public String		pay_date = "";
		public String		pay_start_date = "";
		public String		pay_end_date = "";
		public String		cntnt_title = "";
		public String		background_start_color = "";
		public String		background_end_color = "";
		public String		icon_url = "";
		public String		full_text = "";
		public String		bill_id = "";
		public String		bill_url_port = "";
		public String		sbpp_type = "";
		public String		pay_item_list = "";
		public String		cust_idnt_num = "";
		public String		use_start_date = "";
		public String		use_end_date = "";
		public String		cust_cntr_num = "";
	}
   
   public class CatDao {

		public CatDao() {
		}
		/**
		 * Category and sub-category pair whose fields default to "".
		 */
		public String cat_id = "";
		
		public String cat_name = "";

		public String sub_cat_id = "";

		public String sub_cat_name = "";
	}
   
   public class NewCatDao  {

		public NewCatDao() {
		}
		/**
		 * Unlike CatDao these fields start as null, so code that handles both category types must
		 * check for null as well as "".
		 */
		public String	cat_id = null;
		public String	cat_name = null;
		public String	cat_sort_order = null;
		public String	sub_cat_id = null;
		public String	sub_cat_name = null;
		public String	sub_cat_sort_order = null;
		public String	bg_color = null;
		public String	bg_border_color = null;
	}
   
   public class EventDao implements Cloneable {
		public EventDao(){	}
		/**
		 * Numeric id that starts at 0, so 0 also stands for "no event assigned".
		 */
		public int	event_id = 0 ;
		public String	org_id ="";
		public String	org_name ="";
		public String	event_name ="";
		public String	body= "" ;
		public String	link_url= "" ;
		public String	img_file_name= "" ;
		public String	img_file_path= "" ;
		public String	show_start_dt= "" ;
		public String	show_end_dt= "" ;
		public String	mod_dt= "" ;
		public String	check_yn= "" ;
	}
   
   public class gasBillDao implements Cloneable {
		public gasBillDao(){	}
		/**
		 * Organisation id, name and a free-form status string.
		 */
		public String	org_id = "";
		public String	org_name = "";
		public String	status = "";	  
	}
	
	/**
	 * Parcelable organisation record that writes and reads 20 string fields; subOrgDao is not part
	 * of the parcel, so an instance rebuilt from a parcel always has subOrgDao == null.
	 */
	public class OrgDao implements Parcelable, Cloneable {	
		
		public OrgDao() {
			
		}
		
		public String	cat_id = "";
		public String       cat_name = "";
		public String       sub_cat_id = "";
		public String       sub_cat_name = "";

		public String       org_id = "";
		public String       org_code = "";
		public String       org_name = "";
		public String		 cust_cntr_num = "";
		public String       home_page_url = "";
		public String       img_file_url = "";
		public String       img_file_name = "";
		public String       intro = "";
		public String       grade_yn = "";
		public String       rgst_status = "";
		public String       post_yn = "";
		public String       link_url = "";
		public String       res_ci_use_cd = "";
		public String       org_level = "";
		/**
		 * List of child organisations, null until filled.
		 */
		public List<SubOrgDao> subOrgDao=null;    // 조회 기관하부에 하위기관을 저장할 DAO
		
		public String       bg_color = "";
		public String       bg_border_color = "";
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order: category, sub-category, organisation ids and name, contact and image
			// info, flags, level, then the two colours; the Parcel constructor must read in this
			// same order.
			dest.writeString(cat_id);
			dest.writeString(cat_name);
			dest.writeString(sub_cat_id);
			dest.writeString(sub_cat_name);
			dest.writeString(org_id);
			dest.writeString(org_code);
			dest.writeString(org_name);
			dest.writeString(cust_cntr_num);
			dest.writeString(home_page_url);
			dest.writeString(img_file_url);
			dest.writeString(img_file_name);
			dest.writeString(intro);
			dest.writeString(grade_yn);
			dest.writeString(rgst_status);
			dest.writeString(post_yn);
			dest.writeString(link_url);
			dest.writeString(res_ci_use_cd);
			dest.writeString(org_level);
			dest.writeString(bg_color);
			dest.writeString(bg_border_color);
		}
		
		public static final Creator<OrgDao> CREATOR = new Creator<OrgDao>() {
		    @Override
			public OrgDao createFromParcel (Parcel source) {
		        // Rebuilds through the protected Parcel constructor.
		        return new OrgDao(source);
		    }

		    @Override
			public OrgDao[] newArray (int size) {
		        return new OrgDao[size];
		    }

		};
		
		protected OrgDao(Parcel in) {
			// Mirrors writeToParcel one for one; a field written there but not read here, or read
			// out of order, shifts every later value.
			cat_id = in.readString();
			cat_name = in.readString();
			sub_cat_id = in.readString();
			sub_cat_name = in.readString();
			org_id = in.readString();
			org_code = in.readString();
			org_name = in.readString();
			cust_cntr_num = in.readString();
			home_page_url = in.readString();
			img_file_url = in.readString();
			img_file_name = in.readString();
			intro = in.readString();
			grade_yn = in.readString();
			rgst_status = in.readString();
			post_yn = in.readString();
			link_url = in.readString();
			res_ci_use_cd = in.readString();
			org_level = in.readString();
			bg_color = in.readString();
			bg_border_color = in.readString();
		}

	}
	
	
	
	public class SubOrgDao implements Cloneable  {
		
		public SubOrgDao(){
		}
		public String sub_org_id         = "";
		public String sub_org_code       = "";
		public String	   sub_org_name = "";
	}
   
	public class localBillDao implements Parcelable, Cloneable {	

		public localBillDao(){
			
		}
		
	
		/**
		 * Selection state for a list row; writeToParcel sends it last as one byte.
		 */
		public boolean isChecked = false;
		
		public String		 ORG_SIDO_CODE     = "";
		public String	     ORG_SIDO_NAME     = "";
		public String	     ORG_ID     = "";
		public String	     ORG_NAME     = "";
		public String        LIST_DEPTH    = "";
		public String        SIDO_DEPTH = "";
		public String        SIDO_CNT           = "";
		public String        UNDER_SIDO_CNT    = "";
		public String        REP_YN    = "";
		public String        REP_GRP_ORG_ID    = "";
		public String        RGST_STATUS = "";	
		public String        LT_MERGE_YN    = "";
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The 12 strings go first in declaration order, and the flag byte goes last.
			dest.writeString(ORG_SIDO_CODE);
			dest.writeString(ORG_SIDO_NAME);
			dest.writeString(ORG_ID);
			dest.writeString(ORG_NAME);
			dest.writeString(LIST_DEPTH);
			dest.writeString(SIDO_DEPTH);
			dest.writeString(SIDO_CNT);
			dest.writeString(UNDER_SIDO_CNT);
			dest.writeString(REP_YN);
			dest.writeString(REP_GRP_ORG_ID);
			dest.writeString(RGST_STATUS);
			dest.writeString(LT_MERGE_YN);
			// Writes 1 for true and 0 for false, since no boolean is written directly here.
			dest.writeByte((byte) (isChecked ? 0x01 : 0x00));
		}
		
		public static final Creator<localBillDao> CREATOR = new Creator<localBillDao>() {
		    @Override
			public localBillDao createFromParcel (Parcel source) {
		        return new localBillDao(source);
		    }

		    @Override
			public localBillDao[] newArray (int size) {
		        return new localBillDao[size];
		    }

		};
		
		protected localBillDao(Parcel in) {
			ORG_SIDO_CODE = in.readString();
			ORG_SIDO_NAME = in.readString();
			ORG_ID = in.readString();
			ORG_NAME = in.readString();
			LIST_DEPTH= in.readString();
			SIDO_DEPTH= in.readString();
			SIDO_CNT= in.readString();
			UNDER_SIDO_CNT= in.readString();
			REP_YN = in.readString();
			REP_GRP_ORG_ID = in.readString();
			RGST_STATUS = in.readString();
			LT_MERGE_YN = in.readString();
			// Read last to match the write; any nonzero byte becomes true, so 0x01 gives true and
			// 0x00 gives false.
			isChecked = in.readByte() != 0x00;
		}
	}
	
	    /**
	     * Parcelable request-parameter bundle of 15 string fields, written and read in the same
	     * fixed order.
	     */
	    public class localBillParamDao implements Parcelable, Cloneable {

			public localBillParamDao(){
				
			}
	    	
			public String CUST_CODE = "";
			public String CUST_NAME  = "";
			public String ORG_ID = "";
			public String MDN = "";
			public String GRADE = "";
			public String VIEW_TYPE = "";
			public String WORK_TYPE = "";
			public String CUST_COMM_CODE = "";
			public String SELECT_TYPE = "";
			public String RES_RGST_NUM = "";
			public String LOGIN_FIRST = "";
			public String JOIN_FLAG = "";
			public String APP_DOWN_POPUP_YN = "";
			public String RE_RGST_DATA = "";
			public String CNCL_DATA = "";
			
			@Override
			public int describeContents() {
				return 0;
			}
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// Order: customer code and name, organisation, phone number, grade, view and work
				// type, comm code, select type, registration number, login and join flags, popup
				// flag, re-registration and cancel data.
				dest.writeString(CUST_CODE);
				dest.writeString(CUST_NAME);
				dest.writeString(ORG_ID);
				dest.writeString(MDN);
				dest.writeString(GRADE);
				dest.writeString(VIEW_TYPE);
				dest.writeString(WORK_TYPE);
				dest.writeString(CUST_COMM_CODE);
				dest.writeString(SELECT_TYPE);
				dest.writeString(RES_RGST_NUM);
				dest.writeString(LOGIN_FIRST);
				dest.writeString(JOIN_FLAG);
				dest.writeString(APP_DOWN_POPUP_YN);
				dest.writeString(RE_RGST_DATA);
				dest.writeString(CNCL_DATA);
			}
			
			public static final Creator<localBillParamDao> CREATOR = new Creator<localBillParamDao>() {
			    @Override
				public localBillParamDao createFromParcel (Parcel source) {
			        return new localBillParamDao(source);
			    }

			    @Override
				public localBillParamDao[] newArray (int size) {
			        return new localBillParamDao[size];
			    }

			};
			
			/**
			 * Must stay in step with writeToParcel above; every value read here is assigned to the
			 * field written in the same position.
			 */
			protected localBillParamDao(Parcel in) {
				CUST_CODE = in.readString();
				CUST_NAME = in.readString();
				ORG_ID = in.readString();
				MDN = in.readString();
				GRADE= in.readString();
				VIEW_TYPE= in.readString();
				WORK_TYPE= in.readString();
				CUST_COMM_CODE= in.readString();
				SELECT_TYPE = in.readString();
				RES_RGST_NUM = in.readString();
				LOGIN_FIRST = in.readString();
				JOIN_FLAG = in.readString();
				APP_DOWN_POPUP_YN = in.readString();
				RE_RGST_DATA = in.readString();
				CNCL_DATA = in.readString();
			}
		}
	
	public class SplashInfo implements Cloneable
	{
	    /**
	     * Version and size come in as strings, while the derived ratio fields below are floats;
	     * nothing in this class computes them from one another.
	     */
	    public String splashVer = "";
	    public String width     = "";
	    public String height    = "";
	    
	    /**
	     * All three floats start at 0, so a caller that divides by ratio or heightDiff before they
	     * are set gets Infinity or NaN.
	     */
	    public float heightDiff = 0f; // 스플래시 사용 이미지의 Height 값과 Device Height값의 비율
	    public float ratio      = 0f; // 스플래시 이미지 ( Width / Height )
	    public float ratioDiff  = 0f; // 스플래시 이미지 비율과, Device 비율 간의 Diff
	    public String imgDownPath = ""; // 다운로드 받은 스플래시 경로
	}
	
	
	public class XtractorLog implements Cloneable
	{
	    /**
	     * Device and app fields for one logged event, all defaulting to "".
	     */
	    public String osType            = "";           //logtype
	    public String osVersion         = "";   
	    public String xtVid             = "";           //xt식별자
	    public String xtLid             = "";           //xt고유번호
	    public String appName           = "";           //어플리케이션 정보
	    public String buildModel        = "";           //디바이스 정보
	    public String carrier           = "";           //통신사정보
	    public String buildVersionRelease   = "";       //폰OS 버전정보
	    public String evtDesc           = "";           //이벤트
	}
    public class MainPopup implements Cloneable
    {
        /**
         * Popup id plus the template, link, target OS and display flags shared by every popup
         * type.
         */
        public String popup_id = "";
        // 공통영역
        public String tmpl_type = "";
        public String link_type = "";
        public String link_url = "";
        public String disp_os_type = "";
        /**
         * Yes/no flags are kept as the strings "Y" or "N", not booleans.
         */
        public String cust_tar_yn = ""; // 대상 고객 여부 (Y/N)
        public String post_yn    = ""; // Y/N

    }
}
