/*
 * A closed set of loading states, each a singleton object compared by identity.
 */
package state

sealed class LoadState {

    object Idle : LoadState()

    object Loading : LoadState()

    object Empty : LoadState()

    object Error : LoadState()
}
