/*
 * KeyValueStorage backed by SharedPreferences. Each setter opens an editor, puts one value and
 * calls apply, which updates memory at once and writes to disk in the background. Getters read
 * directly and return the caller's default for a missing key. Objects go through the Serializer as
 * strings, and doubles are stored as floats.
 */
package com.miteren.ramazanvakti.infrastructure;

import android.content.SharedPreferences;

public class DefaultKeyValueStorage implements KeyValueStorage {
    private SharedPreferences sharedPreferences;
    private Serializer<String> serializer;

    public DefaultKeyValueStorage(final SharedPreferences sharedPreferences, final Serializer<String> serializer) {
        this.sharedPreferences = sharedPreferences;
        this.serializer = serializer;
    }

    @Override
    public void setString(final String key, final String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void setFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public void setDouble(String key, double value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Doubles are narrowed to float, so 0.1 reads back as about 0.10000000149; getDouble
        // narrows its default the same way.
        editor.putFloat(key, (float) value);
        editor.apply();
    }

    @Override
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The serialized text is kept under the key as a string, which is why get reads it back with
     * getString.
     */
    @Override
    public void set(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, serializer.serialize(value));
        editor.apply();
    }

    @Override
    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    @Override
    public double getDouble(String key, double defValue) {
        return sharedPreferences.getFloat(key, (float) defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * An empty string is used as the default, so both a missing key and a stored "" give null; any
     * other text is deserialized into the requested class.
     */
    @Override
    public <K> K get(String key, Class<? extends K> type) {
        String data = sharedPreferences.getString(key, "");
        if (data.length() > 0) return serializer.deserialize(data, type);
        else return null;
    }

    @Override
    public void removeKey(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

}
