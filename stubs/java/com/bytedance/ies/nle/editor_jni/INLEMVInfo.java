// Stand-in for the ByteDance NLE editor_jni runtime interface INLEMVInfo (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEMVInfo {
    long getMVDuration();
    NLEMVInfoBean getMVInfo();
    NLEMVAudioInfo getMVOriginalBackgroundAudio();
}
