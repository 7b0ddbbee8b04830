/*
 * Loads the picture embedded in a media file for Glide, keyed by the model's url. The loader gives
 * Glide a fetcher that opens the url with MediaMetadataRetriever and wraps the picture bytes in an
 * in-memory stream. The fetcher keeps that stream so it can close it when Glide calls cleanup.
 */
package com.ixdenex.android.app.util.glide

import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class MediaArtworkLoader : ModelLoader<GlideDataUrlModel, InputStream> {

    override fun handles(model: GlideDataUrlModel): Boolean {
        // Any non-empty url is accepted, even one that is only whitespace, while an empty url is
        // rejected.
        return model.url.length > 0 || model.url.isNotBlank()
    }

    override fun buildLoadData(
        model: GlideDataUrlModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The url alone is the source cache key, so width, height and options are not part of it.
        return ModelLoader.LoadData(
            ObjectKey(model.url),
            EmbeddedPictureFetcher(model)
        )
    }

    object Factory : ModelLoaderFactory<GlideDataUrlModel, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideDataUrlModel, InputStream> {
            return MediaArtworkLoader()
        }

        override fun teardown() {
            // Do nothing
        }
    }

    private class EmbeddedPictureFetcher(private val target: GlideDataUrlModel) :
        DataFetcher<InputStream> {

        /**
         * Kept so that cleanup can close the stream handed to the callback.
         */
        private var stream: InputStream? = null

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        /**
         * loadData finishes its work in a single synchronous call, so there is nothing to stop
         * here.
         */
        override fun cancel() {
            // Do nothing
        }

        override fun cleanup() {
            try {
                stream?.close()
            } catch (ignored: IOException) {
                // ignored
            }
        }

        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in InputStream>
        ) {
            // The retriever is released in finally on every path, after the picture bytes have
            // been copied into the stream.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(target.url)
                // A file without an embedded picture is reported as a load failure rather than as
                // a null result.
                val picture = retriever.embeddedPicture
                    ?: throw FileNotFoundException("No embedded picture")
                val stream = ByteArrayInputStream(picture)
                this.stream = stream
                callback.onDataReady(stream)
            } catch (exception: FileNotFoundException) {
                // FileNotFoundException and IllegalArgumentException reach onLoadFailed; other
                // exceptions propagate after the retriever is released.
                callback.onLoadFailed(exception)
            } catch (exception: IllegalArgumentException) {
                callback.onLoadFailed(exception)
            } finally {
                retriever.release()
            }
        }
    }
}
