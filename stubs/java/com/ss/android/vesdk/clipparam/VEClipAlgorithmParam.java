// Stand-in for the ByteDance VESDK (com.ss.android.vesdk.clipparam), not served by any registry: called members only.
package com.ss.android.vesdk.clipparam;

import java.util.ArrayList;
import java.util.List;

/** A clip's algorithm (beat/bingo) parameters: clip index, effect, time range, rotation and trim. */
public class VEClipAlgorithmParam {
    public int index;
    public String bingoEffect = "";
    public List<Long> range = new ArrayList<>();
    public int rotate;
    public long trimIn;
    public long trimOut;
}
