/*
 * Stores a favourite-fund list in its own SQLite file, one text row per _id, with the same columns
 * as FundNavigationDB. The caller must call open() first, since it assigns db and creates the
 * table, then use getAll, append, update and delete, and finally call close(). Unlike
 * FundNavigationDB, this class has delete but no replace, so a stored _id can only be changed
 * through update.
 */
package com.cyvoza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/*sqlite
 * 自選基金清單
 * 新增、刪除、修改
 * 
 * */
public class MyFavoriteDB {
	private static final String FundDB = "funddb_22.db";
	// The index (key) column name for use in where clauses.
	private static final String _ID = "_id";
	private static final String SHAREID = "shareid";
	private static final String FUNDALIAS1SHARE = "fundalias1share";
	private static final String DATE = "date";
	private static final String PANV = "panv";
	private static final String PNAVRATE = "pnavrate";
	private static final String INTDISTRIBUTIONTYPE = "intdistributiontype";
	private static final String FUNDTYPESYMBOLNAME = "fundtypesymbolname";

	private static final String MyFavorite_TABLE = "myfavoritedb_table";

	private static final String CREATE_FUND_FAVORITE_TABLE = "CREATE TABLE "
			+ MyFavorite_TABLE + " (" + _ID + " TEXT PRIMARY KEY UNIQUE,"
			+ SHAREID + " TEXT," + FUNDALIAS1SHARE + " TEXT," + DATE
			+ " TEXT," + PANV + " TEXT," + PNAVRATE + " TEXT,"
			+ INTDISTRIBUTIONTYPE + " TEXT," + FUNDTYPESYMBOLNAME + " TEXT)";

	public SQLiteDatabase db = null;

	private Context mContext = null;

	public MyFavoriteDB(Context context) {
		mContext = context;
	}

	public void open() throws SQLException {
		// Opening before the CREATE means a missing file is created and given its table in the
		// same call.
		db = mContext.openOrCreateDatabase(FundDB, Context.MODE_PRIVATE, null);
		try {
			// On later opens the table already exists, so this throws and the catch below swallows
			// it.
			db.execSQL(CREATE_FUND_FAVORITE_TABLE);
		} catch (Exception e) {
			// table already exists
		}
	}

	// 處理資料用的方法
	public Cursor getAll() {
		return db.query(MyFavorite_TABLE, new String[] { _ID, SHAREID,
				FUNDALIAS1SHARE, DATE, PANV, PNAVRATE, INTDISTRIBUTIONTYPE,
				FUNDTYPESYMBOLNAME }, null, null, null, null, null, null);
	}

	public long append(String _id, String shareid, String fundalias1share,
			String date, String panv, String pnavrate,
			String intdistributiontype, String fundtypesymbolname) {
		ContentValues args = new ContentValues();
		args.put(_ID, _id);
		args.put(SHAREID, shareid);
		args.put(FUNDALIAS1SHARE, fundalias1share);
		args.put(DATE, date);
		args.put(PANV, panv);
		args.put(PNAVRATE, pnavrate);
		args.put(INTDISTRIBUTIONTYPE, intdistributiontype);
		args.put(FUNDTYPESYMBOLNAME, fundtypesymbolname);
		// Returns -1 instead of overwriting when the _id is already stored.
		return db.insert(MyFavorite_TABLE, null, args);
	}

	public void close() {
		db.close();
	}

	public boolean update(String _id, String shareid, String fundalias1share,
			String date, String panv, String pnavrate,
			String intdistributiontype, String fundtypesymbolname) {
		ContentValues args = new ContentValues();
		args.put(_ID, _id);
		args.put(SHAREID, shareid);
		args.put(FUNDALIAS1SHARE, fundalias1share);
		args.put(DATE, date);
		args.put(PANV, panv);
		args.put(PNAVRATE, pnavrate);
		args.put(INTDISTRIBUTIONTYPE, intdistributiontype);
		args.put(FUNDTYPESYMBOLNAME, fundtypesymbolname);
		// Rewrites all seven other columns, so passing null for one of them writes NULL to that
		// column; returns false when no row has that _id.
		return db.update(MyFavorite_TABLE, args, _ID + "=?",
				new String[] { String.valueOf(_id) }) > 0;
	}

	public boolean delete(String id) {
		// Returns true only if a row with that _id was removed; an unknown id gives false.
		return db.delete(MyFavorite_TABLE, _ID + "=?",
				new String[] { String.valueOf(id) }) > 0;
	}

}
