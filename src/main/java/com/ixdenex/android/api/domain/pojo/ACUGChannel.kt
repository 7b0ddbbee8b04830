package com.ixdenex.android.api.domain.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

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
