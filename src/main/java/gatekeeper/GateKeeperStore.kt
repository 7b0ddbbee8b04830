/*
 * Concurrent in-memory store of flags per app id; saving replaces an app's whole set, and reading
 * returns a copy.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): MutableList<GateKeeper>? {
        return gateKeepersByApp[appId]?.values?.toMutableList()
    }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach {
            // Duplicate names keep the last entry in the list.
            map[it.name] = it
        }
        gateKeepersByApp[appId] = map
    }
}
