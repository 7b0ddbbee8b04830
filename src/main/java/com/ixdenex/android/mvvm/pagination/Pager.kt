/*
 * Keeps a paged list of UI items in one state flow and moves it between loading, success and
 * failure as a pagination use case reports progress. paginate registers a listener on the use case
 * whose onStart, onSuccess and onError callbacks feed applyStart, applyPage and applyError, and
 * each of these rewrites the flow value inside update. Pages are mapped from domain to UI models
 * before they are stored: a first-page load replaces the list and a next-page load appends to it.
 * removeItems and replaceItems edit the stored list between loads and write it back through
 * withItems.
 */
package com.ixdenex.android.mvvm.pagination

import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.core.domain.PaginationUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.pagination.PageLoadingConfig
import app.pagination.PaginatedResult
import app.pagination.withItems

class Pager<UiModel>(
    private val strategy: PageLoadingConfig = PageLoadingConfig.getDefault()
) {
    private val mutableStateFlow = MutableStateFlow<PaginatedResult<UiModel>>(
        PaginatedResult.Idle
    )

    val publicStateFlow: StateFlow<PaginatedResult<UiModel>> = mutableStateFlow
    /**
     * Gives callers write access to the same flow that publicStateFlow exposes read-only.
     */
    val stateFlow: MutableStateFlow<PaginatedResult<UiModel>> get() = mutableStateFlow
    val currentState get() = mutableStateFlow.value

    /**
     * Defaults to an empty lambda, so errors outside the first-page case are dropped until
     * setErrorHandler installs a handler; null also silences them.
     */
    private var fallbackErrorFlow: ((Throwable) -> Unit)? = {}

    private fun applyError(e: Throwable, action: LoadAction) {
        val items = mutableStateFlow.value.items
        // Only a failed first load with nothing shown becomes a Fail state when the config asks
        // for it. Any other failure keeps the current items as Success and goes to the error
        // handler, so a failed refresh over 20 items still shows those 20.
        if (strategy.emitFirstPageAsState && action == LoadAction.First && items.isEmpty()) {
            mutableStateFlow.update {
                PaginatedResult.Fail(e, items, false)
            }
        } else {
            fallbackErrorFlow?.invoke(e)
            mutableStateFlow.update {
                PaginatedResult.Success(
                    value = it.items,
                    canLoadMore = if (action == LoadAction.First) false else it.canLoadMore
                )
            }
        }
    }

    private fun applyStart(action: LoadAction) {
        mutableStateFlow.update {
            PaginatedResult.Loading(
                value = it.items,
                canLoadMore = it.canLoadMore,
                loadingState = loadingStateFor(
                    action = action,
                    hasPreviousData = it.items.isNotEmpty(),
                )
            )
        }
    }

    /**
     * With 20 items shown and 10 arriving, First yields 10 items and More yields 30.
     */
    private fun applyPage(data: List<UiModel>, action: LoadAction, canLoadMore: Boolean) {
        mutableStateFlow.update {
            val items = when (action) {
                LoadAction.First -> emptyList()
                LoadAction.More -> it.items
            }
            PaginatedResult.Success(items + data, canLoadMore)
        }
    }

    /**
     * A first-page load counts as PullToRefresh when items are already shown and as Initial when
     * the list is empty.
     */
    private fun loadingStateFor(action: LoadAction, hasPreviousData: Boolean): LoadingState {
        return when (action) {
            LoadAction.First -> if (hasPreviousData) LoadingState.PullToRefresh else LoadingState.Initial
            LoadAction.More -> LoadingState.More
        }
    }

    fun <DomainModel> paginate(
        usecase: PaginationUseCase<*, DomainModel>,
        mapper: (DomainModel) -> UiModel,
    ): StateFlow<PaginatedResult<UiModel>> {
        // The callbacks run the private apply methods, so every state change goes through update
        // on the one flow.
        usecase.setStateListener(object : PaginationUseCase.StateListener<DomainModel> {
            override fun onError(loadAction: LoadAction, throwable: Throwable) {
                applyError(e = throwable, loadAction)
            }

            override fun onSuccess(
                loadAction: LoadAction,
                paginationData: PaginationData<DomainModel>,
                canLoadMore: Boolean,
            ) {
                // The mapper runs once per item of each page before the items are stored.
                val data = paginationData.data.map(mapper)
                applyPage(data, loadAction, canLoadMore)
            }

            override fun onStart(loadAction: LoadAction) {
                applyStart(loadAction)
            }
        })
        return publicStateFlow
    }

    fun removeItems(predicate: (UiModel) -> Boolean) {
        mutableStateFlow.update {
            // removeIf works on a mutable copy because the stored list is read-only.
            val items = it.items.toMutableList()
            items.removeIf(predicate)
            it.withItems(items)
        }
    }

    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        fallbackErrorFlow = handler
    }

    fun replaceItems(predicate: (UiModel) -> Boolean, newValue: (UiModel) -> UiModel) {
        // New items are computed from a snapshot taken before update and then written in; an empty
        // list returns early without emitting.
        val items = mutableStateFlow.value.items
        if (items.isEmpty()) return
        val newItems = items.map {
            if (predicate(it)) {
                newValue(it)
            } else {
                it
            }
        }
        mutableStateFlow.update {
            it.withItems(newItems)
        }
    }
}
