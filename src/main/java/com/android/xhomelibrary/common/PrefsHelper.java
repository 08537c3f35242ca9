/*
 * Wraps a private SharedPreferences file named "yitongjianghu" behind one lazily created shared
 * instance. init must be called with a Context before any put or get, or prefs is still null. Each
 * putX opens an editor and routes the value through putValue, which picks the typed setter by
 * runtime type. It then commits synchronously and returns whether the write succeeded.
 */
package com.android.xhomelibrary.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences操作类
 * 
 */
public class PrefsHelper {
	SharedPreferences prefs;
	static PrefsHelper instance = null;
	
	/**
	 * The first call creates the instance; later calls return the same one and share its prefs.
	 */
	public static PrefsHelper getInstance(){
		if(instance == null)
			instance = new PrefsHelper();
	
		return instance;
	}
	
	/**
	 * Calling init again opens the same named file, so stored values survive.
	 */
	public void init(Context context){
		prefs=context.getSharedPreferences(
				"yitongjianghu", Context.MODE_PRIVATE);
	}

	public boolean putInt(String key,int value){
		SharedPreferences.Editor editor=prefs.edit();
		putValue(key, value, editor);
		// commit blocks until written and reports success as a boolean.
		return editor.commit();
	}
	
	public int getInt(String key,int defaultValue){
		return prefs.getInt(key, defaultValue);
	}
	
	public boolean putString(String key,String value){
		SharedPreferences.Editor editor=prefs.edit();
		putValue(key, value, editor);
		return editor.commit();
	}
	
	public String getString(String key,String defaultValue){
		return prefs.getString(key, defaultValue);
	}
	
	public boolean putBoolean(String key,boolean value){
		SharedPreferences.Editor editor=prefs.edit();
		putValue(key, value, editor);
		return editor.commit();
	}
	
	public boolean getBoolean(String key,boolean defaultValue){
		return prefs.getBoolean(key, defaultValue);
	}
	
	public boolean putLong(String key,long value){
		SharedPreferences.Editor editor=prefs.edit();
		putValue(key, value, editor);
		return editor.commit();
	}
	
	public long getLong(String key,long defaultValue){
		return prefs.getLong(key, defaultValue);
	}
	
	public boolean putFloat(String key,float value){
		SharedPreferences.Editor editor=prefs.edit();
		putValue(key, value, editor);
		return editor.commit();
	}
	
	public float getFloat(String key,float defaultValue){
		return prefs.getFloat(key, defaultValue);
	}
	
	public void putObject(String key, Object obj) {

	}
	/**
	 * Values arrive autoboxed; a type outside these five matches no branch, so the editor is left
	 * unchanged.
	 */
	private void putValue(String key, Object value , SharedPreferences.Editor editor) {
		if (value instanceof String) {
			editor.putString(key, (String)value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean)value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer)value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float)value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long)value);
		}		
	}
}
