// Stand-in for the older editor's video engine (media.editor.EditorEngine, a vendor's native
// video-editing SDK behind the legacy CreateVideoActivity): no registry serves it and its renderer
// is not rebuilt. It keeps what it is given (project, preview surface, play state) and renders
// nothing; an export answers that there is no renderer.
package com.ixdenex.android.media.editor;

import android.view.TextureView;

import com.ixdenex.android.model.IxdenexProject;

public class EditorEngine {

    private IxdenexProject project;
    private TextureView surface;
    private boolean playing;

    public void setProject(IxdenexProject project) {
        this.project = project;
    }

    public IxdenexProject getProject() {
        return project;
    }

    public void setSurface(TextureView surface) {
        this.surface = surface;
    }

    public TextureView getSurface() {
        return surface;
    }

    /** The project's length in milliseconds (0 without a project). */
    public long getDuration() {
        return project == null ? 0L : project.getDuration();
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Writes nothing: there is no renderer. Always false. */
    public boolean export(String exportPath) {
        return false;
    }

    public void release() {
        playing = false;
        surface = null;
    }
}
