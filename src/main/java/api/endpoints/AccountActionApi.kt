package api.endpoints

import app.callback.BoundResponseHandler

interface AccountActionApi {

    fun submitAccountAction(
        userId: String,
        action: String,
        reason: String,
        handler: BoundResponseHandler<Void>
    )

    /**
     * Takes the password, and a success through the handler carries no value.
     */
    fun deactivateAccount(
        password: String,
        handler: BoundResponseHandler<Void>
    )
}
