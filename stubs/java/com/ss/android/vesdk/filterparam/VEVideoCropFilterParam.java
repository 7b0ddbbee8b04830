// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEVideoCropFilterParam extends VEBaseFilterParam {
    /** The crop's four corners (x, y pairs: upper left, upper right, lower left, lower right); the whole frame until set. */
    public float[] cropNodesCoord = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
}
