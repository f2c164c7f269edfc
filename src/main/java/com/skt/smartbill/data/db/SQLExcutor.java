/*
 * Serves as a base for data-access subclasses: each protected SELECT, INSERT, UPDATE and DELETE
 * opens the database through the shared m_SQLiteOpenHelper and runs one statement, optionally
 * inside a transaction. In finally it ends the transaction and closes the database. Exceptions are
 * logged with CLOG and become a null cursor or a 0 result. Every operation holds this executor's
 * monitor, so calls through one executor run one at a time.
 */
package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.skt.smartbill.trace.CLOG;

public abstract class SQLExcutor{

	protected SQLiteOpenHelper m_SQLiteOpenHelper = null;
	
	/**
	 * A null helper makes the executor build its own SB_SQLiteOpenHelper from context; otherwise
	 * the given helper is used, so several executors can share one. Their locks stay separate,
	 * since each method locks its own executor instance.
	 */
	public SQLExcutor(Context context, SQLiteOpenHelper sqliteOpenHelper) {
		
		if (null == sqliteOpenHelper) {
			m_SQLiteOpenHelper = new SB_SQLiteOpenHelper(context);
			
		} else {
			m_SQLiteOpenHelper = sqliteOpenHelper;
		}
	}

	protected void close() {

		if (null == m_SQLiteOpenHelper) {
			return;
		}
		m_SQLiteOpenHelper.close();
	}

	/**
	 * strQuery is passed as the table name to db.query. No selection arguments are given, so
	 * selection must carry its values inline.
	 */
	protected Cursor SELECT(String strQuery, String[] columns, String selection, String orderBy, boolean isTransaction) {
		
		synchronized (this) {
			Cursor cursor = null;
			SQLiteDatabase db = null;

			try {
				db = m_SQLiteOpenHelper.getReadableDatabase();
				if (null == db) {
					throw new Exception("##### 데이터베이스가 없습니다 #####");
				}

				if (isTransaction) {
					db.beginTransaction();
				}
				cursor = db.query(strQuery, columns, selection, null, null, null, orderBy);
				
				if (isTransaction) {
					db.setTransactionSuccessful();
				}
			}
			catch (Exception e) {
				CLOG.error(e);
			} 
			finally {
				// Runs before endTransaction and close, so the rows are read while the database is
				// still open. With a null cursor after an error it returns at once.
				dumpCursor(cursor, strQuery);
				if (null != db) {
					if (isTransaction) {
						db.endTransaction();
					}
					db.close();
				}
			}
			return cursor;
		}
	}
	
