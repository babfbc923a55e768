/*
 * Wraps the app's default SharedPreferences to store an IMEI string and a notification setting
 * flag, plus a clear that wipes the whole file.
 */
package com.solsaza.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solsaza.util.Log;

import java.lang.reflect.Type;

public class SharedPreferenceManager {

	public static String LEVEL_FLAG_TEXT = "selectedLevelString";
	public static String CATEGORY_RESPONSE_LEVEL_LIST = "categoryLevelList";
	public static String CHILD_LEVEL_CHILD_LIST = "childLevelList";
	public static String PARENT_LEVEL_CHILD_LIST = "parentLevelList";
	public static String THIRD_LEVEL_CHILD_LIST = "thirdLevelList";
	public static String PARENT_LEVEL_SELECTED = "parentLevel";
	public static String CHILD_LEVEL_SELECTED = "childLevel";
	public static String THIRD_LEVEL_CHILD_SELECTED = "thirdLevel";
	public static String SUB_THIRD_LEVEL_LIST = "subThirdLevelList";
	public static String SECOND = "second";
	public static String THIRD = "third";

	/** The SharedPreferences instance */
	SharedPreferences moSharedPreferences;
	Type type;

	public SharedPreferenceManager(Context toInstance) {
		// Using the application context means the held preferences do not keep the passed
		// component alive. The default file is shared by every part of the app that reads default
		// preferences.
		moSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(toInstance.getApplicationContext());
	}

	public void clear() {
		// Removes every key in the default preferences file, not just the ones this class writes;
		// commit blocks until the write finishes.
		moSharedPreferences.edit().clear().commit();
	}

	// Getting IMEI Number
	public String getIMEI() {
		if (moSharedPreferences != null) {
			// Returns null when no IMEI has been stored.
			return moSharedPreferences.getString("IMEI", null);
		} else {
			return null;
		}
	}

	// Setting IMEI Number
	public void setIMEI(String toIMEI) {
		if (moSharedPreferences != null) {
			SharedPreferences.Editor editor = moSharedPreferences.edit();
			editor.putString("IMEI", toIMEI);
			// commit writes synchronously, so the value is saved before this method returns.
			editor.commit();
		}
	}
	public void setSettingsFlag(boolean isNotificationAllowed){
		if (moSharedPreferences != null) {
			Log.i("fbFlag", String.valueOf(isNotificationAllowed));
			SharedPreferences.Editor editor = moSharedPreferences.edit();
			// apply updates the in-memory value at once and writes to disk in the background,
			// unlike the commit used for the IMEI.
			editor.putBoolean("setting", isNotificationAllowed);
			editor.apply();
		} else {
			moSharedPreferences.edit()
			.putBoolean("setting", isNotificationAllowed)
			.apply();
		}
	}
	public boolean getSettingsFlag(){
		Log.i("getSettings", String.valueOf(moSharedPreferences.getBoolean("setting", false)));
		if (moSharedPreferences!=null){
			// Returns false until a setting has been stored.
			return this.moSharedPreferences.getBoolean("setting", false);
		}
		return false;
		
	}

}
