/*
 * Supplies the SQL text for the bill database schema: CREATE TABLE statements for the bill list,
 * image and auto-payment tables, plus INSERT statements for six image rows.
 * DatabaseHelper.onCreate runs the table statements in the returned order. The auto-payment
 * statement is static and uses IF NOT EXISTS, so DatabaseHelper can also run it on every open. The
 * index, view and trigger getters return null.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.db;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

public class DatabaseCreator implements IDBCreator {
	/**
	 * _id is an autoincrement key named like BaseColumns._ID, which is what the helpers' id-based
	 * get, update and delete match on.
	 */
	private final String createListTableStmt = "CREATE TABLE TB_BILL_LIST ("
			+ " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " ls_title TEXT NOT NULL,"
			+ " ls_encry TEXT NOT NULL DEFAULT 'N',"
			+ " ls_check TEXT NOT NULL DEFAULT 'N',"
			+ " ls_filename TEXT NOT NULL,"
			+ " ls_seq_num TEXT,"
			+ " ls_gb_cd TEXT NOT NULL,"
			+ " ls_inv_dt TEXT NOT NULL,"
			+ " ls_price TEXT NOT NULL DEFAULT '미열람',"
			+ " ls_mdn TEXT NOT NULL,"
			+ " ls_svctype TEXT ,"
			+ " ls_cocl TEXT ,"
			+ " ls_reserved TEXT ); ";

	private final String createImgTableStmt = "CREATE TABLE TB_BILL_IMG ("
			+ " img_id TEXT NOT NULL,"
			+ " img_type TEXT NOT NULL,"
			+ " img_filename TEXT NOT NULL,"
			+ " img_link TEXT NOT NULL); ";

	@Override
	public String[] getCreateTablesStmt() {
		LOG.debug(">> getCreateTableStmt");
		// The auto table's column names come from DBData, so renaming a constant there changes the
		// schema built here.
		String[] stmt = { createListTableStmt, createImgTableStmt, getCreateAutoTableStmt()};
		return stmt;
	}

	@Override
	public String[] getInitDataInsertStmt() {
		LOG.debug(">> getInitDataInsertStmt");
		String basicInsertString = "INSERT INTO TB_BILL_IMG (img_id, img_type, img_filename, img_link ) ";
		// Must not exceed the length of datas, because the loop indexes datas[i] up to arrayNum -
		// 1.
		int arrayNum = 6;
		String[] stmt = new String[arrayNum];
		String[][] datas = { { "1", "T", "N", "N" }, { "2", "T", "N", "N" },
				{ "3", "T", "N", "N" }, { "4", "T", "N", "N" },
				{ "5", "T", "N", "N" }, { "6", "B", "N", "N" } };

		for (int i = 0; i < arrayNum; i++) {
			// For i = 0 this yields INSERT INTO TB_BILL_IMG (img_id, img_type, img_filename,
			// img_link )  VALUES ( '1', 'T', 'N', 'N');
			stmt[i] = basicInsertString + " VALUES ( '" + datas[i][0] + "'"
					+ ", '" + datas[i][1] + "'" + ", '" + datas[i][2] + "'"
					+ ", '" + datas[i][3] + "');";
		}
		return stmt;
	}

	@Override
	public String[] getCreateIndexStmt() {
		LOG.debug(">> getCreateIndexStmt");
		// Callers get null rather than an empty array and must check for it.
		return null;
	}

	@Override
	public String[] getCreateViewStmt() {
		return null;
	}

	@Override
	public String[] getCreateTriggerStmt() {
		return null;
	}
	
	
	/**
	 * 자동납부 list
	 */
	static public String getCreateAutoTableStmt(){
		StringBuilder builder = new StringBuilder();
		
		// IF NOT EXISTS makes running this again on a file that already has the table a no-op.
		builder.append("create table if not exists  ");
		builder.append(DBData.DATABASE_TABLE_AUTO);
		builder.append(" ( ");
		builder.append(DBData.COLUMN_AUTO_SVC_NUM);
		builder.append(" TEXT NOT NULL, ");
		builder.append(DBData.COLUMN_AUTO_CODE);
		builder.append(" TEXT NOT NULL, ");
		builder.append(DBData.COLUMN_AUTO_DUE);
		builder.append(" TEXT NOT NULL); ");
		
		return builder.toString();
	}
}
