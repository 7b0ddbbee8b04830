// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEAudioDspFilterParam extends VEBaseFilterParam {
    public String path = "";
    public String param = "";
    public String jsonDir = "";
}
