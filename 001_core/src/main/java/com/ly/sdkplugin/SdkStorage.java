/*
 * A string key-value store backed by one private SharedPreferences file per name, with a prefix so
 * that the name "system" maps to "ly_sdk_system". Writes use apply, so they are visible in memory
 * at once and reach disk asynchronously.
 */
package com.ly.sdkplugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储，每个名称一个 SharedPreferences 文件
 */
public class SdkStorage {
    private final SharedPreferences preferences;

    public SdkStorage(Context context, String name) {
        preferences = context.getSharedPreferences("ly_sdk_" + name, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
