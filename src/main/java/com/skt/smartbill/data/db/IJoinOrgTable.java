/*
 * Holds the table name, column names and create statement for the joined-organization table, with
 * org_id as primary key and up_org_code and org_level the only nullable columns.
 */
package com.skt.smartbill.data.db;

public interface IJoinOrgTable {

	public static final String SBPP_JOIN_ORGANIZATION_TABLE_NAME = "SBPP_JOIN_ORGANIZATION";
	
	/**
	 * img_file_url and rgst_status are declared not null, so every insert must supply them along
	 * with org_id, org_code and org_name.
	 */
	public static final String COL_IMG_FILE_URL = "img_file_url";
	public static final String COL_RGST_STATUS = "rgst_status";
	public static final String COL_ORG_ID = "org_id";
	public static final String COL_ORG_CODE = "org_code";
	public static final String COL_ORG_NAME = "org_name";
	public static final String COL_UP_ORG_CODE = "up_org_code";
	public static final String COL_ORG_LEVEL = "org_level";
	
	
	/**
	 * These category, contact, homepage, intro, flag, link and CI-code names also appear in the
	 * organization table's create statement, but this table's create statement declares none of
	 * them.
	 */
	public static final String COL_CAT_ID = "cat_id";
	public static final String COL_CAT_NAME= "cat_name";
	public static final String COL_SUB_CAT_ID = "sub_cat_id";
	public static final String COL_SUB_CAT_NAME= "sub_cat_name";
	public static final String COL_CUST_CNTR_NUM = "cust_cntr_num";
	public static final String COL_HOME_PAGE_URL = "home_page_url";
	
	public static final String COL_INTRO= "intro";
	public static final String COL_GRADE_YN= "grade_yn";
	public static final String COL_POST_YN= "post_yn";
	public static final String COL_LINK_URL= "link_url";

	public static final String COL_RES_CI_USE_CD = "res_ci_use_cd";
	
	/*
	create table if not exists SBPP_JOIN_ORGANIZATION ( org_id text primary key, 
	org_code text not null, 
	org_name text not null, 
	img_file_url text not null, 
	rgst_status text not null, 
	up_org_code text,
    org_level text
	)
	 */
	public static final String SQL_CREATE_TABLE_JOIN_ORGANIZATION = "create table if not exists " + SBPP_JOIN_ORGANIZATION_TABLE_NAME + " ( " 
			+ COL_ORG_ID + " text primary key, "
			+ COL_ORG_CODE + " text not null, "
			+ COL_ORG_NAME + " text not null, "
			+ COL_IMG_FILE_URL + " text not null, "
			+ COL_RGST_STATUS + " text not null, "
			+ COL_UP_ORG_CODE + " text, "
			+ COL_ORG_LEVEL + " text "
			
			
			+ ")";
	
}
