/*
 * Supplies a device identifier for analytics on the IO dispatcher, preferring the AppSet ID and
 * otherwise a random UUID kept in a file in app-private storage. fetchValue switches to IO, and
 * fetchAdvertisingId tries AppSet first, then the stored GUID. An exception in that attempt is
 * logged and leads to the GUID instead. getAppSetId turns the AppSet task callbacks into a
 * suspending call, and getGuid reads the file or writes a new UUID to it. The result is an empty
 * string when neither source gives an ID.
 */
package com.ixdenex.android.app.model.analytics

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.ixdenex.android.app.util.ObjectFileUtils
import dispatchers.DispatcherProvider
import java.io.File
import java.util.UUID
import kotlin.Result
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import logging.Logger

class IxdenexDeviceIdProvider(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider
) : SuspendStringProvider {

    override suspend fun fetchValue(): String {
        return withContext(dispatcherProvider.io()) {
            fetchAdvertisingId()
        }
    }

    private suspend fun fetchAdvertisingId(): String {
        // Use AppSet, falling back to a GUID when it gives no ID
        return try {
            getAppSetId() ?: getGuid() ?: ""
        } catch (e: Exception) {
            // If it errors out, fetch and use a GUID instead
            Logger.exception(e)
            getGuid() ?: ""
        }
    }

    private suspend fun getAppSetId(): String? {
        return suspendCoroutine<String?> { continuation ->
            AppSet.getClient(context).appSetIdInfo
                .addOnSuccessListener { info ->
                    val id = info?.id
                    if (id.isNullOrEmpty()) {
                        continuation.resumeWith(Result.success(null))
                    } else {
                        continuation.resumeWith(Result.success(id))
                    }
                }
                .addOnFailureListener {
                    Logger.error(it, "AppSet : ")
                    // Failure resumes with the exception, which the catch in fetchAdvertisingId
                    // turns into the GUID fallback.
                    continuation.resumeWith(Result.failure(it))
                }
                .addOnCanceledListener {
                    // Cancellation counts as no ID, so the caller moves on to the GUID.
                    continuation.resumeWith(Result.success(null))
                }
        }
    }

    /**
     * A GUID will be generated, and save to private storage directory.
     *
     * @param file [File] of (or will be) where the GUID will be written
     */
    private fun generateGuid(file: File) =
        UUID.randomUUID().toString().also {
            ObjectFileUtils.writeObjectToFile(file.absolutePath, it)
        }

    private suspend fun getGuid(): String? {
        return withContext(dispatcherProvider.io()) {
            val file = File(context.filesDir, "guid.bin")
            when {
                !file.exists() -> generateGuid(file)
                else -> {
                    // If the read gives null or anything but a String, a fresh UUID is written
                    // over the file.
                    ObjectFileUtils.readObjectFromFile(file.absolutePath) as? String
                        ?: generateGuid(file)
                }
            }.takeIf { !it.isEmpty() }
        }
    }
}
