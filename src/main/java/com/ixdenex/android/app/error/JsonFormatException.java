/*
 * Singleton error with fixed code 259; only INSTANCE exists, as construction is private.
 */
package com.ixdenex.android.app.error;

public final class JsonFormatException extends IxdenexException {
    private JsonFormatException() {
        super(259);
    }

    public static final JsonFormatException INSTANCE = new JsonFormatException();
}
