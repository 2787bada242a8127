/*
 * Wraps one private SharedPreferences file. Reads go straight to the stored values, while writes
 * must come between beginEdit and commitEdit.
 */
package com.rallelio.childLauncher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
@SuppressLint("CommitPrefEdits")
public class PreferenceStore {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public PreferenceStore(Context context, String prefName) {
		prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
	}
	
	public void beginEdit(){
		// Each call starts a new editor, so puts on an earlier editor that was never committed are
		// dropped.
		editor = prefs.edit();
	}
	
	public void commitEdit(){
		// commit writes synchronously. Any put before beginEdit, or a commitEdit without it, runs
		// on a null editor.
		editor.commit();
	}
	
	public void putString(String key, String val){
		editor.putString(key, val);
	}
	
	public void putInt(String key, int val){
		editor.putInt(key, val);
	}
	
	public void putLong(String key, long val){
		editor.putLong(key, val);
	}
	
	public void putBoolean(String key, boolean val){
		editor.putBoolean(key, val);
	}
	
	public String getString(String key, String defVal){
		return prefs.getString(key, defVal);
	}
	
	public int getInt(String key, int defVal){
		return prefs.getInt(key, defVal);
	}
	
	public long getLong(String key, long defVal){
		return prefs.getLong(key, defVal);
	}
	
	public boolean getBoolean(String key, boolean defVal){
		return prefs.getBoolean(key, defVal);
	}
}
