/*
 * Wraps one SQLite database holding three tables that record installed apps, ad-related installs
 * and ad clicks, each keyed by a text sr_no. The create statements are built once at class load
 * from column-name maps, and the nested helper runs them when the database file is first created.
 * A caller constructs the class and calls open to obtain the writable handle. It then uses the
 * insert, update, delete, fetch and raw SQL methods, which all go through that handle, and finally
 * calls close. Integer constants select a table for clean and dropTable.
 */
package free.recharge.unlimited.earn.money.talktime.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;

import java.util.HashMap;
import java.util.Map;

public class DataBase {

	private static String TAG = "DataBase";

	public static final String DATABASE_NAME = "system_process";
	private static final int DATABASE_VERSION = 1;

	public static final String INSTALL_APP_TABLE = "install_app";
	public static final int INSTALL_APP_TABLE_INT = 0;
	static final String INSTALL_APP_TABLE_QUERY = buildInstallAppTableQuery();

	public static final String INSTALL_AD_APP_TABLE = "install_ad_app_table";
	public static final int INSTALL_AD_APP_TABLE_INT = 1;
	static final String INSTALL_AD_APP_TABLE_QUERY = buildInstallAdAppTableQuery();

	public static final String INSTALL_ADCLICK_APP_TABLE = "install_adclick_app_table";
	public static final int INSTALL_ADCLICK_APP_TABLE_INT = 2;
	static final String INSTALL_ADCLICK_APP_TABLE_QUERY = buildInstallAdClickAppTableQuery();

	/**
	 * Static, so each new instance overwrites the context used by every instance's open.
	 */
	private static Context mContext = null;

	/**
	 * Null until open is called, so open must come before any data method below.
	 */
	public SQLiteDatabase sqLiteDb;
	public DatabaseHelper dbHelper;

	public DataBase(Context context) {
		mContext = context;
	}

