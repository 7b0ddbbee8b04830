package adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.api.domain.pojo.resolve

/**
 * Reads every ACIxdenexInfo with Gson's own adapter, then resolves its untyped audio data into
 * audio and audioList. Other types are left to Gson.
 */
class ApiTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != ACIxdenexInfo::class.java) return null
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T {
                val value = delegate.read(reader)
                (value as? ACIxdenexInfo)?.resolve()
                return value
            }
        }
    }
}
