/*
 * Keeps rows of fund share data in one SQLite table inside a private database file, with every
 * column stored as text and each row keyed by its _id string. A caller builds it with a Context
 * and must call open() before any other method, because open() is what assigns db. The caller
 * calls close() when finished. open() creates the table on first use and relies on the failing
 * CREATE to detect that the table already exists. Rows are written three ways: insert for new
 * keys, replace to insert or overwrite, and update for keys that already exist.
 */
package com.cyvoza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class FundNavigationDB {
	/**
	 * Each of the three database classes in this package names its own file, so this table never
	 * shares a file with the favourites or read-flag tables.
	 */
	private static final String FundDB = "funddb1_22.db";
	// The index (key) column name for use in where clauses.
	private static final String _ID = "_id";
	private static final String SHAREID = "shareid";
	private static final String FUNDALIAS1SHARE = "fundalias1share";
	private static final String DATE = "date";
	private static final String PANV = "panv";
	private static final String PNAVRATE = "pnavrate";
	private static final String INTDISTRIBUTIONTYPE = "intdistributiontype";
	private static final String FUNDTYPESYMBOLNAME = "fundtypesymbolname";

	// TABLE name definition
	private static final String FundNavigation_TABLE = "fundnavigation_table";

	// create table
	private static final String CREATE_FUND_FAVORITE_TABLE = "CREATE TABLE "
			+ FundNavigation_TABLE
			+ " ("
			+ _ID
			+ " TEXT PRIMARY KEY UNIQUE,"
			+ SHAREID
			+ " TEXT,"
			+ FUNDALIAS1SHARE
			+ " TEXT,"
			+ DATE
			+ " TEXT,"
			+ PANV
			+ " TEXT,"
			+ PNAVRATE
			+ " TEXT,"
			+ INTDISTRIBUTIONTYPE
			+ " TEXT," + FUNDTYPESYMBOLNAME + " TEXT)";

	/**
	 * Public and null until open() assigns it; every method below dereferences it.
	 */
	public SQLiteDatabase db = null;
	private Context mContext = null;

	/*
	 * constructor
	 */
	public FundNavigationDB(Context context) {
		mContext = context;
	}

	/*
	 * open db and create table
	 */
	public void open() throws SQLException {
		// Creates the file if it is absent; MODE_PRIVATE keeps it readable only by this app.
		db = mContext.openOrCreateDatabase(FundDB, Context.MODE_PRIVATE, null);
		try {
			// Throws on every open after the first because the table exists, and the catch below
			// swallows that and any other execSQL failure.
			db.execSQL(CREATE_FUND_FAVORITE_TABLE);
		} catch (Exception e) {
			// table already exists
		}
	}

	public Cursor getAll() {
		// No selection, grouping or ordering is passed, so the cursor holds every row in SQLite's
		// default order; the caller owns the cursor and must close it.
		return db.query(FundNavigation_TABLE, new String[] { _ID, SHAREID,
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
		// Returns the new row id, or -1 when the insert fails, for example when the _id is already
		// stored.
		return db.insert(FundNavigation_TABLE, null, args);
	}

	public long replace(String _id, String shareid, String fundalias1share,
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
		// Deletes any row with the same _id and inserts this one, so an existing key is
		// overwritten instead of giving -1.
		return db.replace(FundNavigation_TABLE, null, args);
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
		// Matches on _id and writes _id back unchanged; returns false when no row has that key,
		// and nothing is inserted in that case.
		return db.update(FundNavigation_TABLE, args, _ID + "=?",
				new String[] { String.valueOf(_id) }) > 0;
	}

}
