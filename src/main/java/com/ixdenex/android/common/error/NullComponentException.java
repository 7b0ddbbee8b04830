/*
 * Unchecked exception with no fields or message of its own; only its type carries meaning.
 */
package com.ixdenex.android.common.error;

public final class NullComponentException extends RuntimeException {
}
