package com.skt.smartbill.ebill.com.skt.smartbill.db;

import android.provider.BaseColumns;

/**
 * Table and column names shared by the helpers. DatabaseCreator spells the same names as literals,
 * so a rename here must also be made there.
 */
public class DBData {
	/* Bill List */
	public static final String DATABASE_TABLE_LIST = "TB_BILL_LIST";
	/**
	 * BaseColumns._ID is "_id", the INTEGER PRIMARY KEY AUTOINCREMENT column of TB_BILL_LIST.
	 */
	public static final String COLUMN_LS_ID = BaseColumns._ID;			// primary key
	public static final String COLUMN_LS_TITLE = "ls_title";			// text, not null
	public static final String COLUMN_LS_ENCRY = "ls_encry";			// text, not null, default 'N'
	public static final String COLUMN_LS_CHECK = "ls_check";			// text, not null, default 'N'
	public static final String COLUMN_LS_FILENAME = "ls_filename";		// text, not null
	public static final String COLUMN_LS_SEQ_NUM = "ls_seq_num";		// text
	public static final String COLUMN_LS_GB_CD = "ls_gb_cd";			// text, not null
	public static final String COLUMN_LS_INV_DT = "ls_inv_dt";			// text, not null
	public static final String COLUMN_LS_PRICE = "ls_price";			// text, not null, defalu '미열람'
	public static final String COLUMN_LS_MDN = "ls_mdn";				// text, not null
	public static final String COLUMN_LS_SVCTYPE = "ls_svctype";		// text,
	public static final String COLUMN_LS_COCL = "ls_cocl";				// text,
	public static final String COLUMN_LS_RESERVED = "ls_reserved";		// text,
	

	/* Image */
	public static final String DATABASE_TABLE_IMG = "TB_BILL_IMG";
	public static final String COLUMN_IMG_ID = "img_id";				// text, not null
	public static final String COLUMN_IMG_TYPE = "img_type";			// text, not null
	public static final String COLUMN_IMG_FILENAME = "img_filename";	// text, not null
	public static final String COLUMN_IMG_LINK = "img_link";			// text, not null
	
	
	/* Backup Image */
	public static final String DATABASE_BTABLE_IMG = "B_BILL_IMG";
	
	
	/* Auto Payment TB */
	public static final String DATABASE_TABLE_AUTO = "TB_BILL_AUTO";
	/**
	 * These three names build the TB_BILL_AUTO create statement, so renaming one changes the
	 * schema of new files.
	 */
	public static final String COLUMN_AUTO_SVC_NUM = "auto_svc_num";			// text, not null
	public static final String COLUMN_AUTO_CODE = "auto_code";			// text, not null
	public static final String COLUMN_AUTO_DUE = "auto_due";			// text, not null
}
