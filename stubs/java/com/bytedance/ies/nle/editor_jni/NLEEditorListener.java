// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public class NLEEditorListener {
    public void onChanged() {}
}
