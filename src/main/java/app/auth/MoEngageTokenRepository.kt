/*
 * Implements TokenRepository by passing the stored context and sdkInstance into calls on k_2;
 * saveToken stores the token under the key "registration_id".
 */
package app.auth

import android.content.Context
import com.moengage.core.internal.k_2
import on.t_2
import on.u_2

class MoEngageTokenRepository(
    private val context: Context,
    private val sdkInstance: t_2
) : TokenRepository {

    override fun getToken(): String {
        return k_2.c(context, sdkInstance).a()
    }

    override fun getUserInfo(): u_2 {
        return k_2.d(context, sdkInstance)
    }

    override fun saveToken(token: String) {
        k_2.k(context, sdkInstance, "registration_id", token)
    }
}
