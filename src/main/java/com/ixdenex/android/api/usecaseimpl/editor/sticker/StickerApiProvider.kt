package com.ixdenex.android.api.usecaseimpl.editor.sticker

import stickerapi.RetrofitStickerApi
import retrofit2.Retrofit

interface StickerApiProvider {
    companion object {
        /**
         * Retrofit builds the implementation from RetrofitStickerApi's annotations at runtime.
         */
        fun createApi(
            retrofit: Retrofit
        ): RetrofitStickerApi = retrofit.create(RetrofitStickerApi::class.java)
    }
}
