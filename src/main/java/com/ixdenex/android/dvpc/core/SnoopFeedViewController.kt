package com.ixdenex.android.dvpc.core

import app.mvp.MvpView

/** The view side of the older challenge screens, handed to their presenter. */
interface SnoopFeedViewController : MvpView
