package com.skt.smartbill.data.db;

/**
 * One row per purchase, keyed by buy_num. Date and time are separate text columns, so ordering by
 * moment needs both.
 */
public interface IMPAYTable {

	public static final String SBPP_MPAY_TABLE_NAME = "SBPP_MPAY";
	
	public static final String COL_BUY_NUM = "buy_num";
	public static final String COL_TRADE_DATE = "trade_date";
	public static final String COL_TRADE_TIME = "trade_time";
	public static final String COL_CHECK_YN = "check_yn";
	
	/*
	create table if not exists SBPP_MPAY ( buy_num text primary key, trade_date text not null, trade_time text not null, check_yn text not null ) 
		
	 */
	public static final String SQL_CREATE_TABLE_SBPP_MPAY = "create table if not exists " + SBPP_MPAY_TABLE_NAME + " ( " 
			+ COL_BUY_NUM + " text primary key, "
			+ COL_TRADE_DATE + " text not null, "
			+ COL_TRADE_TIME + " text not null, "
			+ COL_CHECK_YN + " text not null "
			+ ")";
	
}
