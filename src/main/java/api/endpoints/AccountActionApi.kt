package api.endpoints

import app.callback.BoundResponseHandler

interface AccountActionApi {

    fun submitAccountAction(
        name: String?,
        registrationId: String?,
        deviceId: String?,
        handler: BoundResponseHandler<Void>
    )

    /**
     * Registers the device's advertising id; a success through the handler carries no value.
     */
    fun deactivateAccount(
        deviceId: String?,
        handler: BoundResponseHandler<Void>
    )
}
