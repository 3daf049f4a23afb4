package com.garmevan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a favourites database file, creating the product table when the file is first opened.
 */
public class DS_androidFave_DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * onCreate runs only on a file without a schema yet; raising this number runs onUpgrade on
	 * existing files instead.
	 */
	private static final int DATABASE_VERSION = 1;

	/** The default favourites file, DS_auxiliary.database1. */
	public DS_androidFave_DataBaseHelper(Context context) {
		this(context, DS_auxiliary.database1);
	}

	public DS_androidFave_DataBaseHelper(Context context, String dbName) {
		// Each dbName is its own file with its own version check; a null factory gives the default
		// cursors.
		super(context, dbName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DS_androidFave_ProductTable.PRODUCT_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
