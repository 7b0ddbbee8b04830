/*
 * Gives view models two one-shot event streams, UI effects and errors, plus helpers that feed
 * them. Pagers are wired so that their failures become error events. launchAndEmit runs a suspend
 * block against a view-state flow and moves that flow through loading, then either updated data or
 * a failure handled according to the FailureEmission mode. The flow's current data is read both
 * for the loading state and as the block's input.
 */
package com.ixdenex.android.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.mvvm.pagination.Pager
import app.event2.OneTimeEvent
import app.event2.postEvent
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel base class that is Core Module aware for UseCase execution for Pagination.
 */
open class BaseViewModel<UiEvent> : ViewModel() {

    private val _uiEvents: MutableLiveData<OneTimeEvent<UiEvent>> = MutableLiveData()
    private val _errorEvents: MutableLiveData<OneTimeEvent<Throwable>> = MutableLiveData()

    /**
     * Starts paging through the use case with the mapper and sends every pager error to
     * errorEvents; returns the same pager so calls can be chained.
     */
    fun <UiModel, DomainModel> Pager<UiModel>.consume(
        usecase: PaginationUseCase<*, DomainModel>,
        mapper: (DomainModel) -> UiModel
    ): Pager<UiModel> {
        this.paginate(usecase, mapper)
        this.setErrorHandler {
            emitError { it }
        }
        return this
    }

    /**
     * The lambda is evaluated once, right away, and its result is posted.
     */
    protected fun emitError(throwable: () -> Throwable) {
        _errorEvents.postEvent(throwable())
    }

    protected fun emitEffect(effect: () -> UiEvent) {
        _uiEvents.postEvent(effect())
    }

    /**
     * Unlike emitEffect, this assigns LiveData.value directly, so it must run on the main thread,
     * and active observers receive the effect synchronously.
     */
    protected fun postEffect(effect: () -> UiEvent) {
        _uiEvents.value = OneTimeEvent(effect())
    }

    val errorEvents: LiveData<OneTimeEvent<Throwable>> get() = _errorEvents

    val uiEvents: LiveData<OneTimeEvent<UiEvent>> get() = _uiEvents

    protected fun <T> CoroutineScope.launchAndEmit(
        viewStateFlow: MutableViewStateFlow<T>,
        emitLoading: Boolean = true,
        emitFailure: FailureEmission = DismissUiEvent,
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.(T) -> T
    ): Job {

        // Loading is set synchronously before the launch and keeps the current data, so that data
        // can stay visible while loading.
        if (emitLoading) {
            viewStateFlow.setLoading(viewStateFlow.value.data)
        }
        return launch(context, start) {
            try {
                // The block receives the data as it stands when the coroutine runs, and its return
                // value is handed to update as the new state.
                val call = block(viewStateFlow.value.data)
                viewStateFlow.update { call }
            } catch (exc: Throwable) {
                // Cancellation is swallowed, so no failure is recorded or emitted for it; kotlinx
                // coroutines' CancellationException is this same java.util.concurrent type.
                when (exc) {
                    is CancellationException -> {
                        /* Do nothing */
                    }
                    else -> {
                        // The mode decides where a failure goes: into the view state, the error
                        // stream, the UI effect stream, or nowhere.
                        when (emitFailure) {
                            DismissUiEvent -> {
                                /* Use default behavior */
                                viewStateFlow.fail(exc, viewStateFlow.value.data)
                            }
                            NoOpUiEvent -> {
                                /* Clear error state and emit error */
                                viewStateFlow.clearError()
                                emitError { exc }
                            }
                            is AsUiEvent -> {
                                /* Clear error state and emit the mapped effect, if any */
                                viewStateFlow.clearError()
                                // If the mapper is null or returns null, the failure is dropped
                                // once the error is cleared; a non-null result is cast unchecked
                                // to UiEvent.
                                @Suppress("UNCHECKED_CAST")
                                emitFailure.mapper?.invoke(exc)?.let { emitEffect { it as UiEvent } }
                            }
                            CloseUiEvent -> {
                                /* Clear error state only */
                                viewStateFlow.clearError()
                            }
                            else -> { /* Do nothing */ }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes withOverride the condition and a handler that sends the throwable to errorEvents, and
     * returns the flow that withOverride produces.
     */
    fun <T> MutableViewStateFlow<T>.switchFailureAsErrorEvent(overrideCondition: (T, Throwable) -> Boolean): MutableViewStateFlow<T> {
        return this.withOverride(overrideCondition) {
            emitError { it }
        }
    }
}
