/*
 * Callback contract for requesting a suggested feedback text for a given input text.
 */
package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.error.BaseDomainException

interface FeedbackSuggester {

    /**
     * Returns a suggested feedback
     */
    fun fetchSuggestion(text: String, callback: Callback)

    interface Callback {
        fun onStart()

        fun onSuccess(text: String)

        // The failure callback carries the input text along with the domain error.
        fun onError(text: String, error: BaseDomainException)
    }
}
