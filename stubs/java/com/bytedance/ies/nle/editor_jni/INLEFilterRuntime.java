// Stand-in for the ByteDance NLE editor_jni runtime interface INLEFilterRuntime (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEFilterRuntime {
    float getColorFilterIntensity(String filterPath);
    VecInt checkComposerNodeExclusion(String newNodePath, String oldNodePath, String nodeKey);
    int updateMultiComposerNodes(VecString nodePaths, VecString nodeKeys, VecFloat nodeValues, String nleSlotUUID);
}
