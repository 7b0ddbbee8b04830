/*
 * A named boolean flag, the unit GateKeeperStore keeps per app.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
