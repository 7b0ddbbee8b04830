/*
 * Contract for editing template clips: the clip list, the selection and the volume are exposed as
 * state flows, and the methods change clips, selection, transform and saved volume.
 */
package template.editor

import com.ixdenex.android.template.domain.data.TemplateClip
import kotlinx.coroutines.flow.StateFlow

interface TemplateEditor {

    val clipsFlow: StateFlow<List<TemplateClip>>

    val selectedClipFlow: StateFlow<TemplateClip?>

    val volumeStateFlow: StateFlow<VolumeState?>

    fun setSelectedClip(clip: TemplateClip?)

    fun insertClip(templateClip: TemplateClip)

    fun splitClip(templateClip: TemplateClip)

    fun selectClip(clip: TemplateClip?)

    fun applyClipTransform(x: Float, y: Float, size: Float, templateClip: TemplateClip)

    fun setVolumeState(volumeState: VolumeState)

    fun restoreVolume()

    fun saveVolume()
}
