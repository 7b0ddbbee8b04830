/*
 * Wraps one mutable Boolean flag that starts out false.
 */
package com.ixdenex.android.editor.domainEditor

class FlagHolder {
    var isEnabled: Boolean = false
}
