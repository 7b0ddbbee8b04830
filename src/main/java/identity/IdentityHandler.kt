package identity

/**
 * A tracking platform that takes the user's identity and the device (advertising) id.
 */
interface IdentityHandler {
    fun setIdentity(identity: String?)

    fun setDeviceId(deviceId: String?)
}
