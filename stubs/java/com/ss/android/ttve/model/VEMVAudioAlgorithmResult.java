// Stand-in for the ByteDance VESDK (not served by any registry): called members only.
package com.ss.android.ttve.model;

public class VEMVAudioAlgorithmResult {
    public float[] beats;
    public float[] values;
}
