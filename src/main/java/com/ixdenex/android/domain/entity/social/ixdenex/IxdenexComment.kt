/*
 * Serializable, mutable comment record that links a commenter User to an object by type and id,
 * keeping both text and originalText.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

data class IxdenexComment(
    var id: String? = null,
    var subcommentId: String? = null,
    var ixdenexId: String? = null,
    var objectType: String? = null,
    var objectId: String? = null,
    var commenter: User? = null,
    var text: String? = null,
    var createdDate: String? = null,
    var originalText: String? = null
) : Serializable
