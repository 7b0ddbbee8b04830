/*
 * Signs a string with HMAC-SHA512 and returns the digest as lowercase hex, then Base64 with
 * padding stripped.
 */
package com.ixdenex.android.ext

import android.util.Base64

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA512 of this string, hex-encoded, then Base64-encoded without padding.
 */
fun String.hmacSha512Base64(key: String): String {
    val hashedKey = key.toByteArray()
    val mac = Mac.getInstance("HmacSHA512")
    mac.init(SecretKeySpec(hashedKey, "HmacSHA512"))
    val digest = mac.doFinal(toByteArray())
    // A 64-byte digest becomes 128 hex characters, which encode to 171 Base64 characters once the
    // single '=' is removed.
    return Base64.encodeToString(digest.toHexString().toByteArray(), Base64.NO_WRAP)
        .replace("=", "")
}

fun ByteArray.toHexString() = joinToString("") {
    // Masking turns a negative byte such as -1 into 255, giving "ff", and padding turns 10 into
    // "0a".
    it.toInt().and(0xff).toString(16).padStart(2, '0')
}
