package com.ixdenex.android.core.domain

/**
 * Keeps nextUrl and hasMore between calls, so each list needs its own instance.
 */
abstract class PaginationUseCase<Input, Output>
{
    private var stateListener: StateListener<Output>? = null
    private var nextUrl: String? = null
    private var input: Input? = null
    /**
     * Starts true so a More before any First still reaches fetchPage.
     */
    private var hasMore: Boolean = true

    /**
     * Method to be overriden to customize fetching of the very first page
     * @param input: the required inputs for the fetching. There is no constraint on format because this does not have to be a data-class
     * @return PaginationData containing a list and a url
     */
    protected abstract suspend fun fetchFirstPage(input: Input): PaginationData<Output>

    /**
     * Method to be overriden to customize fetching of the subsequent pages
     * @param input: the required inputs for the fetching. There is no constraint on format because this does not have to be a data-class
     * @param url: the url is for fetching the subsequent pages
     * @return PaginationData containing a list and a possibly new url
     */
    protected abstract suspend fun fetchMorePage(input: Input, url: String): PaginationData<Output>

    private suspend fun fetchPage(loadAction: LoadAction, input: Input): PaginationData<Output>
    {
        return if(loadAction == LoadAction.First)
        {
            fetchFirstPage(input)
        }
        else
        {
            // We have nothing to start from. Returning empty data
            val nextUrl = this.nextUrl ?: return PaginationData(null, emptyList<Output>())

            fetchMorePage(input, nextUrl)
        }
    }

    fun getInput() = input

    suspend fun load(loadAction: LoadAction, input: Input)
    {
        this.input = input

        // If we don't have more to retrieve, stop right there.
        if(!hasMore && loadAction == LoadAction.More)
        {
            return
        }

        stateListener?.onStart(loadAction)

        try
        {
            val result = fetchPage(loadAction, input)
            // A null nextUrl makes the next More return empty data, which then sets hasMore false.
            nextUrl = result.nextUrl
            // Only an empty page ends paging; a full page with no nextUrl does not.
            hasMore = result.hasData()

            stateListener?.onSuccess(loadAction, result, hasMore)
        }
        catch (error: Throwable)
        {
            // Failures go to the listener and are not rethrown; nextUrl and hasMore stay
            // unchanged, so More retries the same page.
            stateListener?.onError(loadAction, error)
        }
    }

    /**
     * Same as load, but returns the page; null when skipped or on failure.
     */
    suspend fun loadAndGet(loadAction: LoadAction, input: Input): PaginationData<Output>?
    {
        this.input = input

        // If we don't have more to retrieve, stop right there.
        if(!hasMore && loadAction == LoadAction.More)
        {
            return null
        }

        stateListener?.onStart(loadAction)

        try
        {
            val result = fetchPage(loadAction, input)
            nextUrl = result.nextUrl
            hasMore = result.hasData()

            stateListener?.onSuccess(loadAction, result, hasMore)
            return result
        }
        catch (error: Throwable)
        {
            stateListener?.onError(loadAction, error)
        }

        return null
    }

    fun setStateListener(stateListener: StateListener<Output>)
    {
        this.stateListener = stateListener
    }

    interface StateListener<T>
    {
        fun onStart(loadAction: LoadAction)
        fun onError(loadAction: LoadAction, error: Throwable)
        fun onSuccess(loadAction: LoadAction, data: PaginationData<T>, hasMore: Boolean)
    }
}
