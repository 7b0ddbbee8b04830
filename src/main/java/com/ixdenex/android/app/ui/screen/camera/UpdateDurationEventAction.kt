/*
 * Each time it is invoked, this stateless callback emits DurationUpdated on the view model's event
 * channel.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent

internal class UpdateDurationEventAction(val viewModel: ClassicEditorViewModel) : Function0<Unit> {
  fun postDurationUpdated() {
    viewModel.viewEventChannel.emit(ClassicEditorEvent.DurationUpdated)
  }

  override fun invoke() {
    postDurationUpdated()
  }
}
