package com.skt.smartbill.data.db;

/*
 * 원본 데이터를 binary data로 저장하는 테이블
 */
public interface IRawDataTable {

	/**
	 * One encoded payload per json_url. Storing the same URL again violates the key, and both the
	 * encryption type and the bytes are required.
	 */
	public static final String RAWDATA_TABLE_NAME = "SBPP_RAW_DATA";
	
	public static final String COL_JSON_URL = "json_url";
	public static final String COL_ENCRY_TYPE = "encry_type";//encrytype
	public static final String COL_JSON_BINARY = "json_binary";//rawdata binary
	
	
	/*
	 create table if not exists SBPP_RAW_DATA ( json_url text primary key, 
		encry_type text not null, 
		json_binary blob not null 
		)

	 */
	public static final String SQL_CREATE_TABLE_RAWDATA = "create table if not exists " + RAWDATA_TABLE_NAME + " ( " 
			+ COL_JSON_URL + " text primary key, "
			+ COL_ENCRY_TYPE + " text not null, "
			+ COL_JSON_BINARY + " blob not null "
			+ ")";
	
}
