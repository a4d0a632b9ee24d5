/*
 * Keeps one process-wide holder of the default SharedPreferences, one editor made from them, and
 * an MD5 helper. The first call to newInstance or init builds it from the given Context. Later
 * calls return or keep that same object and ignore their Context. getInstance returns null until
 * one of those two has run.
 */
package com.meltetor.quarania.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltetor.quarania.com.util.MD5;

/**
 * SharedPreferences的单例模式
 */
public class AppContext {
	private Context context;

	private static AppContext appContext;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private MD5 md5 = null;

	private AppContext(Context context) {
		this.context = context;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is made here and handed out by getEditor, so all callers share its pending
		// changes.
		editor = sp.edit();
		md5 = new MD5();
	}

	public static AppContext newInstance(Context context) {
		if (null == appContext) {
			appContext = new AppContext(context);
			return appContext;
		} else {
			return appContext;
		}
	}

	public static AppContext getInstance() {
		return appContext;
	}

	/**
	 * Server's constructor calls this, so building a Server is enough to set up the singleton.
	 */
	protected static void init(Context context) {
		if (null == appContext) {
			appContext = new AppContext(context);
		}
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return the md5
	 */
	public MD5 getMD5() {
		return md5;
	}

	/**
	 * @param sp
	 *            the sp to set
	 */
	public void setSp(SharedPreferences sp) {
		// Replacing sp does not replace editor, which still edits the preferences it was made
		// from.
		this.sp = sp;
	}

	/**
	 * @return the editor
	 */
	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	/**
	 * @param editor
	 *            the editor to set
	 */
	public void setEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	/**
	 * @return the sp
	 */
	public SharedPreferences getSp() {
		return sp;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

}
