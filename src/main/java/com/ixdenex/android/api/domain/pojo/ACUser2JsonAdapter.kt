/*
 * Converts JSON objects to ACUser2 values and back with Moshi, one property per JSON key. The
 * constructor resolves one delegate adapter per value type once. Both fromJson and toJson reuse
 * those delegates for every field, so the nested categories, data and userflags values go through
 * whatever adapters Moshi supplies for ACIxdenexCategory2, ACUserData2 and ACUserFlags2. Reading
 * matches keys by their index in a fixed options table, and writing emits the same keys in the
 * same order. Absent keys leave the property null, and unknown keys are skipped.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ACUser2JsonAdapter(moshi: Moshi) : JsonAdapter<ACUser2>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson depend on that order. Adding, removing or reordering a name means renumbering those
     * branches, or values land in the wrong property. Note that userflags feeds flags and role
     * feeds channelRole.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "username",
            "date_joined", "email", "caption", "followers", "following", "image", "is_following",
            "locale", "gender", "birthday", "categories", "country", "state", "city", "latitude",
            "longitude", "lomotifs", "is_verified", "is_verified_email", "is_staff", "data",
            "userflags", "role", "bio_link")

    /**
     * Shared by every String property; its declared nullable type lets a JSON null come back as a
     * Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, whose adapter accepts JSON null;
     * an adapter for primitive int reads with nextInt and fails on null. Used for followers,
     * following and lomotifs.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "followers")

    /**
     * Boxed Boolean for the same reason as the Int adapter; it covers is_following, is_verified,
     * is_verified_email and is_staff.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFollowing")

    /**
     * Built from a parameterized List<ACIxdenexCategory2> type so the element type reaches Moshi
     * and each array entry is decoded as a category object.
     */
    private val nullableListOfACIxdenexCategory2Adapter:
            JsonAdapter<List<ACIxdenexCategory2>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            ACIxdenexCategory2::class.java), emptySet(), "categories")

    private val nullableACUserData2Adapter: JsonAdapter<ACUserData2?> =
            moshi.adapter(ACUserData2::class.java, emptySet(), "data")

    private val nullableACUserFlags2Adapter: JsonAdapter<ACUserFlags2?> =
            moshi.adapter(ACUserFlags2::class.java, emptySet(), "flags")

    override fun toString(): String {
        // The capacity 29 equals the final length: 21 characters for the prefix, 7 for ACUser2 and
        // 1 for the closing parenthesis.
        return StringBuilder(29)
                .append("GeneratedJsonAdapter(").append("ACUser2").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): ACUser2 {
        // Fails unless the next token starts an object, so a JSON null or an array is rejected
        // here; callers that need null support must wrap the adapter with nullSafe().
        reader.beginObject()
        // Every property starts as null and stays null if its key never appears, so a partial
        // object still builds an ACUser2.
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var dateJoined: String? = null
        var email: String? = null
        var caption: String? = null
        var followers: Int? = null
        var following: Int? = null
        var image: String? = null
        var isFollowing: Boolean? = null
        var locale: String? = null
        var gender: String? = null
        var birthday: String? = null
        var categories: List<ACIxdenexCategory2>? = null
        var country: String? = null
        var state: String? = null
        var city: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var lomotifs: Int? = null
        var isVerified: Boolean? = null
        var isEmailVerified: Boolean? = null
        var isStaff: Boolean? = null
        var data: ACUserData2? = null
        var flags: ACUserFlags2? = null
        var channelRole: String? = null
        var bioLink: String? = null
        while (reader.hasNext()) {
            // selectName consumes a known name and returns its options index. For an unknown name
            // it returns -1 without consuming it, which is why that branch calls skipName before
            // skipValue. A key seen twice is simply reassigned, so the last value wins.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> username = nullableStringAdapter.fromJson(reader)
                3 -> dateJoined = nullableStringAdapter.fromJson(reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                5 -> caption = nullableStringAdapter.fromJson(reader)
                6 -> followers = nullableIntAdapter.fromJson(reader)
                7 -> following = nullableIntAdapter.fromJson(reader)
                8 -> image = nullableStringAdapter.fromJson(reader)
                9 -> isFollowing = nullableBooleanAdapter.fromJson(reader)
                10 -> locale = nullableStringAdapter.fromJson(reader)
                11 -> gender = nullableStringAdapter.fromJson(reader)
                12 -> birthday = nullableStringAdapter.fromJson(reader)
                13 -> categories = nullableListOfACIxdenexCategory2Adapter.fromJson(reader)
                14 -> country = nullableStringAdapter.fromJson(reader)
                15 -> state = nullableStringAdapter.fromJson(reader)
                16 -> city = nullableStringAdapter.fromJson(reader)
                17 -> latitude = nullableStringAdapter.fromJson(reader)
                18 -> longitude = nullableStringAdapter.fromJson(reader)
                19 -> lomotifs = nullableIntAdapter.fromJson(reader)
                20 -> isVerified = nullableBooleanAdapter.fromJson(reader)
                21 -> isEmailVerified = nullableBooleanAdapter.fromJson(reader)
                22 -> isStaff = nullableBooleanAdapter.fromJson(reader)
                23 -> data = nullableACUserData2Adapter.fromJson(reader)
                24 -> flags = nullableACUserFlags2Adapter.fromJson(reader)
                25 -> channelRole = nullableStringAdapter.fromJson(reader)
                26 -> bioLink = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop exits only once hasNext is false, so this consumes the closing brace with no
        // members left unread.
        reader.endObject()
        // Named arguments keep the mapping explicit, so the order of the locals need not match the
        // order of the constructor parameters.
        return ACUser2(
            id = id,
            name = name,
            username = username,
            dateJoined = dateJoined,
            email = email,
            caption = caption,
            followers = followers,
            following = following,
            image = image,
            isFollowing = isFollowing,
            locale = locale,
            gender = gender,
            birthday = birthday,
            categories = categories,
            country = country,
            state = state,
            city = city,
            latitude = latitude,
            longitude = longitude,
            lomotifs = lomotifs,
            isVerified = isVerified,
            isEmailVerified = isEmailVerified,
            isStaff = isStaff,
            data = data,
            flags = flags,
            channelRole = channelRole,
            bioLink = bioLink
        )
    }

    override fun toJson(writer: JsonWriter, user: ACUser2?) {
        // A null root is rejected instead of being written as JSON null; nullSafe() handles null
        // before this method is reached.
        if (user == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all 27 keys in options order and passes null properties to the nullable
        // delegates. Whether a null-valued key appears in the output follows the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, user.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, user.name)
        writer.name("username")
        nullableStringAdapter.toJson(writer, user.username)
        writer.name("date_joined")
        nullableStringAdapter.toJson(writer, user.dateJoined)
        writer.name("email")
        nullableStringAdapter.toJson(writer, user.email)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, user.caption)
        writer.name("followers")
        nullableIntAdapter.toJson(writer, user.followers)
        writer.name("following")
        nullableIntAdapter.toJson(writer, user.following)
        writer.name("image")
        nullableStringAdapter.toJson(writer, user.image)
        writer.name("is_following")
        nullableBooleanAdapter.toJson(writer, user.isFollowing)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, user.locale)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, user.gender)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, user.birthday)
        writer.name("categories")
        nullableListOfACIxdenexCategory2Adapter.toJson(writer, user.categories)
        writer.name("country")
        nullableStringAdapter.toJson(writer, user.country)
        writer.name("state")
        nullableStringAdapter.toJson(writer, user.state)
        writer.name("city")
        nullableStringAdapter.toJson(writer, user.city)
        writer.name("latitude")
        nullableStringAdapter.toJson(writer, user.latitude)
        writer.name("longitude")
        nullableStringAdapter.toJson(writer, user.longitude)
        writer.name("lomotifs")
        nullableIntAdapter.toJson(writer, user.lomotifs)
        writer.name("is_verified")
        nullableBooleanAdapter.toJson(writer, user.isVerified)
        writer.name("is_verified_email")
        nullableBooleanAdapter.toJson(writer, user.isEmailVerified)
        writer.name("is_staff")
        nullableBooleanAdapter.toJson(writer, user.isStaff)
        writer.name("data")
        nullableACUserData2Adapter.toJson(writer, user.data)
        // flags is written under userflags so it round-trips with index 24 on the read side.
        writer.name("userflags")
        nullableACUserFlags2Adapter.toJson(writer, user.flags)
        // channelRole goes out as role, matching index 25 in fromJson.
        writer.name("role")
        nullableStringAdapter.toJson(writer, user.channelRole)
        writer.name("bio_link")
        nullableStringAdapter.toJson(writer, user.bioLink)
        writer.endObject()
    }
}
