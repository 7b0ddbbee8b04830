/*
 * Volume of one material, keyed by its id, with a disabled flag.
 */
package template.editor

data class VolumeState(
    val materialId: String,
    val volume: Float,
    val disabled: Boolean,
)
