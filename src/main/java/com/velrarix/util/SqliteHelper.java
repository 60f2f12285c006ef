package com.velrarix.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local status store for DataHelper: one table, weibos, with the id first and the
 * loaded picture in the BLOB column image.
 */
public class SqliteHelper extends SQLiteOpenHelper {
	private static final String TB_NAME = "weibos";

	public SqliteHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names follow WeiBoInfo's fields; id INTEGER PRIMARY KEY makes the status id the
		// row key, one row per id.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME
				+ " (id INTEGER PRIMARY KEY, text VARCHAR, created_at VARCHAR,"
				+ " truncated BOOLEAN, favorited BOOLEAN, thumbnail_pic VARCHAR,"
				+ " bmiddle_pic VARCHAR, original_pic VARCHAR, image BLOB,"
				+ " in_reply_to_screen_name VARCHAR, in_reply_to_status_id VARCHAR,"
				+ " in_reply_to_user_id VARCHAR)");
	}

	/** A new DB_VERSION makes the table anew; the statuses kept so far are dropped. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop must come first: onCreate uses IF NOT EXISTS, so without it the old table and
		// its columns would stay.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}
}
