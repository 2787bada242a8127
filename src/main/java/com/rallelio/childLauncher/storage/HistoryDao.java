/*
 * Records visited pages in the History table, keeping at most one row per url per day, and lists
 * or clears them through the shared DatabaseHelper. Every method pairs openDatabase with
 * closeDatabase in a finally block. saveHistory looks for a row with this url and today's date; a
 * match gets its title refreshed, and otherwise a new row is added, so visiting the same url on
 * another day adds another entry. Exceptions are printed and swallowed.
 */
package com.rallelio.childLauncher.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallelio.childLauncher.model.WebUrlInfo;
import com.rallelio.childLauncher.util.DateUtil;

import java.util.ArrayList;

public class HistoryDao {

	private static HistoryDao instance;
	private DatabaseHelper dbHelper;

	/**
	 * The first context passed sets up the shared helper that every later call uses.
	 */
	public static HistoryDao getInstance(Context context) {
		if (instance == null) {
			synchronized (HistoryDao.class) {
				instance = new HistoryDao(context);
			}
		}
		return instance;
	}

	private HistoryDao(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
	}

	public synchronized void saveHistory(String title, final String url) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Today's date is part of the lookup key, so two visits to the same url today update
			// one row instead of adding two.
			cursor = db.query("History", new String[] { "_id" }, "url=? and createDate=?", new String[] { url,
					DateUtil.getToday() }, null, null, null);
			long id = -1;
			if (cursor.moveToFirst()) {
				id = cursor.getLong(cursor.getColumnIndex("_id"));
			}
			ContentValues values = new ContentValues();
			if (id != -1) {
				values.put("title", title);
				values.put("createDate", DateUtil.getToday());
				db.update("History", values, "_id=?", new String[] { id + "" });
			} else {
				values.put("title", title);
				values.put("url", url);
				values.put("createDate", DateUtil.getToday());
				db.insert("History", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.closeDatabase();
		}
	}

	public synchronized void clearHistory() {
		try {
			final SQLiteDatabase db = dbHelper.openDatabase();
			// A null where clause deletes every row in the table.
			db.delete("History", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.closeDatabase();
		}
	}

	public synchronized ArrayList<WebUrlInfo> getHistory() {
		ArrayList<WebUrlInfo> items = new ArrayList<WebUrlInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Returns the newest visits first by _id, at most 100 of them.
			cursor = db.query("History", null, null, null, null, null, "_id desc", "100");
			while (cursor.moveToNext()) {
				WebUrlInfo info = new WebUrlInfo();
				info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				info.setDate(cursor.getString(cursor.getColumnIndex("createDate")));
				items.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.closeDatabase();
		}
		return items;
	}
}
