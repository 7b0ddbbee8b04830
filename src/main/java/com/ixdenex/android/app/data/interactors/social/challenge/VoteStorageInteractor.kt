package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.db.domain.VoteDatabase

/** The challenge votes' local store, as the challenge feed hands it on (it reads nothing from it). */
class VoteStorageInteractor(private val database: VoteDatabase)