	/**
	 * Open the database, creating it if it does not exist yet.
	 * 
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DataBase open() throws SQLException {
		// Each call builds a fresh helper, replacing the one from any earlier open.
		dbHelper = new DatabaseHelper(mContext);
		sqLiteDb = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Empties a table by deleting all its rows while keeping the table defined; an unknown number
	 * returns without deleting anything.
	 */
	public void clean(int tableNameInt) {
		String tableName = INSTALL_APP_TABLE;
		switch (tableNameInt) {
		case INSTALL_APP_TABLE_INT:
			tableName = INSTALL_APP_TABLE;
			break;
		case INSTALL_AD_APP_TABLE_INT:
			tableName = INSTALL_AD_APP_TABLE;
			break;
		case INSTALL_ADCLICK_APP_TABLE_INT:
			tableName = INSTALL_ADCLICK_APP_TABLE;
			break;

		default:
			return;
		}
		try {
			sqLiteDb.delete(tableName, null, null);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Opens its own connection and closes it afterwards, so a handle obtained by an earlier open
	 * is replaced and closed too, and the caller must open again. An unknown number still opens
	 * and closes but drops nothing.
	 */
	public void dropTable(int tableNameInt) {
		String tableName = null;
		switch (tableNameInt) {
		case INSTALL_APP_TABLE_INT:
			tableName = INSTALL_APP_TABLE;
			break;
		case INSTALL_AD_APP_TABLE_INT:
			tableName = INSTALL_AD_APP_TABLE;
			break;
		case INSTALL_ADCLICK_APP_TABLE_INT:
			tableName = INSTALL_ADCLICK_APP_TABLE;
			break;

		default:
			break;
		}
		try {
			// Drop table
			open();
			if (tableName != null)
				sqLiteDb.execSQL("drop table " + tableName);
			close();
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row, as for a duplicate sr_no.
	 */
	public synchronized long insert(String tableName, ContentValues values) {
		return sqLiteDb.insert(tableName, null, values);
	}

	/**
	 * True when at least one row matched the where clause; a null clause updates every row.
	 */
	public boolean update(String tableName, String whereClause, ContentValues values) {
		return sqLiteDb.update(tableName, values, whereClause, null) > 0;
	}

	public synchronized boolean delete(String tableName, String whereClause) {
		return sqLiteDb.delete(tableName, whereClause, null) > 0;
	}

	/**
	 * Passing null columns returns every column of the matching rows.
	 */
	public synchronized Cursor fetch(String tableName, String whereClause) throws SQLException {
		return sqLiteDb.query(tableName, null, whereClause, null, null, null, null);
	}

	public synchronized Cursor fetch(String tableName, String whereClause, String orderBy) throws SQLException {
		return sqLiteDb.query(tableName, null, whereClause, null, null, null, orderBy);
	}

	/**
	 * Any failure, such as an unknown table name, gives null instead of an exception, so callers
	 * must check for null.
	 */
	public synchronized Cursor fetchAll(String tableName) {
		try{
			return sqLiteDb.query(tableName, null, null, null, null, null, null);
		} catch (Exception e){
			return null;
		}
	}

	/**
	 * Gives the same null result on failure as fetchAll, but the exception is logged.
	 */
	public synchronized Cursor rawQuery(String query) {
		Cursor cr = null;
		try {
			cr = sqLiteDb.rawQuery(query, null);
		} catch (Exception e) {
			cr = null;
			Debug.PrintException(e);
		}
		return cr;
	}

	public synchronized void execSQL(String query) {
		try {
			sqLiteDb.execSQL(query);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase sqlitedatabase) {
			try {
				sqlitedatabase.execSQL(INSTALL_APP_TABLE_QUERY);
				sqlitedatabase.execSQL(INSTALL_AD_APP_TABLE_QUERY);
				sqlitedatabase.execSQL(INSTALL_ADCLICK_APP_TABLE_QUERY);
			} catch (SQLException e) {
				Debug.PrintException(e);
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public synchronized SQLiteDatabase getWritableDatabase() {
			return super.getWritableDatabase();
		}

	}

	private static String buildInstallAppTableQuery() {
		Map<String, String> columnTitleMap = new HashMap<String, String>();
		columnTitleMap.put("sr_no", "text primary key");
		columnTitleMap.put("packg_name", "text");
		columnTitleMap.put("uid", "text");
		columnTitleMap.put("camp_type", "text");
		columnTitleMap.put("install_mode", "text");
		columnTitleMap.put("cid", "text");
		columnTitleMap.put("full_details", "text");
		columnTitleMap.put("extra_3", "text");
		columnTitleMap.put("extra_4", "text");
		columnTitleMap.put("extra_5", "text");
		columnTitleMap.put("extra_6", "text");
		columnTitleMap.put("extra_7", "text");
		String query = "create table " + INSTALL_APP_TABLE + "( ";

		// Column order in the statement follows HashMap iteration, not the order of the puts.
		for (Map.Entry<String, String> entry : columnTitleMap.entrySet()) {
			query += entry.getKey() + " " + entry.getValue() + ",";
		}
		// Removes the comma after the last column before closing the parenthesis, so a list ending
		// in "uid text," becomes "uid text);".
		query = query.substring(0, query.length() - 1);
		query = query.concat(");");

		return query;
	}

	private static String buildInstallAdAppTableQuery() {
		Map<String, String> columnTitleMap = new HashMap<String, String>();
		columnTitleMap.put("sr_no", "text primary key");
		columnTitleMap.put("packg_name", "text");
		columnTitleMap.put("uid", "text");
		columnTitleMap.put("camp_type", "text");
		columnTitleMap.put("install_mode", "text");
		columnTitleMap.put("cid", "text");
		columnTitleMap.put("full_details", "text");
		columnTitleMap.put("extra_3", "text");
		columnTitleMap.put("extra_4", "text");
		columnTitleMap.put("extra_5", "text");
		columnTitleMap.put("extra_6", "text");
		columnTitleMap.put("extra_7", "text");
		String query = "create table " + INSTALL_AD_APP_TABLE + "( ";

		for (Map.Entry<String, String> entry : columnTitleMap.entrySet()) {
			query += entry.getKey() + " " + entry.getValue() + ",";
		}
		query = query.substring(0, query.length() - 1);
		query = query.concat(");");

		return query;
	}

	private static String buildInstallAdClickAppTableQuery() {
		Map<String, String> columnTitleMap = new HashMap<String, String>();
		columnTitleMap.put("sr_no", "text primary key");
		columnTitleMap.put("packg_name", "text");
		columnTitleMap.put("uid", "text");
		columnTitleMap.put("camp_type", "text");
		// Differs from the other two tables: there is no install_mode column, and
		// ad_click_packg_name takes the place of extra_3.
		columnTitleMap.put("cid", "text");
		columnTitleMap.put("full_details", "text");
		columnTitleMap.put("ad_click_packg_name", "text");
		columnTitleMap.put("extra_4", "text");
		columnTitleMap.put("extra_5", "text");
		columnTitleMap.put("extra_6", "text");
		columnTitleMap.put("extra_7", "text");
		String query = "create table " + INSTALL_ADCLICK_APP_TABLE + "( ";

		for (Map.Entry<String, String> entry : columnTitleMap.entrySet()) {
			query += entry.getKey() + " " + entry.getValue() + ",";
		}
		query = query.substring(0, query.length() - 1);
		query = query.concat(");");

		return query;
	}
}
