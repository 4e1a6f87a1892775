/*
 * Stand-in for the cloud database client, which is not served here: one in-process database
 * holding a JSON tree. Paths are "/"-separated segments leading into the tree; "" is the root.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /**
     * The tree exists only in this process's memory and starts empty on each run, unlike the real
     * client, which syncs data with the server.
     */
    private JsonElement root = JsonNull.INSTANCE;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Any path is accepted here, unlike the real client, which throws for paths holding characters
     * such as ".", "#", "$", "[" or "]".
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    JsonElement read(String[] segments) {
        JsonElement node = root;
        for (String segment : segments) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(segment)) {
                return JsonNull.INSTANCE;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    void write(String[] segments, JsonElement value) {
        if (segments.length == 0) {
            root = value;
            return;
        }
        if (!root.isJsonObject()) {
            root = new JsonObject();
        }
        JsonObject parent = root.getAsJsonObject();
        for (int i = 0; i < segments.length - 1; i++) {
            JsonElement child = parent.get(segments[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(segments[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (value.isJsonNull()) {
            parent.remove(segments[segments.length - 1]);
        } else {
            parent.add(segments[segments.length - 1], value);
        }
    }
}
