package com.ixdenex.android.dvpc.core

/** A presenter of the older challenge screens. */
interface PresenterContract
