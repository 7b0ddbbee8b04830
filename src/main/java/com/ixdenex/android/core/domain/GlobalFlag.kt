/*
 * Holds one process-wide on/off switch, true until setEnabled changes it.
 */
package com.ixdenex.android.core.domain

object GlobalFlag
{
    private var enabled: Boolean = true

    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(enabled: Boolean)
    {
        this.enabled = enabled
    }
}
