/*
 * Contract for a typed key-value store: setters for strings, numbers, booleans and arbitrary
 * objects, getters that return a caller-given default for a missing key, a generic get for stored
 * objects, and removeKey. DefaultKeyValueStorage implements it on top of SharedPreferences.
 */
package com.miteren.ramazanvakti.infrastructure;

public interface KeyValueStorage {
    void setString(final String key, final String value);

    void setInt(final String key, final int value);

    void setFloat(final String key, final float value);

    void setDouble(final String key, final double value);

    void setBoolean(final String key, final boolean value);

    void set(final String key, final Object value);

    String getString(final String key, final String defValue);

    int getInt(final String key, final int defValue);

    float getFloat(final String key, final float defValue);

    double getDouble(final String key, final double defValue);

    boolean getBoolean(final String key, final boolean defValue);

    <K> K get(final String key, final Class<? extends K> valueType);

    void removeKey(final String key);

}
