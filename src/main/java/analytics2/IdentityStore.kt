/*
 * Contract for storing the current Identity, building a changed copy through a chainable editor
 * whose apply commits it, and notifying listeners of changes.
 */
package analytics2

internal interface IdentityStore {
    public interface IdentityEditor {
        fun setUserId(userId: String?): IdentityEditor
        fun setDeviceId(deviceId: String?): IdentityEditor
        fun apply()
        fun applyActions(actions: Map<String, Map<String, Any>>): IdentityEditor
    }
    fun edit(): IdentityEditor
    fun setIdentity(identity: Identity)
    fun getIdentity(): Identity
    fun addListener(listener: (Identity)-> Unit)
    fun removeListener(listener: (Identity) -> Unit)
}
