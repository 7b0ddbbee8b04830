package com.ixdenex.android.app.ui.screen.editor

import app.common.args.FragmentLauncher
import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.framework.data.music.executor.MusicUseCaseExecutor

/**
 * Presenter of the main editor screen: holds the screen's navigator, which opens the other
 * screens, and the executor its music use cases run on.
 */
class MainEditorPresenter(
    private val navigator: FragmentLauncher,
    private val useCaseExecutor: MusicUseCaseExecutor
) : WeakRefViewPresenter<MainEditorView>()
