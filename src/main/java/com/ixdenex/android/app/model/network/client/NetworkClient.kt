package com.ixdenex.android.app.model.network.client

import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/** The older screens' plain HTTP client (file downloads). */
class NetworkClient private constructor() {
    private val client = OkHttpClient()

    /** Downloads [url] to [file] (written in full, or not at all). Blocking. */
    fun download(url: String, file: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("download failed: ${response.code}")
            val part = File(file.path + ".part")
            body.byteStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            if (!part.renameTo(file)) throw IOException("can't write $file")
        }
    }

    companion object {
        private val shared by lazy { NetworkClient() }

        @JvmStatic
        fun getInstance(): NetworkClient = shared
    }
}
