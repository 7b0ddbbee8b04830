/*
 * Contract for reading a token and user info, and saving a token.
 */
package app.auth

import on.u_2

interface TokenRepository {
    fun getToken(): String
    fun getUserInfo(): u_2
    fun saveToken(token: String)
}
