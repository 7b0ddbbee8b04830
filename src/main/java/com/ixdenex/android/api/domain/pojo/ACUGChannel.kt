/*
 * Turns Gson-deserialized channel payloads into UGChannel domain entities. ACUGChannel holds the
 * raw JSON fields, with wire names mapped through SerializedName, and its convert extension copies
 * them into a UGChannel. Along the way it swaps null lists for empty ones, reads the loosely typed
 * category, and derives the channel type from hasTabs. The list extensions apply the per-item
 * convert across whole lists, and static channels become UGChannels flagged static that carry only
 * display fields.
 */
package com.ixdenex.android.api.domain.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * category is typed Any? so it can take either a JSON object, which Gson yields as a LinkedTreeMap
 * for an untyped field, or a plain value; convert handles both shapes.
 */
data class ACUGChannel(
    @SerializedName("hash_id")
    var id: String? = null,
    var slug: String? = null,
    var name: String? = null,
    var description: String? = null,
    var link: String? = null,
    @SerializedName("display_link")
    var displayLink: String? = null,
    @SerializedName("template_name")
    var templateName: String? = null,
    var feature: String? = null,
    @SerializedName("is_joined")
    var isMemberOf: Boolean = false,
    var owner: ACUser? = null,
    @SerializedName("owner_id")
    var ownerId: String? = null,
    @SerializedName("image")
    var imageUrl: String? = null,
    @SerializedName("members")
    var membersCount: Int = 0,
    @SerializedName("lomotifs")
    var lomotifs: Int? = 0,
    @SerializedName("members_list")
    var featuredMembers: ArrayList<ACUser>? = ArrayList(),
    @SerializedName("added")
    var isAdded: Boolean = false,
    @SerializedName("added_by")
    var addedBy: String? = null,
    @SerializedName("created")
    var createdDate: String? = null,

    var privacy: String? = null,

    @SerializedName("pending_join")
    var pendingJoinRequest: Boolean = false,
    var category: Any? = null,

    @SerializedName("role")
    var role: String? = null,

    @SerializedName("status_join")
    var pendingStatus: String? = null,

    @SerializedName("collaborators_list")
    var collabList: ArrayList<ACUser>? = ArrayList(),

    @SerializedName("auto_accept")
    var autoAccept: Boolean? = false,
    @SerializedName("has_tabs")
    val hasTabs: Boolean? = false,

    @SerializedName("music_playlist")
    val playlistId: String? = null,

    @SerializedName("engagement_views")
    val views: Int? = 0,
) : Serializable

fun ACUGChannel.convert() =
        UGChannel(
                id = id,
                name = name,
                description = description,
                slug = slug,
                imageUrl = imageUrl,
                link = link,
                displayLink = displayLink,
                templateName = templateName,
                featureName = feature,
                isMember = isMemberOf,
                owner = when (val rawOwner = owner) {
                    // A missing owner stays null; otherwise the owner goes through ACUser's own
                    // convert.
                    null -> null
                    else -> rawOwner.convert()
                },
                ownerId = ownerId,
                membersCount = membersCount,
                lomotifs = lomotifs,
                membersList = when (val rawMembers = featuredMembers) {
                    // A null member list becomes an empty list, so UGChannel never receives a null
                    // membersList.
                    null -> ArrayList()
                    else -> rawMembers.convert()
                },
                isAdded = isAdded,
                addedBy = addedBy,
                createdDate = createdDate,
                privacy = privacy,
                pendingJoinRequest = pendingJoinRequest,
                category = when (val rawCategory = category) {
                    null -> null
                    else -> try {
                        // Gson reads JSON numbers in an untyped map as Double, so an order of 3
                        // arrives as 3.0, becomes "3.0", parses to 3.0 and truncates to 3. A
                        // missing order gives -1. active is true only for a value whose text is
                        // "true", ignoring case.
                        if (rawCategory is LinkedTreeMap<*, *>) {
                            ChannelCategory(
                                    slug = rawCategory["slug"]?.toString(),
                                    name = rawCategory["name"]?.toString(),
                                    order = rawCategory["order"]?.toString()?.toDouble()?.toInt() ?: -1,
                                    image = rawCategory["image"]?.toString(),
                                    active = rawCategory["active"]?.toString()?.toBoolean()
                            )
                        } else {
                            // Any value that is not a map throws here, so it lands in the catch
                            // branch below.
                            throw JsonSyntaxException("Not an object.")
                        }
                    } catch (e: JsonSyntaxException) {
                        // A category sent as a plain value, such as "music", becomes a
                        // ChannelCategory whose slug is that text.
                        ChannelCategory(slug = rawCategory.toString())
                    }
                },
                role = role,
                pendingStatus = pendingStatus,
                collabList = when (val rawList = collabList) {
                    // As with members, a null collaborator list becomes an empty list.
                    null -> ArrayList()
                    else -> rawList.convert()
                },
                autoAccept = autoAccept ?: false,
                type = when (hasTabs) {
                    // Only a hasTabs value of exactly true selects Campaign; false or null gives
                    // Normal.
                    true -> UGChannel.Type.Campaign.value
                    else -> UGChannel.Type.Normal.value
                },
                playlistId = when {
                    // An empty or whitespace-only playlist id such as " " is stored as null.
                    playlistId.isNullOrBlank() -> null
                    else -> playlistId
                },
                views = views
        )

/**
 * Converts each static channel in order into a new list.
 */
fun List<ACStaticChannel>.convertStaticList() = map { it.convert() }

/**
 * Static channels fill only display fields plus static and uri; the rest keeps UGChannel
 * defaults.
 */
fun ACStaticChannel.convert() =
        UGChannel(
                name = name,
                description = description,
                slug = slug,
                imageUrl = image,
                static = true,
                uri = uri
        )

/**
 * Converts each channel in order into a new list of UGChannels.
 */
fun List<ACUGChannel>.convert() = map { it.convert() }
