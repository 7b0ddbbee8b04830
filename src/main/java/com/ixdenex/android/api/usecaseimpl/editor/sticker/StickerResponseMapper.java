/*
 * Supplies the sticker API through a static factory that asks StickerApiProvider.factory to build
 * a StickerApi from the given Retrofit and passes the result through Dagger's provides-method null
 * check.
 */
package com.ixdenex.android.api.usecaseimpl.editor.sticker;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import app.sticker.api.StickerApi;

public final class StickerResponseMapper implements ClassKeyProvider<StickerApi> {
    public static StickerApi create(Retrofit retrofit) {
        StickerApi api = StickerApiProvider.factory.provideStickerApi(retrofit);
        return Preconditions.checkNotNullFromProvides(api);
    }
}
