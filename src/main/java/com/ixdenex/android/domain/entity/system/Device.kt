/*
 * Mutable holder for device details; every field is nullable and defaults to null, so it can be
 * filled in piece by piece.
 */
package com.ixdenex.android.domain.entity.system

data class Device(
    var deviceId: String? = null,
    var advertisingId: String? = null,
    var manufacturer: String? = null,
    var model: String? = null,
    var systemVersion: String? = null,
    var language: String? = null,
    var country: String? = null,
    var networkClass: String? = null
)
