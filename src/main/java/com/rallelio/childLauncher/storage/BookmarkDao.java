/*
 * Saves and reads bookmarks in the Bookmark table through the shared DatabaseHelper, and keeps one
 * lazily created instance per process. Each method pairs openDatabase with closeDatabase in a
 * finally block, so the helper's open count stays balanced. saveBookmark treats the url as the
 * key: a matching row gets its title and date refreshed, and otherwise a new row is inserted.
 * Exceptions are printed and swallowed, so a failed read returns whatever rows were collected
 * before the failure.
 */
package com.rallelio.childLauncher.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallelio.childLauncher.model.WebUrlInfo;
import com.rallelio.childLauncher.util.DateUtil;

import java.util.ArrayList;

public class BookmarkDao {

	private static BookmarkDao instance;
	private DatabaseHelper dbHelper;

	/**
	 * Only the first context passed creates the instance; contexts passed in later calls are
	 * ignored.
	 */
	public static BookmarkDao getInstance(Context context) {
		if (instance == null) {
			synchronized (BookmarkDao.class) {
				if (instance == null) {
					instance = new BookmarkDao(context);
				}
			}
		}
		return instance;
	}

	private BookmarkDao(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
	}

	public synchronized void saveBookmark(String title, final String url) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Only the first row with this url is used; its id selects the update path, and -1
			// means none exists.
			cursor = db.query("Bookmark", new String[] { "_id" }, "url=?", new String[] { url }, null, null, null);
			long id = -1;
			if (cursor.moveToFirst()) {
				id = cursor.getLong(cursor.getColumnIndex("_id"));
			}
			ContentValues values = new ContentValues();
			if (id != -1) {
				values.put("title", title);
				values.put("createDate", DateUtil.getToday());
				// The stored url is left as is; only the title and date change.
				db.update("Bookmark", values, "_id=?", new String[] { id + "" });
			} else {
				values.put("title", title);
				values.put("url", url);
				values.put("createDate", DateUtil.getToday());
				db.insert("Bookmark", null, values);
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

	public ArrayList<WebUrlInfo> getBookmarks() {
		ArrayList<WebUrlInfo> items = new ArrayList<WebUrlInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Lists the newest rows first by _id, capped at 100.
			cursor = db.query("Bookmark", null, null, null, null, null, "_id desc", "100");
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
