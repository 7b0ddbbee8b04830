package com.ixdenex.android.app.data.editor

import android.app.Application
import xa.e_2

class FileManagerInitializer(private val app: Application) : () -> e_2 {

    /**
     * Builds a new instance on every call; nothing is cached here.
     */
    override fun invoke(): e_2 {
        return e_2(app)
    }
}
