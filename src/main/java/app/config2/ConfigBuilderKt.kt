/*
 * Runs the caller's lambda on a new settings builder and returns what build() produces.
 */
package app.config2

import remoteconfig.FirebaseRemoteConfigSettings

inline fun buildConfig(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    val builder = FirebaseRemoteConfigSettings.Builder()
    builder.apply(init)
    return builder.build()
}
