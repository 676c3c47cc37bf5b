/*
 * Static helpers that read and write single values in the app's default SharedPreferences for a
 * given Context. Every call fetches the preferences again, so no setup call is needed. Setters
 * both apply and commit, and cleare removes one key.
 */
package com.valnetec.digitalcountingwithclick.Utile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceClass {
    /**
     * Overwritten by every method, so it only ever holds the instance from the most recent call.
     */
    private static SharedPreferences sharedPreferences;
    public static void setBoolean(Context mContext, String key, Boolean value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        // commit writes synchronously, so the value is stored by the time the setter returns, at
        // the cost of blocking the calling thread.
        editor.commit();
    }

    /**
     * A missing key reads as false.
     */
    public static Boolean getBoolean(Context mContext, String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getBoolean(key, false);
    }


    public static void setInt(Context mContext, String key, int value) {
        // With a null Context, setInt, like setString, silently does nothing; setBoolean has no
        // such check.
        if (mContext != null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
            editor.commit();
        }
    }

    public static int getInt(Context mContext, String key,int defultValue) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getInt(key,defultValue);
    }

    public static void setString(Context mContext, String key, String value) {
        if (mContext != null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
            editor.commit();
        }
    }

    public static String getString(Context mContext, String key, String defultValue) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getString(key, defultValue);
    }

    /**
     * Removes only SELETE_TAGE_LIST; every other stored key is kept.
     */
    public static void cleare(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(Constant.SELETE_TAGE_LIST);
        editor.apply();
        editor.commit();
    }
}
