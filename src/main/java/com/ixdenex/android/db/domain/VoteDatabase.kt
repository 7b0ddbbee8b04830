package com.ixdenex.android.db.domain

import android.content.Context

/** The challenge votes' local store (the challenge screen only hands it to its interactors). */
class VoteDatabase(context: Context)
