/*
 * Wraps one private SharedPreferences file: the getters read stored values directly, while puts
 * are staged in a single editor made with the wrapper and reach the file, and the getters, only
 * when commit() writes them.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file with its editor. Puts are collected in the editor until
 * commit() writes them.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor for the wrapper's whole life, so puts from separate calls gather into the
        // same batch until commit().
        editor = preferences.edit();
    }

    /**
     * Each call builds a new wrapper with its own editor, so puts staged through one instance are
     * not committed by another.
     */
    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void commit() {
        editor.commit();
    }
}
