/*
 * Pairs a challenge entry's info with its IxdenexProject; both are required and read-only.
 */
package com.ixdenex.android.app.data.model.pojo

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.model.IxdenexProject

data class ChallengeEntryProject(
        val entry: ACIxdenexInfo,
        val project: IxdenexProject
)
