/*
 * Serializable follow selection: a followAll flag plus included and excluded user lists, false or
 * empty by default.
 */
package com.ixdenex.android.domain.entity.social.user

import java.io.Serializable

data class FollowUserGroup(var followAll:Boolean=false,var userIncluded:List<String> =emptyList(),var userExcluded:List<String> =emptyList()):Serializable {
}
