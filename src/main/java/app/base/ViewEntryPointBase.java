/*
 * Bundles the injectors for several custom views, such as playback progress bars, clip bubbles and
 * feed content, with the view entry point under Hilt's GeneratedComponent marker.
 */
package app.base;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewEntryPointBase
        implements com.ixdenex.android.app.ui.common.widgets.share.UploadNotificationViewInjector,
        com.ixdenex.android.app.ui.screen.editor.options.clips.ClipListBubblesInjector,
        com.ixdenex.android.app.ui.screen.editor.preview.EditClipPlaybackProgressBarInjector,
        com.ixdenex.android.app.ui.screen.editor.preview.PlaybackProgressBarInjector,
        com.ixdenex.android.app.ui.screen.feedrevamp.HomeContentFeedsInjector,
        components.ViewEntryPoint,
        GeneratedComponent {
}
