/*
 * Stores and reads int, String, boolean and long values by key in one private SharedPreferences
 * file named by SHAREDPREFERENCES_FILE. A single shared instance is handed out by getInstance,
 * which must be called with a Context before any other method, because each method opens the file
 * through the static context that getInstance stores. Every method locks on _writeLock. A null or
 * empty key turns a save into a no-op and a read into a return of the caller's default.
 */
package com.meltetor.quarania.com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 写入到sharedpreferences<br>
 * 
 */
public class SharedPreferencesSave {
	public static final String SHAREDPREFERENCES_FILE = "eg_sharedfile";
	public static final int READ_MODE = Context.MODE_PRIVATE;
	/**
	 * Empty array used only as a monitor. Because the instance is shared, this one lock serializes
	 * all reads and writes from every caller.
	 */
	public final byte[] _writeLock = new byte[] {};
	private static SharedPreferencesSave egSetting = new SharedPreferencesSave();
	private static Context mContext;

	public static SharedPreferencesSave getInstance(Context context) {
		// Each call replaces the static context, so the context from the most recent caller is the
		// one every later save or read uses.
		mContext = context;
		return egSetting;
	}
	
	/**
	 * 保存整型
	 * 
	 * @param name
	 * @param value
	 */
	public void saveIntValue(String name, int value) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				// commit blocks until the write is done, and its boolean result is ignored, so a
				// failed write goes unnoticed by the caller.
				settings.edit().putInt(name, value).commit();
			}
		}
	}

	/**
	 * 读取字符串
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public String getStringValue(String name, String defaultValue) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				// An absent key keeps the caller's default, e.g. getStringValue("city", "none")
				// yields "none" until saveStringValue("city", ...) has run.
				defaultValue = settings.getString(name, defaultValue);
			}
			return defaultValue;
		}
	}

	/**
	 * 保存字符串
	 * 
	 * @param name
	 * @param value
	 */
	public void saveStringValue(String name, String value) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				settings.edit().putString(name, value).commit();
			}
		}
	}

	/**
	 * 保存布尔值
	 * 
	 * @param name
	 * @param value
	 */
	public void saveBooleanValue(String name, Boolean value) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				// value is unboxed for putBoolean, so a null Boolean throws here instead of being
				// stored.
				settings.edit().putBoolean(name, value).commit();
			}
		}
	}
	
	/**
	 * 读布尔值
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public Boolean getBooleanValue(String name, Boolean defaultValue) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				defaultValue = settings.getBoolean(name, defaultValue);
			}
			return defaultValue;
		}
	}
	
	/**
	 * 保存长整型
	 * 
	 * @param name
	 * @param value
	 */
	public void saveLongValue(String name, long value) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				settings.edit().putLong(name, value).commit();
			}
		}
	}
	
	/**
	 * 读长整型
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public long getLongValue(String name, long defaultValue) {
		synchronized (_writeLock) {
			if (name != null && !name.equals("")) {
				SharedPreferences settings = mContext.getSharedPreferences(
						SHAREDPREFERENCES_FILE, READ_MODE);
				defaultValue = settings.getLong(name, defaultValue);
			}
			return defaultValue;
		}
	}
}
