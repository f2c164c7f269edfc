package com.skt.smartbill.data.db;

/**
 * One row per subcategory. sub_cat_id is the key, and the category id, name and order repeat on
 * each of its rows.
 */
public interface ICategoryTable {

	public static final String SBPP_CATEGORY_TABLE_NAME = "SBPP_CATEGORY";
	
	public static final String COL_CAT_ID = "cat_id";
	public static final String COL_CAT_NAME = "cat_name";
	/**
	 * Sort orders are text, so ordering by them is by string: "10" sorts before "9".
	 */
	public static final String COL_CAT_SORT_ORDER = "cat_sort_order";
	public static final String COL_SUB_CAT_ID = "sub_cat_id";
	public static final String COL_SUB_CAT_NAME = "sub_cat_name";
	public static final String COL_SUB_CAT_SORT_ORDER = "sub_cat_sort_order";
	public static final String COL_BG_COLOR = "bg_color";
	public static final String COL_BG_BODER_COLOR = "bg_boder_color";
	/**
	 * Inserts that leave out hide_yn get N instead of failing the not-null check.
	 */
	public static final String COL_HIDE_YN = "hide_yn";
	
	/*
	 * 
	create table if not exists SBPP_CATEGORY ( 
		cat_id 				text not null, 
		cat_name 			text not null, 
		cat_sort_order  	text not null, 
		sub_cat_id  		text primary key, 
		sub_cat_name 		text not null, 
		sub_cat_sort_order  text not null, 
		bg_color  			text, 
		bg_boder_color  	text,
		hide_yn				text not null default N
	)
	 */
	public static final String SQL_CREATE_TABLE_SBPP_CATEGORY = "create table if not exists " + SBPP_CATEGORY_TABLE_NAME + 
			" ( " +
			COL_CAT_ID 				+ " text not null, " +
			COL_CAT_NAME 			+ " text not null, " +
			COL_CAT_SORT_ORDER 		+ " text not null, " +
			COL_SUB_CAT_ID 			+ " text primary key, " +
			COL_SUB_CAT_NAME 		+ " text not null, " +
			COL_SUB_CAT_SORT_ORDER 	+ " text not null, " +
			COL_BG_COLOR 			+ " text, " +
			COL_BG_BODER_COLOR 		+ " text, " +
			COL_HIDE_YN 			+ " text not null default N" +
			" )" ;
    

}
