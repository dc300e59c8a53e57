package com.miteren.ramazanvakti.infrastructure;

import com.google.gson.Gson;

/**
 * Serializes objects to JSON text with Gson and reads them back.
 */
public class JsonSerializer implements Serializer<String> {
    private final Gson gson = new Gson();

    @Override
    public String serialize(Object data) {
        return gson.toJson(data);
    }

    @Override
    public <K> K deserialize(String data, Class<? extends K> type) {
        return gson.fromJson(data, type);
    }
}
