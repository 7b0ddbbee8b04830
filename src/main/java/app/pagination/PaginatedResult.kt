/*
 * Models a paginated list as a sealed state (idle, loading, success or failure), each carrying the
 * items so far, whether more can load and a loading state. Only Loading lets callers set that
 * state, while the others fix it to None. withItems replaces the list and keeps the variant and
 * its other fields.
 */
package app.pagination

import com.ixdenex.android.mvvm.pagination.LoadingState

sealed class PaginatedResult<out T>(open val value: List<T>) : PaginationState {
    val items: List<T> get() = value

    fun hasItems(): Boolean {
        return value.isNotEmpty()
    }

    data class Success<out T>(
        override val value: List<T>,
        override val canLoadMore: Boolean
    ) : PaginatedResult<T>(value) {
        override val loadingState = LoadingState.None
    }

    data class Loading<out T>(
        override val value: List<T> = emptyList(),
        override val canLoadMore: Boolean,
        override val loadingState: LoadingState
    ) : PaginatedResult<T>(value)

    data class Fail<out T>(
        val error: Throwable,
        override val value: List<T> = emptyList(),
        override val canLoadMore: Boolean
    ) : PaginatedResult<T>(value) {
        override val loadingState = LoadingState.None

        /**
         * Two failures are equal when their errors share class, message and top stack frame. value
         * and canLoadMore are ignored, so Fail(e, listOf(1), true) equals Fail(e, emptyList(),
         * false).
         */
        override fun equals(other: Any?): Boolean {
            if (other !is Fail<*>) return false
            val otherError = other.error
            return error::class == otherError::class
                    && error.message == otherError.message
                    && error.stackTrace.firstOrNull() == otherError.stackTrace.firstOrNull()
        }

        /**
         * Hashes the same three fields that equals compares, so equal failures hash alike.
         */
        override fun hashCode(): Int {
            return arrayOf(
                error::class,
                error.message,
                error.stackTrace.firstOrNull()
            ).contentHashCode()
        }
    }

    object Idle : PaginatedResult<Nothing>(emptyList()) {
        override val canLoadMore = true
        override val loadingState = LoadingState.None
    }
}

fun <T> PaginatedResult<T>.withItems(value: List<T>): PaginatedResult<T> {
    return when (this) {
        is PaginatedResult.Fail -> copy(value = value)
        is PaginatedResult.Loading -> copy(value = value)
        is PaginatedResult.Success -> copy(value = value)
        // Idle has no item list to copy, so the given list is dropped.
        PaginatedResult.Idle -> this
    }
}
