package com.ixdenex.android.domain.usecase.social.feedback

interface FeedbackContent {

    /**
     * Each url is a relative path with an {id} placeholder for the content id.
     */
    enum class Type(val url: String) {
        MUSIC(url = "music/song/{id}/feedback/"),
        HASHTAG(url = "feed/hashtag/{id}/feedback/")
    }

    /**
     * Sends a feedback
     *
     * @param type The feedback type
     * @param id The ID of the content
     */
    fun send(
            type: Type,
            id: String,
            reason: String,
            name: String?,
            desc: String?,
            remarks: String,
            callback: Callback
    )

    /**
     * A response listener for feedback callbacks
     */
    interface Callback {
        fun onStart()

        fun onComplete()

        // executeCoroutine wraps this code in a BaseDomainException.
        fun onError(code: Int)
    }
}
