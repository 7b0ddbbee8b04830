/*
 * Holds a user's profile, counters and flags in a mutable, Serializable data class, with helpers
 * that read or edit its category list and build a display location. Interest checks compare
 * categories by slug, while adding and removing work on the list directly. An empty id makes the
 * user count as blocked, and the default id is empty.
 */
package com.ixdenex.android.domain.entity.social.user

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import java.io.Serializable

data class User(
    var id: String = "",
    var name: String = "",
    var email: String? = null,
    var dateJoined: String? = null,
    var locale: String? = null,
    var gender: String? = null,
    var username: String? = null,
    var imageUrl: String? = null,
    var caption: String? = null,
    var isVerified: Boolean = false,
    var isEmailVerified: Boolean = false,
    var isStaff: Boolean = false,
    var followersCount: Int = 0,
    // The total number of accounts being followed by this user
    var followingCount: Int = 0,
    var lomotifsCount: Int = 0,
    var isFollowing: Boolean = false,
    var hasPassword: Boolean = false,
    var createdByIxdenex: Boolean = false,
    var claimed: Boolean = false,
    var claimedDateTime: String? = null,
    var birthday: String? = null,
    var country: String? = null,
    var state: String? = null,
    var city: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var categories: MutableList<IxdenexCategory> = arrayListOf(),
    var channelRole: String? = null,
    var bioLink: String? = null,
    var likedTabPrivacy: Int = 3
) : Serializable {
    fun isInterestedIn(category: IxdenexCategory): Boolean {
        // Matches by slug only, so a different category object with the same slug still counts as
        // a match.
        return categories.find { it.slug == category.slug } != null
    }

    fun becomeInterestedIn(category: IxdenexCategory) {
        // Appends without checking for an existing entry, so repeated calls leave duplicates in
        // the list.
        categories.add(category)
    }

    fun lostInterestIn(category: IxdenexCategory) {
        // Removes the first element equal to the argument under equals, not by slug.
        categories.remove(category)
    }

    fun isBlocked(): Boolean {
        return id.isEmpty()
    }

    /**
     * For city Austin, state TX and no country, this builds "Austin, TX, " and then trims it to
     * "Austin, TX"; with all three null it returns null.
     */
    fun location(): String? {
        var location = ""
        city?.let { location += "$it, " }
        state?.let { location += "$it, " }
        country?.let { location += it }
        // Drop the trailing separator left when no country is set
        if (location.endsWith(", ")) {
            location = location.substring(0, location.lastIndexOf(", "))
        }
        return if (location.isEmpty()) null else location
    }
}
