package state

/**
 * A screen that names the object keeping its state (a BaseDefaultNavFragment keeps its own).
 */
interface StateDelegator {
    fun getStateDelegator(): StateDelegator
}
