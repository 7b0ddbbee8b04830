package state

/**
 * Holds one LoadState, so a Compose MutableState of it is set to a new holder on each change
 * (the rating dialog flow: Idle → Loading/Empty → Error).
 */
data class LoadStateHolder(val loadState: LoadState)
