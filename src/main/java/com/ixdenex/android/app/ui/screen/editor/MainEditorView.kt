package com.ixdenex.android.app.ui.screen.editor

import app.mvp.BaseView

/** The view contract of the main editor screen. */
interface MainEditorView : BaseView
