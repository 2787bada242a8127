/*
 * Creates the database "mChildClient" at version 1 with the Bookmark, History and LauncherApp
 * tables, and shares one writable connection by reference count. openDatabase opens the connection
 * on the first of any nested calls, and closeDatabase closes it when the count falls back to zero,
 * so each open needs exactly one matching close.
 */
package com.rallelio.childLauncher.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Counts the openDatabase calls that are not yet matched by closeDatabase.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private SQLiteDatabase database;
	private static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		super(context, "mChildClient", null, 1);
	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				instance = new DatabaseHelper(context);
			}
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Example: two DAOs open in turn, taking the count to 1 and then 2, and the second reuses
		// the same connection. Their closes take it to 1, which keeps the connection, and then to
		// 0, which closes it.
		if (openCount.incrementAndGet() == 1) {
			database = this.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With "if not exists", running these statements on a database that already has the tables
		// changes nothing.
		db.execSQL("create table if not exists Bookmark(_id integer primary key autoincrement,"
				+ "title varchar(50),url varchar(50),icon varchar(50),createDate varchar(20))");

		db.execSQL("create table if not exists  History(_id integer primary key autoincrement,"
				+ "title varchar(50),url varchar(50),icon varchar(50),createDate varchar(20))");

		db.execSQL("create table if not exists  LauncherApp(_id integer primary key autoincrement," + "packageName varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
