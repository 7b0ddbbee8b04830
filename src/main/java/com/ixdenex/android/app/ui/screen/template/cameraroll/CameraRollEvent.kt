/*
 * Closed set of actions for the camera-roll screen, so a `when` over them can be exhaustive;
 * object cases carry no data, while the data classes carry the template, media or template clip
 * that the action needs.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.entity.social.template.TemplateMedia

sealed class CameraRollEvent {
    object Close : CameraRollEvent()
    object LoadNextPage : CameraRollEvent()
    object Refresh : CameraRollEvent()
    object Back : CameraRollEvent()
    object RequestPermission : CameraRollEvent()
    data class NavigateToEditor(val templateData: TemplateData) : CameraRollEvent()
    data class SelectMedia(val media: Media) : CameraRollEvent()
    object Retry : CameraRollEvent()
    data class UpdateClipToEditor(val templateMedia: TemplateMedia) : CameraRollEvent()
}
