/*
 * Holds a private test flag that starts true, read through isTestEnabled.
 */
package com.bytedance.ies.nlemediajava

object ToggleFlags {
    private var testEnabled = true

    fun isTestEnabled(): Boolean {
        return testEnabled
    }
}
