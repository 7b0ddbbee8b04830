/*
 * Hilt module that binds StickerApi in the singleton component by having the injected Retrofit
 * create it.
 */
package com.ixdenex.android.api.usecaseimpl.editor.sticker

import app.sticker.api.StickerApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class StickerApiProvider {
    /**
     * Without a scope annotation, each injection runs retrofit.create again and gets a new
     * instance.
     */
    companion object {
        /**
         * Retrofit builds the implementation from StickerApi's annotations at runtime.
         */
        @Provides
        fun createApi(
            retrofit: Retrofit
        ): StickerApi = retrofit.create(StickerApi::class.java)
    }
}
