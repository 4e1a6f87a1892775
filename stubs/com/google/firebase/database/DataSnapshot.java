/*
 * Stand-in for the cloud database client's snapshot: the JSON tree a path held when it was read.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Null when the path holds nothing. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(value, type);
    }
}
