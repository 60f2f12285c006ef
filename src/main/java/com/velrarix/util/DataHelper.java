/*
 * Stores status entries in the local SQLite table weibos and reads them back. The constructor
 * opens one writable database through SqliteHelper, and every method then works on that handle.
 * close releases it, so close must come last. Entries are saved whole, later given a PNG image
 * blob by UpdateWeiBoInfo, and read back in pages with that blob decoded into a Drawable.
 */
package com.velrarix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.velrarix.WeiBoInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DataHelper {
	private static String DB_NAME = "weibo.db";
	private static int DB_VERSION = 7;
	private SqliteHelper dbHelper;
	private SQLiteDatabase db;

	public DataHelper(Context context) {
		dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
		dbHelper.close();
	}

	/**
	 * Returns at most count entries, starting at row from in descending id order. With 10 rows,
	 * from 8 and count 5 yields rows 8 and 9. A from equal to the row count yields an empty list.
	 */
	public ArrayList<WeiBoInfo> GetWeiBoList(int from, int count) {

		ArrayList<WeiBoInfo> retList = null;
		int i = 0;

		Cursor dbCursor = db.query("weibos", null, null, null, null, null,
				"id DESC");

		int counts = dbCursor.getCount();

		if (from <= counts && from >= 0) {
			dbCursor.moveToPosition(from);

			retList = new ArrayList<WeiBoInfo>();

			// Reading also stops early at the first row whose first column is null.
			while (!dbCursor.isAfterLast() && dbCursor.getString(0) != null
					&& i < count) {
				i++;
				WeiBoInfo wbInfo = new WeiBoInfo();

				wbInfo.setId(dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("id")));
				wbInfo.setText(dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("text")));
				wbInfo.setCreatedAt(dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("created_at")));

				String isTruncated = dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("truncated"));
				Log.e("isTruncated", (isTruncated == null) ? "NULL"
						: isTruncated);
				// SaveWeiBoInfo's Booleans are stored as 1 and 0, so only "1" reads back as true;
				// null gives false.
				wbInfo.setTruncated("1".equals(isTruncated));

				String isFavorited = dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("favorited"));
				Log.e("isFavorited", (isFavorited == null) ? "NULL"
						: isFavorited);
				wbInfo.setFavorited("1".equals(isFavorited));

				wbInfo.setThumbnailPic(dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("thumbnail_pic")));
				wbInfo.setBmiddlePic(dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("bmiddle_pic")));
				wbInfo.setOriginalPic(dbCursor.getString(dbCursor
						.getColumnIndexOrThrow("original_pic")));

				// A non-empty URL in any of the three picture columns marks the entry as having an
				// image, and its stored blob is decoded.
				if (wbInfo.getThumbnailPic().length() > 0
						|| wbInfo.getBmiddlePic().length() > 0
						|| wbInfo.getOriginalPic().length() > 0) {
					wbInfo.setHasImage(true);

					byte[] bis = dbCursor.getBlob(dbCursor
							.getColumnIndexOrThrow("image"));

					Drawable drawable = Drawable.createFromStream(
							new ByteArrayInputStream(bis), "image");
					wbInfo.setImage(drawable);
				}

				retList.add(wbInfo);
				dbCursor.moveToNext();
			}
		}

		dbCursor.close();

		// Null when the start is negative or beyond the row count.
		return retList;
	}

	/**
	 * Reads only the first row of the id DESC ordering, so it gives the highest id, or null when
	 * the table is empty.
	 */
	public String getLatestWeiBoID() {

		Cursor dbCursor = db.query("weibos", new String[] { "id" }, null, null,
				null, null, "id DESC", "1");

		// an empty table has no first row
		String id = dbCursor.moveToFirst() ? dbCursor.getString(0) : null;

		dbCursor.close();

		// An empty id string is reported as null too, so callers only need to test for null.
		if (id == null || id.length() <= 0) {
			id = null;
		}

		return id;
	}

	/**
	 * String.valueOf turns a null id into the text "null", which is then matched as an ordinary
	 * id.
	 */
	public Boolean HaveWeiBoInfo(String id) {
		Cursor dbCursor = db.query("weibos", null, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		Boolean ret = dbCursor.moveToFirst();
		Log.e("HaveWeiBoInfo", ret.toString());
		dbCursor.close();
		return ret;
	}

	/**
	 * Replaces only the image column of the row with this id, storing the image as PNG bytes, and
	 * returns the number of rows changed.
	 */
	public int UpdateWeiBoInfo(WeiBoInfo weiboInfo) {

		ContentValues values = new ContentValues();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = Util.drawable2bitmap(weiboInfo.getImage());
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		values.put("image", baos.toByteArray());

		int ret = db.update("weibos", values, "id=?",
				new String[] { String.valueOf(weiboInfo.getId()) });
		Log.e("UpdateWeiBoInfo", ret + "");
		return ret;
	}

	/**
	 * Inserts a new row. SQLiteDatabase.insert returns the new row id, or -1 when the insert
	 * fails.
	 */
	public Long SaveWeiBoInfo(WeiBoInfo weiboInfo) {

		ContentValues values = new ContentValues();
		values.put("id", weiboInfo.getId());
		values.put("text", weiboInfo.getText());
		values.put("bmiddle_pic", weiboInfo.getBmiddlePic());
		values.put("thumbnail_pic", weiboInfo.getThumbnailPic());
		values.put("original_pic", weiboInfo.getOriginalPic());
		values.put("created_at", weiboInfo.getCreatedAt());
		values.put("truncated", weiboInfo.isTruncated());
		values.put("favorited", weiboInfo.isFavorited());

		values.put("in_reply_to_screen_name",
				weiboInfo.getInReplyToScreenName());
		values.put("in_reply_to_status_id", weiboInfo.getInReplyToStatusId());
		values.put("in_reply_to_user_id", weiboInfo.getInReplyToUserId());

		Long ret = db.insert("weibos", "id", values);
		Log.e("SaveWeiBoInfo", "" + ret);

		return ret;
	}

	/**
	 * Returns how many rows had this id, and 0 when none did.
	 */
	public int DelWeiBoInfo(String id) {
		int ret = db.delete("weibos", "id=?",
				new String[] { String.valueOf(id) });
		Log.e("DelWeiBoInfo", ret + "");
		return ret;
	}
}
