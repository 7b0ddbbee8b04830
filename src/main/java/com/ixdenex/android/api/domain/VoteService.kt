package com.ixdenex.android.api.domain

/** The challenge votes' endpoints (the challenge screen only hands the service on). */
interface VoteService
