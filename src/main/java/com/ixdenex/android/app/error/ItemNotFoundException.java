/*
 * Singleton error with fixed code 530; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class ItemNotFoundException extends IxdenexException {
    private ItemNotFoundException() {
        super(530);
    }

    public static final ItemNotFoundException INSTANCE = new ItemNotFoundException();
}
