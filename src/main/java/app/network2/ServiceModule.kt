/*
 * Hilt module that provides the app-wide HTTP cache and the Gson instance, each as a singleton.
 * Gson gets a dedicated deserializer for List<ACIxdenexInfo>, a type adapter factory for API
 * types, and a strategy that skips fields annotated with @Exclude.
 */
package app.network2

import adapter.ApiTypeAdapterFactory
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.google.gson.Gson
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import serialization.Exclude
import com.google.gson.reflect.TypeToken
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import ixdenex.json.ACIxdenexInfoListDeserializer
import okhttp3.Cache
import java.io.File

@Module
@InstallIn(SingletonComponent::class)
abstract class ServiceModule {

    companion object ServiceProviders {
        @Provides
        @Singleton
        fun provideCache(@ApplicationContext context: Context): Cache {
            // 50 × 1024 × 1024 = 52,428,800 bytes; the Long literal matches the maximum-size
            // parameter of OkHttp's Cache.
            val cacheSize = 50L * 1024 * 1024 // 50 MB
            // Responses are stored in an http_cache folder inside the app's cache directory, which
            // Android may clear when storage runs low.
            return Cache(File(context.cacheDir, "http_cache"), cacheSize)
        }

        @Provides
        @Singleton
        fun provideGson(): Gson {
            return GsonBuilder()
                .registerTypeAdapter(
                    InfoListType().type,
                    ACIxdenexInfoListDeserializer()
                )
                .registerTypeAdapterFactory(ApiTypeAdapterFactory())
                .setExclusionStrategies(ExcludeAnnotationStrategy)
                .create()
        }

        /**
         * Subclassing TypeToken keeps the full List<ACIxdenexInfo> type, so the deserializer is
         * matched to exactly that list type.
         */
        private class InfoListType : TypeToken<List<ACIxdenexInfo>>()

        /** Leaves out the model fields marked @Exclude (not part of the JSON the backend exchanges). */
        private object ExcludeAnnotationStrategy : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(Exclude::class.java) != null

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        }
    }
}
