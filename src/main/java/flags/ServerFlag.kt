package flags

/** An on/off flag under [key]; [default] gives the server's (or experiment's) value. */
open class ServerFlag(
    key: String,
    default: () -> Boolean
) : FlagReader<Boolean>(key, default) {
    val isEnabled: Boolean get() = read()
}
