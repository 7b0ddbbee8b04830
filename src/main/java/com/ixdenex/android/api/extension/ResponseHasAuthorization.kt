/*
 * Lets mapErrorCode check lazily whether the request behind a response sent an Authorization
 * header.
 */
package com.ixdenex.android.api.extension

import retrofit2.Response

class ResponseHasAuthorization(private val response: Response<Any>) : () -> Boolean {
    override fun invoke(): Boolean = response.raw()
        .request
        .headers
        .names()
        .contains("Authorization")
}
