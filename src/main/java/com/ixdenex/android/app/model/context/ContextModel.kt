package com.ixdenex.android.app.model.context

import android.content.Context

/** The application context, for the older use cases that need one. */
class ContextModel(val context: Context?)
