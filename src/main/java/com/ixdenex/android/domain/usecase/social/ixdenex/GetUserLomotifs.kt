package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

interface GetUserLomotifs {
    /**
     * Loads a list of user lomotifs
     *
     * @param username the username
     * @param action action to perform - [LoadListAction]
     * @param callback result callback
     */
    fun loadList(username: String, action: LoadListAction, callback: LoadCallback)

    /**
     * Refreshes from the start and suspends until loadList reports back. The Boolean is true only
     * when a next-page cursor came back. The call is moved to Dispatchers.IO.
     */
    suspend fun loadInitialSuspend(username: String): Pair<List<IxdenexInfo>, Boolean> =
        withContext(Dispatchers.IO) {
            // suspendCoroutine may resume only once, so loadList must call exactly one of
            // onSuccess or onError. Cancelling the caller does not stop the request.
            suspendCoroutine<Pair<List<IxdenexInfo>, Boolean>> {
                loadList(username, LoadListAction.REFRESH, object : LoadCallback {
                    override fun onError(error: BaseDomainException) {
                        it.resumeWithException(error)
                    }

                    override fun onSuccess(results: List<IxdenexInfo>, cursor: String?) {
                        // A null cursor means there is no next page, giving false.
                        it.resume(results to (cursor != null))
                    }

                    // Start events are ignored; only the final result resumes the caller.
                    override fun onStart() {}
                })
            }
        }

    /**
     * Same as loadInitialSuspend but uses MORE; which page comes next is decided inside loadList.
     */
    suspend fun loadNextSuspend(username: String): Pair<List<IxdenexInfo>, Boolean> =
        withContext(Dispatchers.IO) {
            suspendCoroutine<Pair<List<IxdenexInfo>, Boolean>> {
                loadList(username, LoadListAction.MORE, object : LoadCallback {
                    override fun onError(error: BaseDomainException) {
                        it.resumeWithException(error)
                    }

                    override fun onSuccess(results: List<IxdenexInfo>, cursor: String?) {
                        it.resume(results to (cursor != null))
                    }

                    override fun onStart() {}
                })
            }
        }

    interface LoadCallback {
        /**
         * Called when the request fails
         *
         * @param error error thrown by the request
         */
        fun onError(error: BaseDomainException)

        /**
         * Called when the request is successful
         *
         * @param results list of user lomotifs retrieved
         * @param cursor cursor of the next page, `null` if no next page
         */
        fun onSuccess(results: List<IxdenexInfo>, cursor: String?)

        /**
         * Called when the request starts
         */
        fun onStart()
    }
}
