/*
 * Bundles build, auth and device details with a version string, all required and non-null.
 */
package com.ixdenex.android.domain.entity.system

data class DebugInfo(
    val appBuild: AppBuild,
    val auth: Auth,
    val device: Device,
    val version: String
)
