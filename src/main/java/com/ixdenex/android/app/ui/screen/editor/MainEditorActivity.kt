/*
 * Editor screen activity that uses the layout named in ScreenInfo: createPresenter builds a
 * MainEditorPresenter from the inherited navigator and a new MusicUseCaseExecutor, and getService
 * returns the activity itself as the MainEditorView.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import app.ui.annotation.ScreenLayout as ScreenInfo
import com.ixdenex.android.framework.data.music.executor.MusicUseCaseExecutor

@ScreenInfo(resourceLayout = R.layout.screen_main_editor)
class MainEditorActivity : BaseIxdenexActivity<MainEditorPresenter, MainEditorView>(), MainEditorView {

    private lateinit var editorPresenter: MainEditorPresenter

    override fun createPresenter(): MainEditorPresenter {
        val useCaseExecutor = MusicUseCaseExecutor()
        editorPresenter = MainEditorPresenter(navigator, useCaseExecutor)
        return this.editorPresenter
    }

    override fun getService(): MainEditorView = this
}
