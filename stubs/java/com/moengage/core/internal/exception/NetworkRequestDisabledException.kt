// Stand-in for MoEngage core SDK's NetworkRequestDisabledException (moe-android-sdk is not served).
package com.moengage.core.internal.exception

class NetworkRequestDisabledException(message: String) : Exception(message)
