package com.ixdenex.android.app.data.editor

import android.app.Application
import com.ixdenex.android.Ixdenex
import com.ixdenex.android.db.CacheRepoImpl

class CacheRepoInitializer(private val app: Application) : () -> CacheRepoImpl {

    override fun invoke(): CacheRepoImpl {
        // The cast throws ClassCastException unless the application is a Ixdenex instance.
        val ixdenex = (app as Ixdenex)
        val repoImpl: CacheRepoImpl = ixdenex.getCacheRepo()
        return repoImpl
    }
}
