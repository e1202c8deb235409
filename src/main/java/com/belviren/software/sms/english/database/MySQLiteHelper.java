/*
 * Holds the table and column names that MyDatabase queries, and opens english_test.db at version 1
 * as an SQLiteOpenHelper. onCreate creates no tables, and onUpgrade only logs and calls onCreate,
 * so this helper defines no schema. The tables used by MyDatabase live in the copied sms.db, which
 * it opens by path rather than through this helper.
 */
package com.belviren.software.sms.english.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
	// Database name
	public static final String DATABASE_NAME = "english_test.db";
	// Database version
	private static final int DATABASE_VERSION = 1;
	
	// Table questions
	public static final String TABLE_QUESTION = "questions";
	/**
	 * cursorToCategory reads this column into numberOfIdioms.
	 */
	public static final String COLUMN_LEVEL_ID = "levelid";
	public static final String COLUMN_LEVEL_NAME = "level_name";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ANSWER = "answer";
	public static final String COLUMN_CORRECT_ANSWER = "correctAnswer";
	public static final String COLUMN_CATEGORY = "category";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CONTENT = "content";
	
	public static final String COLUMN_ORIGINAL_ID = "original_id";
	/**
	 * Matched with LIKE in getAllSMSByLevel and read into SMSModel.level.
	 */
	public static final String COLUMN_SUBCATEGORY = "subcategory";
	/**
	 * Holds 0 or 1 as written by MyDatabase.setFavorite.
	 */
	public static final String COLUMN_IS_FAVORITE = "isFavorite";
	
	//table level
	public static final String TABLE_LEVEL = "level";
	/**
	 * Constructing the helper does not open a file; that waits for a call to getReadableDatabase
	 * or getWritableDatabase.
	 */
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Apart from this log line, the upgrade only re-runs the empty onCreate, so no table is
		// dropped or changed.
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		onCreate(db);
	}

}
