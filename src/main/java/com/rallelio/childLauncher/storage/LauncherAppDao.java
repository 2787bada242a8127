/*
 * Keeps a set of package names in the LauncherApp table: addApp inserts a name only if it is
 * absent, removeApp deletes the rows holding that name, and getPackageNames lists them in
 * insertion order. Each method pairs openDatabase with closeDatabase in a finally block on the
 * shared DatabaseHelper. Exceptions are printed and swallowed, so a failed query returns the list
 * built so far, which may be empty.
 */
package com.rallelio.childLauncher.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LauncherAppDao {

    private static LauncherAppDao instance;
    private DatabaseHelper dbHelper;

    public static LauncherAppDao getInstance(Context context){
        if(instance == null){
            synchronized (LauncherAppDao.class){
                instance = new LauncherAppDao(context);
            }
        }
        return instance;
    }
    
    private LauncherAppDao(Context context){
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public synchronized void addApp(String packageName){
        Cursor cursor = null;
        try{
            SQLiteDatabase db = dbHelper.openDatabase();
            // This lookup blocks duplicates, so adding the same package twice still leaves a
            // single row.
            cursor = db.query("LauncherApp",new String[]{"_id"},"packageName=?",new String[]{packageName}, null, null, null);
            long id = -1;
            if(cursor.moveToFirst()){
                id = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            ContentValues values = new ContentValues();
            // An existing row is left untouched; there is nothing to update besides the name
            // itself.
            if(id == -1){
                values.put("packageName",packageName);
                db.insert("LauncherApp",null,values);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
    }

    public synchronized void removeApp(String packageName){
        try{
            SQLiteDatabase db = dbHelper.openDatabase();
            // Removing a name that is not stored deletes nothing and raises no error.
            db.delete("LauncherApp","packageName=?",new String[]{packageName});
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            dbHelper.closeDatabase();
        }
    }

    public ArrayList<String> getPackageNames(){
        ArrayList<String> items = new ArrayList<String>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = dbHelper.openDatabase();
            // Ascending _id gives insertion order, with no row limit.
            cursor = db.query("LauncherApp",null,null,null,null,null,"_id");
            while(cursor.moveToNext()){
                items.add(cursor.getString(cursor.getColumnIndex("packageName")));
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        return items;
    }
}
