/*
 * Opens the legacy _AEBILLDB.db file through its own static helper and database fields. It offers
 * the same query, insert, update, delete and exec wrappers as DatabaseHelper, plus drop. onCreate
 * only logs, so opening a missing file yields a database with no tables, and onUpgrade adds
 * nothing beyond that. getInstance must come before the other methods, and close clears the
 * instance so the next getInstance builds a fresh helper.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

public class Old_DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Null until getInstance opens the file, and set back to null when an open fails.
	 */
	private static SQLiteDatabase legacyDatabase;
	private static Old_DatabaseHelper legacyInstance;

	private Old_DatabaseHelper(Context context) {
		// Uses the same DB_VERSION as the new helper. An old file stored at a lower version is
		// upgraded on first open, which keeps its bill tables.
		super(context, IDBCreator.OLD_DB_NAME, null, IDBCreator.DB_VERSION);
		LOG.debug(">> DatabaseHelper::Create or Open database "
				+ IDBCreator.OLD_DB_NAME);
	}

	private static void initialize(Context context) {
		LOG.debug(">> initialize");
		// Either field being null forces a rebuild; close nulls the instance, so the call after a
		// close reopens the file.
		if (legacyInstance == null || legacyDatabase == null) {
			legacyInstance = new Old_DatabaseHelper(context);
			try {
				legacyDatabase = legacyInstance.getWritableDatabase();
			} catch (SQLiteException e) {
				LOG.error("++ Could not create and/or open the database");
				// Setting it null explicitly makes the next getInstance retry the open.
				legacyDatabase = null;
				e.printStackTrace();
			}
		}
	}

	public final static Old_DatabaseHelper getInstance(Context context) {
		LOG.debug(">> getInstance");
		initialize(context);
		return legacyInstance;
	}

	public boolean isOpen() {
		LOG.debug(">> isOpen");
		// Needs a successful getInstance first; unlike DatabaseHelper.isOpen, it does not try to
		// reopen.
		return legacyDatabase.isOpen();
	}

	@Override
	public void close() {
		LOG.debug(">> close");
		if (legacyInstance != null) {
			legacyDatabase.close();
			// Only the instance is cleared, but that alone makes initialize's OR test build and
			// open a new helper.
			legacyInstance = null;
		}
	}

	public Cursor get(String table, String[] columns) {
		LOG.debug(">> get");
		return legacyDatabase.query(table, columns, null, null, null, null,
				null);
	}

	/**
	 * Matches on _id = id and moves to the first row; an empty result leaves no current row.
	 */
	public Cursor get(String table, String[] columns, long id) {
		LOG.debug(">> get");
		Cursor cursor = legacyDatabase.query(table, columns, BaseColumns._ID
				+ " = " + id, null, null, null, null);

		if (null != cursor) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	public Cursor get(String rawQuery) {
		LOG.debug(">> get");
		// No reopen check here, so the database must still be open from getInstance.
		legacyDatabase.beginTransaction();
		Cursor cursor = legacyDatabase.rawQuery(rawQuery, null);
		legacyDatabase.setTransactionSuccessful();
		legacyDatabase.endTransaction();
		return cursor;
	}

	public long insert(String table, ContentValues values) {
		LOG.debug(">> insert");
		// Returned unchanged when an SQLException escapes insert; the transaction then rolls back
		// in finally.
		long rowId = 0;

		try {
			legacyDatabase.beginTransaction();
			rowId = legacyDatabase.insert(table, null, values);
			legacyDatabase.setTransactionSuccessful();
		} catch (SQLException e) {

		} finally {
			legacyDatabase.endTransaction();
		}
		return rowId;
	}

	public int update(String table, ContentValues values, long id) {
		LOG.debug(">> update");
		return legacyDatabase.update(table, values, BaseColumns._ID + " = "
				+ id, null);
	}

	public int update(String table, ContentValues values, String whereClause) {
		LOG.debug(">> update");
		return legacyDatabase.update(table, values, whereClause, null);
	}

	/**
	 * A null whereClause deletes every row.
	 */
	public int delete(String table, String whereClause) {
		LOG.debug(">> delete");
		return legacyDatabase.delete(table, whereClause, null);
	}

	public int delete(String table, long id) {
		LOG.debug(">> delete");
		return legacyDatabase
				.delete(table, BaseColumns._ID + " = " + id, null);
	}

	public void exec(String sql) {
		LOG.debug(">> exec");
		legacyDatabase.execSQL(sql);
	}

	/**
	 * Runs whatever SQL it is given, exactly as exec does.
	 */
	public void drop(String sql) {
		LOG.debug(">> drop");
		legacyDatabase.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates no tables, so queries on a newly created legacy file find no such table.
		LOG.debug(">> onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LOG.debug(">> onUpgrade");
		LOG.debug("++ oldVersion: " + oldVersion + ", newVersion: "
				+ newVersion);

		// The legacy bill tables are kept as they are: their rows are what this helper is opened to read.
		onCreate(db);
	}
}
