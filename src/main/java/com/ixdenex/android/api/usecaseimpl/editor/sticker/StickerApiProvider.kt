package com.ixdenex.android.api.usecaseimpl.editor.sticker

import app.sticker.api.StickerApi
import retrofit2.Retrofit

interface StickerApiProvider {
    companion object {
        /**
         * Retrofit builds the implementation from StickerApi's annotations at runtime.
         */
        fun createApi(
            retrofit: Retrofit
        ): StickerApi = retrofit.create(StickerApi::class.java)
    }
}
