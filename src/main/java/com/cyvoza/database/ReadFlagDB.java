/*
 * Records read state for announcement lists, with one table per list inside a single shared
 * database file and the table name fixed at construction. Each row is keyed by title and holds a
 * url, a date and a text read state. The caller must call open() before any query or write and
 * call close() afterward. append, replace, update and delete all locate rows by the same title
 * key.
 */
package com.cyvoza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/*基金公告管理資料庫
 * 
 * 
 * 紀錄基金公告已讀未讀
 *已讀未讀、修改
 * 
 * */
public class ReadFlagDB {

	private static final String READ_FLAG = "readFlag_22.db";

	// The index (key) column name for use in where clauses.
	private static final String TITLE = "title";
	private static final String DATE = "date";
	private static final String URL = "url";
	private static final String READ_STATE = "read_state";
	private String READ_FLAG_TABLE;

	private String CREATE_READ_FLAG_TABLE;

	public SQLiteDatabase db = null;
	private Context mContext = null;

	/**
	 * 
	 * @param context
	 * @param TableName
	 *            架構菜單底下的公告名字來判斷是否已讀未讀
	 */
	public ReadFlagDB(Context context, String TableName) {
		mContext = context;
		// The name goes straight into the CREATE statement and every query, so two instances built
		// with different names use separate tables in the same file.
		READ_FLAG_TABLE = TableName;
		// create table
		CREATE_READ_FLAG_TABLE = "CREATE TABLE " + READ_FLAG_TABLE + " ("
				+ TITLE + " TEXT PRIMARY KEY UNIQUE," + URL + " TEXT ," + DATE
				+ " TEXT ," + READ_STATE + " TEXT)";
	}

	public void open() throws SQLException {
		try {
			db = mContext.openOrCreateDatabase(READ_FLAG, Context.MODE_PRIVATE,
					null);
			// Only the first open for a given table name creates it; later opens throw here
			// because the table exists, and the catch swallows that.
			db.execSQL(CREATE_READ_FLAG_TABLE);
		} catch (Exception e) {
			// table already exists
		}
	}

	public Cursor getAll() {
		return db.query(READ_FLAG_TABLE, new String[] { TITLE, DATE, URL,
				READ_STATE }, null, null, null, null, null, null);
	}

	/**
	 * 
	 * @param title
	 *            標題
	 * @param date
	 *            日期
	 * @param url
	 *            網址
	 * @param read_state
	 *            讀取狀態
	 */
	public long append(String title, String date, String url, String read_state) {
		ContentValues args = new ContentValues();
		args.put(TITLE, title);
		args.put(DATE, date);
		args.put(URL, url);
		args.put(READ_STATE, read_state);
		// Returns -1 when the title is already present.
		return db.insert(READ_FLAG_TABLE, null, args);
	}

	/**
	 * 
	 * @param title
	 *            標題
	 * @param date
	 *            日期
	 * @param url
	 *            網址
	 * @param read_state
	 *            讀取狀態
	 */
	public long replace(String title, String date, String url, String read_state) {
		ContentValues args = new ContentValues();
		args.put(TITLE, title);
		args.put(DATE, date);
		args.put(URL, url);
		args.put(READ_STATE, read_state);
		// Overwrites the whole row for an existing title, read state included, or inserts it if
		// the title is new.
		return db.replace(READ_FLAG_TABLE, null, args);
	}

	public void close() {
		db.close();
	}

	public boolean update(String title, String date, String url,
			String read_state) {
		ContentValues args = new ContentValues();
		args.put(TITLE, title);
		args.put(DATE, date);
		args.put(URL, url);
		// 狀態為 null 時保留原本的讀取狀態
		if (read_state != null)
			args.put(READ_STATE, read_state);
		// Returns false when no row has this title; nothing is inserted in that case.
		return db.update(READ_FLAG_TABLE, args, TITLE + "=?",
				new String[] { String.valueOf(title) }) > 0;
	}

	/**
	 * 
	 * @param id
	 *            使用公告名稱來找該項公告
	 */
	public boolean delete(String id) {
		return db.delete(READ_FLAG_TABLE, TITLE + "=?",
				new String[] { String.valueOf(id) }) > 0;
	}

}
