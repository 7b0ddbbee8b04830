/*
 * Invoking this callback emits an AspectRatioChanged event, carrying the stored aspect ratio, on
 * the view model's event channel.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent
import com.ixdenex.android.domain.entity.media.Media

internal class AspectRatioEventAction(
  val viewModel: ClassicEditorViewModel,
  val aspectRatio: Media.AspectRatio
) : Function0<Unit> {
  fun postAspectRatio() {
    viewModel.viewEventChannel.emit(ClassicEditorEvent.AspectRatioChanged(aspectRatio))
  }

  override fun invoke() {
    postAspectRatio()
  }
}
