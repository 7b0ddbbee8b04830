/*
 * Declares one read-only Int requestId that implementing types must provide.
 */
package com.ixdenex.android.app.ui.base.component.fragment

interface RequestIdHolder {
    val requestId: Int
}
