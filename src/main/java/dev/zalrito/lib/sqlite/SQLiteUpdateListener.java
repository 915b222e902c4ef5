/*
 * Row-change callback: change kind, database name, table name, row id.
 */
package dev.zalrito.lib.sqlite;

public interface SQLiteUpdateListener {
    void onUpdate(Type type, String databaseName, String tableName, long rowId);

    enum Type {
        INSERT,
        DELETE,
        UPDATE
    }
}
