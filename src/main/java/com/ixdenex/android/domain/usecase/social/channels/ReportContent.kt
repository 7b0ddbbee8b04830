/*
 * Declares a suspending report call in which name, desc and reasonText default to null. Each Type
 * pairs a reportable kind with a relative path template that holds an {id} placeholder.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface ReportContent {

    suspend fun executeCoroutine(type: Type, id: String, reason: String, name: String?=null, desc: String?=null, reasonText: String?=null)

    enum class Type(val url: String) {
        CHANNEL("feed/channel/{id}/report/"),
        HASHTAG("feed/hashtag/{id}/report/"),
        MUSIC("music/song/{id}/report/"),
        CLIP("clips/{id}/report/"),
        COMMENT("community/report/comment/{id}/"),
        POSTCOMMENT("feed/posts/report/comment/{id}/"),
        POST("feed/posts/report/post/{id}/")
    }
}
