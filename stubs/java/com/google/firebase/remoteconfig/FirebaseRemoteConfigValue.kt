// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served): no config server; keeps the settings and defaults it is given and serves the defaults.
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    fun asString(): String

    @Throws(IllegalArgumentException::class)
    fun asBoolean(): Boolean

    @Throws(IllegalArgumentException::class)
    fun asLong(): Long

    @Throws(IllegalArgumentException::class)
    fun asDouble(): Double

    fun getSource(): Int
}
