package com.ixdenex.android.mvvm

/**
 * What BaseViewModel.launchAndEmit does with a failure of its block.
 */
sealed class FailureEmission

/** The state becomes Fail (the default). */
object DismissUiEvent : FailureEmission()

/** The error state is cleared and the error goes to the error events. */
object NoOpUiEvent : FailureEmission()

/** The error state is cleared and nothing else happens. */
object CloseUiEvent : FailureEmission()

/** The error state is cleared and the mapped effect, if any, is emitted as a UI event. */
class AsUiEvent(val mapper: ((Throwable) -> Any?)? = null) : FailureEmission()
