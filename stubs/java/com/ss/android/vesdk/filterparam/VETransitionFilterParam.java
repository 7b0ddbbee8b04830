// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VETransitionFilterParam extends VEBaseFilterParam {
    public enum TransitionType { TransitionType_SINGLE, TransitionType_VARIABLE_TIME }
    public String transName = "";
    public int tranDuration;
    public int tranType;
}
