/*
 * Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 2.2.x (not served by any
 * registry): thrown by a generated DAO when a Single query finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
