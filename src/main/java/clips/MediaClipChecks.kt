package clips

import com.ixdenex.android.domain.entity.media.Media
import resolution.ResolutionChecker

/**
 * A clip the editor cannot take: its frame size is one no decoder of this device supports
 * (the select-clips screen answers it with "unsupported resolution").
 */
fun Media.isInvalidClip(): Boolean = ResolutionChecker.isUnsupportedResolution(this)
