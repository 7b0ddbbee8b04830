/*
 * Converts PaginationResponse to and from JSON with Moshi for one concrete item type. The
 * constructor takes the item type from the types array and builds one delegate adapter per field
 * type, and every call reuses these. fromJson walks the object key by key, matches names against a
 * fixed option list and skips unknown keys, then builds the response; any key absent from the JSON
 * stays null. toJson writes all four keys in a fixed order and passes nulls to the delegates.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class PaginationResponseJsonAdapter<ACModel : Any>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<PaginationResponse<ACModel>>() {
  init {
    // Exactly one type argument is required, such as the item class for a page of clips; any other
    // count throws IllegalArgumentException.
    require(types.size == 1) { 
      "TypeVariable mismatch: Expecting 1 type for generic type variables [ACModel], but received ${types.size}"
    }
  }

  /**
   * The index order here must match the branches in fromJson: previous 0, next 1, count 2, results
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("previous", "next", "count",
      "results")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "previous")

  /**
   * Uses the boxed Integer type, so a JSON null count decodes to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "count")

  private val nullableListOfACModelNullableAnyAdapter:
      JsonAdapter<List<ACModel>?> = moshi.adapter<List<ACModel>?>(Types.newParameterizedType(List::class.java,
      types[0]), emptySet(), "results")

  override fun toString(): String = "GeneratedJsonAdapter(PaginationResponse)"

  override fun fromJson(reader: JsonReader): PaginationResponse<ACModel> {
    var previous: String? = null
    var next: String? = null
    var count: Int? = null
    var results: List<ACModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> previous = nullableStringAdapter.fromJson(reader)
        1 -> next = nullableStringAdapter.fromJson(reader)
        2 -> count = nullableIntAdapter.fromJson(reader)
        3 -> results = nullableListOfACModelNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaginationResponse<ACModel>(
        previous = previous,
        next = next,
        count = count,
        results = results
    )
  }

  override fun toJson(writer: JsonWriter, value: PaginationResponse<ACModel>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("previous")
    nullableStringAdapter.toJson(writer, value.previous)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value.next)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("results")
    nullableListOfACModelNullableAnyAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}
