/*
 * Thin wrapper over one SharedPreferences file, with typed getters and a chainable editor. Reads
 * go straight to the file. Writes collect in a SharedPrefsEditor and take effect only when its
 * apply() is called.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，name 为 null 时使用默认文件
 */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String name, int mode) {
        // With a null name the file is "<package name>_preferences", the same name Android's
        // default preferences use. The tests read "com.cloudquestionbank_bank_preferences" this
        // way.
        prefs = context.getSharedPreferences(name == null ? context.getPackageName() + "_preferences" : name, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Each call asks the file for an editor through edit() and wraps it in a new
     * SharedPrefsEditor.
     */
    public SharedPrefsEditor getEditor() {
        return new SharedPrefsEditor(prefs.edit());
    }

    public SharedPrefsEditor edit() {
        return getEditor();
    }

    /**
     * Only int and string puts exist, and each returns this for chaining. Nothing is stored until
     * apply(), which updates memory at once and writes to disk asynchronously.
     */
    public static class SharedPrefsEditor {
        private final SharedPreferences.Editor editor;

        SharedPrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SharedPrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public SharedPrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
