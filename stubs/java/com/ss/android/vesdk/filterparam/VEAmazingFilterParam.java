// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEAmazingFilterParam extends VEBaseFilterParam {
    public String path = "";
    public String param = "";
    public int order;
    public float volume = 1f;
    public int amazingEngineType;
}
