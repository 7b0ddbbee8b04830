package com.ixdenex.android.mvvm

/**
 * The state of one piece of screen data: nothing yet (Empty), being loaded (Loading, may keep the
 * data already shown), loaded (Success) or failed (Fail, may keep the data already shown).
 */
sealed class ViewState<out T> {
    abstract val value: T?

    /** The data this state carries, if any. */
    @Suppress("UNCHECKED_CAST")
    val data: T get() = value as T

    val dataOrNull: T? get() = value

    val hasValue: Boolean get() = value != null

    fun hasValue(): Boolean = value != null

    fun getOrNull(): T? = value

    fun peekData(): T? = value

    operator fun invoke(): T? = value
}

/** No data has been set yet. */
object Empty : ViewState<Nothing>() {
    override val value: Nothing? get() = null

    override fun toString(): String = "Empty"
}

data class Loading<out T>(override val value: T? = null) : ViewState<T>()

data class Success<out T>(override val value: T) : ViewState<T>()

data class Fail<out T>(val error: Throwable, override val value: T? = null) : ViewState<T>() {
    val throwable: Throwable get() = error
}

/** Other names callers use for the same states. */
typealias Resource<T> = ViewState<T>
typealias SuccessState<T> = Success<T>
typealias LoadingState<T> = Loading<T>
typealias ErrorState<T> = Fail<T>
