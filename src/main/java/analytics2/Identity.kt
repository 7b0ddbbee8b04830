/*
 * Identity value whose data-class equality compares the user id, the device id and the properties.
 */
package analytics2

public data class Identity(
    val userId: String? = null,
    val deviceId: String? = null,
    val userProperties: Map<String, Any> = emptyMap()
)
