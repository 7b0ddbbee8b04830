package app.di

import com.ixdenex.android.app.util.moshi.MoshiJSONObjectAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import javax.inject.Singleton
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider

@Module
@InstallIn(SingletonComponent::class)
class CoreModule {
    /**
     * Returns the shared DefaultDispatcherProvider object, so every caller gets the same instance.
     */
    @Provides
    fun provideSessionStore(): DispatcherProvider = DefaultDispatcherProvider

    /**
     * The one Moshi of the app (cache repository, workers, the cached Retrofit's Moshi converter):
     * generated adapters first, reflection last, as the editor builds its own; JSONObject (the
     * analytics records) through MoshiJSONObjectAdapter; ArrayList fields (Media's slugs in the
     * stored upload requests) as lists.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi =
        Moshi.Builder().add(MoshiJSONObjectAdapter()).add(arrayListAdapters).addLast(KotlinJsonAdapterFactory()).build()

    private val arrayListAdapters = JsonAdapter.Factory { type, _, moshi ->
        if (Types.getRawType(type) != ArrayList::class.java) return@Factory null
        val element = Types.collectionElementType(type, ArrayList::class.java)
        val list = moshi.adapter<List<Any?>>(Types.newParameterizedType(List::class.java, element))
        object : JsonAdapter<ArrayList<Any?>>() {
            override fun fromJson(reader: com.squareup.moshi.JsonReader) = list.fromJson(reader)?.let { ArrayList(it) }
            override fun toJson(writer: com.squareup.moshi.JsonWriter, value: ArrayList<Any?>?) = list.toJson(writer, value)
        }
    }
}
