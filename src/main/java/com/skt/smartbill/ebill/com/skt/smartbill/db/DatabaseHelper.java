/*
 * Keeps one process-wide helper and writable database for EBILL_DB.db in two static fields, and
 * wraps query, raw query, insert, update, delete and exec calls on that shared database.
 * getInstance must be called before any instance method, because it builds the helper and opens
 * the file. Opening runs onCreate for a new file or onUpgrade for one stored at an older version.
 * onCreate takes its statements from DatabaseCreator, and onUpgrade adds two list columns before
 * running them again.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Null until getInstance opens the database, and left null when that open fails. The data
	 * methods below use this field directly.
	 */
	private static SQLiteDatabase sharedDatabase;
	private static DatabaseHelper sharedInstance;

	/**
	 * Lets a subclass choose another file name and version; it does not set the static fields.
	 */
	protected DatabaseHelper(Context context, String databaseName,
			CursorFactory cursorFactory, int version) {
		super(context, databaseName, cursorFactory, version);
		LOG.debug(">> DatabaseHelper::Create or Open database " + databaseName);
	}

	private DatabaseHelper(Context context) {
		super(context, IDBCreator.NEW_DB_NAME, null, IDBCreator.DB_VERSION);
		LOG.debug(">> DatabaseHelper::Create or Open database "
				+ IDBCreator.NEW_DB_NAME);
	}

	private static void initialize(Context context) {
		LOG.debug(">> DatabaseHelper::initialize");
		// Only the first call builds the helper, or a later one while the database could not be
		// opened; otherwise later contexts are ignored.
		// getWritableDatabase runs onCreate or onUpgrade as the stored version requires.
		if (sharedInstance == null || sharedDatabase == null) {
			sharedInstance = new DatabaseHelper(context);
			try {
				sharedDatabase = sharedInstance.getWritableDatabase();
				// Runs after every successful open, so TB_BILL_AUTO exists in every file opened
				// here, whatever onCreate or onUpgrade managed to create.
				sharedDatabase.execSQL(DatabaseCreator.getCreateAutoTableStmt());
			} catch (SQLiteException e) {
				// sharedDatabase stays null here, so the next getInstance builds a new helper and
				// tries again.
				LOG.error("++ Could not create and/or open the database");
				e.printStackTrace();
			}
		}
	}

	public final static DatabaseHelper getInstance(Context context) {
		LOG.debug(">> getInstance");
		initialize(context);
		return sharedInstance;
	}

	public boolean isOpen() {
		LOG.debug(">> isOpen");
		
		if(sharedDatabase == null){
			try {
				sharedDatabase = sharedInstance.getWritableDatabase();
			} catch (SQLiteException e) {
				LOG.error("++ Could not create and/or open the database");
				e.printStackTrace();
			}
		}
		return sharedDatabase.isOpen();
	}

	@Override
	public void close() {
		LOG.debug(">> close");
		// Both fields stay set after closing, so getInstance does not reopen; only get(rawQuery)
		// checks isOpen and reopens.
		if (sharedInstance != null) {
			sharedDatabase.close();
		}
	}

	public Cursor get(String table, String[] columns) {
		LOG.debug(">> get");
		return sharedDatabase.query(table, columns, null, null, null, null,
				null);
	}

	public Cursor get(String table, String[] columns, long id) {
		LOG.debug(">> get");
		// The id is a long, so the WHERE text is a plain number comparison such as _id = 5.
		Cursor cursor = sharedDatabase.query(table, columns, BaseColumns._ID
				+ " = " + id, null, null, null, null);

		if (null != cursor) {
			// Positions on the first match; an empty result leaves the cursor with no current row.
			cursor.moveToFirst();
		}

		return cursor;
	}

	public Cursor get(String rawQuery) {
		LOG.debug(">> get");
		// This is the only data method here that reopens a closed database.
		if(!sharedDatabase.isOpen()){
			sharedDatabase = sharedInstance.getWritableDatabase();
		}
		sharedDatabase.beginTransaction();
		Cursor cursor = sharedDatabase.rawQuery(rawQuery, null);
		sharedDatabase.setTransactionSuccessful();
		sharedDatabase.endTransaction();
		return cursor;
	}

	public long insert(String table, ContentValues values) {
		LOG.debug(">> insert");
		// Stays 0 if an SQLException is thrown; SQLiteDatabase.insert reports most failures by
		// returning -1 instead.
		long rowId = 0;

		try {
			sharedDatabase.beginTransaction();
			rowId = sharedDatabase.insert(table, null, values);
			sharedDatabase.setTransactionSuccessful();
		} catch (SQLException e) {

		} finally {
			// In finally, so the transaction always ends; if setTransactionSuccessful was not
			// reached, the insert is rolled back.
			sharedDatabase.endTransaction();
		}
		return rowId;
	}

	public int update(String table, ContentValues values, long id) {
		LOG.debug(">> update");
		return sharedDatabase.update(table, values, BaseColumns._ID + " = "
				+ id, null);
	}

	/**
	 * Returns the number of changed rows; a null whereClause updates every row.
	 */
	public int update(String table, ContentValues values, String whereClause) {
		LOG.debug(">> update");
		return sharedDatabase.update(table, values, whereClause, null);
	}

	/**
	 * A null whereClause deletes every row in the table.
	 */
	public int delete(String table, String whereClause) {
		LOG.debug(">> delete");
		return sharedDatabase.delete(table, whereClause, null);
	}

	public int delete(String table, long id) {
		LOG.debug(">> delete");
		return sharedDatabase
				.delete(table, BaseColumns._ID + " = " + id, null);
	}

	public void exec(String sql) {
		LOG.debug(">> exec");
		sharedDatabase.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LOG.debug(">> onCreate");
		
		String[] stmt = null;
		int length = 0;

		IDBCreator dbCreator = new DatabaseCreator();
		if (null != (stmt = dbCreator.getCreateTablesStmt())) {
			try {
				// The try wraps the whole loop, so the first failing statement skips all later
				// ones.
				if (0 < (length = stmt.length)) {
					for (int i = 0; i < length; ++i) {
						db.execSQL(stmt[i]);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LOG.debug(">> onUpgrade");
		LOG.debug("++ oldVersion: " + oldVersion + ", newVersion: "
				+ newVersion);

		// Android calls onUpgrade only when the stored version is below DB_VERSION, so with
		// version 2 a file at version 1 gets ls_svctype and ls_cocl added here.
		if (IDBCreator.DB_VERSION != oldVersion) {	
			db.execSQL("ALTER TABLE TB_BILL_LIST ADD COLUMN ls_svctype TEXT");
			db.execSQL("ALTER TABLE TB_BILL_LIST ADD COLUMN ls_cocl TEXT");
		}

		// In a file that already has TB_BILL_LIST, the first CREATE throws; onCreate catches that
		// and stops, and initialize then adds TB_BILL_AUTO.
		onCreate(db);
	}
}
