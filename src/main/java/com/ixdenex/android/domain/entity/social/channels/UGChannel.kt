/*
 * Models a channel as a mutable, serializable record whose identity is its id alone: equality and
 * hashing ignore every other field, yet toString prints them all. Nested enums supply the strings
 * stored in privacy and type. Companion constants fix length and pin limits, and membersCount()
 * reports one more than the stored count.
 */
package com.ixdenex.android.domain.entity.social.channels

import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

data class UGChannel(
    var id: String? = null,
    var name: String? = null,
    var description: String? = null,
    var slug: String? = null,
    var imageUrl: String? = null,
    var link: String? = null,
    var displayLink: String? = null,
    var templateName: String? = null,
    var featureName: String? = null,
    var isMember: Boolean = false,
    var owner: User? = null,
    var ownerId: String? = null,
    var membersCount: Int = 0,
    var lomotifs: Int? = 0,
    var membersList: List<User> = listOf(),
    var isAdded: Boolean = false,
    var addedBy: String? = null,
    var createdDate: String? = null,
    var privacy: String? = UGChannel.Privacy.PUBLIC.value,
    var pendingJoinRequest: Boolean = false,
    var category: ChannelCategory? = null,
    var static: Boolean = false,
    var role: String? = null,
    var pendingStatus: String? = null,
    val collabList: List<User> = listOf(),
    val autoAccept: Boolean = false,
    val type: String? = UGChannel.Type.Normal.value,
    val playlistId: String? = null,
    var views: Int? = 0,
    var uri: String? = null,
    val orderby: String = ""
) : Serializable {
    enum class Membership { NON_MEMBER, MEMBER, COLLABORATOR, CREATOR, PENDING }
    /**
     * The value strings are what the privacy field stores; a new channel defaults to PUBLIC's
     * value.
     */
    enum class Privacy(val value: String) {
        PUBLIC("public"), SEMI_PRIVATE("semi-private"), PRIVATE("private")
    }

    enum class Type(val value: String, val pages: Int) {
        Normal("normal", 1),
        Campaign("campaign", 4)
    }

    /**
     * Sets only the id and leaves every other field at its default, so this stub equals any fully
     * loaded channel with the same id.
     */
    constructor (channelId: String) : this(id = channelId)

    companion object {
        const val MAX_CHANNEL_DESC_LENGTH = 140
        const val MAX_CHANNEL_NAME_LENGTH = 40
        const val MAX_PINNED_IXDENEX = 10
    }

    /**
     * Two channels with the same id are equal even if every other field differs, and two channels
     * with null ids are also equal.
     */
    override fun equals(other: Any?) = other is UGChannel && this.id == other.id
    /**
     * Hashes only the id to match equals, so a null id gives 0 and edited copies land in the same
     * set or map slot.
     */
    override fun hashCode() = this.id?.hashCode() ?: 0
    override fun toString(): String {
        return "UGChannel(id=$id, name=$name, description=$description" +
                ", slug=$slug, imageUrl=$imageUrl, link=$link, displayLink=$displayLink" +
                ", templateName=$templateName, featureName=$featureName, isMember=$isMember" +
                ", owner=$owner, ownerId=$ownerId, membersCount=$membersCount" +
                ", lomotifs=$lomotifs, membersList=$membersList, isAdded=$isAdded" +
                ", addedBy=$addedBy, createdDate=$createdDate, privacy=$privacy" +
                ", pendingJoinRequest=$pendingJoinRequest, category=$category" +
                ", static=$static, role=$role, pendingStatus=$pendingStatus" +
                ", collabList=$collabList, autoAccept=$autoAccept, type=$type" +
                ", playlistId=$playlistId, views=$views, uri=$uri, orderby=$orderby)"
    }

    /**
     * Adds one to the stored field, so a membersCount of 5 returns 6; reading the property
     * directly gives the lower figure.
     */
    fun membersCount(): Int {
        return membersCount + 1
    }
}
