/*
 * Reads and writes single int, long, String and boolean values in SharedPreferences through a
 * lazily created shared instance. Each call uses the key, optionally prefixed with UserManager's
 * per-user prefix, both as the preference file name and as the entry key, so every value lives in
 * a file of its own. Writes use apply, which updates memory at once and writes to disk in the
 * background. A value must be read with the same user flag it was written with, or a different
 * file is opened.
 */
package com.tortavo.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Display;

public class DeviceResourceManager {
    
	private static DeviceResourceManager mInstance;
	private Context mContext = null;
	private Display display =null;
	private float mScreenDinsity = 0f;

	/* Shared Preferences */
	private SharedPreferences mPref = null;
	private SharedPreferences.Editor mEditor = null;
	private static final String LOG_TAG = "DeviceResourceManager";
	
	/**
	 * Keeps the application context rather than the caller's context. The constructor is public,
	 * so instances other than the shared one can be created.
	 */
	public DeviceResourceManager(Context context) {
		mContext = context.getApplicationContext();
	}
	
	/**
	 * Not synchronized; the context matters only on the first call.
	 */
	public static DeviceResourceManager getInstance(Context context){
		if(mInstance == null){
			mInstance = new DeviceResourceManager(context);
		}
		
		return mInstance;
	}
	
	/**
	 * On Honeycomb and later, MODE_MULTI_PROCESS asks Android to reload the file when another
	 * process has changed it.
	 */
	private int getSharedPreferenceMode()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return Context.MODE_MULTI_PROCESS;
        } else {
            return Context.MODE_PRIVATE;
        }
    }
	
	/**
	 * The value comes first here, which sets this long overload apart from the int overloads; for
	 * example, addToSharedPref(5L, "k", false) stores a long and addToSharedPref("k", 5, false)
	 * stores an int.
	 */
	public void addToSharedPref(long value, String key, boolean addUserPrefix) {
		if(addUserPrefix){
			// Example: with prefix P and key "k", both the file name and the entry key become
			// "Pk".
			key = UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		mPref = mContext.getSharedPreferences(key, getSharedPreferenceMode());
		mEditor = mPref.edit();
		mEditor.putLong(key, value);
		mEditor.apply();
	}
	
	/**
	 * Uses the given context instead of the stored application context.
	 */
	public void addToSharedPref(Context context, String key, int value, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey = UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}

		mPref = context.getSharedPreferences(prefKey, getSharedPreferenceMode());
		mEditor = mPref.edit();
		mEditor.putInt(prefKey, value);
		mEditor.apply();
	}	
	
	public void addToSharedPref(String key, int value, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey = UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}

		mPref = mContext.getSharedPreferences(prefKey, getSharedPreferenceMode());
		mEditor = mPref.edit();
		mEditor.putInt(prefKey, value);
		mEditor.apply();
	}	

	public void addToSharedPref(String key, String value, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey = UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		
		mPref = mContext.getSharedPreferences(prefKey, getSharedPreferenceMode());
		mEditor = mPref.edit();
		mEditor.putString(prefKey, value);
		mEditor.apply();
	}
	
	public void addToSharedPref(String key, boolean value, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey = UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		
		mPref = mContext.getSharedPreferences(prefKey, getSharedPreferenceMode());
		mEditor = mPref.edit();
		mEditor.putBoolean(prefKey, value);
		mEditor.apply();
	}
	
	/**
	 * Removes only the entry; the preference file itself remains.
	 */
	public void clearSharedPref(String key, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey = UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}

		mPref = mContext.getSharedPreferences(prefKey, getSharedPreferenceMode());
		mEditor = mPref.edit();
		mEditor.remove(prefKey);
		mEditor.apply();
	}
	
	/**
	 * Reads through the given context; the same file and key rules as the writes apply.
	 */
	public int getDataFromSharedPref(Context context, String key, int defValue, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey =  UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		mPref = context.getSharedPreferences(prefKey,
				getSharedPreferenceMode());
		return mPref.getInt(prefKey, defValue);
	}
	
	public int getDataFromSharedPref(String key, int defValue, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey =  UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		mPref = mContext.getSharedPreferences(prefKey,
				getSharedPreferenceMode());
		return mPref.getInt(prefKey, defValue);
	}

	/**
	 * The default comes first, mirroring the long write, so the right overload is chosen.
	 */
	public long getDataFromSharedPref(long defValue, String key, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey =  UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		mPref = mContext.getSharedPreferences(prefKey,
				getSharedPreferenceMode());
		return mPref.getLong(prefKey, defValue);
	}
	
	public String getDataFromSharedPref(String key, String defValue, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey =  UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		mPref = mContext.getSharedPreferences(prefKey,
				getSharedPreferenceMode());
		return mPref.getString(prefKey, defValue);
	}
	
	/**
	 * Returns null when the entry is absent.
	 */
	public String getDataFromSharedPref(String key, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific) {
			prefKey =  UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		
		mPref = mContext.getSharedPreferences(prefKey,
				getSharedPreferenceMode());
		return mPref.getString(prefKey, null);
	}
	
	/**
	 * Returns defValue when the entry is absent.
	 */
	public boolean getDataFromSharedPref(String key, boolean defValue, boolean isUserSepcific) {
		String prefKey = key;
		if (isUserSepcific)  {
			prefKey =  UserManager.getInstance().getPreferenceKeyPrefix() + key;
		}
		
		mPref = mContext.getSharedPreferences(prefKey,
				getSharedPreferenceMode());
		return mPref.getBoolean(prefKey, defValue);
	}
	
	
}
