/*
 * Reports, as a Boolean function, whether the request behind a Retrofit response carried an
 * Authorization header.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import retrofit2.Response

class HasAuthorizationHeader1(private val response: Response<*>) : () -> Boolean {
    override fun invoke(): Boolean {
        return response.raw().request.headers.names().contains("Authorization")
    }
}
