package com.ixdenex.android.mvvm

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A StateFlow of ViewState that a view model writes through update/setLoading/fail. It starts
 * Empty unless it is given data.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class MutableViewStateFlow<T> private constructor(
    private val flow: MutableStateFlow<ViewState<T>>
) : StateFlow<ViewState<T>> by flow {

    constructor(initial: T? = null) : this(MutableStateFlow(initial.toSuccessOrEmpty()))

    /** Decides whether a failure goes to [overrideHandler] instead of becoming a Fail state. */
    private var overrideCondition: ((T, Throwable) -> Boolean)? = null
    private var overrideHandler: ((Throwable) -> Unit)? = null

    /** Sets the state to Success of what [block] returns from the current data (Empty for null). */
    fun update(block: (T?) -> T?) {
        flow.value = block(flow.value.value).toSuccessOrEmpty()
    }

    fun update(value: T?) {
        flow.value = value.toSuccessOrEmpty()
    }

    fun setSuccess(block: (T?) -> T) {
        flow.value = Success(block(flow.value.value))
    }

    /** Loading keeps the given data (by default the current one) so it can stay on screen. */
    fun setLoading(data: T? = flow.value.value) {
        flow.value = Loading(data)
    }

    /** With no data yet the failure is a Fail state: the conditions take T, which is not null. */
    fun fail(error: Throwable, data: T? = flow.value.value) {
        val condition = overrideCondition
        val handler = overrideHandler
        if (condition != null && handler != null && data != null && condition(data, error)) {
            flow.value = Success(data)
            handler(error)
        } else {
            flow.value = Fail(error, data)
        }
    }

    /** A Fail state goes back to its data (Success, or Empty with none); other states stay. */
    fun clearError() {
        val current = flow.value
        if (current is Fail) {
            flow.value = current.value.toSuccessOrEmpty()
        }
    }

    /**
     * Failures for which [condition] holds go to [handler] and leave the state without an error,
     * instead of becoming a Fail state.
     */
    fun withOverride(
        condition: (T, Throwable) -> Boolean,
        handler: (Throwable) -> Unit
    ): MutableViewStateFlow<T> {
        overrideCondition = condition
        overrideHandler = handler
        return this
    }
}

private fun <T> T?.toSuccessOrEmpty(): ViewState<T> = if (this == null) Empty else Success(this)
