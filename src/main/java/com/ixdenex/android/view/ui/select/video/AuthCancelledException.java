/*
 * Unchecked, package-private exception with no fields; only its type carries meaning.
 */
package com.ixdenex.android.view.ui.select.video;

class AuthCancelledException extends RuntimeException {
}
