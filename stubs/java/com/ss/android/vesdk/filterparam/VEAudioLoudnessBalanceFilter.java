// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEAudioLoudnessBalanceFilter extends VEBaseFilterParam {
    public double avgLoudness;
    public double peakLoudness;
    public double targetLoudness;
}
