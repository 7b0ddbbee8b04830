/*
 * Sums the byte lengths of every regular file under the volatile, managed and plain cache
 * directories, walking each tree recursively.
 */
@file:JvmName("CacheSizeControlKt")

package com.ixdenex.android.app.data.cache

import app.storage.AbstractFileManager
import java.io.File

fun AbstractFileManager.getCacheSize(): Long = getDirectorySize(File(getVolatileCacheDir().path)) +
    getDirectorySize(File(getManagedCacheDir().path)) +
    getDirectorySize(File(getCacheDir().path))

fun getDirectorySize(directory: File): Long {
    return directory.walk()
        .filter(File::isFile)
        .map(File::length)
        .sum()
}
