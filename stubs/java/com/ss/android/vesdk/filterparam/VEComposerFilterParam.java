// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

import java.util.ArrayList;
import java.util.List;

/** Keeps the composer nodes it is given. */
public class VEComposerFilterParam extends VEBaseFilterParam {
    public boolean autoDump;
    public int composerMode;
    public final List<String> nodes = new ArrayList<>();
    public final List<String> tags = new ArrayList<>();
    public void setComposerMode(int mode, int orderType) { composerMode = mode; }
    public void appendComposerNodesWithTag(String[] paths, String[] tags) { for (int i = 0; i < paths.length; i++) { nodes.add(paths[i]); this.tags.add(tags != null && i < tags.length ? tags[i] : ""); } }
    public void removeComposerNodes(String[] paths) { for (int i = 0; i < paths.length; i++) { int k = nodes.indexOf(paths[i]); if (k >= 0) { nodes.remove(k); tags.remove(k); } } }
    public final java.util.Map<String, Float> nodeValues = new java.util.LinkedHashMap<>();
    /** Keeps each node path + key with its value, matched by position. */
    public void updateMultiComposerNodes(String[] paths, String[] keys, float[] values) { for (int i = 0; i < paths.length && i < keys.length && i < values.length; i++) nodeValues.put(paths[i] + "&" + keys[i], values[i]); }
}
