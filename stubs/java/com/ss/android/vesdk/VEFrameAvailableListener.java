// Stand-in for the ByteDance VESDK frame callback (com.ss.android.vesdk.VEFrameAvailableListener), not served by any registry.
package com.ss.android.vesdk;

import java.nio.ByteBuffer;

public interface VEFrameAvailableListener {
    /** An RGBA frame of w x h pixels; return true when no more frames are wanted. */
    boolean processFrame(ByteBuffer buffer, int w, int h, int stride);
}
