/*
 * Declares the SQL statement getters a schema source supplies, together with both database file
 * names and the schema version that both helpers open with.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.db;

public interface IDBCreator {
	public String[] getCreateTablesStmt();
	public String[] getInitDataInsertStmt();
	public String[] getCreateIndexStmt();
	public String[] getCreateViewStmt();
	public String[] getCreateTriggerStmt();
	public static final String NEW_DB_NAME = "EBILL_DB.db";
	public static final String OLD_DB_NAME = "_AEBILLDB.db";
	public static final int DB_VERSION = 2;
	
}
