package com.ixdenex.android.app.data.interactors.social.impl

import com.ixdenex.android.api.domain.VoteService
import com.ixdenex.android.db.domain.VoteDatabase

/** The challenge votes (the challenge screen only hands it to its presenter). */
class VoteInteractor(private val service: VoteService, private val database: VoteDatabase)