	/**
	 * Like the other SELECT, this one logs errors and walks the cursor before the database is
	 * closed.
	 */
	protected synchronized Cursor SELECT(String strQuery, boolean isTransaction) {

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			if (null == db) {
				throw new Exception("##### 데이터베이스가 없습니다 #####");
			}

			if (isTransaction) {
				db.beginTransaction();
			}

			// The SQL is run as given with no bound arguments.
			cursor = db.rawQuery(strQuery, null);

			if (isTransaction) {
				db.setTransactionSuccessful();
			}
		}
		catch (Exception e) {
			// errors are logged; the cursor stays null
			CLOG.error(e);
		} 
		finally {
			dumpCursor(cursor, strQuery);
			if (null != db) {
				if (isTransaction) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return cursor;
	}
	
	protected synchronized long INSERT(String table, ContentValues values, boolean isTransaction) {
		
		
		SQLiteDatabase db  = null;
		long _rowId = 0;
		try {
			if (null == values){
				throw new Exception("##### ContentValues is null #####");
			}
			
			db = m_SQLiteOpenHelper.getWritableDatabase();
			if (null == db){
				throw new Exception("##### 데이터베이스가 없습니다 #####");
			}

			if (isTransaction) {
				db.beginTransaction();
			}
			// Returns the new rowid, or -1 when SQLite rejects the row; 0 means an exception was
			// thrown before or during the insert. The column name "empty" is used by
			// SQLiteDatabase only when values has no entries.
			_rowId = db.insert(table, "empty", values);
			
			if (isTransaction) {
				db.setTransactionSuccessful();
			}
		}
		catch (Exception e) {
			// errors are logged; 0 is returned
			CLOG.error(e);
		} 
		finally {
			if (null != db) {
				if (isTransaction) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return _rowId;
	}
	
	protected synchronized int UPDATE(String table, ContentValues values, String whereClause, boolean isTransaction) {
		
		int nEffectedRow = 0;
		SQLiteDatabase db  = null;
		
		try {
			
			if (null == values){
				throw new Exception("##### ContentValues is null #####");
			}
			
			db = m_SQLiteOpenHelper.getWritableDatabase();
			if (null == db){
				throw new Exception("##### 데이터베이스가 없습니다 #####");
			}

			if (isTransaction) {
				db.beginTransaction();
			}
			// A null whereClause updates every row of the table. The result is the number of rows
			// changed.
			nEffectedRow = db.update(table, values, whereClause, null);

			if (isTransaction) {
				db.setTransactionSuccessful();
			}
		}
		catch (Exception e) {
			// errors are logged; 0 is returned
			CLOG.error(e);
		} 
		finally {
			if (null != db) {

				if (isTransaction) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return nEffectedRow;
	}
	
	protected synchronized int DELETE(String table, String whereClause, boolean isTransaction) {

		int nEffectedRow = 0;
		SQLiteDatabase db  = null;
		
		try {
			db = m_SQLiteOpenHelper.getWritableDatabase();
			if (null == db){
				throw new Exception("##### 데이터베이스가 없습니다 #####");
			}

			if (isTransaction) {
				db.beginTransaction();
			}
			// A null whereClause deletes every row of the table. The number of rows removed is
			// returned.
			nEffectedRow = db.delete(table, whereClause, null);

			if (isTransaction) {
				db.setTransactionSuccessful();
			}
		}
		catch (Exception e) {
			// errors are logged; 0 is returned
			CLOG.error(e);
		} 
		finally {
			if (null != db) {

				if (isTransaction) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return nEffectedRow;
	}
	
	protected void dumpCursor(Cursor cursor, String strQuery) {

		if (null == cursor)
			return;

		if (null != cursor) {
			// Saves the position and restores it after the walk. A fresh cursor therefore ends
			// back at -1, before the first row, and the caller can still loop with moveToNext.
			int pos = cursor.getPosition();
			cursor.moveToPosition(-1);
			while (cursor.moveToNext())
				readColumns(cursor);
			cursor.moveToPosition(pos);
		}
	}


	// Reads every column value of the current row, ignoring columns that cannot be read as text
	private void readColumns(Cursor cursor) {
		
		int nCountColumns = cursor.getColumnNames().length;
		for (int i=0; i<nCountColumns; i++ ) {
			try {
				cursor.getString(i);
			}
			catch (SQLiteException e) {}
		}
	}
	
	protected Cursor SELECT_BUILDER(SQLiteQueryBuilder sqliteBuilder, String[] columns, String selection, String orderBy, boolean isTransaction) {
		
		synchronized (this) {
			Cursor cursor = null;
			SQLiteDatabase db = null;

			try {
				db = m_SQLiteOpenHelper.getReadableDatabase();
				if (null == db) {
					throw new Exception("##### 데이터베이스가 없습니다 #####");
				}

				if (isTransaction) {
					db.beginTransaction();
				}
				cursor = sqliteBuilder.query(db, columns, selection, null, null, null, orderBy);
				if (isTransaction) {
					db.setTransactionSuccessful();
				}
			}
			catch (Exception e) {
				CLOG.error(e);
			} 
			finally {
				// The builder holds the table names, so null is passed in place of a table or
				// query label.
				dumpCursor(cursor, null);
				if (null != db) {
					if (isTransaction) {
						db.endTransaction();
					}
					db.close();
				}
			}
			return cursor;
		}
	}

}
