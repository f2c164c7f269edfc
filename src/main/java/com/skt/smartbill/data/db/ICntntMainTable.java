package com.skt.smartbill.data.db;

/*
 *  <!ELEMENT cnntMain (cntntKey?,payAmt?,payBank?,payDateInfo?,msgText1?, msgText2?, msgText3?, parOrgCode?, title?,iconUrl?, bgStartColor?, bgEndColor?,downloadDt?,seqNum?,billId?, sbppType?, orgId?, gbCd?,svcType?,invDt?,acntNum?,mdn?,repSvcNum?,maskSvcNum?,payMthd?,payPrd?, customExField1?,custcExField2?,customExField3?,customExField4?,customExField5?,custcAddInfo+,payItemList*,custNum?,cntrNumDtl?,useStrtDt?,useEndDt?,cntrNum?,fmlyYn?)>
 *
 */
public interface ICntntMainTable {

	/**
	 * Only cntnt_key is constrained. Every other column is nullable text, so a row can hold just
	 * its key.
	 */
	public static final String SBPP_CNTNT_MAIN_TABLE_NAME = "SBPP_CNTNT_MAIN";
	
	/**
	 * Same column name as the key of SBPP_CNTNT. A second row with the same cntnt_key violates the
	 * primary key.
	 */
	public static final String COL_CNTNT_KEY = "cntnt_key";
	/**
	 * Amounts are stored as text and compare as strings, so "900" sorts after "1000" unless cast
	 * to a number.
	 */
	public static final String COL_PAY_AMT = "pay_amt";
	public static final String COL_PAY_BANK = "pay_bank";
	/**
	 * The whole item list is kept in one text column, not in a child table.
	 */
	public static final String COL_PAY_ITEM_LIST = "pay_item_list";
	public static final String COL_PAY_DATE_INFO = "pay_date_info";
	public static final String COL_MSG_TEXT1 = "msg_text1";
	public static final String COL_MSG_TEXT2 = "msg_text2";
	public static final String COL_MSG_TEXT3 = "msg_text3";
	/**
	 * Stored as par_org_code, while ICntntTable.COL_ORG_CODE is org_code. ISBDatabase inherits
	 * both, so name the owning interface when using this constant.
	 */
	public static final String COL_ORG_CODE = "par_org_code";
	public static final String COL_TITLE = "title";
	public static final String COL_ICON_URL = "icon_url";
	public static final String COL_BG_START_COLOR = "bg_start_color";
	public static final String COL_BG_END_COLOR = "bg_end_color";
	public static final String COL_DOWNLOAD_DT = "download_dt";
	/**
	 * Likewise par_org_name here, against org_name in the other tables.
	 */
	public static final String COL_ORG_NAME = "par_org_name";
	public static final String COL_TB_ADD_INFO = "tb_add_info";
	public static final String COL_REP_SVC_NUM = "rep_svc_num";
	public static final String COL_MASK_SVC_NUM = "mask_svc_num";
	public static final String COL_SVC_MGMT_NUM = "svc_mgmt_num";
	/**
	 * The create statement lists columns in a different order from these constants, and positional
	 * cursor reads follow the create order; for example, seq_num comes right after download_dt.
	 */
	public static final String COL_SEQ_NUM = "seq_num";
	public static final String COL_BILL_ID = "bill_id";
	public static final String COL_INV_DT = "inv_dt";
	public static final String COL_MDN = "mdn";
	public static final String COL_PAY_PRD = "pay_prd";
	public static final String COL_PAY_MTHD = "pay_mthd";
	public static final String COL_GB_CD = "gb_cd";
	public static final String COL_SVC_TYPE = "svc_type";
	public static final String COL_SBPP_TYPE = "sbpp_type";
	public static final String COL_ACNT_NUM = "acnt_num";
	public static final String COL_ORG_ID = "org_id";
	public static final String COL_EXTRA1 = "extra1";
	public static final String COL_EXTRA2 = "extra2";
	public static final String COL_EXTRA3 = "extra3";
	public static final String COL_EXTRA4 = "extra4";
	public static final String COL_EXTRA5 = "extra5";
	
