/*
 * Immutable event that reports export progress as a raw count against a maximum, a percentage and
 * a status, each tagged with the sub-process it belongs to.
 */
package com.ixdenex.android.data.event;

import com.ixdenex.android.media.editor.ProgressStatus;

public class ExportProgressEvent {

    public enum SubProcessType {
        EXPORTING_VIDEO, GENERATING_THUMBNAIL, GENERATING_PREVIEW
    }

    public final int progress, maxProgress;
    public final float percent;
    public final SubProcessType subProcessType;
    public final ProgressStatus status;

    public ExportProgressEvent(int progress, int maxProgress, float percent, ProgressStatus status) {
        this.progress = progress;
        this.maxProgress = maxProgress;
        this.percent = percent;
        this.status = status;
        // The only constructor always sets the type to EXPORTING_VIDEO, so the other two constants
        // are never chosen through it.
        this.subProcessType = SubProcessType.EXPORTING_VIDEO;
    }
}
