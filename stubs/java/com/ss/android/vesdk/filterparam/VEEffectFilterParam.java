// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEEffectFilterParam extends VEBaseFilterParam {
    public String path = "";
    public String param = "";
    public int order;
    public int amazingEngineType;
    public String effectPath = "";
    public String[] composerTags;
    public Object audioEffectBean;
    public Object segment;
}
