package com.ixdenex.android.db

import android.content.Context

/** One instance per local database type, built with the application context. */
object DatabaseHelper {
    private val databases = HashMap<Class<*>, Any>()

    @JvmStatic
    @Synchronized
    fun <T : Any> getDatabase(context: Context, type: Class<T>): T = type.cast(
        databases.getOrPut(type) { type.getConstructor(Context::class.java).newInstance(context.applicationContext) })
}
