package com.miteren.ramazanvakti.infrastructure;

/**
 * T is the serialized form that serialize produces and deserialize reads back.
 */
public interface Serializer<T> {
    /**
     * Transforms given object into a serialized format. Output type depends on the implementation.
     *
     * @param data object that needs to be serialized.
     * @return serialized data
     */
    T serialize(Object data);


    <K> K deserialize(T data, Class<? extends K> type);
}
