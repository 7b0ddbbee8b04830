package app.util

import java.util.regex.Pattern
import kotlin.text.contains

/**
 * major.minor.patch, then an optional -prerelease of dot-separated identifiers and an optional
 * +build suffix. Groups 1 to 3 capture the three numbers.
 */
private val versionPattern = "^([0-9]+)\\.([0-9]+)\\.([0-9]+)(?:-([0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*))?(?:\\+[0-9A-Za-z-]+)?$"

/**
 * Compare 2 versions
 *
 * @receiver version 1
 * @param version2 version 2
 * @return 0 if both versions are the same, -1 if version1 <
 * version2, -2 if either version is invalid, else 1
 */
fun String.compareVersions(version2: String): Int {
    return if (isValidVersion(this) && isValidVersion(version2)) {
        val version1Str = this
        val numericResult = compareNumericParts(version1Str, version2)
        // Numeric parts decide first; equal numbers fall back to pre-release order. For example,
        // 1.2.0-alpha against 1.2.0-beta gives -1.
        when (if (numericResult != 0) numericResult else comparePreRelease(version1Str, version2)) {
            0 -> 0
            in Int.MIN_VALUE..-1 -> -1
            else -> 1
        }
    } else {
        -2
    }
}

fun isValidVersion(name: String): Boolean {
    val pattern = Pattern.compile(versionPattern)
    val matcher = pattern.matcher(name)
    return if (matcher.matches()) {
        // Any hyphen requires alpha, beta or canary, so 1.0.0-rc is rejected.
        if (name.contains("-")) {
            name.contains("-alpha") || name.contains("-beta") || name.contains("-canary")
        } else {
            true
        }
    } else {
        false
    }
}

// Compares major, minor and patch numerically, so that 1.10.0 ranks above 1.9.0
private fun compareNumericParts(version1: String, version2: String): Int {
    val matcher1 = Pattern.compile(versionPattern).matcher(version1)
    val matcher2 = Pattern.compile(versionPattern).matcher(version2)
    if (!matcher1.matches() || !matcher2.matches()) return 0
    for (group in 1..3) {
        // BigInteger keeps very long numeric parts from overflowing.
        val result = matcher1.group(group).toBigInteger().compareTo(matcher2.group(group).toBigInteger())
        if (result != 0) return result
    }
    return 0
}

// Compares pre-release identifiers; a release ranks above its pre-releases and build suffixes are ignored
private fun comparePreRelease(version1: String, version2: String): Int {
    val matcher1 = Pattern.compile(versionPattern).matcher(version1)
    val matcher2 = Pattern.compile(versionPattern).matcher(version2)
    if (!matcher1.matches() || !matcher2.matches()) return 0
    val pre1 = matcher1.group(4)
    val pre2 = matcher2.group(4)
    if (pre1 == null || pre2 == null) return if (pre1 == pre2) 0 else if (pre1 == null) 1 else -1
    val ids1 = pre1.split(".")
    val ids2 = pre2.split(".")
    for (i in 0 until minOf(ids1.size, ids2.size)) {
        val n1 = if (ids1[i].all { it.isDigit() }) ids1[i].toBigInteger() else null
        val n2 = if (ids2[i].all { it.isDigit() }) ids2[i].toBigInteger() else null
        val result = when {
            n1 != null && n2 != null -> n1.compareTo(n2)
            n1 != null -> -1
            n2 != null -> 1
            else -> ids1[i].compareTo(ids2[i])
        }
        if (result != 0) return result
    }
    return ids1.size.compareTo(ids2.size)
}
