/*
 * Checked exception built from a message string alone, without a cause.
 */
package dev.zalrito.lib.sqlite;

public class NativeLibraryNotFoundException extends Exception {
    public NativeLibraryNotFoundException(String errorMessage) {
        super(errorMessage);
    }
}
