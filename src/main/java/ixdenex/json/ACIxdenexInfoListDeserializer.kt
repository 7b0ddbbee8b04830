/*
 * Turns a JSON array into a list of ACIxdenexInfo one element at a time, so a bad entry is logged
 * and dropped instead of failing the whole list; null input gives an empty list.
 */
package ixdenex.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import logging.Logger
import java.lang.reflect.Type

class ACIxdenexInfoListDeserializer: JsonDeserializer<List<ACIxdenexInfo>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<ACIxdenexInfo> {
        json ?: return emptyList()

        // Elements that fail to parse are logged and skipped.
        val ixdenexList = mutableListOf<ACIxdenexInfo>()
        // This sits outside the try, so a non-array element makes Gson throw
        // IllegalStateException, and that exception is not caught here.
        val array = json.asJsonArray
        for (element in array) {
            try {
                val ixdenex = context!!.deserialize<ACIxdenexInfo>(element, ACIxdenexInfo::class.java)
                ixdenexList.add(ixdenex)
            } catch (e: JsonParseException) {
                Logger.d(e, "An error element detected in parsing for json")
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
        return ixdenexList
    }
}
