/*
 * IOException subclass that adds no fields, constructors or methods.
 */
package com.ixdenex.android.api;

import java.io.IOException;

public final class NoConnectionException extends IOException {
}
