// Stand-in for the ByteDance VESDK (not served by any registry): called members only.
package com.ss.android.ttve.model;

public class MVResourceBean {
    public long trimIn;
    public long trimOut;
    public long seqIn;
    public long seqOut;
    public String content = "";
    public String type = "";
    public int rid;
    public int trackIndex;
    public int clipIndex;
    public boolean isLoop;
    public boolean isMute;
}
