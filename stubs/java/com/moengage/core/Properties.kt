// Stand-in for MoEngage core SDK's event Properties (moe-android-sdk is not served): keeps the attributes it is given.
package com.moengage.core

class Properties {
    val attributes: MutableMap<String, Any?> = LinkedHashMap()
    var isInteractive: Boolean = true
        private set

    fun addAttribute(attributeName: String, attributeValue: Any?): Properties = apply {
        if (attributeName.isNotBlank()) attributes[attributeName] = attributeValue
    }

    fun setNonInteractive(): Properties = apply { isInteractive = false }
}
