/*
 * Opens the local SQLite database aldlocal.db at schema version 1 through SQLiteOpenHelper. The
 * helper calls onCreate the first time the file is created, and calls onUpgrade when
 * DATABASE_VERSION is raised above the version stored in the file.
 */
package com.syronix.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private Context ctx = null;
	private final static String DATABASE_NAME = "aldlocal.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
	 * file. onCreate runs only for a new database.
	 */
	private final static int DATABASE_VERSION = 1;

	public DBHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
		ctx = context;

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS stops this from failing when the table is already there. Every column
		// except _id is VARCHAR, so amounts and times are stored as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS posLocalInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, outTradeNo VARCHAR, tradeNo VARCHAR, cardNo VARCHAR, tradeTime VARCHAR, amount VARCHAR, merchantName VARCHAR, partner VARCHAR, terminalNo VARCHAR, settlementDate VARCHAR, status VARCHAR, payResult VARCHAR, iboxpayErrorDesc VARCHAR)");
	}

}
