/*
 * Four long intervals, one per trigger, all set at construction; toString prints them in
 * declaration order.
 */
package cards.model

class SyncInterval(
    val appOpen: Long,
    val appInbox: Long,
    val pullToRefresh: Long,
    val userActivity: Long
) {
    override fun toString(): String {
        return "SyncInterval(" +
            "appOpen=$appOpen, " +
            "appInbox=$appInbox, " +
            "pullToRefresh=$pullToRefresh, " +
            "userActivity=$userActivity)"
    }
}
