/*
 * Composable helpers that expose a Flow or StateFlow as Compose State holding a mapped value. Each
 * overload starts produceState keyed on the flow and context, maps every emission and assigns it
 * to the state, switching to the given context first when one is supplied; with distinct set,
 * equal consecutive mapped results are dropped.
 */
package com.ixdenex.android.app.util

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The state holds initial until the first mapped emission, and collection restarts when this flow
 * or the context changes.
 */
@Composable
fun <F : Flow<S>, S, O> F.collectAsState(
    context: CoroutineContext = EmptyCoroutineContext,
    initial: O,
    distinct: Boolean = true,
    mapper: (S) -> O
): State<O> {
    // Distinct filtering compares mapped values, so with mapper { it % 2 } the emissions 1 then 3
    // yield one update.
    return if (distinct) {
        produceState(initial, this, context) {
            // An empty context keeps collection in the produceState coroutine without switching
            // dispatchers.
            if (context == EmptyCoroutineContext) {
                mapDistinct(this@collectAsState, mapper).collect { value = it }
            } else withContext(context) {
                mapDistinct(this@collectAsState, mapper).collect { value = it }
            }
        }
    } else {
        produceState(initial, this, context) {
            if (context == EmptyCoroutineContext) {
                map { mapper(it) }.collect { value = it }
            } else withContext(context) {
                map { mapper(it) }.collect { value = it }
            }
        }
    }
}

/**
 * The starting value is the StateFlow's current value mapped during composition, so no initial
 * argument is needed.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun <F : StateFlow<S>, S, O> F.collectAsState(
    context: CoroutineContext = EmptyCoroutineContext,
    distinct: Boolean = true,
    mapper: (S) -> O
): State<O> {
    return if (distinct) {
        produceState(mapper(value), this, context) {
            if (context == EmptyCoroutineContext) {
                mapDistinct(this@collectAsState, mapper).collect { value = it }
            } else withContext(context) {
                mapDistinct(this@collectAsState, mapper).collect { value = it }
            }
        }
    } else {
        produceState(mapper(value), this, context) {
            if (context == EmptyCoroutineContext) {
                map { mapper(it) }.collect { value = it }
            } else withContext(context) {
                map { mapper(it) }.collect { value = it }
            }
        }
    }
}

private fun <F : Flow<S>, S, O> mapDistinct(source: F, mapper: (S) -> O): Flow<O> =
    source.map { mapper(it) }.distinctUntilChanged()
