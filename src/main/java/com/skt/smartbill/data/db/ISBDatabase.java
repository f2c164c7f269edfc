/*
 * Merges the eleven table interfaces into one constant set and adds the database file name, schema
 * version and separator.
 */
package com.skt.smartbill.data.db;

public interface ISBDatabase
	extends	ICategoryTable, ICntntMainTable, ICntntTable, IEventTable, IImageTable,
			IJoinOrgTable, IMPAYTable, INoticeTable, IOrgTable, IRawDataTable, ITmplTable{
	
	public static final String DATABASE_NAME = "SBPP_ver20120518.db";
	public static final int DATABASE_VERSION = 8;
	
	public static final String DATA_SEPERATOR = " ; ";

}
