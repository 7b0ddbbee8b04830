/*
 * Unchecked exception that carries no message and no extra data.
 */
package com.ixdenex.android.common.error

class UninitializedComponentException : RuntimeException()
