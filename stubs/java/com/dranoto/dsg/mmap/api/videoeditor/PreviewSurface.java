// Stand-in for the Dranoto video-editor SDK's API (com.dranoto.dsg.mmap.api.videoeditor), not served by any registry:
// called members only.
package com.dranoto.dsg.mmap.api.videoeditor;

/** A surface the SDK's video editor renders its preview into. */
public interface PreviewSurface {
    void setUpEgl();

    void swap();

    void closeEgl();
}
