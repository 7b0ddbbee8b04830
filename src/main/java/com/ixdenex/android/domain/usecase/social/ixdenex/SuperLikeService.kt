package com.ixdenex.android.domain.usecase.social.ixdenex

/**
 * Callback form of super-liking a lomotif by id: onStart, then onComplete or onError (with the
 * error code) once.
 */
interface SuperLikeService {
    fun superLikeIxdenex(id: String, callback: SuperLikeCallback)

    interface SuperLikeCallback {
        fun onStart()

        fun onError(errorCode: Int)

        fun onComplete()
    }
}