	/**
	 * Contract dates are text, so range checks compare strings and only order correctly when all
	 * values share one format.
	 */
	public static final String COL_USE_START_DATE = "use_start_date";//`useStrtDt`
	public static final String COL_USE_END_DATE = "use_end_date";//`useEndDt`
	public static final String COL_CUST_IDNT_NUM = "cust_idnt_num";  //`custNum`
	public static final String COL_CUST_CNTR_NUM = "cust_cntr_num";//`cntrNum`
	public static final String COL_FMLY_YN = "fmly_yn"; //`fmlyYn `  지원(Y), 미지원(N)
	
	/*
create table if not exists SBPP_CNTNT_MAIN ( cntnt_key text primary key , 
pay_amt text , pay_bank text , pay_date_info text , msg_text1 text , msg_text2 text , msg_text3 text , 
par_org_code text , title text , icon_url text , bg_start_color text , bg_end_color text , download_dt text , 
seq_num text , bill_id text , sbpp_type text , org_id text , par_org_name text , svc_mgmt_num text , gb_cd text , 
svc_type text , inv_dt text , acnt_num text , mdn text , rep_svc_num text , mask_svc_num text , pay_mthd text , 
pay_prd text , extra1 text, extra2 text, extra3 text, extra4 text, extra5 text, tb_add_info text, pay_item_list text, 
cust_idnt_num text, use_start_date text, use_end_date text, cust_cntr_num text, fmly_yn text )
	 */
	public static final String SQL_CREATE_TABLE_SBPP_CNTNT_MAIN = "create table if not exists " + SBPP_CNTNT_MAIN_TABLE_NAME + 
		" ( " 
		+ COL_CNTNT_KEY + " text primary key , "
		
		+ COL_PAY_AMT + " text , "
		+ COL_PAY_BANK + " text , "
		+ COL_PAY_DATE_INFO + " text , "
		+ COL_MSG_TEXT1 + " text , "
		+ COL_MSG_TEXT2 + " text , "
		+ COL_MSG_TEXT3 + " text , "
		
		+ COL_ORG_CODE + " text , "
		+ COL_TITLE + " text , "
		+ COL_ICON_URL + " text , "
		+ COL_BG_START_COLOR + " text , "
		+ COL_BG_END_COLOR + " text , "
		
		+ COL_DOWNLOAD_DT + " text , "
		
		+ COL_SEQ_NUM + " text , "
		+ COL_BILL_ID + " text , "
		+ COL_SBPP_TYPE + " text , "
		
		+ COL_ORG_ID + " text , "
		+ COL_ORG_NAME + " text , "
		+ COL_SVC_MGMT_NUM + " text , "		
		
		+ COL_GB_CD + " text , "
		+ COL_SVC_TYPE + " text , "
		+ COL_INV_DT + " text , "
		+ COL_ACNT_NUM + " text , "
		+ COL_MDN + " text , "
		+ COL_REP_SVC_NUM + " text , "
		
		+ COL_MASK_SVC_NUM + " text , "
		+ COL_PAY_MTHD + " text , "
		+ COL_PAY_PRD + " text , "
		+ COL_EXTRA1 + " text, "
		+ COL_EXTRA2 + " text, "
		+ COL_EXTRA3 + " text, "
		+ COL_EXTRA4 + " text, "
		+ COL_EXTRA5 + " text, "
		
		+ COL_TB_ADD_INFO + " text, "
		+ COL_PAY_ITEM_LIST + " text, "
		
		+ COL_CUST_IDNT_NUM + " text, "
		+ COL_USE_START_DATE + " text, "		 
		+ COL_USE_END_DATE + " text, "
		 + COL_CUST_CNTR_NUM + " text, "
		 + COL_FMLY_YN + " text "

		
		+ ")";
}
