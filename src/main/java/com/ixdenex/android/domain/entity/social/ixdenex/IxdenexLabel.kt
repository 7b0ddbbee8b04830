/*
 * Enumerates content label kinds, with separate Unsupported and None values.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

public enum class IxdenexLabel {
    ClipRemix,
    MagicTemplate,

    ProjectX,

    Unsupported,

    None
}
