/*
 * Static helpers that save and read the token and session id; the getters return null when the
 * context is null or the key is absent. The setters and clear need a non-null context. clear wipes
 * every key in that preferences file, not only these two.
 */
package com.torrito.dekaservice.service.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the token and session id as strings in the private "com.torrito.dekaservice" preferences
 * file. commit() writes synchronously before returning.
 */
public class AppSettings {
	
	public static final String TAG = "AppSettings";
	
	
	private static final String TOKEN = "TOKEN";
	private static final String SESSID = "SESSID";
	
	/* Setters */
	public static void saveToken(Context context, String accessToken) {
		SharedPreferences sp = context.getSharedPreferences("com.torrito.dekaservice",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(AppSettings.TOKEN, accessToken);
		editor.commit();
	}
	
	public static String getToken(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("com.torrito.dekaservice",Context.MODE_PRIVATE);
			return sp.getString(AppSettings.TOKEN,null);
		}
		return null;
	}

	/* Setters */
	public static void saveSession(Context context, String sessid) {
		SharedPreferences sp = context.getSharedPreferences("com.torrito.dekaservice",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(AppSettings.SESSID, sessid);
		editor.commit();
	}
	
	public static String getSession(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("com.torrito.dekaservice",Context.MODE_PRIVATE);
			return sp.getString(AppSettings.SESSID,null);
		}
		return null;
	}
	
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.torrito.dekaservice",Context.MODE_PRIVATE);
		sp.edit().clear().commit(); 
	}
}
