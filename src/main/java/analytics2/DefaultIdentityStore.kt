package analytics2

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Listeners hear only changes: storing an identity equal to the current one notifies nobody.
 */
internal class DefaultIdentityStore: IdentityStore {

    /**
     * A read/write lock used to synchronize the current Identity.
     */
    private val rwLock = ReentrantReadWriteLock(true)

    /**
     * The current identity. Access should be protected by [rwLock]
     */
    private var currentIdentity: Identity = Identity()

    /**
     * A lock for the [listeners]
     */
    private val listenerLock = Any()

    /**
     * The current listeners for identity changes. Access should be protected by [listenerLock]
     */
    private val listeners = mutableSetOf<(Identity) -> Unit>()

    /**
     * Sets the identity. All values will be replaced with the new values provided, even if null.
     * CAUTION: This method is synchronized and blocking. Ensure it is called off the main thread.
     * @param identity The [Identity] values to save
     */
    override fun setIdentity(identity: Identity) {
        val oldValue = getIdentity()
        rwLock.write {
            currentIdentity = identity
        }
        // Data class equality compares userId, deviceId and userProperties, so swapping in an
        // equal properties map does not count as a change.
        if (identity != oldValue) {
            // Listeners are copied under listenerLock and called without it, so a listener may add
            // or remove listeners while being notified.
            val listenersCopy = synchronized(this.listenerLock) { listeners.toSet() }
            listenersCopy.forEach { listener -> listener.invoke(identity) }
        }
    }

    override fun removeListener(listener: (Identity) -> Unit) {
        synchronized(listenerLock) { listeners.remove(listener) }
    }

    /**
     * Returns the current [Identity] stored.
     * CAUTION: This method is synchronized and blocking. Ensure it is called off the main thread.
     * @return the current [Identity]
     */
    override fun getIdentity(): Identity {
        return rwLock.read {
            return@read currentIdentity
        }
    }

    /**
     * Retrieves an [IdentityEditor] instance
     * CAUTION: This method is synchronized and blocking when applied. Ensure [IdentityEditor.apply] is called off the main thread.
     * @return the [IdentityEditor]
     */
    override fun edit(): IdentityStore.IdentityEditor {
        // The editor snapshots the identity now; apply writes back every field from that snapshot
        // plus its own edits.
        return DefaultIdentityEditor(this.getIdentity())
    }

    override fun addListener(listener: (Identity) -> Unit) {
        synchronized(listenerLock) { listeners.add(listener) }
    }


    /**
     * Default implementation of the [IdentityStore.IdentityEditor]. Retrieved using the [DefaultIdentityStore.edit] method.
     */
    private inner class DefaultIdentityEditor(identity: Identity): IdentityStore.IdentityEditor {

        private var userId: String? = identity.userId
        private var deviceId: String? = identity.deviceId
        private var userProperties: Map<String, Any> = identity.userProperties

        override fun setUserId(userId: String?): IdentityStore.IdentityEditor {
            this.userId = userId
            return this
        }

        override fun setDeviceId(deviceId: String?): IdentityStore.IdentityEditor {
            this.deviceId = deviceId
            return this
        }

        override fun applyActions(actions: Map<String, Map<String, Any>>): IdentityStore.IdentityEditor {
            // Edits go to a copy, so the map held by the current identity is never mutated.
            val newProperties = this.userProperties.toMutableMap()
            // Actions run in the map's iteration order, e.g. on a LinkedHashMap {$set: {a: 1},
            // $clearAll: {}} leaves no properties while the reverse order leaves a=1. Unknown
            // action keys are ignored.
            actions.forEach { (action,value) ->
                when (action) {
                    "\$set" -> {
                        newProperties.putAll(value)
                    } "\$clearAll" -> {
                        newProperties.clear()
                    } "\$unset" -> {
                        // Only the keys of an unset payload matter; its values are ignored.
                        value.entries.forEach { (key,_) -> newProperties.remove(key) }
                    }
                }
            }
            this.userProperties = newProperties
            return this
        }

        override fun apply() {
            // Replaces every field, nulls included, through setIdentity.
            val newIdentity = Identity(userId, deviceId, userProperties)
            setIdentity(newIdentity)
        }
    }
}
