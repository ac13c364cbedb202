// Stand-in for firebase-database's DatabaseError: what a cancelled listener is told. The in-memory
// stand-in never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Gives a plain Exception here; the library returns a DatabaseException.
     */
    public Exception toException() {
        return new Exception(message);
    }
}
