/*
 * Holds optional application name, version and build version strings, all defaulting to null.
 */
package com.ixdenex.android.domain.entity.system

data class AppBuild(
    var applicationName: String? = null,
    var applicationVersionNumber: String? = null,
    var applicationBuildVersionNumber: String? = null
)
