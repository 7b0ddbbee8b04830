// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VESlowMotionFilterParam extends VEBaseFilterParam {
    public float slowMotionSpeed;
    public int seqIn;
    public int slowMotionDuration;
    public int timeMode;
}
