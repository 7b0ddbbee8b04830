package editor.nle.convert

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Dispatcher for the player's work off the main thread. */
fun backgroundDispatcher(): CoroutineDispatcher = Dispatchers.Default
