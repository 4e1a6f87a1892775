/*
 * Stand-in for the cloud database client's error type. The in-process database never fails, so
 * nothing creates one; ValueEventListener.onCancelled names it.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
