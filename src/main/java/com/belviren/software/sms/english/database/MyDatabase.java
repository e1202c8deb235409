/*
 * On first open, copies the bundled asset sms.db into the app's database path, then opens that
 * file read-write and serves queries that map cursor rows to the model classes. open() must come
 * first, because database stays null until then. Each list query and setFavorite close the
 * database when they finish, so another open() is needed before the next call, while
 * getQuestionById leaves it open. MySQLiteHelper supplies the table and column names. Content text
 * is stored Base64-encoded and decoded as it is read.
 */
package com.belviren.software.sms.english.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.belviren.software.sms.english.model.CategoryModel;
import com.belviren.software.sms.english.model.LevelModel;
import com.belviren.software.sms.english.model.SMSModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyDatabase {
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FALSE = 0;
	
	/**
	 * This name is used both as the asset name and as the target file name; it differs from
	 * MySQLiteHelper.DATABASE_NAME, so the helper refers to a different file.
	 */
	private static final String DB_NAME = "sms.db";
	private Context context;
	/**
	 * dbHelper is only closed in close(), and every query goes through database instead.
	 */
	private MySQLiteHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * The order of these columns fixes the indices in cursorToCategory: 0 is id, 1 is category and
	 * 2 is levelid.
	 */
	private String[] allColumnsQuestion = { MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_CATEGORY,
			MySQLiteHelper.COLUMN_LEVEL_ID, MySQLiteHelper.COLUMN_LEVEL_NAME, MySQLiteHelper.COLUMN_NAME, MySQLiteHelper.COLUMN_CONTENT, 
			MySQLiteHelper.COLUMN_ANSWER, MySQLiteHelper.COLUMN_CORRECT_ANSWER };
	/**
	 * The order is name then category, so cursorToLevel reads index 0 as the name column and index
	 * 1 as the category column.
	 */
	private String[] allColumnsLevel = { MySQLiteHelper.COLUMN_NAME, MySQLiteHelper.COLUMN_CATEGORY };
	/**
	 * The order matches the indices 0 to 5 in cursorToSMSContent.
	 */
	private String[] allColumnsSMSContent = { MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_CATEGORY, MySQLiteHelper.COLUMN_SUBCATEGORY, MySQLiteHelper.COLUMN_CONTENT,
			MySQLiteHelper.COLUMN_IS_FAVORITE, MySQLiteHelper.COLUMN_ORIGINAL_ID};

	public MyDatabase(Context context) {
		dbHelper = new MySQLiteHelper(context);
		this.context = context;
	}

	public void open() throws SQLException {
		File dbFile = context.getDatabasePath(DB_NAME);
		// The copy happens only when the file is missing, so an existing file is never refreshed
		// from the asset.
		if (!dbFile.exists()) {
			try {
				copyDatabase(dbFile);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = settings.edit();
				// The flag is set only after the copy succeeds; an IOException deletes the partial
				// file, skips the flag and aborts with a RuntimeException.
				editor.putBoolean("hasdb", true);
				editor.commit();
			} catch (IOException e) {
				dbFile.delete();
				throw new RuntimeException("Error creating source database",
						e);
			}
		}
		// The file is opened by path instead of through dbHelper, so MySQLiteHelper's onCreate and
		// onUpgrade never run for it.
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Copies the asset in 1024-byte chunks; open() deletes a partial copy, so the next open()
	 * copies again.
	 */
	private void copyDatabase(File dbFile)
			throws IOException {
		String dbParent = dbFile.getParent();
		File dbParentFolder = new File(dbParent);
		// mkdir creates only the last directory level.
		if (!dbParentFolder.exists())
			dbParentFolder.mkdir();

		// Open local db as the input stream
		InputStream is = context.getAssets().open(DB_NAME);

		// Open the empty db as the output stream
		OutputStream os = new FileOutputStream(dbFile);

		// Transfer bytes from the inputfile to the outputfile
		try {
			byte[] buffer = new byte[1024];
			int length;
			// The loop ends when read returns -1 at the end of the asset stream.
			while ((length = is.read(buffer)) > 0)
				os.write(buffer, 0, length);
			os.flush();
		} finally {
			os.close();
			is.close();
		}
	}

	public void close() {
		dbHelper.close();
		database.close();
	}

	

	/**
	 * Every questions row is mapped through cursorToCategory, with no filter or order.
	 */
	public List<CategoryModel> getAllQuestions() {
		List<CategoryModel> arrCategory = new ArrayList<CategoryModel>();
		Cursor cursor = database.query(MySQLiteHelper.TABLE_QUESTION,
				allColumnsQuestion, null, null, null, null, null);

		// On an empty result, moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CategoryModel category = cursorToCategory(cursor);
			arrCategory.add(category);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return arrCategory;
	}

	public List<LevelModel> getAllLevelByCategory(String category) {
		List<LevelModel> items = new ArrayList<LevelModel>();
		// Only the levels of the given category are returned, sorted by name.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_LEVEL, allColumnsLevel, MySQLiteHelper.COLUMN_CATEGORY + " = ?",
				new String[] { category }, null, null, "name ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			LevelModel level = cursorToLevel(cursor);
			items.add(level);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return items;
	}

	public List<SMSModel> getAllSMSByLevel(String category, String level) {
		List<SMSModel> items = new ArrayList<SMSModel>();
		// The query uses DISTINCT, and the empty strings for group, having, order and limit are
		// treated as absent. LIKE without wildcards matches the whole subcategory text, ignoring
		// ASCII case, while a % or _ inside level acts as a wildcard.
		Cursor cursor = database.query(true, MySQLiteHelper.TABLE_QUESTION, allColumnsSMSContent, 
				MySQLiteHelper.COLUMN_SUBCATEGORY + " like ?", new String[] { level }, "", "", "", "");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SMSModel sms = cursorToSMSContent(cursor);
			items.add(sms);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return items;
	}

	public List<SMSModel> getAllFavoriteSMS() {
		List<SMSModel> items = new ArrayList<SMSModel>();
		// Matches the value 1 that setFavorite writes for true.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_QUESTION, allColumnsSMSContent,
				MySQLiteHelper.COLUMN_IS_FAVORITE + " = ?", new String[] { "1" }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			items.add(cursorToSMSContent(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return items;
	}

	public void setFavorite(int id, boolean isFavorite) {
		ContentValues values = new ContentValues();
		// true becomes 1 and false becomes 0, the same values that getAllFavoriteSMS filters on
		// and that IdiomsAdapter checks.
		values.put(MySQLiteHelper.COLUMN_IS_FAVORITE, isFavorite ? 1 : 0);
		// An id with no matching row updates nothing, and the affected-row count is discarded.
		database.update(MySQLiteHelper.TABLE_QUESTION, values, MySQLiteHelper.COLUMN_ID + " = ?",
				new String[] { String.valueOf(id) });
		database.close();
	}

	public SMSModel getQuestionById(int id) {
		// id is an int, so the concatenated selection can only hold a number.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_QUESTION, allColumnsSMSContent, 
				MySQLiteHelper.COLUMN_ID + " = " + String.valueOf(id), null, null, null, null);
		// With no matching row the cursor stays before the first row, and the reads in
		// cursorToSMSContent throw.
		cursor.moveToFirst();
		SMSModel sms = cursorToSMSContent(cursor);
		cursor.close();
		// Unlike the list queries, this leaves database open.
		return sms;
	}

	// private method to convert data from cursor to object
	private SMSModel cursorToIdiom(Cursor cursor) {
		SMSModel model = new SMSModel();
		return model;
	}
	
	/**
	 * For example, a row (7, "Love", 3) gives id 7, name "Love" and numberOfIdioms 3, taken from
	 * the levelid column.
	 */
	private CategoryModel cursorToCategory(Cursor cursor) {
		CategoryModel model = new CategoryModel();
		model.setId(cursor.getInt(0));
		model.setName(cursor.getString(1));
		model.setNumberOfIdioms(cursor.getInt(2));
		return model;
	}
	
	private SMSModel cursorToSMSContent(Cursor cursor) {
		SMSModel model = new SMSModel();
		model.id = cursor.getInt(0);
		model.category = cursor.getString(1);
		model.level = cursor.getString(2);
		// The column holds Base64 text; it is decoded with Base64.DEFAULT, and the bytes become a
		// String in the platform's default charset.
		model.content = new String(Base64.decode(cursor.getString(3), Base64.DEFAULT));
		model.isFavorite = cursor.getInt(4);
		model.originalID = cursor.getString(5);
		return model;
	}
	
	private LevelModel cursorToLevel(Cursor cursor) {
		LevelModel model = new LevelModel();
		// Index 1 is the category column and index 0 is the name column, so these two fields hold
		// each other's columns.
		model.name = cursor.getString(1);
		model.category = cursor.getString(0);
		return model;
	}
}
