/*
 * Callback contract with separate hooks for commit and rollback events.
 */
package dev.zalrito.lib.sqlite;

public interface SQLiteCommitListener {
    void onCommit();

    void onRollback();
}
