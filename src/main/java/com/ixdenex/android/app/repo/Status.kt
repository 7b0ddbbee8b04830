/*
 * The four states a result can be in: success, error, loading or nothing.
 */
package com.ixdenex.android.app.repo

enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    NOTHING,
}
