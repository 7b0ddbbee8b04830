/*
 * Forwards all TokenRepository calls to the wrapped repository and adds hasValidToken.
 */
package app.auth

class AuthTokenRepository(
    private val localRepository: TokenRepository
): TokenRepository by localRepository {

    fun hasValidToken() = getUserInfo().a()
}
