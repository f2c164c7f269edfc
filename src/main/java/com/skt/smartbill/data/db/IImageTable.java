package com.skt.smartbill.data.db;

/**
 * Cached file bytes keyed by file_url, one row per URL. The blob is mandatory while type and link
 * may be null.
 */
public interface IImageTable {

	public static final String IMAGE_TABLE_NAME = "SBPP_IMAGE";
	
	public static final String COL_FILE_TYPE = "file_type";
	public static final String COL_LINK_URL = "link_url";
	public static final String COL_FILE_URL = "file_url";
	public static final String COL_FILE_BINARY = "file_binary";
	
	/*
	create table if not exists SBPP_IMAGE ( file_url text primary key, 
		file_type text, 
		link_url text, 
		file_binary blob not null 
		)
	 */
	public static final String SQL_CREATE_TABLE_IMAGE = "create table if not exists " + IMAGE_TABLE_NAME + " ( " 
			+ COL_FILE_URL + " text primary key, "
			+ COL_FILE_TYPE + " text, "
			+ COL_LINK_URL + " text, "
			+ COL_FILE_BINARY + " blob not null "
			+ ")";
	
}
