/*
 * Checked exception carrying only a message, with no extra fields.
 */
package dev.zalrito.lib.sqlite;

public class FileException extends Exception {
    public FileException(String errorMessage) {
        super(errorMessage);
    }
}
